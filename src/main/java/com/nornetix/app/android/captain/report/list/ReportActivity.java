/*
 * Shows a menu of six report rows and opens the matching screen when one is tapped. onCreate
 * inflates the layout and sets up the action bar with an up arrow. initUi then finds the six
 * RelativeLayout rows and registers this activity as their click listener. onClick compares the
 * tapped view with each stored row and starts the matching activity with a slide animation, and
 * the up arrow is routed to the back action.
 */
package com.nornetix.app.android.captain.report.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.activity.details.TodaysSellActivity;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each field is a row from the layout, assigned in initUi; onClick relies on these references
     * to tell which row was tapped, so they must be set before any click arrives.
     */
    private RelativeLayout mCurrentStock,mProfitLoss,mSaleByProduct,mSaleByInvoice,mExpense,mTodaysSale;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_report);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.report));
        // initUi must run after setContentView, since findViewById only searches the inflated
        // layout.
        initUi();
    }

    private void initUi() {
        mSaleByProduct = (RelativeLayout) findViewById(R.id.reportSalesProductWise);
        mSaleByInvoice = (RelativeLayout) findViewById(R.id.reportSalesInvoiceWise);
        mCurrentStock = (RelativeLayout) findViewById(R.id.reportCurrentStock);
        mProfitLoss = (RelativeLayout) findViewById(R.id.reportProfitLoss);
        mExpense = (RelativeLayout) findViewById(R.id.reportExpense);
        mTodaysSale = (RelativeLayout) findViewById(R.id.todaysSale);

        // One shared listener serves all six rows; only the view passed to onClick tells them
        // apart.
        mSaleByProduct.setOnClickListener(this);
        mSaleByInvoice.setOnClickListener(this);
        mCurrentStock.setOnClickListener(this);
        mProfitLoss.setOnClickListener(this);
        mExpense.setOnClickListener(this);
        mTodaysSale.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        // These are separate ifs rather than else-if, but each compares by reference with a
        // different row, so a tap starts at most one activity.
        if(v==mTodaysSale)
        {

            Intent mTodaysSellPage = new Intent(ReportActivity.this, TodaysSellActivity.class);
            startActivity(mTodaysSellPage);
            // Called right after startActivity so it applies to this transition: the new screen
            // slides in from the left while this one slides out to the right.
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        if(v==mSaleByProduct)
        {

            Intent mPageProductWiseSales = new Intent(ReportActivity.this, ReportSalesByProductActivity.class);
            startActivity(mPageProductWiseSales);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        if(v==mSaleByInvoice)
        {

            Intent mInvoiceWiseSales = new Intent(ReportActivity.this, ReportSalesByInvoiceActivity.class);
            startActivity(mInvoiceWiseSales);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        if(v==mCurrentStock)
        {

            Intent mCurrentStockPage = new Intent(ReportActivity.this, ReportCurrentStockActivity.class);
            startActivity(mCurrentStockPage);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        if(v==mProfitLoss)
        {

            Intent mProfitLossPage = new Intent(ReportActivity.this, ReportProfitLossActivity.class);
            startActivity(mProfitLossPage);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }



        if(v==mExpense)
        {

            // Plain this is the same activity as ReportActivity.this inside this method.
            Intent mExpensePage = new Intent(this, ReportExpenseActivity.class);
            startActivity(mExpensePage);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as a back
        // press, with true marking the item consumed; any other item goes to the superclass.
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
