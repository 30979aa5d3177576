/*
 * Records money received from a supplier against their due. onCreate reads the supplier's row id
 * (source_id), source type, name and transaction type from the launching intent, then wires up the
 * amount, note, date and SMS inputs. Save checks that amount and date are filled.
 * insertGetAmountFromSupplier then writes a due_book row with the amount negated, adds the
 * positive amount to the supplier's stored due, and writes an account balance entry with the
 * negated amount. Finally it reloads the supplier row, opens ListIndividualSupplierDueActivity and
 * finishes. mIntSourceId is the key used by every one of these steps.
 */
package com.nornetix.app.android.captain.duebook.supplier.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.supplier.list.ListIndividualSupplierDueActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetFromSupplierActivity extends AppCompatActivity implements View.OnClickListener {

    private String mStrSourceType, mStrClientName, mStrTransactionType, mStrGetGiveStatus, mStrAmount, mStrLedgerLabel,
            mStrSupplierNameFromLocalDb, mStrPhone, mStrEmail, mStrAddress;
    private EditText mEditTextAmount, mEditTextNote, mEditTextDate;
    private LinearLayout mLayout;
    private Button mBtnSave;
    private int mIntIdFromLocalDb, mIntSupplierIdFromLocalDb;
    private int mIntSourceId;
    private int mIntSupplierId;
    /**
     * SMS flag saved with the due_book row: it is 0 until the checkbox is ticked and 1 while it
     * stays ticked.
     */
    private int mIntSendSms;
    private double mDoubleAmount;
    private Calendar cal;
    /**
     * Today's date, captured once in initUi; the date picker always opens on it, not on a date
     * picked earlier.
     */
    private int day, month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_from_supplier);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getData();
        initUi();
    }

    private void getData() {
        Intent intent = getIntent();
        mIntSourceId = intent.getIntExtra("source_id", 0);
        mIntSupplierId = intent.getIntExtra("supplier_id", 0);
        mStrSourceType = intent.getStringExtra("source_type");
        mStrClientName = intent.getStringExtra("client_name");
        getSupportActionBar().setTitle(mStrClientName + " Giving You");
        mStrTransactionType = intent.getStringExtra("transaction_type");
        mStrGetGiveStatus = intent.getStringExtra("get_give_status");
        mStrAmount = intent.getStringExtra("amount");
    }

    private void initUi() {
        mLayout = (LinearLayout) findViewById(R.id.linearLayoutYouGet);
        mEditTextAmount = (EditText) findViewById(R.id.editTextAmount);
        mEditTextAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press whose raw screen x reaches the field's right edge minus the width of
                    // the first compound drawable removes the last character, so 150 becomes 15,
                    // and consumes the event. Any other touch returns false, so the field handles
                    // it normally.
                    if (event.getRawX() >= (mEditTextAmount.getRight() -
                            mEditTextAmount.getCompoundDrawables()[0].getBounds().width())) {

                        // Delete button is at index 0
                        int i = mEditTextAmount.getText().length();
                        if (i > 0) {
                            mEditTextAmount.getText().delete(i - 1, i);
                        }
                        return true;
                    }

                }
                return false;
            }
        });

        mEditTextNote = (EditText) findViewById(R.id.editTextNote);
        mEditTextDate = (EditText) findViewById(R.id.editTextDate);
        CheckBox mCheckBoxSendSms = (CheckBox) findViewById(R.id.checkBoxSendSms);
        mCheckBoxSendSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIntSendSms = 1;
                } else {
                    mIntSendSms = 0;
                }
            }
        });

        mBtnSave = (Button) findViewById(R.id.btnSave);
        mBtnSave.setOnClickListener(this);

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        // The field starts with today's date in the GlobalData pattern, while the picker writes
        // year-month-day; whichever form is in the field is stored as typed.
        SimpleDateFormat sdf = new SimpleDateFormat(GlobalData.getSimple_date_format());
        String d = sdf.format(new Date());
        mEditTextDate.setText(d);

        mEditTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialogDate();
            }
        });

    }

    public void datePickerDialogDate() {
        DatePickerDialog.OnDateSetListener dpd = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so one is added, and values below ten get a
                // leading zero: month index 2 and day 5 give -03-05 after the year.
                int mm = monthOfYear + 1;
                String m, d;
                if (mm < 10) {
                    m = "0" + mm;
                } else {
                    m = "" + mm;
                }
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                } else {
                    d = "" + dayOfMonth;
                }
                mEditTextDate.setText(year + "-" + m + "-" + d);
            }
        };
        new DatePickerDialog(this, dpd, this.year, this.month, this.day).show();

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSave) {
            // Amount is checked before date, so each tap puts an error on only the first blank
            // field.
            if (mEditTextAmount.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextAmount.setError("This field can not be blank");
            } else if (mEditTextDate.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextDate.setError("This field can not be blank");
            } else {
                insertGetAmountFromSupplier();
            }
        }
    }

    private void insertGetAmountFromSupplier() {
        try {
            // The amount is parsed while the call's arguments are built, so text that is not a
            // number throws before anything is stored, and the catch only prints the stack trace.
            // The entry id is one above max_due_book_id, and the amount goes in negated, so
            // receiving 200 records -200.
            SQLiteHelper.sqLiteHelper.insert_due_book(
                    SQLiteHelper.sqLiteHelper.max_due_book_id() + 1, mEditTextDate.getText().toString().trim(),
                    mStrTransactionType, Double.parseDouble(mEditTextAmount.getText().toString().trim()) * (-1), mIntSourceId, mStrSourceType, mEditTextNote.getText().toString().trim(), mIntSendSms,
                    0, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), GlobalData.getWarehouseId(), GlobalData.getCompanyId(), 1, GlobalData.getUserName(),
                    DateAndTime.getCurrentDateAndTime(), "", "");
            show_snack_bar("Save successful");
            // updateGetAmountForSupplierDue, insertIntoAccountBalance and the screen change run
            // only after the due_book insert returns. If one of them throws, the later steps are
            // skipped and earlier writes stay.
            updateGetAmountForSupplierDue(mIntSourceId);
            insertIntoAccountBalance(mIntSourceId);
            goToIndividualSupplierDueLedgerList(mIntSourceId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateGetAmountForSupplierDue(int id) {
        // Adds the received amount to the stored due: a due of -500 and a receipt of 200 give
        // -300.
        double totalDue = SQLiteHelper.sqLiteHelper.get_supplier_due(id) + Double.parseDouble(mEditTextAmount.getText().toString().trim());
        SQLiteHelper.sqLiteHelper.update_supplier_due(id, totalDue, 1, DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
    }

    private void insertIntoAccountBalance(int sup_id) {
        // The balance entry takes today's date, the next id above max_ref_id, and the amount
        // negated, matching the sign used in due_book.
        SQLiteHelper.sqLiteHelper.insert_account_balance(DateAndTime.getCurrentDate(), "SupplierDueBook", (SQLiteHelper.sqLiteHelper.max_ref_id()) + 1, "supplier", sup_id,
                mEditTextNote.getText().toString().trim(), (-1 * Double.parseDouble(mEditTextAmount.getText().toString().trim())));
    }

    /**
     * Reloads the supplier by row id within the current branch, so the ledger screen gets fresh
     * values, including the due just updated. If several rows come back the last one wins; if none
     * do, the fields keep their earlier values, which start at 0 and null.
     */
    private void goToIndividualSupplierDueLedgerList(int id) {
        String qry = "SELECT id, supplier_id, supplier_name, due, phone_number, email, address FROM supplier WHERE active_status=1 AND branch_id='" +
                GlobalData.getBranchId() + "' AND id=" + id;
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(qry);
        if (cursor.getCount() <= 0) {
            cursor.close();
        } else {
            while (cursor.moveToNext()) {
                mIntIdFromLocalDb = cursor.getInt(0);
                mIntSupplierIdFromLocalDb = cursor.getInt(1);
                mStrSupplierNameFromLocalDb = cursor.getString(2);
                mDoubleAmount = cursor.getDouble(3);
                mStrPhone = cursor.getString(4);
                mStrEmail = cursor.getString(5);
                mStrAddress = cursor.getString(6);
            }
            cursor.close();
        }
        // A negative due picks the you_will_get label and zero or positive picks you_will_give, so
        // -300 shows you_will_get.
        if (mDoubleAmount < 0) {
            mStrLedgerLabel = getString(R.string.you_will_get);
        } else {
            mStrLedgerLabel = getString(R.string.you_will_give);
        }

        Intent intent = new Intent(this, ListIndividualSupplierDueActivity.class);
        intent.putExtra("source_id", mIntIdFromLocalDb);
        intent.putExtra("supplier_id", mIntSupplierIdFromLocalDb);
        intent.putExtra("supplier_name", mStrSupplierNameFromLocalDb);
        intent.putExtra("supplier_phone", mStrPhone);
        intent.putExtra("supplier_email", mStrEmail);
        intent.putExtra("supplier_address", mStrAddress);
        intent.putExtra("amount", mDoubleAmount);
        intent.putExtra("ledger_label", mStrLedgerLabel);
        startActivity(intent);
        // finish removes this form from the back stack, so going back from the ledger does not
        // return to it.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves the same as the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void show_snack_bar(String msg) {
        Snackbar.make(mLayout, msg, Snackbar.LENGTH_LONG).show();
    }

}
