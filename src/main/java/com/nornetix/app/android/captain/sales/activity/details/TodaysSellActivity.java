/*
 * Shows four totals for the current branch (sales, customer due, purchases and supplier due) on
 * tappable cards, plus a help button. onCreate inflates the layout and sets up the action bar.
 * initUi then finds the views, registers this activity as their click listener and calls
 * update_ui, which reads each total from the shared SQLiteHelper instance and writes it with two
 * decimals. Tapping a card opens the matching list screen with a slide animation, the help button
 * opens a fixed web address in an external viewer, and the up arrow acts as back.
 */
package com.nornetix.app.android.captain.sales.activity.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.customer.list.ListCustomerDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListSupplierDueActivity;
import com.nornetix.app.android.captain.purchase.list.ListPurchaseActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesActivity;

public class TodaysSellActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onClick compares these cards by reference, so initUi must assign them before any tap
     * arrives.
     */
    private CardView mCardViewTotalSale,mCardViewTotalCustomerDue,mCardViewTotalPurchase,mCardViewTotalSupplierDue;

    private TextView mTextViewTotalSale,mTextViewTotalCustomerDue,
            mTextViewTotalSupplierDue,mTextViewTotalPurchase;

    private Button mButtonHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todays_sell);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.todays_sell));
        initUi();
    }

    private void initUi() {
        mCardViewTotalSale = (CardView) findViewById(R.id.cardViewTotalSales);
        mCardViewTotalSale.setOnClickListener(this);
        mCardViewTotalCustomerDue = (CardView) findViewById(R.id.cardViewTotalCustomerDue);
        mCardViewTotalCustomerDue.setOnClickListener(this);
        mCardViewTotalPurchase = (CardView) findViewById(R.id.cardViewTotalPurchase);
        mCardViewTotalPurchase.setOnClickListener(this);
        mCardViewTotalSupplierDue = (CardView) findViewById(R.id.cardViewSupplierDue);
        mCardViewTotalSupplierDue.setOnClickListener(this);

        mTextViewTotalSale = (TextView) findViewById(R.id.textViewDashBoardTotalSales);
        mTextViewTotalCustomerDue = (TextView) findViewById(R.id.textViewDashBoardTotalCustomerDue);
        mTextViewTotalPurchase = (TextView) findViewById(R.id.textViewDashBoardTotalPurchase);
        mTextViewTotalSupplierDue = (TextView) findViewById(R.id.textViewDashBoardTotalSupplierDue);

        mButtonHelp = (Button) findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);
        // update_ui runs last because it writes into the text views found above; if it ran before
        // they were assigned, setText would throw and the catch would leave the totals unset.
        update_ui();
    }

    /**
     * Here it is called only from initUi, so the figures show the database as it was when the
     * screen was created.
     */
    public void update_ui() {
        try {
            // All four totals are queried for the same branch id taken from GlobalData.
            int branch_id = GlobalData.getBranchId();
            // %.2f rounds to two decimals, so 1234.567 becomes 1234.57, and the decimal separator
            // follows the default locale.
            String total_sale = String.format("%.2f", SQLiteHelper.sqLiteHelper.total_sale(branch_id));
            String total_customer_due = String.format("%.2f", SQLiteHelper.sqLiteHelper.total_customer_due(branch_id));
            String total_purchase = String.format("%.2f", SQLiteHelper.sqLiteHelper.total_purchase(branch_id));
            String total_supplier_due = String.format("%.2f", SQLiteHelper.sqLiteHelper.total_supplier_due(branch_id));

            // Text is set only after all four lookups succeed, so a failure in any of them leaves
            // every view as the layout defined it rather than half updated.
            mTextViewTotalSale.setText(total_sale);
            mTextViewTotalCustomerDue.setText(total_customer_due);
            mTextViewTotalPurchase.setText(total_purchase);
            mTextViewTotalSupplierDue.setText(total_supplier_due);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        // These are separate ifs on distinct view references, so at most one branch runs per tap.
        if(v==mCardViewTotalSale)
        {
            Intent intent = new Intent(TodaysSellActivity.this, ListSalesActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        if(v==mCardViewTotalCustomerDue)
        {

            Intent intent = new Intent(TodaysSellActivity.this, ListCustomerDueActivity.class);
            // Passes customer_type set to "due" as an extra for the customer list screen to read;
            // the other cards start their screens without extras.
            intent.putExtra("customer_type","due");
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        if(v==mCardViewTotalPurchase)
        {
            Intent intent = new Intent(TodaysSellActivity.this, ListPurchaseActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        if(v==mCardViewTotalSupplierDue)
        {

            Intent intent = new Intent(TodaysSellActivity.this, ListSupplierDueActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        // Opens the fixed address with ACTION_VIEW, which leaves the choice of app to the system,
        // and, unlike the cards, applies no custom transition.
        if(v==mButtonHelp)
        {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=ttM1m5e8wp0&feature=youtu.be"));
            startActivity(i);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is treated as back, and true marks the item consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
