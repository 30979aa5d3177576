/*
 * Records one customer due-book entry, then hands the user back to that customer's ledger.
 * onCreate reads the launch extras and picks the layout and title from get_give_status. onClick
 * either opens a date picker that writes into the date field, or checks the amount and date and
 * calls insertEntry. insertEntry writes the due_book row, adjusts the customer's stored due and
 * adds an account_balance row. It then re-reads the customer, starts
 * ListIndividualCustomerDueActivity with fresh extras and finishes itself.
 */
package com.nornetix.app.android.captain.duebook.customer.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.customer.list.ListIndividualCustomerDueActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * The customer twin of GetFromSupplierActivity and GiveToSupplierActivity in one screen, chosen by
 * the extra get_give_status: "get" (money the customer pays, transaction "receive") raises the
 * customer's due, "give" (transaction "payment") lowers it. Each entry is written to due_book and
 * account_balance, then the customer's ledger reopens.
 */
public class GetGiveCustomerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Local customer row id taken from the source_id extra, defaulting to 0. Every write and the
     * reload query use it.
     */
    private int mIntSourceId;
    private boolean mIsGet;
    private String mStrSourceType, mStrTransactionType;
    private EditText mEditTextAmount, mEditTextNote, mEditTextDate;
    private CheckBox mCheckBoxSendSms;
    private Button mBtnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Anything other than exactly "get", including a missing extra, is treated as give.
        mIsGet = "get".equals(intent.getStringExtra("get_give_status"));
        setContentView(mIsGet ? R.layout.get_from_supplier : R.layout.give_to_supplier);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mIntSourceId = intent.getIntExtra("source_id", 0);
        mStrSourceType = intent.getStringExtra("source_type");
        mStrTransactionType = intent.getStringExtra("transaction_type");
        String name = intent.getStringExtra("client_name");
        getSupportActionBar().setTitle(mIsGet ? name + " Giving You" : "You Giving " + name);

        mEditTextAmount = findViewById(R.id.editTextAmount);
        mEditTextNote = findViewById(R.id.editTextNote);
        mEditTextDate = findViewById(R.id.editTextDate);
        // Pre-filled with today's date, so the blank-date check only trips if the field is
        // emptied.
        mEditTextDate.setText(DateAndTime.getCurrentDate());
        mEditTextDate.setOnClickListener(this);
        mCheckBoxSendSms = findViewById(R.id.checkBoxSendSms);
        mBtnSave = findViewById(R.id.btnSave);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mEditTextDate) {
            Calendar cal = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // DatePicker months are zero-based, hence month + 1. Locale.US keeps the
                    // digits ASCII, so the fifth day of the first month ends in -01-05.
                    mEditTextDate.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day));
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }
        if (v == mBtnSave) {
            double amount;
            try {
                // Blank or non-numeric text becomes 0 and fails the same check as zero or a
                // negative number. For example "", "abc" and "-5" all show the blank-field error.
                amount = Double.parseDouble(mEditTextAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                mEditTextAmount.setError("This field can not be blank");
            } else if (mEditTextDate.getText().toString().trim().equals("")) {
                mEditTextDate.setError("This field can not be blank");
            } else {
                insertEntry(amount);
            }
        }
    }

    private void insertEntry(double amount) {
        String note = mEditTextNote.getText().toString().trim();
        // Stored as a positive amount: the customer due-book upload negates "receive" rows, so the
        // server gets -amount for money got and +amount for money given.
        SQLiteHelper.sqLiteHelper.insert_due_book(
                SQLiteHelper.sqLiteHelper.max_due_book_id() + 1, mEditTextDate.getText().toString().trim(),
                mStrTransactionType, amount, mIntSourceId, mStrSourceType, note, mCheckBoxSendSms.isChecked() ? 1 : 0,
                0, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), GlobalData.getWarehouseId(), GlobalData.getCompanyId(), 1, GlobalData.getUserName(),
                DateAndTime.getCurrentDateAndTime(), "", "");
        // Worked through: with a stored due of -500 (You will get 500), a get of 200 makes the due
        // -300 and writes -200 to account_balance. A give of 100 from there makes the due -400 and
        // writes +100.
        double signed = mIsGet ? amount : -amount;
        // The new due is the value read just before plus signed, so entries made one after another
        // accumulate.
        SQLiteHelper.sqLiteHelper.update_customer_due(mIntSourceId, SQLiteHelper.sqLiteHelper.get_customer_due(mIntSourceId) + signed, 1,
                DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
        // The ref id is one past max_ref_id. The account_balance amount has the opposite sign to
        // the due change, and these rows are what the ledger screen lists.
        SQLiteHelper.sqLiteHelper.insert_account_balance(DateAndTime.getCurrentDate(), "CustomerDueBook", SQLiteHelper.sqLiteHelper.max_ref_id() + 1,
                "customer", mIntSourceId, note, -signed);

        // Re-reads the customer after the update so the ledger opens with the new due, not the
        // value this screen was given.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery(
                "SELECT id, customer_id, customer_name, due, phone_number, email, address FROM customer WHERE id=?",
                new String[]{String.valueOf(mIntSourceId)});
        // If the row is not found, no ledger opens, but this screen still finishes.
        if (cursor.moveToFirst()) {
            Intent intent = new Intent(this, ListIndividualCustomerDueActivity.class);
            intent.putExtra("source_id", cursor.getInt(0));
            intent.putExtra("customer_id", cursor.getInt(1));
            intent.putExtra("customer_name", cursor.getString(2));
            intent.putExtra("amount", cursor.getDouble(3));
            intent.putExtra("customer_phone", cursor.getString(4));
            intent.putExtra("customer_email", cursor.getString(5));
            intent.putExtra("customer_address", cursor.getString(6));
            // Same sign rule as the ledger screen: a negative due is labelled You will get.
            intent.putExtra("ledger_label", getString(cursor.getDouble(3) < 0 ? R.string.you_will_get : R.string.you_will_give));
            startActivity(intent);
        }
        cursor.close();
        // Finishing removes this form, so it is not left behind the newly opened ledger.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
