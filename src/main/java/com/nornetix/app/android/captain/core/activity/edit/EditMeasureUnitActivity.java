/*
 * Renames a measure unit kept in the settings table with key_type 'measureUnit'. The unit name
 * from the Intent picks the active row for the current branch. load_data fills the name field and
 * keeps the row's id, key type, owner ids and creation data in fields. Pressing Update renames the
 * setting by id, then calls update_settings_by_name with the new name, those kept values and the
 * current time and updater. Success shows a toast and finishes; an exception is shown in a dialog
 * and the form stays.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

public class EditMeasureUnitActivity extends Activity implements View.OnClickListener {

    /**
     * These are only ever set by load_data. If the lookup finds nothing, onClick sends null key
     * type and creation data and 0 ids.
     */
    private String mStrUnitName, mStrKeyType, mStrCreatedBy, mStrDateCreated;
    private int mIntUserId, mIntBranchId, mIntBusinessId, mIntSettingId;
    private EditText mEditTextUnitName, mEditTextUnitId, mEditTextDescription, mEditTextActiveStatus, mEditTextCreatedBy, mEditTextDateCreated, mEditTextLastUpdated, mEditTextUpdatedBy;
    private Button mBtnUpdate, mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_measure_unit);

        // TO RECEIVE VALUE FROM THE CALLING ACTIVITY
        Intent received_int = getIntent();
        // When absent this is null, and String.valueOf produces "null", which becomes the name
        // searched for.
        mStrUnitName = received_int.getStringExtra("unit_name");

        mEditTextUnitName = findViewById(R.id.editTextEditMeasureUnitUnitName);
        mEditTextUnitId = findViewById(R.id.editTextEditMeasureUnitUnitId);
        mEditTextDescription = findViewById(R.id.editTextEditMeasureUnitDescription);
        mEditTextActiveStatus = findViewById(R.id.editTextEditMeasureUnitActiveStatus);
        mEditTextCreatedBy = findViewById(R.id.editTextEditMeasureUnitCreatedBy);
        mEditTextDateCreated = findViewById(R.id.editTextEditMeasureUnitDateCreated);
        mEditTextLastUpdated = findViewById(R.id.editTextEditMeasureUnitLastUpdated);
        mEditTextUpdatedBy = findViewById(R.id.editTextEditMeasureUnitUpdatedBy);

        mBtnUpdate = findViewById(R.id.btnProductMeasureUnitUpdate);
        mBtnCancel = findViewById(R.id.btnProductMeasureUnitCancel);

        mBtnUpdate.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Placed after the views are bound, because it sets the unit name field.
        load_data();
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnUpdate) {
            try {
                // Renames by setting id first; the name-based update follows with the same text.
                // Neither call trims it, so leading and trailing spaces are kept.
                SQLiteHelper.sqLiteHelper.rename_settings(mIntSettingId, mEditTextUnitName.getText().toString());
                // Only the time and the updater are fresh; everything else echoes the loaded row.
                SQLiteHelper.sqLiteHelper.update_settings_by_name(mStrKeyType, mEditTextUnitName.getText().toString(), mIntUserId, mIntBranchId, mIntBusinessId, "app", 0,
                        1, mStrCreatedBy, mStrDateCreated, DateAndTime.getCurrentDateAndTime(), GlobalData.getUpdatedBy());
                Toast.makeText(getApplicationContext(), "Update Successful", Toast.LENGTH_LONG).show();
                // Skipped if either database call throws, because control jumps to the catch.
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
        String selectQuery = "SELECT * FROM settings WHERE active_status=1 AND key_type='measureUnit' AND branch_id='" + GlobalData.getBranchId() + "' AND name ='" + String.valueOf(mStrUnitName).replace("'", "''") + "'";
        // Restricted to active rows of the current branch whose key type is measureUnit.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);

        // With duplicate names, the last matching row's values are the ones kept. With none, the
        // fields keep their defaults.
        while (cursor.moveToNext()) {
            // Positional reads depend on the settings column order: 0 id, 1 key_type, 2 name, 3 to
            // 5 ids, 9 and 10 creation data.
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

            // Only the name is shown; the other bound fields are left as laid out.
            mEditTextUnitName.setText(name);
        }
        // Closed once the rows are read, including when none matched.
        cursor.close();
    }

    /**
     * Cancelable alert with one CLOSE button that dismisses it, used to show exception text from
     * onClick.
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
     * Uses the default back behaviour, which closes without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
