/*
 * Confirms a purchase of the items in the stock cart: it shows the totals, takes a discount, a
 * supplier and a paid amount, and writes the purchase to the local SQLite database. netAmount and
 * the discount watcher compute net pay and supplier pay, which is net pay plus the supplier's
 * previous balance, and copy supplier pay into the paid field. The paid-field watcher then labels
 * the difference as Change, Due or Advance. A supplier is applied through collectSupplierInfo,
 * either from the picker dialog or from onResume after AddSupplierActivity. insert_order reads the
 * shown text back to write a stock_entry row, the stock_detail rows, the supplier balance and two
 * account_balance entries, and then clears the cart. State passes between steps both in fields and
 * in view text, so later steps parse what earlier ones displayed.
 */
package com.nornetix.app.android.captain.purchase.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddSupplierActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogSupplier;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Supplier;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.purchase.list.ListStockCartActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.purchase.list.ListTotalPurchaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Clicks on the supplier field and on both place-order buttons all come to this class's onClick.
 */
public class OrderStockActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * mIntSupplierId stays 0 until collectSupplierInfo finds a supplier, and 0 means no supplier
     * when the due is updated. mIntStockDetailsResult holds the result of the last stock_detail
     * insert only.
     */
    private int mIntSupplierId,mIntStockDetailsResult;
    /**
     * mDoubleChangeOrDueOrAdvanceAmount is paid minus supplier pay, so a positive value is change
     * and a negative one is due. mDoublePreviousDueOrAdvanceAmount is the supplier's stored due
     * column: positive is still owed to the supplier, negative is an advance already paid.
     */
    private double mDoubleChangeOrDueOrAdvanceAmount,mDoublePreviousDueOrAdvanceAmount;
    /**
     * mStrSupplierName holds the literal text null when no supplier is chosen. mStrPaymentType
     * becomes empty while the spinner still shows its placeholder.
     */
    private String mStrSupplierName,mStrPaymentType;

    /**
     * A new list and adapter are built each time the supplier dialog opens, and
     * loadSupplierInDialog fills them.
     */
    private ArrayList<Supplier> mArrayListSupplier;
    private AdapterDialogSupplier mAdapterSupplier;

    private RecyclerView mRecyclerView;
    private Button mBtnPlaceOrderWithReceipt,mBtnPlaceOrderWithoutReceipt;
    private EditText mEditTextSupplier,mEditTextDiscount,mEditTextPaidAmount;
    private TextView mTextViewTotalAmount,mTextViewTotalVat,mTextViewNetAmount,mTextViewNetPayAmount,mTextViewSupplierPayAmount;
    private TextView mTextViewPreviousDueLabel,mTextViewPreviousDueAmount;
    private TextView mTextViewChangeOrDueOrAdvanceLabel,mTextViewChangeOrDueOrAdvanceAmount;
    private Spinner mSpinnerPaymentType;
    private LinearLayout linearLayout;

    private Context context;
    /**
     * The pattern #.## drops trailing zeros, so 20.50 shows as 20.5 and 20.00 as 20, unlike the
     * %.2f strings used elsewhere; Double.parseDouble reads both forms back.
     */
    private DecimalFormat df;

    /**
     * The supplier picker is created in onClick and closed by collectSupplierInfo or by the
     * add-supplier button.
     */
    private Dialog dialog;
    //======================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_purchase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context =OrderStockActivity.this;
        df= new DecimalFormat("#.##");

        //============Global Data
        //supplier
        GlobalData.setCurrentSupplier("");
        // The GlobalData name was cleared just above and before onResume reads it, so a name left
        // by an earlier screen is not taken for a newly added supplier.
        mStrSupplierName="null";
        // initUi must run first, because netAmount and the watchers below use the views it looks
        // up.
        initUi();

        // netAmount has no try block, so each view it parses must hold numeric text by this point.
        netAmount();
        
        //============Discount Calculation
        mEditTextDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty discount counts as 0.0. A partial entry such as a lone dot fails to
                    // parse, and the catch leaves the shown amounts as they were.
                    double discount = mEditTextDiscount.getText().toString().length() > 0 ? Double.parseDouble(mEditTextDiscount.getText().toString()) : 0.0;
                    String strTotalVat = mTextViewTotalVat.getText().toString().length() > 0 ? mTextViewTotalVat.getText().toString() : "0.0";

                    // Net pay is total plus VAT minus discount, e.g. 500 + 0 - 20 = 480.
                    double netPay=Double.parseDouble(mTextViewTotalAmount.getText().toString())
                            + Double.parseDouble(strTotalVat)
                            - discount;

                    mTextViewNetPayAmount.setText(String.format("%.2f", netPay));

                    // Adds the signed previous balance: a due of 30 gives a supplier pay of 510,
                    // while an advance of -150 against a net pay of 100 gives -50, which the next
                    // line raises to 0.
                    double supplierPayAmount= netPay+mDoublePreviousDueOrAdvanceAmount;
                    if(mDoublePreviousDueOrAdvanceAmount<0 && supplierPayAmount<0) supplierPayAmount=0;
                    mTextViewSupplierPayAmount.setText(String.format("%.2f", supplierPayAmount));

                    // Writing the paid field fires the paid-amount watcher below, so the change,
                    // due or advance line is recomputed as well.
                    mEditTextPaidAmount.setText(String.format("%.2f", supplierPayAmount));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //============Change Or Due Amount Calculation
        mEditTextPaidAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty paid field blanks the amount but leaves the old label in place.
                if(s.length() != 0 && !s.toString().isEmpty()){
                    try {
                        double paidAmount=Double.parseDouble(mEditTextPaidAmount.getText().toString());
                        // Example: supplier pay 100 and paid 80 give -20, which is shown as Due
                        // 20; paid 120 gives 20, which is shown as Change 20.
                        mDoubleChangeOrDueOrAdvanceAmount=paidAmount-Double.parseDouble(mTextViewSupplierPayAmount.getText().toString());

                        //===============Change Calculation Section
                        if(mDoubleChangeOrDueOrAdvanceAmount>0){
                            mTextViewChangeOrDueOrAdvanceLabel.setText("Change:");
                            mTextViewChangeOrDueOrAdvanceAmount.setText(df.format(mDoubleChangeOrDueOrAdvanceAmount));
                        }
                        //===============Advance Calculation Section
                        if(mDoubleChangeOrDueOrAdvanceAmount==0){
                            // When paid exactly matches supplier pay, the part of a previous
                            // advance still left is shown. Net pay 100 and advance -150 give -(100
                            // - 150) = 50, and with no advance the max keeps the amount at 0.
                            mTextViewChangeOrDueOrAdvanceLabel.setText("Advance:");
                            double leftAdvance=-(Double.parseDouble(mTextViewNetPayAmount.getText().toString())+mDoublePreviousDueOrAdvanceAmount);
                            mTextViewChangeOrDueOrAdvanceAmount.setText(df.format(Math.max(leftAdvance,0)));
                        }
                        //===============Due Calculation Section
                        if(mDoubleChangeOrDueOrAdvanceAmount<0){
                            mTextViewChangeOrDueOrAdvanceLabel.setText("Due:");
                            mTextViewChangeOrDueOrAdvanceAmount.setText(df.format(mDoubleChangeOrDueOrAdvanceAmount*-1));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    mTextViewChangeOrDueOrAdvanceAmount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Looks up the views, seeds their starting values and wires the click and spinner listeners;
     * the text watchers are added later in onCreate.
     */
    private void initUi(){
        linearLayout=(LinearLayout)findViewById(R.id.linear_layout_confirm_order_stock);

        mEditTextSupplier=(EditText)findViewById(R.id.editTextConfirmOrderSupplier);
        mEditTextSupplier.setOnClickListener(this);

        mTextViewTotalAmount=(TextView) findViewById(R.id.textViewStockOrderTotalAmount);
        // The total is the stock cart total from the database helper, and VAT is fixed at 0.0 on
        // this screen.
        mTextViewTotalAmount.setText(String.format("%.2f", SQLiteHelper.sqLiteHelper.total_amount_stock()));

        mTextViewTotalVat=(TextView) findViewById(R.id.textViewStockOrderTotalVat);
        mTextViewTotalVat.setText("0.0");

        mTextViewNetAmount=(TextView) findViewById(R.id.textViewStockOrderNetAmount);

        mEditTextDiscount=(EditText)findViewById(R.id.editTextStockOrderDiscountByTk);
        mEditTextDiscount.setText("0.0");

        mTextViewNetPayAmount=(TextView) findViewById(R.id.textViewStockOrderNetPayAmount);

        mTextViewPreviousDueLabel=(TextView) findViewById(R.id.textViewStockOrderPreviousDueOrAdvanceLabel);
        mTextViewPreviousDueAmount=(TextView) findViewById(R.id.textViewStockOrderPreviousDueAmount);
        mTextViewSupplierPayAmount=(TextView) findViewById(R.id.textViewSupplierPayAmount);

        mSpinnerPaymentType=(Spinner)findViewById(R.id.spinnerStockOrderPaymentType);

        mEditTextPaidAmount=(EditText)findViewById(R.id.editTextStockOrderPaidAmount);
        mEditTextPaidAmount.requestFocus();
        mTextViewChangeOrDueOrAdvanceLabel=(TextView) findViewById(R.id.textViewStockOrderDueOrChangeOrAdvanceLabel);
        mTextViewChangeOrDueOrAdvanceAmount=(TextView) findViewById(R.id.textViewStockOrderChangeOrDueOrAdvanceAmount);

        mBtnPlaceOrderWithReceipt=(Button)findViewById(R.id.btnOrderStockItemPlaceOrderWithReceipt);
        mBtnPlaceOrderWithoutReceipt=(Button)findViewById(R.id.btnOrderStockItemPlaceOrderWithoutReceipt);
        
        //==============Place Order With Receipt Button
        mBtnPlaceOrderWithReceipt.setOnClickListener(this);

        //==============Place Order Button Without Receipt
        mBtnPlaceOrderWithoutReceipt.setOnClickListener(this);

        // The spinner is filled and set to Cash before its listener is attached.
        loadSpinnerPaymentType();
        mSpinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Credit sets paid to 0.0, so the whole supplier pay becomes due. Any other type
                // copies supplier pay into the paid field. Either write fires the paid watcher.
                if(mSpinnerPaymentType.getSelectedItem().toString().equalsIgnoreCase("Credit")){
                    mEditTextPaidAmount.setText("0.0");
                }else{
                    mEditTextPaidAmount.setText(mTextViewSupplierPayAmount.getText().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }




    /**
     * Fills net amount, net pay and supplier pay from the shown text, e.g. total 500, VAT 0,
     * discount 0 and previous due 0.0 give 500.00 in all three. Unlike the discount watcher, it
     * adds the previous-due view's text, which collectSupplierInfo writes as a positive number
     * even for an advance, and it leaves the paid field alone.
     */
    private void netAmount(){
        //Net Amount=Total Amount+Total Vat
        double netAmount=Double.parseDouble(mTextViewTotalAmount.getText().toString())
                + Double.parseDouble(mTextViewTotalVat.getText().toString());
        mTextViewNetAmount.setText(String.format("%.2f", netAmount));

        //Net Pay=Net Amount-Discount
        double netPay = netAmount - Double.parseDouble(mEditTextDiscount.getText().toString());
        mTextViewNetPayAmount.setText(String.format("%.2f", netPay));

        //Supplier Pay=Net Pay+Previous Due
        double supplierPayAmount= netPay+Double.parseDouble(mTextViewPreviousDueAmount.getText().toString());
        mTextViewSupplierPayAmount.setText(String.format("%.2f", supplierPayAmount));
    }

    @Override
    public void onClick(View v) {
        // Opening the picker resets the shown previous due to 0.0. The supplier id and balance
        // fields keep their values until collectSupplierInfo runs again.
        if(v == mEditTextSupplier){
            mTextViewPreviousDueAmount.setText("0.0");

            mArrayListSupplier=new ArrayList<>();
            // The adapter receives this activity as well as the list.
            mAdapterSupplier = new AdapterDialogSupplier(mArrayListSupplier, getApplicationContext(),OrderStockActivity.this);

            dialog=new Dialog(this);
            dialog.setContentView(R.layout.dialog_list_with_supplier_search);

            // This local variable hides the screen's supplier field and refers to the dialog's
            // search box.
            EditText mEditTextSupplier=(EditText)dialog.findViewById(R.id.editTextDialogConfirmOrderSearchSupplier);
            mEditTextSupplier.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both branches filter, and an empty box passes an empty query.
                    if(s.length() != 0 && !s.toString().isEmpty()){
                        try {
                            searchSupplier(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            searchSupplier("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            //Add Supplier Button
            ImageView imgBtnAddSupplier = (ImageView) dialog.findViewById(R.id.imageViewDialogAddSupplierAddSupplier);
            imgBtnAddSupplier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onResume applies the supplier saved there when this screen comes back to the
                    // front.
                    startActivity(new Intent(OrderStockActivity.this, AddSupplierActivity.class));
                    dialog.dismiss();
                }
            });

            mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewAddSupplier);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            // The layout manager must be set before the list is filled; loadSupplierInDialog
            // attaches the adapter at its end.
            loadSupplierInDialog();

            dialog.show();
        }

        // An order without a supplier is allowed only if the paid amount covers supplier pay,
        // because a due has to be stored against a supplier. For example, paid 80 against 100 with
        // no supplier shows a snackbar and writes nothing.
        if(v == mBtnPlaceOrderWithReceipt){
            if(!mEditTextPaidAmount.getText().toString().isEmpty()) {
                if(mEditTextSupplier.getText().toString().equals("")){
                    if(Double.parseDouble(mEditTextPaidAmount.getText().toString())<Double.parseDouble(mTextViewSupplierPayAmount.getText().toString())){
                        show_snack_bar("Select Supplier for Due");
                    }else{
                        insert_order();
                    }
                }else{
                    insert_order();
                }
            }else{
                // An empty paid field is flagged and no order is written.
                mEditTextPaidAmount.setError("!");
            }
        }

        //============Place Order Without Receipt Button
        if(v == mBtnPlaceOrderWithoutReceipt){
            // Runs the same checks and the same insert_order as the receipt button; the code for
            // the two buttons is identical.
            if(!mEditTextPaidAmount.getText().toString().isEmpty()) {
                if(mEditTextSupplier.getText().toString().equals("")){
                    if(Double.parseDouble(mEditTextPaidAmount.getText().toString())<Double.parseDouble(mTextViewSupplierPayAmount.getText().toString())){
                        show_snack_bar("Select Supplier for Due");
                    }else{
                        insert_order();
                    }
                }else{
                    insert_order();
                }
            }else{
                mEditTextPaidAmount.setError("!");
            }
        }
    }



//======================================================================================================================
    public void insert_order() {
        //===================Query For Getting Cart Data
        String sqlCart="SELECT p.id, c.product_id, c.product_code, c.product_name, c.quantity, c.unit_buy_price, c.total_buy_price, c.measure_unit\n" +
                " FROM stock_cart c\n" +
                " LEFT JOIN product p on c.product_id=p.product_id\n" +
                " WHERE quantity > 0.0";
        // Joins each cart row to product to get the product table's own id, and leaves out rows
        // whose quantity is zero or below.
        Cursor cursorCart=SQLiteHelper.sqLiteHelper.getData(sqlCart);
        // A null or empty result means there is nothing to buy, which leads to the Empty Cart
        // branch at the end.
        if(cursorCart !=null && cursorCart.getCount() > 0) {
            //=============Get Invoice Number And Current Date
            String strInvoiceNumber = getInvoiceNumber();
            String strCurrentDate = DateAndTime.getCurrentDateAndTimeWithoutSecond();

            // Turns the shown amount into a signed balance. A due stays positive and an advance is
            // negated, e.g. Advance 50 becomes -50, while Change leaves 0.
            double doubleChange_due_advance=0;
            if(mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Due:")){
                doubleChange_due_advance=Double.parseDouble(mTextViewChangeOrDueOrAdvanceAmount.getText().toString());
            }else if(mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Advance:")){
                doubleChange_due_advance=Double.parseDouble(mTextViewChangeOrDueOrAdvanceAmount.getText().toString())*-1;
            }

            int supplier_id=0;
            try {
                supplier_id=mIntSupplierId;
            }catch (Exception e){

            }

            //=================Use this method for insert order into stock_entry table
            int intParentResult=insert_stock_entry(strInvoiceNumber, strCurrentDate);

            //=================Use this method for transferring information from stock_cart to stock_detail table
            while (cursorCart.moveToNext()){
                // Column indexes follow the SELECT list, so index 0 is the product table's id, and
                // that id is the one written to stock_detail.
                int intProductId = cursorCart.getInt(0);
                int intCartProductId = cursorCart.getInt(1);
                String strProductCode = cursorCart.getString(2);
                String strProductName = cursorCart.getString(3);
                double doubPurchaseQty = cursorCart.getDouble(4);
                double doubUnitBuyPrice = cursorCart.getDouble(5);
                double doubTotalBuyPrice = cursorCart.getDouble(6);
                String strMeasureUnit = cursorCart.getString(7);

                // Each row overwrites the result, so only the last row's value reaches the success
                // check below. All rows share one invoice number.
                mIntStockDetailsResult = insert_stock_detail(intProductId, strInvoiceNumber, doubPurchaseQty, doubUnitBuyPrice,
                    "", "", 0.0, 0.0, 0.0, 0.0, "",
                        GlobalData.getUserId(),
                        GlobalData.getBranchId(),
                        GlobalData.getCompanyId(),
                        GlobalData.getBusinessId(),
                        GlobalData.getWarehouseId(),1,"","","","");

            }
            cursorCart.close();

            //============Payment Type
            mStrPaymentType = mSpinnerPaymentType.getSelectedItem().toString();
            // The placeholder item is stored as an empty payment type.
            if(mStrPaymentType.equals("Select Payment Type")){
                mStrPaymentType="";
            }

            //============for update supplier due
            if(supplier_id!=0){
                //Advance
                if(doubleChange_due_advance<0){
                    // Every branch calls update_supplier_due with the signed amount: negative for
                    // an advance, positive for a due, and 0.0 when settled. This runs before the
                    // success check below, whatever its outcome.
                    SQLiteHelper.sqLiteHelper.update_supplier_due(mIntSupplierId,doubleChange_due_advance,1,
                            DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
                }
                //Due
                else if(doubleChange_due_advance>0){
                    SQLiteHelper.sqLiteHelper.update_supplier_due(mIntSupplierId,doubleChange_due_advance,1,
                            DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
                }
                else {
                    SQLiteHelper.sqLiteHelper.update_supplier_due(mIntSupplierId,0.0,1,
                            DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
                }
            }

            // The account entries and the clearing of the cart happen only when both results are
            // 1.
            if (intParentResult == 1 && mIntStockDetailsResult == 1) {

                // Both account_balance entries share one reference number, one higher than the
                // current maximum.
                int intRefNo=SQLiteHelper.sqLiteHelper.max_ref_id()+1;

                //=================insert into account_balance table
                insertPurchaseAmountIntoAccountBalance(mIntSupplierId, intRefNo);
                // A paid amount of exactly 0, as with Credit, writes only the purchase entry.
                if(Double.parseDouble(mEditTextPaidAmount.getText().toString().trim())!=0)
                    insertPaidAmountIntoAccountBalance(mIntSupplierId,intRefNo);

                show_snack_bar("Order Successful!");
                //Clear  Stock Cart Data When Order Successful
                SQLiteHelper.sqLiteHelper.delete_stock_cart();

                //=============Hold On For A While And Go To Purchase List
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs after a one-second delay, so the success snackbar can be seen
                        // before the screen finishes.
                        Intent intent = new Intent(OrderStockActivity.this, ListTotalPurchaseActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        finish();
                    }
                }, 1000);
            } else {
                show_snack_bar("Fail");
            }
        }else{
            show_snack_bar("Sorry! Empty Cart");
            // With nothing in the cart, the user is sent back to the stock item list and this
            // screen closes.
            startActivity(new Intent(OrderStockActivity.this, ListStockItemActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        }
    }

    //==============Insert Purchase Amount Into Account Balance
    private void insertPurchaseAmountIntoAccountBalance(int supplierId, int refNumber){
        // Records the purchase as the negated net pay, e.g. a net pay of 480 is written as -480.
        // The previous balance is not part of this amount.
        SQLiteHelper.sqLiteHelper.insert_account_balance(
                DateAndTime.getCurrentDate(),
                "Purchase",
                refNumber,
                "supplier",
                supplierId,
                "purchase",
                Double.parseDouble(mTextViewNetPayAmount.getText().toString().trim())*-1);
    }

    //==============Insert Paid Amount Into Account Balance
    private void insertPaidAmountIntoAccountBalance(int supplierId, int refNumber){
        // Records the amount actually paid as a positive value under the same reference number.
        SQLiteHelper.sqLiteHelper.insert_account_balance(
                DateAndTime.getCurrentDate(),
                "Purchase",
                refNumber,
                "supplier",
                supplierId,
                "paid",
                Double.parseDouble(mEditTextPaidAmount.getText().toString().trim()));
    }






    //===============Stock Entry
    public int insert_stock_entry(String strInvoiceNumber, String strCurrentDate) {
        // Amounts are read back from the views as shown, so the saved values match the screen,
        // rounding included.
        double doubleTotalAmount = 0, doubleTotalVat = 0, doubleNetAmount = 0, doubleDiscountAmount = 0,
                doubleNetPay = 0, doublePreviousDue = 0, doubleSupplierPay = 0, doublePaidAmount = 0,
                doubleChangeAmount = 0, doubleDue = 0, doubleAdvance = 0;


        // These parses, apart from the discount, throw NumberFormatException if any view is empty. An example is the change
        // amount after the paid field is cleared, because the watcher then sets it to "".
        doubleTotalAmount = Double.parseDouble(mTextViewTotalAmount.getText().toString());
        doubleTotalVat = Double.parseDouble(mTextViewTotalVat.getText().toString());
        doubleNetAmount = Double.parseDouble(mTextViewNetAmount.getText().toString());
        doubleDiscountAmount= mEditTextDiscount.getText().toString().length() > 0 ? Double.parseDouble(mEditTextDiscount.getText().toString()) : 0.0;
        doubleNetPay= Double.parseDouble(mTextViewNetPayAmount.getText().toString());

        doublePreviousDue=Double.parseDouble(mTextViewPreviousDueAmount.getText().toString());
        mTextViewPreviousDueLabel.getText().equals("Prev Due:");

        doubleSupplierPay=Double.parseDouble(mTextViewSupplierPayAmount.getText().toString());

        doublePaidAmount= Double.parseDouble(mEditTextPaidAmount.getText().toString());



        double change_due_or_advance_amounts=Double.parseDouble(mTextViewChangeOrDueOrAdvanceAmount.getText().toString());

        // The label chooses which one of change, due and advance gets the shown amount. The other
        // two stay 0, and any other label leaves all three at 0.
        if(mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Change:")){
            doubleChangeAmount=change_due_or_advance_amounts;
            doubleDue=0;
            doubleAdvance=0;
        }
        if(mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Due:")){

            doubleChangeAmount=0;
            doubleDue=change_due_or_advance_amounts;
            doubleAdvance=0;
        }
        if(mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Advance:")){

            doubleChangeAmount=0;
            doubleDue=0;
            doubleAdvance=change_due_or_advance_amounts;
        }

        //============Payment Type
        mStrPaymentType = mSpinnerPaymentType.getSelectedItem().toString();
        if(mStrPaymentType.equals("Select Payment Type")){
            mStrPaymentType="";
        }

        // Writes the stock_entry header row. Several text columns get fixed literal strings, and
        // the numeric slots around the payment type get 0 or 0.0.
        SQLiteHelper.sqLiteHelper.insert_stock_entry(
                strInvoiceNumber,
                strCurrentDate,
                mIntSupplierId,//supplier_id
                "Comment",//comment
                doubleTotalAmount,
                doubleTotalVat,
                doubleNetAmount,
                doubleDiscountAmount,
                doubleNetPay,
                doublePreviousDue,//previous due
                doubleSupplierPay,
                doublePaidAmount,
                doubleChangeAmount,
                doubleDue,//due
                doubleAdvance,//advance
                "Entry Type",
                "Purchase Type", //purchase type
                "Cheque Date", //cheque date
                mStrPaymentType,//payment type
                0,
                "Account Number",//account number
                0.0,
                "Transaction Number", //transaction number
                0,
                GlobalData.getUserId(),
                GlobalData.getBranchId(),
                GlobalData.getCompanyId(),
                GlobalData.getBusinessId(),
                GlobalData.getWarehouseId(),1,"","","","");

        // Returns 1 whenever the helper call returns without throwing.
        return 1;
    }


    /**
     * Forwards the product id, invoice number, quantity, unit price, item discount and the user
     * and location ids. The serial, entry type and reason columns get fixed text, and the purchase
     * quantity is passed a second time in the slot after the fixed 0.0.
     */
    public int insert_stock_detail(int intProductId, String strInvoiceNumber,
                                 double doubPurchaseQty, double doubUnitBuyPrice, String strSerialNo,String strEntryType,
                                 double doubItemDiscount,double doubItemDiscountPer, double doubPurOnline,double doubPurOffline,
                                   String strRemarks,
                                 int userId, int branchId, int companyId, int businessId,int warehouseId, int activeStatus,
                                 String dateCreated,
                                 String createdBy,
                                 String lastUpdated,
                                 String updatedBy) {

        SQLiteHelper.sqLiteHelper.insert_stock_detail(intProductId,strInvoiceNumber
                ,doubPurchaseQty
                ,doubUnitBuyPrice
                ,"Serial Number"
                ,"Entry Type"
                ,doubItemDiscount
                ,0.0,
                doubPurchaseQty,0.0,0.0,
                "Reason",
                userId,
                branchId,
                companyId,
                businessId,
                warehouseId,
                activeStatus,
                dateCreated,createdBy, lastUpdated, updatedBy);
        return 1;
    }

    /**
     * Applies a chosen supplier: shows its name, loads its stored balance, and recomputes supplier
     * pay and the paid field from the net pay already shown. An empty name resets the screen to no
     * supplier.
     */
    public void collectSupplierInfo(int supplierId, String supplierName) {
        mEditTextSupplier.setText(supplierName);
        try {
            // The dismiss is guarded, so a missing or already closed dialog does not stop the
            // supplier from being applied.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //=========Get Supplier Previous Due
            String sqlSupplier="";
            Cursor cursorSupplier;
            if(supplierName.length()>0){
                // The id is placed directly in the SQL text, and only rows with active_status 1
                // match.
                sqlSupplier="SELECT id, supplier_name, due FROM supplier WHERE active_status=1 AND id="+supplierId+"";
                cursorSupplier=SQLiteHelper.sqLiteHelper.getData(sqlSupplier);

                // The balance is reset first, so an id that matches nothing leaves it at 0.
                mDoublePreviousDueOrAdvanceAmount=0;
                while (cursorSupplier.moveToNext()){
                    mIntSupplierId=cursorSupplier.getInt(0);
                    mStrSupplierName=cursorSupplier.getString(1);
                    mDoublePreviousDueOrAdvanceAmount=cursorSupplier.getDouble(2);
                    cursorSupplier.close();
                }
            }else{
                mIntSupplierId=0;
                mStrSupplierName="null";
                mDoublePreviousDueOrAdvanceAmount=0;
            }

            //===============Supplier Advance
            if(mDoublePreviousDueOrAdvanceAmount<0){
                // A negative due is an advance. It is shown as a positive Prev Adv, and supplier
                // pay is net pay minus the advance, floored at 0. For example, net pay 100 with
                // advance -150 gives -50, so supplier pay and paid are 0.00 and Advance shows
                // 50.00.
                mTextViewPreviousDueLabel.setText("Prev Adv:");
                mTextViewPreviousDueAmount.setText(String.format("%.2f", mDoublePreviousDueOrAdvanceAmount*-1));

                double netPayWithDue=Double.parseDouble(mTextViewNetPayAmount.getText().toString()) + mDoublePreviousDueOrAdvanceAmount;

                double doubleSupplierPay=0;
                if(netPayWithDue<0){
                    doubleSupplierPay=0;
                }else{
                    doubleSupplierPay=netPayWithDue;
                }

                mTextViewSupplierPayAmount.setText(String.format("%.2f", doubleSupplierPay));

                mEditTextPaidAmount.setText(String.format("%.2f", doubleSupplierPay));
                
                // Selecting the prefilled amount lets a typed amount replace it.
                mEditTextPaidAmount.setSelectAllOnFocus(true);
                mEditTextPaidAmount.selectAll();

                // A paid amount of 0 shows the advance still left over. A positive one means the
                // advance did not cover net pay, and it shows Change 0.0.
                if(Double.parseDouble(mEditTextPaidAmount.getText().toString())==0){
                    mTextViewChangeOrDueOrAdvanceLabel.setText("Advance:");
                    mTextViewChangeOrDueOrAdvanceAmount.setText(String.format("%.2f",netPayWithDue*-1));
                }else if(Double.parseDouble(mEditTextPaidAmount.getText().toString())>=0){
                    mTextViewChangeOrDueOrAdvanceLabel.setText("Change:");
                    mTextViewChangeOrDueOrAdvanceAmount.setText("0.0");
                }else if(Double.parseDouble(mEditTextPaidAmount.getText().toString())<0){
                    mTextViewChangeOrDueOrAdvanceLabel.setText("Due:");
                    mTextViewChangeOrDueOrAdvanceAmount.setText(String.format("%.2f",netPayWithDue));
                }
            }


            //===============No Previous Due Or Advance
            if(mDoublePreviousDueOrAdvanceAmount==0){
                // With no balance, supplier pay and paid both equal net pay.
                mTextViewPreviousDueLabel.setText("Prev Due:");
                mTextViewPreviousDueAmount.setText("0.0");
                double doubleSupplierPay=Double.parseDouble(mTextViewNetPayAmount.getText().toString());
                mTextViewSupplierPayAmount.setText(String.format("%.2f", doubleSupplierPay));
                mEditTextPaidAmount.setText(String.format("%.2f", doubleSupplierPay));
            }

            //===============Supplier Due Amount
            if(mDoublePreviousDueOrAdvanceAmount>0){
                // A positive due adds to what is owed, e.g. net pay 480 and due 30 give a supplier
                // pay and paid amount of 510.00.
                mTextViewPreviousDueLabel.setText("Prev Due:");
                mTextViewPreviousDueAmount.setText(String.format("%.2f", mDoublePreviousDueOrAdvanceAmount));

                double doubleSupplierPay= Double.parseDouble(mTextViewNetPayAmount.getText().toString()) + mDoublePreviousDueOrAdvanceAmount;
                mTextViewSupplierPayAmount.setText(String.format("%.2f", doubleSupplierPay));

                // Because paid now equals supplier pay, the paid watcher finds a difference of 0
                // and shows Advance 0.
                mEditTextPaidAmount.setText(String.format("%.2f", doubleSupplierPay));
                mEditTextPaidAmount.setSelectAllOnFocus(true);
                mEditTextPaidAmount.selectAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the spinner from the payment-type array resource and starts it on the Cash entry.
     */
    public void loadSpinnerPaymentType() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.array_list_payment_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPaymentType.setAdapter(adapter);

        int spinnerPosition = adapter.getPosition("Cash");
        mSpinnerPaymentType.setSelection(spinnerPosition);
    }

    //====================Get Invoice Number
    public String getInvoiceNumber() {
        // Numbers one past the highest stock id, padded with zeros to six digits after PM. For
        // example, 41 gives 42 and then PM000042, while 1234567 has seven digits, gets no padding
        // and gives PM1234567.
        int generateNumber=SQLiteHelper.sqLiteHelper.max_stock_id()+1;
        int length=String.valueOf(generateNumber).length();
        String invoiceNumber="PM";

        if(length<=6){
            for (int i=0;i<6-length;i++){
                invoiceNumber=invoiceNumber+"0";
            }
        }
        invoiceNumber=invoiceNumber+generateNumber;
        return invoiceNumber;
    }


    //=================Search Supplier
    public void searchSupplier(String query) {
        // The matching is done by the adapter's filter, which runs on the list it was given.
        mAdapterSupplier.getFilter().filter(query);
    }

    public void show_snack_bar(String string){
        // Snackbars anchor on the screen's root layout, so any handler here can show one.
        Snackbar.make(linearLayout, string, Snackbar.LENGTH_LONG).show();
    }

    //==================View Supplier into RecyclerView
    public void loadSupplierInDialog() {
        // Reads the active suppliers of the current branch, sorted by name. Columns are read by
        // position, 0 to 15, so this relies on the supplier table's column order.
        Cursor cursorSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM supplier WHERE active_status=1 AND branch_id='"+GlobalData.getBranchId()+"' ORDER BY supplier_name ASC");
        mArrayListSupplier.clear();
        while (cursorSupplier.moveToNext()){
            int id=cursorSupplier.getInt(0);
            int supplierId=cursorSupplier.getInt(1);
            String name=cursorSupplier.getString(2);
            String phoneNumber=cursorSupplier.getString(3);
            String email=cursorSupplier.getString(4);
            String address=cursorSupplier.getString(5);
            double due=cursorSupplier.getDouble(6);

            int sourceType=cursorSupplier.getInt(7);
            int syncStatus=cursorSupplier.getInt(8);

            String userId=cursorSupplier.getString(9);
            int branchId=cursorSupplier.getInt(10);
            int activeStatus=cursorSupplier.getInt(11);
            String createdBy=cursorSupplier.getString(12);
            String dateCreated=cursorSupplier.getString(13);
            String lastUpdated=cursorSupplier.getString(14);
            String updatedBy=cursorSupplier.getString(15);

            mArrayListSupplier.add(new Supplier(id,supplierId, name, phoneNumber, email,address,due,
                    userId,branchId,sourceType,syncStatus,activeStatus,createdBy,dateCreated,lastUpdated,updatedBy));
            mAdapterSupplier.notifyDataSetChanged();
        }
        cursorSupplier.close();
        // The adapter is attached only once the list has been filled.
        mRecyclerView.setAdapter(mAdapterSupplier);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's without-receipt item repeats the button checks and calls insert_order.
        getMenuInflater().inflate(R.menu.menu_confirm_purchase_order ,menu);

        MenuItem  menuOrderWithOutReceipt=menu.findItem(R.id.action_stock_order_with_out_receipt);

        menuOrderWithOutReceipt.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(!mEditTextPaidAmount.getText().toString().isEmpty()) {
                    if(mEditTextSupplier.getText().toString().equals("")){
                        if(Double.parseDouble(mEditTextPaidAmount.getText().toString())<Double.parseDouble(mTextViewSupplierPayAmount.getText().toString())){
                            show_snack_bar("Select Supplier for Due");
                        }else{
                            insert_order();
                        }
                    }else{
                        insert_order();
                    }
                }else{
                    mEditTextPaidAmount.setError("!");
                }

                // Returning false leaves the click unconsumed, so onOptionsItemSelected also
                // receives it and passes it to the superclass.
                return false;
            }
        });

        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        //=================Supplier
        // A supplier just added in AddSupplierActivity arrives by name: it is looked up and chosen,
        // and the name is cleared, so a supplier picked in the dialog stays chosen.
        if (!GlobalData.getCurrentSupplier().equals("")) {
            // The query binds branch and name as arguments and sorts by id descending, so among
            // suppliers sharing a name the newest one is chosen.
            Cursor cursorNewSupplier = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT id FROM supplier WHERE active_status=1 AND branch_id=? AND supplier_name=? ORDER BY id DESC",
                    new String[]{String.valueOf(GlobalData.getBranchId()), GlobalData.getCurrentSupplier()});
            if (cursorNewSupplier.moveToFirst()) {
                collectSupplierInfo(cursorNewSupplier.getInt(0), GlobalData.getCurrentSupplier());
            }
            cursorNewSupplier.close();
            GlobalData.setCurrentSupplier("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The up arrow goes through onBackPressed, so both ways back land on the stock cart list.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, the stock cart list opens with a slide animation and
        // this screen finishes.
        startActivity(new Intent(OrderStockActivity.this, ListStockCartActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the name keeps a supplier saved after this screen closed from being applied by
        // a later instance of it.
        GlobalData.setCurrentSupplier("");
    }

}
