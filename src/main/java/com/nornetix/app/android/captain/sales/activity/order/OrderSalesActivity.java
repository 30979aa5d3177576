/*
 * Confirms a sale built in the cart table. It shows totals read from cart aggregates, lets the
 * cashier pick a customer, discount, payment type and paid amount, and recomputes the payable
 * amount and the change, due or advance in text watchers as these change. Placing an order, from a
 * button or a menu item, goes through insert_order. That method writes a sell entry, one sell
 * detail per cart row, the customer balance and the account balance rows, then deletes the cart
 * and returns to the sales list. A receipt goes to the AidlUtil printer service when it is bound,
 * or else to a Bluetooth device chosen in DeviceListActivity; run connects on a worker thread and
 * reports to mHandler, which starts printViaBluetoothPrinter. The on-screen views act as shared
 * state: amounts are parsed back from their text at each step, so the "%.2f" formatting and the
 * label strings "Change:", "Due:", "Advance:" and "Prev Due:" are what the methods rely on.
 */
package com.nornetix.app.android.captain.sales.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogCustomerForSaleWithStock;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Customer;
import com.nornetix.app.android.captain.core.printer.DeviceListActivity;
import com.nornetix.app.android.captain.core.printer.UnicodeFormatter;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;
import com.sunmi.printerhelper.bean.TableItem;
import com.sunmi.printerhelper.utils.AidlUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

public class OrderSalesActivity extends AppCompatActivity implements View.OnClickListener, Runnable {

    protected static final String TAG = "TAG";
    /**
     * Request codes that tell onActivityResult which of the two Bluetooth flows returned: the
     * device picker or the system request to turn Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    private LinearLayout linearLayout;
    /**
     * An empty mEditTextCustomer is how onClick and the menu items decide that no customer is
     * chosen; tapping it opens the customer dialog.
     */
    private EditText mEditTextCustomer, mEditTextDiscount, mEditTextPaidAmount;
    private RecyclerView mRecyclerView;
    /**
     * The list, adapter and dialog are recreated on every showCustomerDialog call;
     * collectCustomerInfo dismisses the dialog through this field.
     */
    private ArrayList<Customer> mArrayList;
    private AdapterDialogCustomerForSaleWithStock mAdapter;
    private Dialog dialog;
    private Button mBtnPlaceOrderWithReceipt, mBtnPlaceOrderWithoutReceipt;
    private Context context;

    private Spinner mSpinnerPaymentType;
    private TextView mTextViewTotalAmount, mTextViewTotalVat, mTextViewNetAmount, mTextViewNetPayAmount,
            mTextViewPreviousDueLabel, mTextViewPreviousDueAmount, mTextViewChangeOrDueOrAdvanceLabel,
            mTextViewChangeOrDueOrAdvanceAmount, mTextViewCustomerPayAmount;
    private DecimalFormat df;
    /**
     * Receipt rows for the printer service. insert_order clears and refills it, and
     * printPosTableHeader prepends the column header before printTable.
     */
    LinkedList<TableItem> mLinkedListData;

    /**
     * Bluetooth state shared by onActivityResult, the worker thread in run, and the write thread
     * in printViaBluetoothPrinter.
     */
    BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;

    /**
     * Fixed service UUID passed to createRfcommSocketToServiceRecord in run.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Shown in onActivityResult while run connects, and dismissed by mHandler whatever the
     * outcome.
     */
    private ProgressDialog mBluetoothConnectProgressDialog;

    /**
     * mStrCustomerName holds the literal "null" when no customer is chosen; printPosInvoiceHeader
     * prints "Customer: N/A" for that value.
     */
    private String mStrCustomerName, mStrPaymentType;
    /**
     * mIntCustomerId is 0 for a sale without a customer, and 0 skips the due update in
     * insert_order. mIntSellDetailResult keeps the result of the last detail insert only.
     */
    private int mIntSellDetailResult, mIntCustomerId;
    /**
     * mDoublePreviousDueOrAdvanceAmount is the customer's stored due column. A negative value is
     * shown as "Prev Due:" with its sign flipped, and a positive value as "Prev Adv:".
     * mDoubleChangeOrDueOrAdvanceAmount is paid minus payable, as set by the paid-amount watcher.
     */
    private double mDoublePreviousDueOrAdvanceAmount, mDoubleChangeOrDueOrAdvanceAmount;

    //Data for Bluetooth Print------->>>>>>>>>
    private String mStrPrintReceipt = "";
    /**
     * The Bluetooth receipt takes the invoice number and customer name from the saved sell entry,
     * not from the screen. The name stays empty for a sale without a customer, and then the
     * Customer line is left out.
     */
    private String mStrPrintInvoiceNumber = "";
    private String mStrPrintCustomerName = "";
    /**
     * Each amount is overwritten from the sell_entry row in loadSalesEntryInfo. If no row matches,
     * the previous values stay.
     */
    private double mDoublePrintTotalAmount = 0.00, mDoublePrintTotalVat = 0.00,
            mDoublePrintNetAmount = 0.00, mDoublePrintDiscount = 0.00,
            mDoublePrintPreviousDue = 0.00, mDoublePrintNetPayAmount = 0.00,
            mDoublePrintPaidAmount = 0.00, mDoublePrintChangeAmount = 0.00,
            mDoublePrintDueAmount = 0.00;

