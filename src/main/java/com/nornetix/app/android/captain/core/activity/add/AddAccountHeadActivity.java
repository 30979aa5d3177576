/*
 * Shows a form that adds one account head row with a numeric code, a name and a type. The type
 * spinner is preselected from the "account_head_type" intent extra. On Add, onClick checks that
 * code and name are not blank and asks checkAccountHeadIsPresent whether the name is unused. It
 * then picks a local id from the lowest id already in the table and inserts through the shared
 * SQLiteHelper.sqLiteHelper instance. A name already in the table, or an exception during the
 * check or insert, goes to show_dialog_offline, whose CLOSE button ends the activity; Cancel
 * finishes without writing.
 */
package com.nornetix.app.android.captain.core.activity.add;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

public class AddAccountHeadActivity extends Activity implements View.OnClickListener {

    private Spinner mSpinnerType;
    private EditText mEditTextCode;
    private EditText mEditTextName;
    private Button mBtnAdd;
    private Button mBtnCancel;
    private int mIntAccountHeadId;
    /**
     * Read once in onCreate from the launching intent, and loadSpinnerAccountHeadType dereferences
     * it, so the intent has to carry this extra.
     */
    private String mStrAccountHeadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_account_head);
        setFinishOnTouchOutside(false);

        // Has to run before loadSpinnerAccountHeadType below, which reads this field to choose the
        // spinner selection.
        mStrAccountHeadType = getIntent().getStringExtra("account_head_type");

        mSpinnerType = (Spinner) findViewById(R.id.spinnerAccountHeadType);
        loadSpinnerAccountHeadType();

        mEditTextCode = (EditText) findViewById(R.id.editTextAccountHeadCode);
        mEditTextName = (EditText) findViewById(R.id.editTextAccountHeadName);

        mBtnAdd = (Button) findViewById(R.id.btnAddAccountHeadAdd);
        mBtnCancel = (Button) findViewById(R.id.btnAddAccountHeadCancel);

        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * compareValue stays "" unless the type equals EXPENSE or INCOME ignoring case; in that case
     * it keeps the extra's own spelling. ArrayAdapter.getPosition compares with equals, so the
     * match against the array items is case-sensitive, and a value with no equal item gives -1.
     */
    public void loadSpinnerAccountHeadType() {

        String compareValue = "";

        if (mStrAccountHeadType.equalsIgnoreCase("EXPENSE")) {
            compareValue = mStrAccountHeadType;
        } else if (mStrAccountHeadType.equalsIgnoreCase("INCOME")) {
            compareValue = mStrAccountHeadType;
        }
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(AddAccountHeadActivity.this,
                R.array.array_account_head_type, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(spinnerAdapter);
        // compareValue starts as "" and is only ever set to the non-null extra, so this block runs
        // on every call.
        if (compareValue != null) {
            int spinnerPosition = spinnerAdapter.getPosition(compareValue);
            mSpinnerType.setSelection(spinnerPosition);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnAdd) {
            // Trimming makes a whitespace-only entry count as blank; only the first blank field
            // gets an error on each click.
            if (mEditTextCode.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextCode.setError("This field can not be blank");
            } else if (mEditTextName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextName.setError("This field can not be blank");
            } else {
                try {
                    String newName = mEditTextName.getText().toString().trim();
                    // True means no account_head row of any type already has this trimmed name.
                    boolean result = checkAccountHeadIsPresent(newName);
                    if (result) {
                        // Id rule: an empty table or a positive lowest id gives -1, otherwise the
                        // id is one below the lowest. For example, lowest -3 gives -4 and lowest 0
                        // gives -1, so this screen always inserts an id of -1 or less.
                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id FROM account_head");
                        if (cursor.getCount() <= 0) {
                            cursor.close();
                            mIntAccountHeadId = -1;
                        } else {
                            cursor.close();
                            int minId = SQLiteHelper.sqLiteHelper.min_id_account_head();
                            if (minId > 0) {
                                mIntAccountHeadId = -1;
                            } else {
                                --minId;
                                mIntAccountHeadId = minId;
                            }
                        }
                        // Integer.parseInt throws on a code that is not a whole number, such as
                        // "A1". The catch below turns that into the error dialog before anything
                        // is inserted.
                        SQLiteHelper.sqLiteHelper.insert_account_head(mIntAccountHeadId, Integer.parseInt(mEditTextCode.getText().toString().trim()), mEditTextName.getText().toString().trim(),
                                mSpinnerType.getSelectedItem().toString(), GlobalData.getUserId(), GlobalData.getBranchId(), "app",
                                0, 1, GlobalData.getUserName(),
                                DateAndTime.getCurrentDateAndTime(), "", "");

                        Toast.makeText(getApplicationContext(), "Successfully Added New Account Head", Toast.LENGTH_LONG).show();

                        this.finish();
                    } else {
                        show_dialog_offline("Error!", "Duplicate Account Head");
                    }
                } catch (Exception e) {
                    // The message is the exception's toString; tapping CLOSE then finishes the
                    // screen, so the entered values are not kept.
                    show_dialog_offline("Error!", "" + e.toString());
                }
            }
        }
        if (v == mBtnCancel) {
            this.finish();
        }
    }

    /**
     * Builds a cancelable dialog whose CLOSE button clears the code, dismisses the dialog and
     * finishes the activity. Both the duplicate path and the error path therefore end the screen
     * when CLOSE is tapped. Cancelling with back only dismisses the dialog, because the
     * negative-button listener does not run then.
     */
    public void show_dialog_offline(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AddAccountHeadActivity.this);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mEditTextCode.setText("");
                        mEditTextName.requestFocus();
                        dialog.dismiss();
                        AddAccountHeadActivity.this.finish();
                    }
                });

        builder.show();
    }

    /**
     * Single quotes in the name are doubled so the value stays one SQL string literal; for
     * example, O'Neil becomes 'O''Neil'. The query has no status or type filter, so a match on any
     * row makes this return false.
     */
    public boolean checkAccountHeadIsPresent(String accountHeadName) {
        Cursor checkCursor = null;
        checkCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM  account_head WHERE name='" + String.valueOf(accountHeadName).replace("'", "''") + "'");
        if (checkCursor.getCount() <= 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Defers to the default behaviour, which finishes the activity without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
