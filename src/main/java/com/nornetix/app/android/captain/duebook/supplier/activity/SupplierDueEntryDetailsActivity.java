/*
 * Fills the entry details layout once in onCreate. Values for the entry come from the launching
 * intent, and the party name and running balance come from GlobalData. The Close button only
 * finishes.
 */
package com.nornetix.app.android.captain.duebook.supplier.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;

/**
 * Read-only details of one ledger entry (extras date_time, balance, note; a negative balance is
 * money got), with the party and the running balance its ledger left in GlobalData.
 */
public class SupplierDueEntryDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_due_entry_details);

        Intent intent = getIntent();
        // A missing balance defaults to 0 and gets the you-gave label. Only the magnitude is
        // shown, with two decimals in the default locale, so -150 reads 150.00 under you-got.
        double balance = intent.getDoubleExtra("balance", 0);
        ((TextView) findViewById(R.id.textViewDueEntryName)).setText(GlobalData.getDueLedgerCustomerName());
        ((TextView) findViewById(R.id.textViewDueEntryDate)).setText(intent.getStringExtra("date_time"));
        ((TextView) findViewById(R.id.textViewDueEntryLabel)).setText(balance < 0 ? R.string.duebook_you_got : R.string.duebook_you_gave);
        ((TextView) findViewById(R.id.textViewDueEntryAmount)).setText(String.format("%.2f", Math.abs(balance)));
        ((TextView) findViewById(R.id.textViewDueEntryNote)).setText(intent.getStringExtra("note"));
        ((TextView) findViewById(R.id.textViewDueEntryRunningBalance)).setText(
                GlobalData.getDueLedgerRunningBalanceStatus() + ": " + GlobalData.getDueLedgerRunningBalance());

        // Close just finishes; nothing is returned to the caller.
        Button buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