    /**
     * Receives the outcome that run() sends: 0 when the printer connected, 1 when it could not.
     * Either way the progress dialog goes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            if (msg.what != 0) {
                show_snack_bar("Could not connect to the printer");
                return;
            }
            show_snack_bar("Printing Progress...");
            // Printing starts only after a successful connect, because printViaBluetoothPrinter
            // writes to mBluetoothSocket's output stream.
            printViaBluetoothPrinter();
        }
    };


    /**
     * Builds the screen, seeds the amounts, and attaches the discount and paid-amount watchers
     * that keep the payable and change/due figures current.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_sales);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.CONFIRM_ORDER));
        context = this;

        mLinkedListData = new LinkedList<TableItem>();
        mLinkedListData.clear();

        df = new DecimalFormat("#.##");

        // Clears the global current customer and sets the "null" name sentinel, so that until a
        // customer is picked the receipt header prints N/A.
        GlobalData.setCurrentCustomer("");
        mStrCustomerName = "null";
        // initUi must run first: netAmount parses the views that initUi fills. The watchers are
        // attached afterwards, so the discount text set inside initUi does not fire them.
        initUi();
        netAmount();

        // Every edit of the discount recomputes the net pay and the payable, then rewrites the
        // paid amount.
        mEditTextDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty discount counts as 0.0 here, but text such as "." throws
                    // NumberFormatException and is caught below.
                    double mDoubleDiscountAmount = mEditTextDiscount.getText().toString().length() > 0 ? Double.parseDouble(mEditTextDiscount.getText().toString()) : 0.0;
                    String mStrTotalVatAmount = mTextViewTotalVat.getText().toString().length() <= 0 ? "0.0" : mTextViewTotalVat.getText().toString();
                    // Recomputes net pay as total + VAT - discount. A blank VAT view or discount
                    // counts as 0.0. Any text that does not parse is caught, and the old values
                    // stay on screen. A previous advance is taken off the payable, down to 0.
                    double calculateNetAmount = Double.parseDouble(mTextViewTotalAmount.getText().toString()) + Double.parseDouble(mStrTotalVatAmount) - mDoubleDiscountAmount;
                    mTextViewNetPayAmount.setText(String.format("%.2f", calculateNetAmount));

                    // Worked numbers: total 100 + VAT 5 - discount 10 gives net pay 95.00. A
                    // stored due of -30 gives a payable of 95 - (-30) = 125.00; an advance of 120
                    // gives -25, which is clamped to 0.00.
                    double calculateCustomerNetPayAmount = calculateNetAmount - mDoublePreviousDueOrAdvanceAmount;
                    if (mDoublePreviousDueOrAdvanceAmount > 0.0 && calculateCustomerNetPayAmount < 0.0) calculateCustomerNetPayAmount = 0.0;

                    mTextViewCustomerPayAmount.setText(String.format("%.2f", calculateCustomerNetPayAmount));
                    // Setting the paid text fires the paid-amount watcher, so the change, due or
                    // advance label is recomputed right after each discount edit.
                    mEditTextPaidAmount.setText(String.format("%.2f", calculateCustomerNetPayAmount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Recomputes the change, due or advance figure on every keystroke in the paid field,
        // comparing it with the payable view.
        mEditTextPaidAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty paid field blanks only the amount; the label keeps its last value.
                if (s.length() != 0 && !s.toString().isEmpty()) {
                    try {
                        // Partial input such as "." fails to parse, is caught, and leaves the
                        // previous label and amount unchanged.
                        double iPaidAmount = Double.parseDouble(mEditTextPaidAmount.getText().toString());
                        double iCustomerPayableAmount = Double.parseDouble(mTextViewCustomerPayAmount.getText().toString());
                        // Paid minus payable decides the label: paid 100 against payable 80 shows
                        // Change 20.00, and paid 50 shows Due 30.00. An exact 0 is labelled
                        // "Advance:" with what is left of a previous advance, or 0.00.
                        mDoubleChangeOrDueOrAdvanceAmount = iPaidAmount - iCustomerPayableAmount;

                        if (mDoubleChangeOrDueOrAdvanceAmount > 0.0) {
                            mTextViewChangeOrDueOrAdvanceLabel.setText("Change:");
                            mTextViewChangeOrDueOrAdvanceAmount.setText(String.format("%.2f", mDoubleChangeOrDueOrAdvanceAmount));
                        }

                        if (mDoubleChangeOrDueOrAdvanceAmount == 0.0) {
                            mTextViewChangeOrDueOrAdvanceLabel.setText("Advance:");
                            // Worked numbers: an advance of 120 and a net pay of 95 leave 25.00 as
                            // advance. With no previous balance, 0 - 95 gives -95, so max shows
                            // 0.00.
                            double leftAdvance = mDoublePreviousDueOrAdvanceAmount - Double.parseDouble(mTextViewNetPayAmount.getText().toString());
                            mTextViewChangeOrDueOrAdvanceAmount.setText(String.format("%.2f", Math.max(leftAdvance, 0.0)));
                        }

                        if (mDoubleChangeOrDueOrAdvanceAmount < 0.0) {
                            mTextViewChangeOrDueOrAdvanceLabel.setText("Due:");
                            // A due is shown positive. insert_order multiplies it by -1 again when
                            // the label reads "Due:".
                            mTextViewChangeOrDueOrAdvanceAmount.setText(String.format("%.2f", mDoubleChangeOrDueOrAdvanceAmount * -1.0));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mTextViewChangeOrDueOrAdvanceAmount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Binds the views and seeds total, VAT and discount from the cart aggregates in SQLiteHelper.
     * Values are written with "%.2f" so that the later Double.parseDouble calls can read them
     * back.
     */
    private void initUi() {
        linearLayout = findViewById(R.id.linear_layout_confirm_order);
        mEditTextCustomer = findViewById(R.id.editTextConfirmOrderCustomer);
        mEditTextCustomer.setOnClickListener(this);

        mTextViewTotalAmount = findViewById(R.id.textViewConfirmOrderTotalAmount);
        mTextViewTotalAmount.setText(String.format("%.2f", SQLiteHelper.sqLiteHelper.total_amount()));

        mTextViewTotalVat = findViewById(R.id.textViewConfirmOrderTotalVat);
        mTextViewTotalVat.setText(String.format("%.2f", SQLiteHelper.sqLiteHelper.total_vat()));
        mTextViewNetAmount = findViewById(R.id.textViewConfirmOrderNetAmount);

        mEditTextDiscount = findViewById(R.id.editTextConfirmOrderDiscountByTk);

        // The discount starts as the sum of the cart's discounts, and the cashier can then
        // overwrite it.
        mEditTextDiscount.setText(String.format("%.2f", SQLiteHelper.sqLiteHelper.total_discount()));
        mTextViewNetPayAmount = findViewById(R.id.textViewNetPayAmount);
        mTextViewPreviousDueLabel = findViewById(R.id.textViewConfirmOrderPreviousDueLabel);
        mTextViewPreviousDueAmount = findViewById(R.id.textViewConfirmOrderPreviousDueAmount);
        mTextViewCustomerPayAmount = findViewById(R.id.textViewCustomerPayAmount);

        mSpinnerPaymentType = findViewById(R.id.spinnerConfirmOrderPaymentType);
        mEditTextPaidAmount = findViewById(R.id.editTextPaidAmount);
        // Focus goes to the paid amount, the field most often edited before placing the order.
        mEditTextPaidAmount.requestFocus();

        mTextViewChangeOrDueOrAdvanceLabel = findViewById(R.id.textViewConfirmOrderDueOrChangeOrAdvanceLabel);
        mTextViewChangeOrDueOrAdvanceAmount = findViewById(R.id.textViewConfirmOrderChangeOrDueOrAdvanceAmount);

        mBtnPlaceOrderWithReceipt = findViewById(R.id.btnOrderSalesItemPlaceOrderWithReceipt);
        mBtnPlaceOrderWithoutReceipt = findViewById(R.id.btnOrderSalesItemPlaceOrderWithoutReceipt);

        // Both buttons start enabled. After a successful order, insert_order disables the one that
        // was not used.
        mBtnPlaceOrderWithReceipt.setEnabled(true);
        mBtnPlaceOrderWithoutReceipt.setEnabled(true);
        mBtnPlaceOrderWithReceipt.setOnClickListener(this);
        mBtnPlaceOrderWithoutReceipt.setOnClickListener(this);

        // The adapter is loaded and "Cash" selected before the selection listener is attached.
        loadSpinnerPaymentType();
        mSpinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "Credit" sets paid to 0.0, so the paid watcher turns the whole payable into a
                // due. Any other type copies the payable into paid, which gives a difference of
                // exactly 0 and the "Advance:" label.
                if (mSpinnerPaymentType.getSelectedItem().toString().equalsIgnoreCase("Credit")) {
                    mEditTextPaidAmount.setText("0.0");
                } else {
                    mEditTextPaidAmount.setText(mTextViewCustomerPayAmount.getText().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * First computation of net amount, net pay and payable from the seeded views. For example,
     * total 100 and VAT 5 give a net amount of 105.00; a discount of 10 gives a net pay of 95.00;
     * a previous-due view of 0.00 then gives a payable of 95.00.
     */
    private void netAmount() {
        //Net Amount = total_amount + total_vat;
        double calculateNetAmount = Double.parseDouble(mTextViewTotalAmount.getText().toString()) + Double.parseDouble(mTextViewTotalVat.getText().toString());
        mTextViewNetAmount.setText(String.format("%.2f", calculateNetAmount));

        //Net Pay Amount = Net Amount - Discount;
        double calculateNetPayAmount = calculateNetAmount - Double.parseDouble(mEditTextDiscount.getText().toString());
        mTextViewNetPayAmount.setText(String.format("%.2f", calculateNetPayAmount));

        //Customer Payable Amount = Net Pay Amount + Previous Due;
        double calculateCustomerNetPayAmount = calculateNetPayAmount + Double.parseDouble(mTextViewPreviousDueAmount.getText().toString());
        mTextViewCustomerPayAmount.setText(String.format("%.2f", calculateCustomerNetPayAmount));
        mTextViewCustomerPayAmount.setText(String.format("%.2f", calculateCustomerNetPayAmount));
    }


    /**
     * The customer field opens the picker. Either place-order button validates the paid amount and
     * calls insert_order, passing true only for the receipt button.
     */
    @Override
    public void onClick(View view) {
        if (view == mEditTextCustomer) {
            showCustomerDialog();
        }

        if (view == mBtnPlaceOrderWithReceipt) {
            // An empty paid field marks an error and places no order.
            if (!mEditTextPaidAmount.getText().toString().isEmpty()) {
                if (mEditTextCustomer.getText().toString().equals("")) {
                    // Without a customer, underpaying is refused, because a due can only be booked
                    // against a customer. For example, payable 95 with paid 80 shows the snack
                    // bar, while paid 100 places the order.
                    if (Double.parseDouble(mEditTextPaidAmount.getText().toString()) < Double.parseDouble(mTextViewCustomerPayAmount.getText().toString())) {
                        show_snack_bar("Select Customer for Due");
                    } else {
                        insert_order(true);
                    }
                } else {
                    insert_order(true);
                }

            } else {
                mEditTextPaidAmount.setError("!");
            }
        }

        if (view == mBtnPlaceOrderWithoutReceipt) {
            if (!mEditTextPaidAmount.getText().toString().isEmpty()) {
                if (mEditTextCustomer.getText().toString().equals("")) {
                    if (Double.parseDouble(mEditTextPaidAmount.getText().toString()) < Double.parseDouble(mTextViewCustomerPayAmount.getText().toString())) {
                        show_snack_bar("Select Customer for Due");
                    } else {
                        insert_order(false);
                    }
                } else {
                    insert_order(false);
                }
            } else {
                mEditTextPaidAmount.setError("!");
            }
        }

    }


    private void showCustomerDialog() {
        // The customer and the amounts are reset before choosing, so a cancelled choice leaves
        // nothing from the last customer behind.
        collectCustomerInfo(0, "");
        // A fresh list and adapter are built on each opening, and the adapter is given this
        // activity as well as the data.
        mArrayList = new ArrayList<>();
        mAdapter = new AdapterDialogCustomerForSaleWithStock(mArrayList, getApplicationContext(), this);
        dialog = new Dialog(OrderSalesActivity.this);
        dialog.setContentView(R.layout.dialog_list_with_customer_search);
        // Only an explicit action closes the dialog; touching outside does not.
        dialog.setCanceledOnTouchOutside(false);

        EditText editTextSearch = (EditText) dialog.findViewById(R.id.editTextDialogConfirmOrderSearchCustomer);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches call searchCustomer. Clearing the search passes "" to the
                // adapter's filter.
                if (s.length() != 0 && !s.toString().isEmpty()) {
                    try {
                        searchCustomer(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        searchCustomer("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImageView imageViewAddCustomer = (ImageView) dialog.findViewById(R.id.imageViewDialogAddProductAddCustomer);
        imageViewAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-customer screen opens and the dialog closes. A new customer shows in the
                // list only when the dialog is opened again, because the list is loaded then.
                startActivity(new Intent(OrderSalesActivity.this, AddCustomerActivity.class));
                dialog.dismiss();
            }
        });

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewAddCustomer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Fills the list and attaches the adapter before the dialog is shown.
        loadCustomerInDialog();
        dialog.show();
    }


    /**
     * Records the sale and, if print_receipt is set, prints it. The sell entry comes first, then
     * one detail per cart row, then the customer due and account balance rows; the cart is deleted
     * last. Amounts are parsed from the current views, so the watchers must have settled before
     * this runs.
     */
    public void insert_order(boolean print_receipt) {
        // Cleared so that a repeated attempt does not print rows from an earlier one.
        mLinkedListData.clear();

        // Reads the cart rows with quantity above 0, joined to product for the buy price and the
        // product table's own id (p.id). loadSalesDetailsInfo later joins on that same id.
        String sqlQuery = "SELECT\n" +
                " p.id, c.product_id, c.product_code, c.product_name, \n" +
                " c.quantity,\n" +
                " p.buy_price, c.unit_sell_price, c.total_sell_price,\n" +
                " c.unit_sell_vat_percentage, c.is_sell_vat_included, c.unit_sell_vat, c.total_sell_vat, c.unit_included_vat, c.total_included_vat,\n" +
                " c.discount, c.total_discount, c.unit_final_price, c.total_final_price, c.measure_unit\n" +
                " FROM cart c\n" +
                " LEFT JOIN product p on c.product_id=p.product_id\n WHERE quantity > 0.0";
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sqlQuery);

        // An empty cart records nothing and goes back to the sales list.
        if (cursor != null && cursor.getCount() > 0) {
            // One invoice number and one timestamp are computed here and passed to the entry,
            // every detail, and the printers.
            String invoiceNumber = getInvoiceNumber();
            String sellDateAndTime = DateAndTime.getCurrentDateAndTimeWithoutSecond();
            double changeOrDueOrAdvanceAmount = 0.0;

            // Recovers a signed amount from the label: "Due:" 30.00 becomes -30, "Advance:" 25.00
            // stays 25, and "Change:" becomes 0, so change is never kept as a balance.
            if (mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Due:")) {
                changeOrDueOrAdvanceAmount = Double.parseDouble(mTextViewChangeOrDueOrAdvanceAmount.getText().toString()) * -1.0;
            } else if (mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Advance:")) {
                changeOrDueOrAdvanceAmount = Double.parseDouble(mTextViewChangeOrDueOrAdvanceAmount.getText().toString());
            } else {
                changeOrDueOrAdvanceAmount = 0.0;
            }

            // customerId mirrors mIntCustomerId; 0 means no customer and skips the due update
            // below.
            int customerId = 0;
            try {
                customerId = mIntCustomerId;
            } catch (Exception e) {
            }

            // As written, insert_sell_entry returns 1 after its insert call.
            int sellEntryResult = insert_sell_entry(invoiceNumber, sellDateAndTime);

            while (cursor.moveToNext()) {
                int productId = cursor.getInt(0);
                int pId = cursor.getInt(1);
                String productCode = cursor.getString(2);
                String productName = cursor.getString(3);
                double quantity = cursor.getDouble(4);
                double buyPrice = cursor.getDouble(5);
                double unitSellPrice = cursor.getDouble(6);
                double totalSellPrice = cursor.getDouble(7);
                double unitSellVatPercentage = cursor.getDouble(8);
                String isSellVatIncluded = cursor.getString(9);
                double unitSellVat = cursor.getDouble(10);
                double totalSellVat = cursor.getDouble(11);
                double unitIncludedVat = cursor.getDouble(12);
                double totalIncludedVat = cursor.getDouble(13);
                double discount = cursor.getDouble(14);
                double totalDiscount = cursor.getDouble(15);
                double unitFinalPrice = cursor.getDouble(16);
                double totalFinalPrice = cursor.getDouble(17);
                String measureUnit = cursor.getString(18);

                // The receipt line total is quantity × unit price, without discount or VAT. For
                // example, 2.5 × 40 gives 100.00.
                totalSellPrice = quantity * unitSellPrice;

                // The logged-in user id is passed as both the served-by and the user argument,
                // with active status 1 and empty audit strings.
                mIntSellDetailResult = insert_sell_detail(invoiceNumber, productId, quantity, unitSellPrice, buyPrice, discount,
                        unitSellVatPercentage, isSellVatIncluded, GlobalData.getUserId(), GlobalData.getUserId(), GlobalData.getBranchId(),
                        GlobalData.getCompanyId(), GlobalData.getBusinessId(), GlobalData.getWarehouseId(), 1, "", "", "", "");

                // Receipt rows are gathered only when a receipt will be printed.
                if (print_receipt) {
                    TableItem tableItem = new TableItem(productName, String.format("%.2f", quantity),
                            String.format("%.2f", unitSellPrice), String.format("%.2f", totalSellPrice));
                    mLinkedListData.add(tableItem);
                }

            }
            cursor.close();

            // The spinner placeholder "Select Payment Type" is stored as an empty payment type.
            mStrPaymentType = mSpinnerPaymentType.getSelectedItem().toString();
            if (mStrPaymentType.equals("Select Payment Type")) {
                mStrPaymentType = "";
            }

            // Each branch calls update_customer_due with the signed amount: negative for a due
            // (-30), positive for an advance (25), and 0.0 otherwise.
            if (customerId != 0) {
                if (changeOrDueOrAdvanceAmount < 0.0) {
                    SQLiteHelper.sqLiteHelper.update_customer_due(mIntCustomerId, changeOrDueOrAdvanceAmount, 1, DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
                } else if (changeOrDueOrAdvanceAmount > 0.0) {
                    SQLiteHelper.sqLiteHelper.update_customer_due(mIntCustomerId, changeOrDueOrAdvanceAmount, 1, DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
                } else {
                    SQLiteHelper.sqLiteHelper.update_customer_due(mIntCustomerId, 0.0, 1, DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
                }
            }

            // Both the entry and the last detail must report 1 before the account rows are written
            // and the cart is cleared.
            if (sellEntryResult == 1 && mIntSellDetailResult == 1) {
                // One reference id, the current maximum plus 1, links the sale row and the payment
                // row in the account balance.
                int iRefId = SQLiteHelper.sqLiteHelper.max_ref_id() + 1;
                insertSellAmountIntoAccountBalance(mIntCustomerId, iRefId);
                // No payment row is written when paid is 0, for example on Credit.
                if (Double.parseDouble(mEditTextPaidAmount.getText().toString().trim()) != 0.0) {
                    insertPaidAmountIntoAccountBalance(mIntCustomerId, iRefId);
                }
                show_snack_bar("Order Successful!");
                if (print_receipt) {
                    // The button that was not used is disabled, so the same order cannot be placed
                    // again by the other path.
                    mBtnPlaceOrderWithReceipt.setEnabled(true);
                    mBtnPlaceOrderWithoutReceipt.setEnabled(false);

                    // When the built-in printer service is connected, the receipt is printed there.
                    // Otherwise the sale is reloaded from the database and printed through a
                    // Bluetooth printer. Either way the cart is deleted at once, so a second tap
                    // can't record the sale again.
                    if (AidlUtil.getWoyouService() != null) {
                        AidlUtil.getInstance().initPrinter();
                        printPosInvoiceHeader(invoiceNumber, sellDateAndTime);
                        printPosTableHeader(mLinkedListData);
                        AidlUtil.getInstance().printTable(mLinkedListData);
                        // The footer reads Total and VAT from the cart aggregates, so it has to
                        // print before delete_cart below.
                        printPosInvoiceFooter();
                        //Finish Order. Delete cart and go to Sales List after 1 sec------->>>>>>>>
                        SQLiteHelper.sqLiteHelper.delete_cart();

                        // After 1000 ms on the main thread, opens the sales list with a slide
                        // animation and finishes this screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(OrderSalesActivity.this, ListSalesItemActivity.class);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                finish();
                            }
                        }, 1000);
                    } else {
                        // Fills the print fields from the saved sell_entry and sell_detail rows.
                        // Navigation in this path happens only in printViaBluetoothPrinter after a
                        // connect; if the connect fails, mHandler shows a snack bar and this
                        // screen stays open.
                        loadSalesEntryInfo(invoiceNumber);
                        loadSalesDetailsInfo(invoiceNumber);
                        SQLiteHelper.sqLiteHelper.delete_cart();
                        connectBluetoothPrinter();
                    }
                } else {
                    // Without a receipt the order is finished at once: the receipt button is
                    // disabled, the cart is deleted, and the list opens after 1000 ms.
                    mBtnPlaceOrderWithReceipt.setEnabled(false);
                    mBtnPlaceOrderWithoutReceipt.setEnabled(true);
                    //Finish Order. Delete cart and go to Sales List after 1 sec------->>>>>>>>
                    SQLiteHelper.sqLiteHelper.delete_cart();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OrderSalesActivity.this, ListSalesItemActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            finish();
                        }
                    }, 1000);
                }
            } else {
                show_snack_bar("Fail");
            }
        } else {
            // Reached when the cart query returns no rows or a null cursor.
            show_snack_bar("Sorry! Empty Cart");
            startActivity(new Intent(OrderSalesActivity.this, ListSalesItemActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        }
    }


    /**
     * Writes the "sale" row under the customer ledger (id 0 without a customer) for the net pay,
     * which excludes any previous balance. For example, a net pay of 95 is stored as +95.
     */
    private void insertSellAmountIntoAccountBalance(int customerId, int refId) {

        String mStrGlTransactionDate = DateAndTime.getCurrentDate();
        String mStrTransactionType = "Sell";
        int mIntReferenceId = refId;
        String mStrPerLedgerType = "customer";
        int mPerLedgerId = customerId;
        String mStrGlLedgerName = "sale";
        double mDoubleGlAmount = Double.parseDouble(mTextViewNetPayAmount.getText().toString().trim());

        SQLiteHelper.sqLiteHelper.insert_account_balance(mStrGlTransactionDate, mStrTransactionType, mIntReferenceId,
                mStrPerLedgerType, mPerLedgerId, mStrGlLedgerName, mDoubleGlAmount);
    }


    /**
     * Writes the "paid" row as a negative amount. With the sale row sharing refId, a sale of 95
     * paid with 80 gives +95 and -80, a net of +15 for the customer.
     */
    private void insertPaidAmountIntoAccountBalance(int customerId, int refId) {
        String mStrGlTransactionDate = DateAndTime.getCurrentDate();
        String mStrTransactionType = "Sell";
        int mIntReferenceId = refId;
        String mStrPerLedgerType = "customer";
        int mPerLedgerId = customerId;
        String mStrGlLedgerName = "paid";
        double mDoubleGlAmount = Double.parseDouble(mEditTextPaidAmount.getText().toString().trim()) * -1;


        SQLiteHelper.sqLiteHelper.insert_account_balance(mStrGlTransactionDate, mStrTransactionType, mIntReferenceId,
                mStrPerLedgerType, mPerLedgerId, mStrGlLedgerName, mDoubleGlAmount);
    }


    /**
     * With no adapter it only shows a toast. With Bluetooth off it asks the system to enable it
     * and continues in onActivityResult under REQUEST_ENABLE_BT. Otherwise it opens
     * DeviceListActivity for REQUEST_CONNECT_DEVICE.
     */
    private void connectBluetoothPrinter() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Message1", Toast.LENGTH_SHORT).show();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                getPairedDeviceList();
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent,
                        REQUEST_CONNECT_DEVICE);
            }
        }
    }


    /**
     * Only logs each bonded device's name and address; nothing here selects a device.
     */
    private void getPairedDeviceList() {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                Log.v(TAG, "PairedDevices: " + device.getName() + "  "
                        + device.getAddress());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen device's address is read under the extra key "DeviceAddress" and
                    // resolved through the adapter set in connectBluetoothPrinter.
                    String address = data.getExtras().getString("DeviceAddress");
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
                    // An indeterminate progress dialog that the user cannot cancel stays up until
                    // mHandler dismisses it.
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                            "Connecting...", mBluetoothDevice.getName() + " : "
                                    + mBluetoothDevice.getAddress(), true, false);

                    // The connect blocks, so it runs on a new thread whose body is this activity's
                    // run method.
                    Thread mBluetoothConnectThread = new Thread(this);
                    mBluetoothConnectThread.start();
                }
                break;

            case REQUEST_ENABLE_BT:
                // Once Bluetooth is on, the flow continues exactly like the enabled path in
                // connectBluetoothPrinter. A refusal shows a toast and prints nothing.
                if (resultCode == Activity.RESULT_OK) {
                    getPairedDeviceList();
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(this, "Message", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a plain-text receipt from the print fields and writes it to the connected socket on a
     * new thread. The main thread does not wait for that thread: it deletes the cart and leaves
     * for the sales list after 1000 ms.
     */
    public void printViaBluetoothPrinter() {
        //Bluetooth printer------->>>
        Thread t = new Thread() {
            public void run() {
                try {
                    OutputStream os = mBluetoothSocket.getOutputStream();
                    // Business name first. Address, phone and email lines appear only when the
                    // value is non-null and non-empty.
                    String text = "" + GlobalData.getBusinessName() + "\n";

                    if (GlobalData.getAddress() != null && !GlobalData.getAddress().isEmpty()) {
                        text = text + "Address: " + GlobalData.getAddress() + "\n";
                    }

                    if (GlobalData.getPhone() != null && !GlobalData.getPhone().isEmpty()) {
                        text = text + "Phone: " + GlobalData.getPhone() + "\n";
                    }

                    if (GlobalData.getEmail() != null && !GlobalData.getEmail().isEmpty()) {
                        text = text + "Email: " + GlobalData.getEmail() + "\n";
                    }

                    text = text + "------------------------------------------------\n";
                    text = text + DateAndTime.getCurrentDateAndTime() + "\n";
                    text = text + "Served By: " + GlobalData.getUserName() + "\n";
                    text = text + "Invoice No: " + mStrPrintInvoiceNumber + "\n";

                    if (mStrPrintCustomerName != null && !mStrPrintCustomerName.isEmpty()) {
                        text = text + "Customer: " + mStrPrintCustomerName + "\n";
                    }

                    text = text + "------------------------------------------------\n";
                    // The column widths 20, 5, 10 and 10 are the same as the item rows built in
                    // loadSalesDetailsInfo, so the header lines up with them.
                    text = text + String.format("%1$-20s %2$5s %3$10s %4$10s", "Item", "Qty", "Price", "Total");
                    text = text + "\n";
                    text = text + "------------------------------------------------\n";
                    text = text + mStrPrintReceipt;
                    text = text + "------------------------------------------------\n";
                    // The amounts are concatenated as doubles, so they print as Double.toString
                    // gives them, for example 95.0 rather than 95.00.
                    text = text + "Total: " + mDoublePrintTotalAmount + "\n";
                    text = text + "(+)VAT: " + mDoublePrintTotalVat + "\n";
                    text = text + "------------------------------------------------\n";
                    text = text + "Net Amount: " + mDoublePrintNetAmount + "\n";
                    text = text + "(-)Discount: " + mDoublePrintDiscount + "\n";
                    text = text + "------------------------------------------------\n";
                    text = text + "Net Pay Amount: " + mDoublePrintNetPayAmount + "\n";
                    text = text + "(+)Previous Due: " + mDoublePrintPreviousDue + "\n";
                    text = text + "------------------------------------------------\n";
                    text = text + "Paid Amount: " + mDoublePrintPaidAmount + "\n";
                    text = text + "------------------------------------------------\n";
                    text = text + "Change Amount: " + mDoublePrintChangeAmount + "\n";
                    text = text + "Due Amount: " + mDoublePrintDueAmount + "\n";
                    text = text + "------------------------------------------------\n";
                    text = text + "Powered By: Acmesoft\n";
                    text = text + "\n\n\n";
                    // getBytes uses the platform default charset, so characters outside it may not
                    // print as typed.
                    os.write(text.getBytes());

                    // ESC/POS GS h: barcode height
                    byte b[] = new byte[3];
                    // intToByteArray keeps only the low byte of each int; for example, 29 becomes
                    // 0x1D.
                    b[0] = intToByteArray(29);
                    b[1] = intToByteArray(104);
                    b[2] = intToByteArray(162);
                    os.write(b);

                    // ESC/POS GS w: barcode module width
                    b[0] = intToByteArray(29);
                    b[1] = intToByteArray(119);
                    b[2] = intToByteArray(2);
                    os.write(b);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Any exception inside the write thread is only printed. The cart deletion and navigation
        // below go ahead regardless.
        t.start();
        //Finish Order. Delete cart and go to Sales List after 1 sec------->>>>>>>>
        SQLiteHelper.sqLiteHelper.delete_cart();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OrderSalesActivity.this, ListSalesItemActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        }, 1000);
    }


    /**
     * Runs on a background thread started from onActivityResult. The connection blocks, so it
     * hands its outcome back to mHandler on the main thread, which dismisses the progress dialog
     * and prints once connected.
     */
    @Override
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connecting, since an ongoing discovery slows down a
            // Bluetooth connection.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // On failure the socket is closed and 1 is sent, which makes mHandler show "Could not
            // connect to the printer".
            closeSocket(mBluetoothSocket);
            mHandler.sendEmptyMessage(1);
            return;
        }
    }


    /**
     * Close failures are only logged.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }


    /**
     * Writes the int big-endian into 4 bytes and returns the last one, the low-order byte: 29
     * gives 00 00 00 1D and returns 0x1D. Each byte is also printed to standard output.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Rowan  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }


    //Start Print------->>>>
    private void printPosInvoiceHeader(String invoiceNumber, String dateAndTime) {
        AidlUtil.getInstance().printInfo(GlobalData.getCompanyName() + "\n", 36, true, 0, false, 1);
        AidlUtil.getInstance().printInfo(GlobalData.getAddress() + "\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo(GlobalData.getPhone() + "\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo(GlobalData.getEmail() + "\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo(dateAndTime + "\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo("Served By:" + GlobalData.getUserName() + "\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo("-----------------------------\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo("Invoice No:" + invoiceNumber + "\n", 36, true, 0, false, 1);

        if (mStrCustomerName != null && !mStrCustomerName.isEmpty() && !mStrCustomerName.equalsIgnoreCase("null")) {
            AidlUtil.getInstance().printInfo("Customer:" + mStrCustomerName + "\n", 26, false, 0, false, 1);
        } else {
            AidlUtil.getInstance().printInfo("Customer: N/A\n", 26, false, 0, false, 1);
        }

        AidlUtil.getInstance().printInfo("-----------------------------\n", 26, false, 0, false, 1);
    }


    /**
     * Prepends the header row to the list itself, so printTable prints it first. insert_order
     * clears the list before each order, so the header is added once per print.
     */
    public void printPosTableHeader(LinkedList<TableItem> tableItems) {
        tableItems.addFirst(new TableItem("Item", "Qty", "Price", "Total"));
    }


    /**
     * Mixes two sources: Total and VAT come from the cart aggregates, and the other amounts come
     * from the views as shown. The views' text is printed as is, apart from the due figure.
     */
    private void printPosInvoiceFooter() {
        AidlUtil.getInstance().printInfo("Total: " + SQLiteHelper.sqLiteHelper.total_amount() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("(+)Vat: " + SQLiteHelper.sqLiteHelper.total_vat() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("-----------------------------\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo("Net Amount: " + mTextViewNetAmount.getText().toString() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("(-)Discount: " + mEditTextDiscount.getText().toString() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("-----------------------------\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo("Net Pay Amount: " + mTextViewNetPayAmount.getText().toString() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("(+)Previous Due: " + mTextViewPreviousDueAmount.getText().toString() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("-----------------------------\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo("Customer Payable Amount: " + mTextViewCustomerPayAmount.getText().toString() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("-----------------------------\n", 26, false, 0, false, 1);
        AidlUtil.getInstance().printInfo("Paid Amount(" + mStrPaymentType + "):" + mEditTextPaidAmount.getText().toString() + "\n", 26, false, 0, false, 2);
        AidlUtil.getInstance().printInfo("-----------------------------\n", 26, false, 0, false, 1);

        // Any label other than "Change:" is printed under "Current Due", with the amount parsed
        // and printed via Double.toString.
        if (mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Change:")) {
            AidlUtil.getInstance().printInfo("Change: " + mTextViewChangeOrDueOrAdvanceAmount.getText().toString() + "\n", 26, false, 2, false, 2);
        } else {
            double mTotalDueAmount = Double.parseDouble(mTextViewChangeOrDueOrAdvanceAmount.getText().toString());
            AidlUtil.getInstance().printInfo("Current Due: " + mTotalDueAmount + "\n", 26, false, 2, false, 2);
        }

        AidlUtil.getInstance().printInfo("Powered By Acmesoft\n", 20, false, 6, false, 1);
    }
    //Stop Printing --->>>>>


    public int insert_sell_entry(String invoiceNumber, String dateAndTime) {
        // Every amount is parsed back from the views, so each must hold a parseable number. An
        // empty discount is the one that falls back to 0.0.
        double mTotalAmount = Double.parseDouble(mTextViewTotalAmount.getText().toString());
        double mTotalVat = Double.parseDouble(mTextViewTotalVat.getText().toString());
        double mNetAmount = Double.parseDouble(mTextViewNetAmount.getText().toString());
        double mTotalDiscount = mEditTextDiscount.getText().toString().length() > 0 ? Double.parseDouble(mEditTextDiscount.getText().toString()) : 0.0;
        double mNetPayAmount = Double.parseDouble(mTextViewNetPayAmount.getText().toString());
        double mPreviousDueOrAdvanceAmount = Double.parseDouble(mTextViewPreviousDueAmount.getText().toString());
        // The previous balance is stored in the same sign convention as the customer's due column:
        // "Prev Due:" 30.00 becomes -30, and an advance stays positive.
        if (mTextViewPreviousDueLabel.getText().equals("Prev Due:")) {
            mPreviousDueOrAdvanceAmount = mPreviousDueOrAdvanceAmount * -1.0;
        }
        double mCustomerPayableAmount = Double.parseDouble(mTextViewCustomerPayAmount.getText().toString());
        double mPaidAmount = Double.parseDouble(mEditTextPaidAmount.getText().toString());
        double mDoubleChangeOrDueOrAdvanceAmount = Double.parseDouble(mTextViewChangeOrDueOrAdvanceAmount.getText().toString());

        double changeAmount = 0.0;
        double dueAmount = 0.0;

        // Worked cases: "Change:" 20 stores change 20, due 0 and advance 0; "Due:" 30 stores due
        // 30, change 0 and advance 0; "Advance:" 25 stores due 0, change 0 and advance 25.
        if (mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Change:")) {
            changeAmount = mDoubleChangeOrDueOrAdvanceAmount;
            dueAmount = 0.0;
        }
        if (mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Due:")) {
            dueAmount = mDoubleChangeOrDueOrAdvanceAmount;
            changeAmount = 0.0;
        }
        // The last amount is only stored as an advance
        if (mTextViewChangeOrDueOrAdvanceLabel.getText().equals("Advance:")) {
            dueAmount = 0.0;
            changeAmount = 0.0;
        } else {
            mDoubleChangeOrDueOrAdvanceAmount = 0.0;
        }

        // The placeholder item is mapped to an empty payment type, as in insert_order.
        mStrPaymentType = mSpinnerPaymentType.getSelectedItem().toString();

        if (mStrPaymentType.equals("Select Payment Type")) {
            mStrPaymentType = "";
        }

        // The helper receives the totals in a fixed order: the cart's included VAT comes straight
        // from SQLiteHelper, and the 0 after the payment type and the 1 after the warehouse id are
        // passed as literals.
        SQLiteHelper.sqLiteHelper.insert_sell_entry(
                invoiceNumber, dateAndTime, mIntCustomerId, mTotalAmount,
                mTotalVat, SQLiteHelper.sqLiteHelper.total_included_vat(), mNetAmount,
                mTotalDiscount, mNetPayAmount, mPreviousDueOrAdvanceAmount, mCustomerPayableAmount,
                mPaidAmount, dueAmount, changeAmount, mDoubleChangeOrDueOrAdvanceAmount, mStrPaymentType, 0,
                GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getCompanyId(),
                GlobalData.getBusinessId(), GlobalData.getWarehouseId(), 1, "", "",
                "", "");

        // Returns 1 once the helper call has returned; insert_order relies on this value.
        return 1;
    }


    /**
     * Passes its arguments to SQLiteHelper unchanged and returns 1 once that call has returned.
     */
    public int insert_sell_detail(String invoiceNumber, int productId, double quantity,
                                  double unitSellPrice, double buyPrice, double discount, double unitSellVatPercentage,
                                  String isSellVatIncluded, int mIntServedBy, int mIntUserId, int mIntBranchId,
                                  int mIntCompanyId, int mIntBusinessId, int mIntWarehouseId, int mIntActiveStatus,
                                  String mStrCreatedBy, String mStrDateCreated, String mStrLastUpdated, String mStrUpdatedBy) {

        SQLiteHelper.sqLiteHelper.insert_sell_detail(invoiceNumber, productId, quantity,
                unitSellPrice, buyPrice, discount, unitSellVatPercentage,
                isSellVatIncluded, mIntServedBy, mIntUserId, mIntBranchId,
                mIntCompanyId, mIntBusinessId, mIntWarehouseId, mIntActiveStatus,
                mStrCreatedBy, mStrDateCreated, mStrLastUpdated, mStrUpdatedBy);

        return 1;
    }


    /**
     * Applies a customer choice, or with (0, "") clears it. It sets the customer field, closes the
     * dialog, loads the stored balance, and resets the previous-balance, payable and paid views to
     * match.
     */
    public void collectCustomerInfo(int iCustomerId, String strCustomerName) {
        mEditTextCustomer.setText(strCustomerName);
        try {
            // On the first call from showCustomerDialog the dialog field is still null; the
            // resulting exception is caught and the method goes on.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (strCustomerName.length() > 0) {
                // The customer id is concatenated into the query. The name argument only decides
                // whether a lookup happens; the stored name then replaces mStrCustomerName.
                Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT id, customer_name, due FROM customer WHERE active_status=1 AND id=" + iCustomerId);
                mDoublePreviousDueOrAdvanceAmount = 0.0;
                while (mCursor.moveToNext()) {
                    mIntCustomerId = mCursor.getInt(0);
                    mStrCustomerName = mCursor.getString(1);
                    mDoublePreviousDueOrAdvanceAmount = mCursor.getDouble(2);
                    mCursor.close();
                }
            } else {
                // An empty name resets to the no-customer state: id 0, the "null" name sentinel,
                // and no previous balance.
                mIntCustomerId = 0;
                mStrCustomerName = "null";
                mDoublePreviousDueOrAdvanceAmount = 0.0;
            }

            // No balance: the payable and the paid amount are the net pay.
            if (mDoublePreviousDueOrAdvanceAmount == 0.0) {
                mTextViewPreviousDueLabel.setText("Prev Due/Adv:");
                mTextViewPreviousDueAmount.setText("0.00");
                mTextViewCustomerPayAmount.setText(mTextViewNetPayAmount.getText().toString());
                mEditTextPaidAmount.setText(mTextViewNetPayAmount.getText().toString());
            }

            // Worked numbers: a stored due of -30 and a net pay of 95 show "Prev Due:" 30.00 and a
            // payable and paid of 95 - (-30) = 125.00.
            if (mDoublePreviousDueOrAdvanceAmount < 0.0) {
                mTextViewPreviousDueLabel.setText("Prev Due:");
                mTextViewPreviousDueAmount.setText(String.format("%.2f", mDoublePreviousDueOrAdvanceAmount * -1.0));
                double mTotalPayable = Double.parseDouble(mTextViewNetPayAmount.getText().toString()) - mDoublePreviousDueOrAdvanceAmount;
                mTextViewCustomerPayAmount.setText(String.format("%.2f", mTotalPayable));
                mEditTextPaidAmount.setText(String.format("%.2f", mTotalPayable));
                // The paid text is selected so that typing replaces it instead of appending.
                mEditTextPaidAmount.setSelectAllOnFocus(true);
                mEditTextPaidAmount.selectAll();
            }
            // Setting the paid text fires the paid watcher first; the label lines below then
            // override what it wrote. For example, an advance of 120 on a net pay of 95 gives
            // payable and paid 0.00 and "Advance:" 25.00, while an advance of 20 gives paid 75.00
            // and "Change:" 0.0.
            if (mDoublePreviousDueOrAdvanceAmount > 0.0) {
                mTextViewPreviousDueLabel.setText("Prev Adv:");
                mTextViewPreviousDueAmount.setText(String.format("%.2f", mDoublePreviousDueOrAdvanceAmount));
                double mTotalPayable = Double.parseDouble(mTextViewNetPayAmount.getText().toString()) - mDoublePreviousDueOrAdvanceAmount;
                double mCustomerPayable = mTotalPayable;
                if (mTotalPayable < 0.0) {
                    mCustomerPayable = 0.0;
                }
                mTextViewCustomerPayAmount.setText(String.format("%.2f", mCustomerPayable));

                mEditTextPaidAmount.setText(String.format("%.2f", mCustomerPayable));
                mEditTextPaidAmount.setSelectAllOnFocus(true);
                mEditTextPaidAmount.selectAll();

                if (Double.parseDouble(mEditTextPaidAmount.getText().toString()) == 0.0) {
                    mTextViewChangeOrDueOrAdvanceLabel.setText("Advance:");
                    mTextViewChangeOrDueOrAdvanceAmount.setText(String.format("%.2f", mTotalPayable * -1));
                } else if (Double.parseDouble(mEditTextPaidAmount.getText().toString()) >= 0.0) {
                    mTextViewChangeOrDueOrAdvanceLabel.setText("Change:");
                    mTextViewChangeOrDueOrAdvanceAmount.setText("0.0");
                } else if (Double.parseDouble(mEditTextPaidAmount.getText().toString()) < 0.0) {
                    mTextViewChangeOrDueOrAdvanceLabel.setText("Due:");
                    mTextViewChangeOrDueOrAdvanceAmount.setText(String.format("%.2f", mTotalPayable));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pads the next id to six digits after "M": a max_id of 41 gives 42, which is two digits, so
     * four zeros are added and the result is "M000042". Ids of six or more digits get no padding;
     * 1234567 gives "M1234567".
     */
    public String getInvoiceNumber() {
        int tempId = SQLiteHelper.sqLiteHelper.max_id();
        tempId += 1;
        String tempInvoiceNumber = "";
        int tempCounter = String.valueOf(tempId).length();

        String invoiceAlphabetic = "M";
        if (tempCounter <= 6) {
            for (int i = 0; i < 6 - tempCounter; i++) {
                invoiceAlphabetic = invoiceAlphabetic + "0";
            }
        }

        tempInvoiceNumber = invoiceAlphabetic + tempId;
        return tempInvoiceNumber;
    }


    public void searchCustomer(String searchText) {
        // Passes the query to the adapter's Filter, which filters asynchronously and updates the
        // list when it finishes.
        mAdapter.getFilter().filter(searchText);
    }


    public void show_snack_bar(String msg) {
        // Anchored to the root layout found in initUi, so it works only after initUi has run.
        Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG).show();
    }


    public void loadCustomerInDialog() {
        // Active customers of the current branch, ordered by name. SELECT * is read by column
        // position, so the reads below depend on the customer table's column order.
        String sqlQuery = "SELECT * FROM customer WHERE active_status=1 AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY customer_name ASC";

        Cursor mCursor = SQLiteHelper.sqLiteHelper.getData(sqlQuery);
        // The list is cleared before reloading, so reopening the dialog does not duplicate
        // customers.
        mArrayList.clear();
        while (mCursor.moveToNext()) {
            int id = mCursor.getInt(0);
            int mIntCustomerId = mCursor.getInt(1);
            String mStrCustomerName = mCursor.getString(2);
            String mStrCustomerPhone = mCursor.getString(3);
            String mStrCustomerEmail = mCursor.getString(4);
            String mStrCustomerAddress = mCursor.getString(5);
            double mDoubleCustomerDue = mCursor.getDouble(6);
            int mIntUserId = mCursor.getInt(7);
            int mIntBranchId = mCursor.getInt(8);
            String mStrSourceType = mCursor.getString(9);
            int mIntSyncStatus = mCursor.getInt(10);
            int mIntActiveStatus = mCursor.getInt(11);
            String mStrCreatedBy = mCursor.getString(12);
            String mStrDateCreated = mCursor.getString(13);
            String mStrLastUpdated = mCursor.getString(14);
            String mStrUpdatedBy = mCursor.getString(15);

            // Column 0 is stored as the row id and column 1 as the customer id, passed to the
            // Customer constructor in that order.
            mArrayList.add(new Customer(id, mIntCustomerId, mStrCustomerName, mStrCustomerPhone, mStrCustomerEmail,
                    mStrCustomerAddress, mDoubleCustomerDue, mIntUserId, mIntBranchId, mStrSourceType, mIntSyncStatus,
                    mIntActiveStatus, mStrCreatedBy, mStrDateCreated, mStrLastUpdated, mStrUpdatedBy));
            mAdapter.notifyDataSetChanged();
        }
        mCursor.close();

        // The adapter is attached only after the list is filled, so the dialog opens with the
        // complete list.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Loads the payment types from a resource array and preselects "Cash". If "Cash" is missing,
     * getPosition returns -1.
     */
    public void loadSpinnerPaymentType() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.array_list_payment_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPaymentType.setAdapter(adapter);
        String strDefaultPaymentType = "Cash";
        int intDefaultPaymentTypePosition = adapter.getPosition(strDefaultPaymentType);
        mSpinnerPaymentType.setSelection(intDefaultPaymentTypePosition);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm_sales_order, menu);

        MenuItem itemOrderWithReceipt = menu.findItem(R.id.action_confirm_order_with_receipt);
        MenuItem itemOrderWithoutReceipt = menu.findItem(R.id.action_confirm_order_with_out_receipt);

        // The menu items repeat the button checks: a non-empty paid field, and a customer whenever
        // paid is below the payable.
        itemOrderWithReceipt.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!mEditTextPaidAmount.getText().toString().isEmpty()) {
                    if (mEditTextCustomer.getText().toString().equals("")) {
                        if (Double.parseDouble(mEditTextPaidAmount.getText().toString()) < Double.parseDouble(mTextViewCustomerPayAmount.getText().toString())) {
                            show_snack_bar("Select Customer for Due");
                        } else {
                            insert_order(true);
                        }
                    } else {
                        insert_order(true);
                    }

                } else {
                    mEditTextPaidAmount.setError("!");
                }
                // Returning false leaves the click unconsumed, so onOptionsItemSelected still
                // receives it.
                return false;
            }
        });
        itemOrderWithoutReceipt.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!mEditTextPaidAmount.getText().toString().isEmpty()) {
                    if (mEditTextCustomer.getText().toString().equals("")) {
                        if (Double.parseDouble(mEditTextPaidAmount.getText().toString()) < Double.parseDouble(mTextViewCustomerPayAmount.getText().toString())) {
                            show_snack_bar("Select Customer for Due");
                        } else {
                            insert_order(false);
                        }
                    } else {
                        insert_order(false);
                    }
                } else {
                    mEditTextPaidAmount.setError("!");
                }
                return false;
            }
        });
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Binds the printer service on each resume. insert_order checks getWoyouService to decide
        // whether to use it or Bluetooth.
        AidlUtil.getInstance().connectPrinterService(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow goes through onBackPressed, so it also discards the cart.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Leaving this screen abandons the sale: the cart is deleted and the sales list opens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SQLiteHelper.sqLiteHelper.delete_cart();
        Intent intent = new Intent(OrderSalesActivity.this, ListSalesItemActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the printer service bound in onResume and clears the global customer and the
        // receipt rows.
        AidlUtil.getInstance().disconnectPrinterService(context);
        GlobalData.setCurrentCustomer("");
        mLinkedListData.clear();
    }

    /**
     * Fills the Bluetooth print fields from the saved sell_entry row. It first reads customer_id,
     * then uses a query with a customer join only when that id is not 0. With id 0 the customer
     * name is not read and keeps its previous value.
     */
    private void loadSalesEntryInfo(String invoiceNumber) {
        String tempQuery = "";
        // This local mIntCustomerId hides the field of the same name; it holds only the value read
        // from sell_entry.
        int mIntCustomerId = 0;

        tempQuery = "SELECT customer_id from sell_entry WHERE active_status=1 AND invoice_number='" + invoiceNumber + "'";
        Cursor tempCursor1 = SQLiteHelper.sqLiteHelper.getData(tempQuery);
        // If several rows matched, the last one would win; an invoice number is expected to match
        // one row.
        while (tempCursor1.moveToNext()) {
            mIntCustomerId = tempCursor1.getInt(0);
        }
        tempCursor1.close();

        if (mIntCustomerId != 0) {
            tempQuery = "SELECT\n" +
                    " se.invoice_number, c.customer_name, se.total_amount, se.total_vat, se.discount, se.net_amount, se.previous_due,\n" +
                    " se.net_pay_amount, se.paid_amount, se.due_amount, se.change_amount\n" +
                    " FROM sell_entry se \n" +
                    " LEFT JOIN customer c on se.customer_id=c.id WHERE se.active_status=1 AND se.invoice_number='" + invoiceNumber + "'";

            Cursor tempCursor2 = SQLiteHelper.sqLiteHelper.getData(tempQuery);
            while (tempCursor2.moveToNext()) {
                mStrPrintInvoiceNumber = tempCursor2.getString(0);
                mStrPrintCustomerName = tempCursor2.getString(1);
                mDoublePrintTotalAmount = tempCursor2.getDouble(2);
                mDoublePrintTotalVat = tempCursor2.getDouble(3);
                mDoublePrintDiscount = tempCursor2.getDouble(4);
                mDoublePrintNetAmount = tempCursor2.getDouble(5);
                mDoublePrintPreviousDue = tempCursor2.getDouble(6);
                mDoublePrintNetPayAmount = tempCursor2.getDouble(7);
                mDoublePrintPaidAmount = tempCursor2.getDouble(8);
                mDoublePrintDueAmount = tempCursor2.getDouble(9);
                mDoublePrintChangeAmount = tempCursor2.getDouble(10);
            }
            tempCursor2.close();
        } else {
            tempQuery = "SELECT\n" +
                    " invoice_number, total_amount, total_vat, discount, net_amount, previous_due, net_pay_amount, paid_amount, due_amount, change_amount\n" +
                    " FROM sell_entry\n" +
                    " WHERE active_status=1 AND invoice_number='" + invoiceNumber + "'";

            Cursor tempCursor2 = SQLiteHelper.sqLiteHelper.getData(tempQuery);
            while (tempCursor2.moveToNext()) {
                mStrPrintInvoiceNumber = tempCursor2.getString(0);
                mDoublePrintTotalAmount = tempCursor2.getDouble(1);
                mDoublePrintTotalVat = tempCursor2.getDouble(2);
                mDoublePrintDiscount = tempCursor2.getDouble(3);
                mDoublePrintNetAmount = tempCursor2.getDouble(4);
                mDoublePrintPreviousDue = tempCursor2.getDouble(5);
                mDoublePrintNetPayAmount = tempCursor2.getDouble(6);
                mDoublePrintPaidAmount = tempCursor2.getDouble(7);
                mDoublePrintDueAmount = tempCursor2.getDouble(8);
                mDoublePrintChangeAmount = tempCursor2.getDouble(9);
            }
            tempCursor2.close();
        }
    }

    /**
     * Appends one formatted line per saved detail row of the invoice to mStrPrintReceipt. Details
     * are matched by sell_entry_id equal to the invoice number, and products by product.id, the
     * same id insert_order passes to insert_sell_detail.
     */
    public void loadSalesDetailsInfo(String invoiceNumber) {
        String mStrPrintProductName = "";
        double mDoublePrintQuantity = 0.00, mDoublePrintUnitSellPrice = 0.00, mDoublePrintTotalAmount = 0.00;

        String sqlQuery = "SELECT po.product_name, sd.quantity, sd.unit_sell_price," +
                " (sd.quantity * sd.unit_sell_price) as total_amount FROM sell_detail sd" +
                " LEFT JOIN product po on sd.product_id = po.id" +
                " WHERE sd.active_status = 1 AND sd.sell_entry_id ='" + invoiceNumber + "'";
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sqlQuery);

        while (cursor.moveToNext()) {
            mStrPrintProductName = cursor.getString(0);
            mDoublePrintQuantity = cursor.getDouble(1);
            mDoublePrintUnitSellPrice = cursor.getDouble(2);
            mDoublePrintTotalAmount = cursor.getDouble(3);

            // Names of 20 or more characters are cut to 17 plus "...", which is exactly the
            // 20-character column. A 25-character name, for example, becomes 17 + 3 = 20
            // characters.
            if (mStrPrintProductName.length() >= 20) {
                mStrPrintProductName = mStrPrintProductName.substring(0, 17) + "...";
            }

            // Quantity and prices use String.valueOf, so 2 prints as 2.0; the widths are the same
            // as the header in printViaBluetoothPrinter.
            String mStrPrintNormalLine = String.format("%1$-20s %2$5s %3$10s %4$10s",
                    mStrPrintProductName, String.valueOf(mDoublePrintQuantity),
                    String.valueOf(mDoublePrintUnitSellPrice), String.valueOf(mDoublePrintTotalAmount)) + "\n";

            mStrPrintReceipt = mStrPrintReceipt + mStrPrintNormalLine;

        }
        cursor.close();
    }
}
