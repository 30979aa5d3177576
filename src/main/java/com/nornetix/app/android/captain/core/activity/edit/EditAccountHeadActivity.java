/*
 * Loads one account head row from the local SQLite database into an edit form and writes the
 * edited code, name and type back when Update is pressed. onCreate reads the row id from the
 * launching Intent, binds the fields and buttons, then calls load_data to fill the form. onClick
 * sends the trimmed field values to the shared SQLiteHelper instance. A successful update shows a
 * toast and closes the screen; any exception is shown in a dialog and the form stays open.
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

public class EditAccountHeadActivity extends Activity implements View.OnClickListener {

    private EditText mEditTextType, mEditTextCode, mEditTextName;
    private Button mBtnUpdate, mBtnCancel;

    /**
     * Row key used by both the lookup and the update. It is 0 when the Intent has no
     * "account_head_id" extra; a lookup that finds no row leaves the fields as the layout set
     * them.
     */
    private int mIntAccountHeadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_account_head);

        // TO RECEIVE VALUE FROM THE CALLING ACTIVITY
        Intent received_int = getIntent();
        mIntAccountHeadId = received_int.getIntExtra("account_head_id", 0);

        mEditTextType = findViewById(R.id.editTextAccountHeadType);
        mEditTextCode = findViewById(R.id.editTextAccountHeadCode);
        mEditTextName = findViewById(R.id.editTextAccountHeadName);

        mBtnUpdate = findViewById(R.id.btnAddAccountHeadUpdate);
        mBtnCancel = findViewById(R.id.btnAddAccountHeadCancel);

        mBtnUpdate.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Must run after the views are bound, because it writes into them.
        load_data();

    }

    @Override
    public void onClick(View view) {
        if (view == mBtnUpdate) {
            try {
                // Integer.parseInt throws on a blank or non-numeric code such as "12a", so nothing
                // is written and the catch shows the error. The arguments go in the order id,
                // code, name, type, not the order of the form fields.
                SQLiteHelper.sqLiteHelper.update_account_head_by_id(mIntAccountHeadId, Integer.parseInt(mEditTextCode.getText().toString().trim()), mEditTextName.getText().toString().trim(), mEditTextType.getText().toString().trim(), 0);
                Toast.makeText(getApplicationContext(), "Update Successful", Toast.LENGTH_LONG).show();
                // Reached only when the update did not throw.
                finish();
            } catch (Exception e) {
                show_dialog_offline("Error!", e.toString());
            }
        }

        if (view == mBtnCancel) {
            finish();
        }
    }

    /**
     * Fills the form from the row whose account_head_id matches. Columns are read by position: 2
     * is code, 3 is name, 4 is type, so a change in the table's column order shifts the fields. If
     * several rows match, the last one's values stay in the form.
     */
    public void load_data() {
        // GETTING ALL DATA FROM SQLITE
        String selectQuery = "SELECT * FROM  account_head WHERE account_head_id ='" + mIntAccountHeadId + "'";
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);
        while (cursor.moveToNext()) {
            final int id = cursor.getInt(0);
            final int account_head_id = cursor.getInt(1);
            final String code = cursor.getString(2);
            final String name = cursor.getString(3);
            final String type = cursor.getString(4);

            mEditTextType.setText(type);
            mEditTextCode.setText(code);
            mEditTextName.setText(name);
        }
        cursor.close();
    }

    /**
     * Shows a cancelable alert with the given title and body and a single CLOSE button that only
     * dismisses it. Both edit paths use it to report exceptions.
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
     * Defers to the default handling, which closes the screen without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
