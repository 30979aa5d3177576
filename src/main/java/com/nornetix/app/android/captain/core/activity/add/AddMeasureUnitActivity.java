/*
 * Shows a form that stores a measure unit name as a settings row keyed "measureUnit". Of the eight
 * text fields it looks up, onClick reads only the unit name, and the dialog clears three of them.
 * Add rejects a blank name, asks checkMeasureUnitIsPresent whether an active unit already has that
 * name, and inserts through insert_settings_by_name when it does not. A duplicate, or any
 * exception, opens show_dialog_offline, whose CLOSE button finishes the screen; Cancel finishes
 * directly.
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

public class AddMeasureUnitActivity extends Activity implements View.OnClickListener {

    private EditText mEditTextUnitId;
    private EditText mEditTextUnitName;
    private EditText mEditTextCreatedBy;
    private EditText mEditTextDescription;
    private EditText mEditTextDateCreated;
    private EditText mEditTextLastUpdated;
    private EditText mEditTextUpdatedBy;
    private EditText mEditTextActiveStatus;
    private Button mBtnAdd;
    private Button mBtnCancel;
    private int mIntUnitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_measure_unit);
        setFinishOnTouchOutside(false);

        mEditTextUnitId = (EditText) findViewById(R.id.editTextMeasureUnitMeasureUnitId);
        mEditTextUnitName = (EditText) findViewById(R.id.editTextMeasureUnitUnitName);
        mEditTextDescription = (EditText) findViewById(R.id.editTextMeasureUnitUnitDescription);
        mEditTextActiveStatus = (EditText) findViewById(R.id.editTextMeasureUnitActiveStatus);
        mEditTextCreatedBy = (EditText) findViewById(R.id.editTextMeasureUnitCreatedBy);
        mEditTextDateCreated = (EditText) findViewById(R.id.editTextMeasureUnitDateCreated);
        mEditTextLastUpdated = (EditText) findViewById(R.id.editTextMeasureUnitLastUpdated);
        mEditTextUpdatedBy = (EditText) findViewById(R.id.editTextMeasureUnitUpdatedBy);

        mBtnAdd = (Button) findViewById(R.id.btnProductMeasureUnitAdd);
        mBtnCancel = (Button) findViewById(R.id.btnProductMeasureUnitCancel);

        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == mBtnAdd) {
            // Trimming only affects this blank test; the name checked and stored keeps any
            // surrounding spaces.
            if (mEditTextUnitName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextUnitName.setError("This field can not be blank");
            } else {
                try {
                    String newName = mEditTextUnitName.getText().toString();
                    // True means no active "measureUnit" row carries exactly this name.
                    boolean result = checkMeasureUnitIsPresent(newName);
                    if (result) {
                        // The key "measureUnit" has to equal the key_type used in
                        // checkMeasureUnitIsPresent. The creator name and timestamp come from
                        // GlobalData and DateAndTime, not from the created-by and date fields on
                        // the form.
                        SQLiteHelper.sqLiteHelper.insert_settings_by_name("measureUnit", mEditTextUnitName.getText().toString(), GlobalData.getUserId(), GlobalData.getBranchId(),
                                GlobalData.getBusinessId(), "app", 0, 1, GlobalData.getUserName(), DateAndTime.getCurrentDateAndTime(),
                                "", "");

                        Toast.makeText(getApplicationContext(), "Measure Unit added...", Toast.LENGTH_LONG).show();

                        this.finish();
                    } else {
                        show_dialog_offline("Error!", "Duplicate Measure Unit Name...");
                    }

                } catch (Exception e) {
                    // Every exception, whatever its cause, gets this fixed message, so its details
                    // are not shown; CLOSE then finishes the screen.
                    show_dialog_offline("Error!", "Probably duplicate measure unit");
                }
            }
        }
        // Finishes without writing anything.
        if (v == mBtnCancel) {
            this.finish();
        }
    }

    /**
     * Checks the active measure units for one with the given name.
     *
     * @param unitName
     * @return true if no active unit with name unitName exists, false otherwise.
     */
    public boolean checkMeasureUnitIsPresent(String unitName) {
        // Single quotes in the name are doubled so it stays one SQL string literal. Inactive units
        // are not counted, so a name held only by an inactive unit is accepted.
        Cursor checkCursor = null;
        checkCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status='1'" +
                " AND key_type='measureUnit'" + " AND name='" + String.valueOf(unitName).replace("'", "''") + "'");
        if (checkCursor.getCount() <= 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * CLOSE clears the name, id and description fields, dismisses the dialog and finishes the
     * activity. Cancelling the dialog with back leaves the form open instead.
     */
    public void show_dialog_offline(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AddMeasureUnitActivity.this);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mEditTextUnitName.setText("");
                        mEditTextUnitId.setText("");
                        mEditTextDescription.setText("");
                        mEditTextUnitName.requestFocus();
                        dialog.dismiss();
                        AddMeasureUnitActivity.this.finish();
                    }
                });

        builder.show();
    }

    /**
     * Default back handling finishes the activity without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
