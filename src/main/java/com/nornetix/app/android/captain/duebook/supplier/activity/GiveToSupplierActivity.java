/*
 * Records a payment from the shop to one supplier. onCreate reads the supplier row id, source
 * type, transaction type and name from the launching intent and prefills today's date. onClick
 * either opens a date picker that rewrites the date field, or validates the form and calls
 * insertGiveAmountToSupplier. That method writes the due-book row, lowers the stored supplier due
 * and writes an account-balance row. It then reopens the supplier's ledger from the updated
 * supplier row and closes this screen.
 */
package com.nornetix.app.android.captain.duebook.supplier.activity;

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
import com.nornetix.app.android.captain.duebook.supplier.list.ListIndividualSupplierDueActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Twin of GetFromSupplierActivity: money the shop pays to a supplier. The payment lowers the
 * supplier's due and is written to due_book and account_balance, then the ledger reopens.
 */
public class GiveToSupplierActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Supplier row id from the intent extra source_id, 0 when the extra is absent. It keys the due
     * update, both inserts and the closing lookup.
     */
    private int mIntSourceId;
    private String mStrSourceType, mStrTransactionType;
    private EditText mEditTextAmount, mEditTextNote, mEditTextDate;
    private CheckBox mCheckBoxSendSms;
    private Button mBtnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_to_supplier);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        mIntSourceId = intent.getIntExtra("source_id", 0);
        mStrSourceType = intent.getStringExtra("source_type");
        mStrTransactionType = intent.getStringExtra("transaction_type");
        getSupportActionBar().setTitle("You Giving " + intent.getStringExtra("client_name"));

        mEditTextAmount = findViewById(R.id.editTextAmount);
        mEditTextNote = findViewById(R.id.editTextNote);
        mEditTextDate = findViewById(R.id.editTextDate);
        // Prefilled so a payment can be saved without opening the picker.
        mEditTextDate.setText(DateAndTime.getCurrentDate());
        mEditTextDate.setOnClickListener(this);
        mCheckBoxSendSms = findViewById(R.id.checkBoxSendSms);
        mBtnSave = findViewById(R.id.btnSave);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mEditTextDate) {
            // The picker opens on today's date, not on the date already in the field.
            Calendar cal = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // Calendar months are 0-based, hence month + 1. Locale.US keeps the digits
                    // ASCII, so month index 2, day 5 is written as year-03-05.
                    mEditTextDate.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day));
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }
        // Checked apart from the date branch; since the two views differ, at most one branch runs
        // per click.
        if (v == mBtnSave) {
            double amount = amount(mEditTextAmount);
            // Blank, non-numeric, zero and negative input are all rejected here, because amount()
            // maps the first two to 0. The message says blank for every one of them.
            if (amount <= 0) {
                mEditTextAmount.setError("This field can not be blank");
            } else if (mEditTextDate.getText().toString().trim().equals("")) {
                mEditTextDate.setError("This field can not be blank");
            } else {
                insertGiveAmountToSupplier(amount);
            }
        }
    }

    /** The typed amount, or 0 when it is blank or not a number. */
    private static double amount(EditText editText) {
        // The text is trimmed before parsing, so surrounding spaces are accepted; a value such as
        // 1e3 also parses, as 1000.
        try {
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void insertGiveAmountToSupplier(double amount) {
        String note = mEditTextNote.getText().toString().trim();
        // Stored negative as a receipt is: the supplier due-book upload negates "payment" rows, so
        // the server gets +amount, a "gave" line of the supplier ledger.
        SQLiteHelper.sqLiteHelper.insert_due_book(
                SQLiteHelper.sqLiteHelper.max_due_book_id() + 1, mEditTextDate.getText().toString().trim(),
                mStrTransactionType, amount * (-1), mIntSourceId, mStrSourceType, note, mCheckBoxSendSms.isChecked() ? 1 : 0,
                0, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), GlobalData.getWarehouseId(), GlobalData.getCompanyId(), 1, GlobalData.getUserName(),
                DateAndTime.getCurrentDateAndTime(), "", "");
        // Reads the current due and subtracts the payment, so a due of 500 paid 200 is stored as
        // 300. This must run before the lookup below so the ledger opens with the new due.
        SQLiteHelper.sqLiteHelper.update_supplier_due(mIntSourceId, SQLiteHelper.sqLiteHelper.get_supplier_due(mIntSourceId) - amount, 1,
                DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
        // The account-balance row gets the positive amount and the next ref id, max_ref_id() + 1,
        // tagged SupplierDueBook and supplier.
        SQLiteHelper.sqLiteHelper.insert_account_balance(DateAndTime.getCurrentDate(), "SupplierDueBook", SQLiteHelper.sqLiteHelper.max_ref_id() + 1,
                "supplier", mIntSourceId, note, amount);

        // Re-read after the writes so the extras carry the updated due; the id is bound as a query
        // parameter.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery(
                "SELECT id, supplier_id, supplier_name, due, phone_number, email, address FROM supplier WHERE id=?",
                new String[]{String.valueOf(mIntSourceId)});
        if (cursor.moveToFirst()) {
            Intent intent = new Intent(this, ListIndividualSupplierDueActivity.class);
            intent.putExtra("source_id", cursor.getInt(0));
            intent.putExtra("supplier_id", cursor.getInt(1));
            intent.putExtra("supplier_name", cursor.getString(2));
            intent.putExtra("amount", cursor.getDouble(3));
            intent.putExtra("supplier_phone", cursor.getString(4));
            intent.putExtra("supplier_email", cursor.getString(5));
            intent.putExtra("supplier_address", cursor.getString(6));
            // A due below 0 gets the you_will_get label, and 0 or more gets you_will_give. With a
            // due of 300 the ledger shows you_will_give.
            intent.putExtra("ledger_label", getString(cursor.getDouble(3) < 0 ? R.string.you_will_get : R.string.you_will_give));
            startActivity(intent);
        }
        // Closed whether or not a row was found.
        cursor.close();
        // This screen finishes after starting the ledger, so Back from the ledger does not return
        // to this form.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
