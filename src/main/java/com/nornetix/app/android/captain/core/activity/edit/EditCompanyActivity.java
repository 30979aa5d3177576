/*
 * Renames a company entry held in the settings table under key_type 'company'. The company name
 * passed in the Intent selects the active row for the current branch. load_data copies that row's
 * id, key type, user, branch and business ids, and creation data into fields. On Update, the
 * setting is renamed by id and then update_settings_by_name rewrites it with the new name, those
 * kept values and a fresh last-update time. A thrown exception is shown in a dialog and the screen
 * stays; otherwise a toast is shown and the screen finishes. The form is filled before either
 * button can act, because onCreate calls load_data last.
 */
package com.nornetix.app.android.captain.core.activity.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

public class EditCompanyActivity extends Activity implements View.OnClickListener {

    /**
     * State carried from load_data to onClick. Without a matching row, these stay null or 0 and
     * are sent to the update as they are.
     */
    private String mStrCompanyName, mStrKeyType, mStrCreatedBy, mStrDateCreated;
    /**
     * mIntActiveStatus is never assigned here, so it keeps the default 0.
     */
    private int mIntUserId, mIntBranchId, mIntBusinessId, mIntActiveStatus, mIntSettingId;
    private EditText mEditTextCompanyName, mEditTextAddress, mEditTextContactNumber;
    private EditText mEditTextCompanyId, mEditTextActiveStatus, mEditTextCreatedBy, mEditTextDateCreated, mEditTextLastUpdated, mEditTextUpdatedBy;
    private Spinner mSpinnerActiveStatus;
    private Button mBtnUpdate, mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_company);

        // TO RECEIVE VALUE FROM THE CALLING ACTIVITY
        Intent received_int = getIntent();
        // A missing extra leaves this null; String.valueOf then makes the query search for the
        // name "null".
        mStrCompanyName = received_int.getStringExtra("company_name");

        mEditTextCompanyName = findViewById(R.id.editTextEditCompanyCompanyName);
        mEditTextCompanyId = findViewById(R.id.editTextEditCompanyCompanyId);
        mEditTextCreatedBy = findViewById(R.id.editTextEditCompanyCreatedBy);
        mEditTextDateCreated = findViewById(R.id.editTextEditCompanyDateCreated);
        mEditTextLastUpdated = findViewById(R.id.editTextEditCompanyLastUpdated);
        mEditTextUpdatedBy = findViewById(R.id.editTextEditCompanyUpdatedBy);
        mEditTextContactNumber = findViewById(R.id.editTextEditCompanyContactNumber);
        mEditTextAddress = findViewById(R.id.editTextEditCompanyAddress);

        // The spinner and the address, contact and audit fields are bound, but only the name field
        // is read or written in this class.
        mSpinnerActiveStatus = findViewById(R.id.spinnerEditCompanyActiveStatus);
        mEditTextActiveStatus = findViewById(R.id.editTextEditCompanyActiveStatus);

        mBtnUpdate = findViewById(R.id.btnProductCompanyUpdate);
        mBtnCancel = findViewById(R.id.btnProductCompanyCancel);

        mBtnUpdate.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Runs after all views are bound, since it sets the name field.
        load_data();
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnUpdate) {
            try {
                // Renames by setting id before the name-based update. Both calls get the untrimmed
                // text, so surrounding spaces are saved.
                SQLiteHelper.sqLiteHelper.rename_settings(mIntSettingId, mEditTextCompanyName.getText().toString());
                // The key type and ids come from the loaded row, not from GlobalData. Only the
                // last-update time and the updater are current values.
                SQLiteHelper.sqLiteHelper.update_settings_by_name(mStrKeyType, mEditTextCompanyName.getText().toString(), mIntUserId, mIntBranchId, mIntBusinessId, "app", 0,
                        1, mStrCreatedBy, mStrDateCreated, DateAndTime.getCurrentDateAndTime(), GlobalData.getUpdatedBy());
                Toast.makeText(getApplicationContext(), "Update Successful", Toast.LENGTH_LONG).show();
                // Only reached when both calls completed without throwing.
                finish();
            } catch (Exception e) {
                show_dialog_offline("Error!", e.toString());
            }
        }

        if (view == mBtnCancel) {
            finish();
        }
    }

    // FOR FETCHING DATA FROM THE SQLITE DATABASE AND INITIALIZE THE FORMS WITH THOSE DATA
    public void load_data() {
        // GETTING ALL DATA FROM SQLITE
        // quotes in the name are doubled so it stays inside the SQL string literal
        String selectQuery = "SELECT * FROM settings WHERE active_status=1 AND key_type='company' AND branch_id='" + GlobalData.getBranchId() + "' AND name ='" + String.valueOf(mStrCompanyName).replace("'", "''") + "'";
        // Filters to active rows of the current branch with the company key type, so an inactive
        // company loads nothing.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);

        // Every matching row overwrites the kept fields, leaving the last row's values. Zero rows
        // leaves them untouched.
        while (cursor.moveToNext()) {
            // Positional reads assume the settings column order: 0 id, 1 key_type, 2 name, 3 to 5
            // ids, 9 and 10 creation data.
            mIntSettingId = cursor.getInt(0);
            mStrKeyType = cursor.getString(1);
            final String name = cursor.getString(2);
            mIntUserId = cursor.getInt(3);
            mIntBranchId = cursor.getInt(4);
            mIntBusinessId = cursor.getInt(5);
            final String source_type = cursor.getString(6);
            final int sync_status = cursor.getInt(7);
            final int active_status = cursor.getInt(8);
            mStrCreatedBy = cursor.getString(9);
            mStrDateCreated = cursor.getString(10);
            final String last_update = cursor.getString(11);
            final String updated_by = cursor.getString(12);

            mEditTextCompanyName.setText(name);
        }
        // Released after reading, even when the loop ran zero times.
        cursor.close();
    }

    /**
     * A cancelable alert with a single CLOSE button that dismisses it. It shows exception text
     * from onClick.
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

    /**
     * Falls through to the default, which finishes without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
