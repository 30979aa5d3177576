/*
 * Loads one active supplier of the current branch into the edit form and saves the edits back
 * through the database helper's supplier update. onCreate reads the id, fills the fields through
 * loadSupplier, wires Update to a phone check followed by updateSupplier, and wires Cancel to
 * finish. The creator and creation date read from the row are kept in fields and passed back
 * unchanged, while the update time and user come from the current session. Any exception while
 * saving is shown by show_dialog_offline, and the screen stays open.
 */
package com.nornetix.app.android.captain.core.activity.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

/**
 * Screen for editing one active supplier of the current branch, picked by the supplier id passed
 * in the intent.
 */
public class EditSupplierActivity extends Activity {

    private EditText mEditTextSupplierName, mEditTextPhoneNumber, mEditTextEmail, mEditTextAddress, mEditTextDue;
    private Button mBtnUpdate, mBtnCancel;
    private int mIntSupplierId;
    /**
     * Filled by loadSupplier and passed back as read. They stay "" when no row is found or when
     * the columns are null.
     */
    private String mStrCreatedBy = "", mStrDateCreated = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_supplier);

        // Defaults to 0 when the extra is missing.
        mIntSupplierId = getIntent().getIntExtra("supplier_id", 0);

        mEditTextSupplierName = findViewById(R.id.editTextEditSupplierSupplierName);
        mEditTextPhoneNumber = findViewById(R.id.editTextEditSupplierPhoneNumber);
        mEditTextEmail = findViewById(R.id.editTextEditSupplierEmail);
        mEditTextAddress = findViewById(R.id.editTextEditSupplierAddress);
        mEditTextDue = findViewById(R.id.editTextEditSupplierDue);
        mBtnUpdate = findViewById(R.id.btnEditSupplierUpdate);
        mBtnCancel = findViewById(R.id.btnEditSupplierCancel);

        loadSupplier();

        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strPhoneNumber = mEditTextPhoneNumber.getText().toString();
                // As for customers: empty, or 11 to 15 characters of an optional + and digits.
                if (!strPhoneNumber.equals("") && !(strPhoneNumber.length() >= 11 && strPhoneNumber.length() <= 15 && strPhoneNumber.matches("^[+]?[0-9]{10,20}$"))) {
                    mEditTextPhoneNumber.setError("This is not a valid phone number");
                } else {
                    updateSupplier();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // FETCHING SUPPLIER DATA, in the supplier table's column order
    public void loadSupplier() {
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM supplier WHERE active_status=1 AND branch_id=? AND supplier_id=?", new String[]{String.valueOf(GlobalData.getBranchId()), String.valueOf(mIntSupplierId)});
        // Because this loops over the whole cursor, several matches leave the last row's values in
        // the form, and no match leaves the form empty.
        while (cursor.moveToNext()) {
            mEditTextSupplierName.setText(cursor.getString(2));
            mEditTextPhoneNumber.setText(cursor.getString(3));
            mEditTextEmail.setText(cursor.getString(4));
            mEditTextAddress.setText(cursor.getString(5));
            // getDouble turns the due column into a number, so the field shows text such as "0.0",
            // which the save later parses back.
            mEditTextDue.setText(String.valueOf(cursor.getDouble(6)));
            mStrCreatedBy = cursor.isNull(12) ? "" : cursor.getString(12);
            mStrDateCreated = cursor.isNull(13) ? "" : cursor.getString(13);
        }
        cursor.close();
    }

    /**
     * Writes the form back as an unsynced row of the current user and branch.
     */
    public void updateSupplier() {
        try {
            // An empty or non-numeric due field makes parseDouble throw, so nothing is saved and
            // the error dialog appears instead. The other text fields are trimmed here;
            // parseDouble itself ignores surrounding whitespace in the due value.
            SQLiteHelper.sqLiteHelper.update_supplier_by_id(mIntSupplierId, mEditTextSupplierName.getText().toString().trim(), mEditTextPhoneNumber.getText().toString().trim(), mEditTextEmail.getText().toString().trim(), mEditTextAddress.getText().toString().trim(), Double.parseDouble(mEditTextDue.getText().toString()),
                    "app", 0, GlobalData.getUserId(), GlobalData.getBranchId(), 1, mStrCreatedBy, mStrDateCreated, DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
            Toast.makeText(getApplicationContext(), "Update Successful", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            show_dialog_offline("Error!", e.toString());
        }
    }

    /**
     * Shows a cancelable alert with the given title and body and a CLOSE button that only
     * dismisses it.
     */
    public void show_dialog_offline(String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(body)
                .setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
}
