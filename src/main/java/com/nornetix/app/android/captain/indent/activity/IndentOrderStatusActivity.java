/*
 * Shows a confirmation screen for a placed indent order, filling two text views with the dealer
 * name and order number passed as intent extras. Both buttons, the up arrow and the back key each
 * start a new screen with the same slide animation and then call finish on this one. Placing
 * another order and going back both lead to the indent history list. The dashboard button opens
 * the main activity, tagged with an "activity" extra.
 */
package com.nornetix.app.android.captain.indent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.MainActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentHistoryActivity;

public class IndentOrderStatusActivity extends AppCompatActivity implements View.OnClickListener {

    private String mStrDealerName;
    private String mStrOrderNumber;
    private Button mBtnPlaceAnotherOrder;
    private Button mBtnGoToDashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_order_status);

        // Enables the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // A missing extra makes getStringExtra return null, and the matching text view is then
        // shown empty.
        mStrDealerName = intent.getStringExtra("dealer_name");
        mStrOrderNumber = intent.getStringExtra("order_number");

        initUi();
    }

    private void initUi() {
        ((TextView)findViewById(R.id.textViewIndentSummeryDistributorName)).setText(mStrDealerName);
        ((TextView)findViewById(R.id.textViewIndentSummeryOrderNumber)).setText(mStrOrderNumber);

        mBtnPlaceAnotherOrder = findViewById(R.id.btnIndentSummeryPlaceAnotherOrder);
        mBtnGoToDashboard = findViewById(R.id.btnIndentSummeryGoToDashboard);

        mBtnPlaceAnotherOrder.setOnClickListener(this);
        mBtnGoToDashboard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the two cached buttons, so a click from any other
        // view does nothing.
        if (view == mBtnPlaceAnotherOrder) {
            startActivity(new Intent(this, ListIndentHistoryActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        }

        if (view == mBtnGoToDashboard) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("activity", "digital_indent");
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends the up arrow through onBackPressed, so both paths end on the history list.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The history list is started after the default back handling, so back lands on that list.
        startActivity(new Intent(this, ListIndentHistoryActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }
}
