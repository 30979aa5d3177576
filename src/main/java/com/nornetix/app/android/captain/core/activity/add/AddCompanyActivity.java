/*
 * Shows a form that records a product company as a settings row keyed "company". Add rejects a
 * blank name and asks checkCompanyIsPresent whether an active company has that exact name. If not,
 * it stores the name through insert_settings_by_name, stamped with GlobalData's user, branch and
 * business and the current time, then shows a toast and finishes. Duplicates and exceptions open
 * show_dialog_offline, where CLOSE clears the form and finishes; Cancel finishes directly.
 */
package com.nornetix.app.android.captain.core.activity.add;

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

public class AddCompanyActivity extends Activity implements View.OnClickListener {

    private EditText mEditTextCompanyName;
    private EditText mEditTextAddress;
    private Button mBtnAdd;
    private Button mBtnCancel;
    private int mIntCompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_company);
        setFinishOnTouchOutside(false);

        EditText eTextCateGoryId = (EditText) findViewById(R.id.editTextAddProductCompanyCompanyId);
        mEditTextCompanyName = (EditText) findViewById(R.id.editTextAddProductCompanyCompanyName);
        mEditTextAddress = (EditText) findViewById(R.id.editTextAddProductCompanyAddress);

        mBtnAdd = (Button) findViewById(R.id.btnAddProductCompanyAdd);
        mBtnCancel = (Button) findViewById(R.id.btnAddProductCompanyCancel);

        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnAdd) {
            // Whitespace-only input fails here, yet the untrimmed text is what gets checked and
            // stored.
            if (mEditTextCompanyName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextCompanyName.setError("This field can not be blank");
            } else {
                try {
                    String newName = mEditTextCompanyName.getText().toString();
                    // True means the name is free among active "company" rows.
                    boolean result = checkCompanyIsPresent(newName);
                    if (result) {
                        // The key "company" matches the key_type in checkCompanyIsPresent; the two
                        // must stay in step for duplicates to be caught.
                        SQLiteHelper.sqLiteHelper.insert_settings_by_name("company", mEditTextCompanyName.getText().toString(), GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(),
                                "app", 0, 1, GlobalData.getUserName(),
                                DateAndTime.getCurrentDateAndTime(), "", "");

                        Toast.makeText(getApplicationContext(), "Product Company added...", Toast.LENGTH_LONG).show();

                        this.finish();
                    } else {
                        show_dialog_offline("Error!", "Duplicate Product Company Name...");
                    }

                } catch (Exception e) {
                    // The dialog shows the exception's toString, and its CLOSE button then
                    // finishes the screen.
                    show_dialog_offline("Error!", "" + e.toString());
                }
            }
        }
        if (v == mBtnCancel) {
            this.finish();
        }

    }

    /**
     * CLOSE clears the name and address, dismisses and finishes the activity. A back press while
     * the dialog shows only cancels it and leaves the form open.
     */
    public void show_dialog_offline(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AddCompanyActivity.this);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mEditTextCompanyName.setText("");
                        mEditTextAddress.setText("");
                        mEditTextCompanyName.requestFocus();
                        dialog.dismiss();
                        AddCompanyActivity.this.finish();
                    }
                });

        builder.show();
    }

    /**
     * Counts settings rows with active_status '1', key_type 'company' and exactly this name; zero
     * rows returns true. Doubling single quotes keeps a name like O'Hara inside the SQL literal.
     */
    public boolean checkCompanyIsPresent(String companyName) {
        Cursor checkCursor = null;
        checkCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status='1'" +
                " AND key_type='company'" + " AND name='" + String.valueOf(companyName).replace("'", "''") + "'");
        if (checkCursor.getCount() <= 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Default back handling finishes the activity with nothing written.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
