/*
 * Adds a supplier for the due ledger from a name and an optional phone number. A tap on Add
 * validates the fields, then insert_data asks checkSupplierIsPresent whether any active supplier
 * shares the name or phone. If none does, it picks a new supplier id, stores the row through
 * SQLiteHelper, and opens ListIndividualSupplierDueActivity for that supplier before finishing. A
 * duplicate or any exception is reported through show_dialog_offline, whose close button also
 * clears the form and finishes. mIntSupplierId is set in insert_data and read afterwards by
 * goToIndividualSupplierDueLedger, so that call has to follow the insert.
 */
package com.nornetix.app.android.captain.duebook.supplier.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.supplier.list.ListIndividualSupplierDueActivity;

public class AddSupplierForDueLedgerActivity extends Activity implements View.OnClickListener {

    private EditText mEditTextSupplierId, mEditTextSupplierName, mEditTextPhoneNumber;
    private Button mBtnAdd, mBtnCancel;
    /**
     * Id given to the new supplier; it is set in insert_data before the row is written and then
     * passed on as the supplier_id extra.
     */
    private int mIntSupplierId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_supplier_for_due_ledger);
        mEditTextSupplierId = (EditText) findViewById(R.id.editTextSupplierId);
        mEditTextSupplierName = (EditText) findViewById(R.id.editTextSupplierSupplierName);
        mEditTextPhoneNumber = (EditText) findViewById(R.id.editTextSupplierPhoneNumber);
        mBtnAdd = (Button) findViewById(R.id.btnSupplierAdd);
        mBtnCancel = (Button) findViewById(R.id.btnSupplierCancel);
        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == mBtnAdd) {
            // The name is required; blank or spaces-only input just sets an error on the field and
            // stores nothing.
            if (mEditTextSupplierName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextSupplierName.setError("This field can not be blank");
            } else {
                String phoneNumber = mEditTextPhoneNumber.getText().toString();
                // An empty phone skips validation, and the supplier is saved without one.
                if (!phoneNumber.equals("")) {
                    // The length limit narrows the pattern's 10 to 20 digits to an optional plus
                    // followed by digits, 11 to 15 characters in all. Eleven digits pass, while a
                    // 10-digit number or one containing spaces or dashes is rejected.
                    if (phoneNumber.length() >= 11 && phoneNumber.length() <= 15 && phoneNumber.matches("^[+]?[0-9]{10,20}$")) {
                        insert_data();
                    } else {
                        mEditTextPhoneNumber.setError("This is not a valid phone number");
                    }
                } else {
                    insert_data();
                }
            }
        }

        if (v == mBtnCancel) {
            finish();
        }
    }

    /**
     * Shows a cancelable error dialog. Only its CLOSE button resets the three fields and finishes
     * the activity; dismissing it any other way leaves the form as it was.
     */
    public void show_dialog_offline(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddSupplierForDueLedgerActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditTextSupplierName.setText("");
                        mEditTextPhoneNumber.setText("");
                        mEditTextSupplierId.setText("");
                        mEditTextSupplierName.requestFocus();
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void insert_data() {
        try {
            // A true result means no active supplier matched, and only then is a row inserted.
            if (checkSupplierIsPresent(mEditTextPhoneNumber.getText().toString(), mEditTextSupplierName.getText().toString())) {
                String qry = "SELECT supplier_id FROM supplier";
                Cursor cursor = SQLiteHelper.sqLiteHelper.getData(qry);
                // With no supplier stored at all, the new id starts at -1.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    mIntSupplierId = -1;
                } else {
                    cursor.close();
                    // New ids count downward: if min_id_supplier returns -3 the new id is -4, if
                    // it returns 0 the new id is -1, and any positive value also gives -1.
                    int min_id_supplier = SQLiteHelper.sqLiteHelper.min_id_supplier();
                    if (min_id_supplier > 0) {
                        mIntSupplierId = -1;
                    } else {
                        mIntSupplierId = min_id_supplier - 1;
                    }
                }

                // Name and phone are stored as typed, without trimming, while the ledger screen
                // receives trimmed copies.
                SQLiteHelper.sqLiteHelper.insert_supplier(mIntSupplierId, mEditTextSupplierName.getText().toString(),
                        mEditTextPhoneNumber.getText().toString(), "", "", 0.00, "app", 0, GlobalData.getUserId(),
                        GlobalData.getBranchId(), 1, GlobalData.getUserName(), DateAndTime.getCurrentDateAndTime(), "", "");
                goToIndividualSupplierDueLedger();
                finish();
            } else {
                show_dialog_offline("Error!", "This Supplier is already present");
            }
        } catch (Exception ex) {
            show_dialog_offline("Error!", ex.toString());
        }
    }

    public void goToIndividualSupplierDueLedger() {
        Intent intent = new Intent(this, ListIndividualSupplierDueActivity.class);
        // This runs after insert_supplier, so max_supplier_id is read with the new row already
        // stored; the amount is passed as 0.0 with a fixed label.
        intent.putExtra("source_id", SQLiteHelper.sqLiteHelper.max_supplier_id());
        intent.putExtra("supplier_id", mIntSupplierId);
        intent.putExtra("supplier_name", mEditTextSupplierName.getText().toString().trim());
        intent.putExtra("supplier_phone", mEditTextPhoneNumber.getText().toString().trim());
        intent.putExtra("supplier_email", "");
        intent.putExtra("supplier_address", "");
        intent.putExtra("amount", 0.0);
        intent.putExtra("ledger_label", "You will give");
        startActivity(intent);
    }

    /**
     * Returns true when no active supplier matches and false when one does. With a phone, either a
     * name match or a phone match is enough to return false; with an empty phone only the name is
     * checked. Matching is exact on the untrimmed strings passed in.
     */
    public boolean checkSupplierIsPresent(String phone, String name) {

        String qry;
        Cursor selectedData;

        // Escape single quotes so the values stay inside the SQL string literals
        String safeName = name.replace("'", "''");
        String safePhone = phone.replace("'", "''");

        if (phone.length() > 0) {
            qry = "SELECT * FROM supplier WHERE active_status=1 AND  supplier_name='" + safeName + "' LIMIT 1";
            selectedData = SQLiteHelper.sqLiteHelper.getData(qry);

            String qry2 = "SELECT * FROM supplier WHERE active_status=1 AND phone_number='" + safePhone + "' LIMIT 1";
            Cursor selectedData2 = SQLiteHelper.sqLiteHelper.getData(qry2);

            if (selectedData.getCount() <= 0 && selectedData2.getCount() <= 0) {
                selectedData.close();
                selectedData2.close();
                return true;
            } else {
                selectedData.close();
                selectedData2.close();
                return false;
            }
        } else {
            qry = "SELECT * FROM supplier WHERE active_status=1 AND supplier_name='" + safeName + "'";
            selectedData = SQLiteHelper.sqLiteHelper.getData(qry);

            if (selectedData.getCount() <= 0) {
                selectedData.close();
                return true;
            } else {
                selectedData.close();
                return false;
            }
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
