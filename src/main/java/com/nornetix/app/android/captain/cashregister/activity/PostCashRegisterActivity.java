/*
 * Collects one income or expense entry and writes it to the local cash register table, adding a
 * customer due when part of a sell is unpaid. The protected fields at the top choose the mode:
 * transaction type, title, head picker and register screen. They are protected so a subclass can
 * set them in an instance initializer, which runs before onCreate reads them. The head arrives as
 * extras from the head picker. The amounts drive a live due line, and a camera thumbnail is kept
 * until save. Save validates, stores the photo, inserts the row, adjusts the customer's due and
 * ledger, and opens the register.
 */
package com.nornetix.app.android.captain.cashregister.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogCustomerForCashRegister;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Customer;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.core.util.ImageProcessor;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Posts one income entry ("sell without stock") to cash_register: an account head (picked in
 * AddCashRegisterActivity, which reopens this screen with the head's extras), total and paid
 * amounts, a customer for a due, a note, a receipt photo and the SMS flag. PostExpenseRegisterActivity
 * is the same screen for expenses ("buy", no customer).
 */
public class PostCashRegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One request code serves both the camera permission request and the capture intent, so each
     * callback checks the same value.
     */
    private static final int REQUEST_RECEIPT_PHOTO = 1;

    /**
     * Stored in the row's type column and compared in several places: only "sell" shows the
     * customer field and requires a customer when there is a due.
     */
    protected String mStrTransactionType = "sell";
    protected int mIntTitle = R.string.sell_without_stock;
    /**
     * mClassHeadPicker opens when the head field is tapped. mClassRegister opens after a save and
     * from the view-list link.
     */
    protected Class<?> mClassHeadPicker = AddCashRegisterActivity.class, mClassRegister = CashRegisterActivity.class;

    /**
     * mIntCustomerId stays 0 until a customer is picked, and 0 means "no customer" in both
     * validation and the insert.
     */
    private int mIntAccountHeadId, mIntCustomerId;
    private EditText mEditTextAccountHead, mEditTextTotalAmount, mEditTextPaidAmount, mEditTextCustomer, mEditTextNote;
    private TextView mTextViewDueAmount, mTextViewViewList;
    private ImageView mImageViewReceipt;
    private CheckBox mCheckBoxSendSms;
    private Button mBtnSave;
    /**
     * Null until a photo is taken; only a non-null bitmap is written to a file on save.
     */
    private Bitmap mBitmapReceipt;
    /**
     * Kept so collectCustomerInfo can dismiss the picker once a row is chosen.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_cash_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(mIntTitle));

        mEditTextAccountHead = findViewById(R.id.editTextAccountHead);
        mEditTextTotalAmount = findViewById(R.id.editTextTotalAmount);
        mEditTextPaidAmount = findViewById(R.id.editTextPaidAmount);
        mTextViewDueAmount = findViewById(R.id.textViewDueAmount);
        mEditTextCustomer = findViewById(R.id.editTextCustomer);
        mEditTextNote = findViewById(R.id.editTextNote);
        mImageViewReceipt = findViewById(R.id.imageViewReceipt);
        mCheckBoxSendSms = findViewById(R.id.checkBoxSendSms);
        mBtnSave = findViewById(R.id.btnSave);
        mTextViewViewList = findViewById(R.id.textViewViewList);
        // All five views send their clicks to onClick, which tells them apart by identity.
        for (View view : new View[]{mEditTextAccountHead, mEditTextCustomer, mImageViewReceipt, mBtnSave, mTextViewViewList}) {
            view.setOnClickListener(this);
        }
        // Any type other than "sell" hides the customer field, so such entries cannot carry a
        // customer.
        mEditTextCustomer.setVisibility(mStrTransactionType.equals("sell") ? View.VISIBLE : View.GONE);

        Intent intent = getIntent();
        // Defaults to 0 when the screen is opened without a head. Save checks the extra itself,
        // not this value.
        mIntAccountHeadId = intent.getIntExtra("account_head_id", 0);
        if (intent.hasExtra("account_head_name")) {
            // Shows code and name joined, e.g. code 101 and name Rent give "101 - Rent". A missing
            // code extra shows as 0.
            mEditTextAccountHead.setText(intent.getIntExtra("account_head_code", 0) + " - " + intent.getStringExtra("account_head_name"));
        }

        TextWatcher dueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit of either amount. For example, total 500 and paid
                // 320 show "Due: 180.00", and a blank paid field shows "Due: 0.00". Locale.US
                // keeps the decimal separator a dot.
                mTextViewDueAmount.setText(String.format(Locale.US, "Due: %.2f", amount(mEditTextTotalAmount) - paid()));
            }
        };
        mEditTextTotalAmount.addTextChangedListener(dueWatcher);
        mEditTextPaidAmount.addTextChangedListener(dueWatcher);
    }

    /** The typed amount, or 0 when it is blank or not a number. */
    private static double amount(EditText editText) {
        try {
            // Surrounding spaces are trimmed away; input such as "abc" or "" throws and falls back
            // to 0.
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A blank paid amount means the whole total is paid. */
    private double paid() {
        // Only a blank field counts as fully paid. A typed 0 stays 0, so the whole total becomes
        // due.
        return mEditTextPaidAmount.getText().toString().trim().isEmpty() ? amount(mEditTextTotalAmount) : amount(mEditTextPaidAmount);
    }

    @Override
    public void onClick(View v) {
        if (v == mEditTextAccountHead) {
            // The picker reopens this screen with the chosen head's extras, so this instance
            // finishes instead of waiting for a result. Values typed so far are not carried over.
            startActivity(new Intent(this, mClassHeadPicker));
            finish();
        }
        if (v == mEditTextCustomer) {
            showCustomerDialog();
        }
        if (v == mImageViewReceipt) {
            // Only Android 6.0 and later ask for the camera permission at run time. Once it is
            // granted, onRequestPermissionsResult starts the capture.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_RECEIPT_PHOTO);
            } else {
                // With no output location given, the camera returns only a small thumbnail in the
                // result extras, read in onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_RECEIPT_PHOTO);
            }
        }
        if (v == mTextViewViewList) {
            startActivity(new Intent(this, mClassRegister));
        }
        // The checks run in order and stop at the first failure: a head, then a positive total,
        // then a customer for a sell with a due. For example, total 500, paid 300 and no customer
        // flags the customer field.
        if (v == mBtnSave) {
            double total = amount(mEditTextTotalAmount), paid = paid();
            // Checks the extra, not mIntAccountHeadId, so an entry can be saved only after the
            // head picker has reopened this screen.
            if (!getIntent().hasExtra("account_head_id")) {
                mEditTextAccountHead.setError("Choose an account head");
            } else if (total <= 0) {
                mEditTextTotalAmount.setError("This field can not be blank");
            } else if (total - paid > 0 && mIntCustomerId == 0 && mStrTransactionType.equals("sell")) {
                mEditTextCustomer.setError("Choose a customer for the due");
            } else {
                insertCashRegister(total, paid);
            }
        }
    }

    private void insertCashRegister(double total, double paid) {
        // The new id is one above the highest in the table, and it also becomes part of the
        // photo's file name.
        int cashRegisterId = SQLiteHelper.sqLiteHelper.max_cash_register_id() + 1;
        // Stays empty when there is no photo, and the row then stores an empty file name.
        String fileName = "";
        if (mBitmapReceipt != null) {
            // Joins type, id and the current milliseconds with underscores, so two photos taken
            // for the same id get different names.
            fileName = mStrTransactionType + "_" + cashRegisterId + "_" + System.currentTimeMillis();
            new ImageProcessor(this).saveImageToInternalStorage(mBitmapReceipt, fileName);
        }
        String note = mEditTextNote.getText().toString().trim();
        // Due is stored as total minus paid. The party type is "customer" only when one was
        // picked, and the SMS flag is stored as 1 or 0. User, branch, business, warehouse and
        // company all come from GlobalData.
        SQLiteHelper.sqLiteHelper.insert_cash_register(cashRegisterId, DateAndTime.getCurrentDate(), mIntAccountHeadId, mStrTransactionType,
                total, paid, total - paid, mIntCustomerId, mIntCustomerId == 0 ? "" : "customer", note, fileName,
                mCheckBoxSendSms.isChecked() ? 1 : 0, 0, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(),
                GlobalData.getWarehouseId(), GlobalData.getCompanyId(), 1, GlobalData.getUserName(), DateAndTime.getCurrentDateAndTime(), "", "");
        // A due is owed by the customer: it lowers the customer's balance and shows in the ledger.
        if (mIntCustomerId != 0 && total - paid > 0) {
            // The new stored due is the old one minus this due, e.g. 1000 stored and a due of 180
            // give 820.
            SQLiteHelper.sqLiteHelper.update_customer_due(mIntCustomerId, SQLiteHelper.sqLiteHelper.get_customer_due(mIntCustomerId) - (total - paid), 1,
                    DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
            // The ledger reference is one above the highest existing one, read at this moment.
            SQLiteHelper.sqLiteHelper.insert_account_balance(DateAndTime.getCurrentDate(), "CashRegister", SQLiteHelper.sqLiteHelper.max_ref_id() + 1,
                    "customer", mIntCustomerId, note, total - paid);
        }
        // Opens the register so the new entry is visible, and finishes this form so Back does not
        // return to it.
        startActivity(new Intent(this, mClassRegister));
        finish();
    }

    private void showCustomerDialog() {
        ArrayList<Customer> customers = new ArrayList<>();
        // The picker lists only active customers of the current branch, sorted by name.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM customer WHERE active_status=1 AND branch_id=? ORDER BY customer_name ASC",
                new String[]{String.valueOf(GlobalData.getBranchId())});
        while (cursor.moveToNext()) {
            // Columns are read by position, so the customer table's column order must match the
            // Customer constructor.
            customers.add(new Customer(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getDouble(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(9), cursor.getInt(10), cursor.getInt(11), cursor.getString(12),
                    cursor.getString(13), cursor.getString(14), cursor.getString(15)));
        }
        cursor.close();
        final AdapterDialogCustomerForCashRegister adapter = new AdapterDialogCustomerForCashRegister(customers, this, this);
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialog_list_with_customer_search);
        ((EditText) mDialog.findViewById(R.id.editTextDialogConfirmOrderSearchCustomer)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the list by the current search text through the adapter's
                // filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDialog.findViewById(R.id.imageViewDialogAddProductAddCustomer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new customer does not appear in this picker, because the list is read only
                // when the dialog is built; the user must open the picker again.
                startActivity(new Intent(PostCashRegisterActivity.this, AddCustomerActivity.class));
                mDialog.dismiss();
            }
        });
        RecyclerView recyclerView = mDialog.findViewById(R.id.recyclerViewAddCustomer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mDialog.show();
    }

    /** Called by the customer picker's rows with the local customer.id. */
    public void collectCustomerInfo(int id, String name) {
        // Kept for save, where a non-zero id makes the entry a customer due.
        mIntCustomerId = id;
        mEditTextCustomer.setText(name);
        // Clears the "choose a customer" error left by a failed save.
        mEditTextCustomer.setError(null);
        mDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results without extras are ignored, so an earlier photo stays.
        if (requestCode == REQUEST_RECEIPT_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The "data" extra holds the thumbnail, and a new capture replaces the previous one.
            mBitmapReceipt = (Bitmap) data.getExtras().get("data");
            mImageViewReceipt.setImageBitmap(mBitmapReceipt);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies, nothing happens; tapping the photo asks again.
        if (requestCode == REQUEST_RECEIPT_PHOTO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_RECEIPT_PHOTO);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like Back, returning to whatever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
