/*
 * Lets the user rename a category, which is stored as a row of the settings table. The category
 * name arrives in the launching Intent. load_data looks up the active row with key_type 'category'
 * for the current branch and keeps its id, key type, owner ids and creation data in fields. Update
 * passes those kept values, with the new name, to two SQLiteHelper calls. On success it shows a
 * toast and closes; on failure it shows the exception in a dialog. load_data must run before
 * Update is pressed, since onClick relies only on what it stored.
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

public class EditCategoryActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by load_data and reused unchanged by onClick. If no row matched, they stay null or 0,
     * and the update is sent with those defaults.
     */
    private String mStrCategoryName, mStrKeyType, mStrCreatedBy, mStrDateCreated;
    private int mIntUserId, mIntBranchId, mIntBusinessId, mIntSettingId;
    private EditText mEditTextCategoryName, mEditTextDescription, mEditTextActiveStatus, mEditTextCreatedBy, mEditTextDateCreated, mEditTextLastUpdated, mEditTextUpdatedBy;
    private Button mBtnUpdate, mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_category);

        // TO RECEIVE VALUE FROM THE CALLING ACTIVITY
        Intent received_int = getIntent();
        // May be null when the extra is missing. String.valueOf then turns it into the text
        // "null", so the lookup searches for a category literally named null.
        mStrCategoryName = received_int.getStringExtra("category_name");

        mEditTextCategoryName = findViewById(R.id.editTextEditCategoryCategoryName);
        mEditTextDescription = findViewById(R.id.editTextEditCategoryDescription);
        mEditTextActiveStatus = findViewById(R.id.editTextEditCategoryActiveStatus);
        mEditTextCreatedBy = findViewById(R.id.editTextEditCategoryCreatedBy);
        mEditTextDateCreated = findViewById(R.id.editTextEditCategoryDateCreated);
        mEditTextLastUpdated = findViewById(R.id.editTextEditCategoryLastUpdated);
        mEditTextUpdatedBy = findViewById(R.id.editTextEditCategoryUpdatedBy);

        mBtnUpdate = findViewById(R.id.btnProductCategoryUpdate);
        mBtnCancel = findViewById(R.id.btnProductCategoryCancel);

        mBtnUpdate.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Needs the name field bound, because it writes the found name into it.
        load_data();
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnUpdate) {
            try {
                // The row is renamed by its setting id first, and then update_settings_by_name
                // receives the same new name. Both calls use the text exactly as typed, without
                // trimming, so "Rice " is stored with its trailing space.
                SQLiteHelper.sqLiteHelper.rename_settings(mIntSettingId, mEditTextCategoryName.getText().toString());
                // Owner ids, key type and creation data come from the loaded row. The last-update
                // time is taken now, and the updater comes from GlobalData.
                SQLiteHelper.sqLiteHelper.update_settings_by_name(mStrKeyType, mEditTextCategoryName.getText().toString(), mIntUserId, mIntBranchId, mIntBusinessId, "app", 0,
                        1, mStrCreatedBy, mStrDateCreated, DateAndTime.getCurrentDateAndTime(), GlobalData.getUpdatedBy());
                Toast.makeText(getApplicationContext(), "Update Successful", Toast.LENGTH_LONG).show();
                // Reached only if neither database call threw.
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
        String selectQuery = "SELECT * FROM settings WHERE active_status=1 AND key_type='category' AND branch_id='" + GlobalData.getBranchId() + "' AND name ='" + String.valueOf(mStrCategoryName).replace("'", "''") + "'";
        // The query only matches rows that are active, belong to the current branch and carry the
        // category key type.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);

        // Each matching row overwrites the kept fields, so with duplicate names the last row wins.
        // With no match, nothing is set.
        while (cursor.moveToNext()) {
            // Columns are read by position: 0 id, 1 key_type, 2 name, 3 to 5 user, branch and
            // business ids, 9 and 10 creation data. This depends on the settings table's column
            // order.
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

            // The name is the only field filled from the row.
            mEditTextCategoryName.setText(name);
        }
        // Closed after the loop, whether or not any row matched.
        cursor.close();
    }

    /**
     * Builds a cancelable alert whose only button, CLOSE, dismisses it. onClick uses it to show
     * the exception text.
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
     * Default back handling closes the screen and saves nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
