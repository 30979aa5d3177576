/*
 * Shows a form that adds a product category as a settings row whose key type is "category". On
 * Add, onClick rejects a blank name and asks checkCategoryIsPresent whether an active category
 * with the same name exists. If none does, it calls insert_settings_by_name with the user, branch
 * and business taken from GlobalData, shows a toast and finishes. A duplicate name or an exception
 * opens show_dialog_offline, whose CLOSE button clears the fields and finishes; Cancel just
 * finishes.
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

public class AddCategoryActivity extends Activity implements View.OnClickListener {

    private EditText mEditTextCategoryName;
    private EditText mEditTextDescription;
    private Button mBtnAdd;
    private Button mBtnCancel;
    private int mIntCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_category);
        setFinishOnTouchOutside(false);

        EditText eTextCateGoryId = (EditText) findViewById(R.id.editTextAddProductCategoryCategoryId);
        mEditTextCategoryName = (EditText) findViewById(R.id.editTextAddProductCategoryCategoryName);
        mEditTextDescription = (EditText) findViewById(R.id.editTextAddProductCategoryDescription);

        mBtnAdd = (Button) findViewById(R.id.btnAddProductCategoryAdd);
        mBtnCancel = (Button) findViewById(R.id.btnAddProductCategoryCancel);

        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnAdd) {
            // The blank test trims, but the name checked and stored below is the raw text, so
            // surrounding spaces stay part of the name.
            if (mEditTextCategoryName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextCategoryName.setError("This field can not be blank");
            } else {
                try {
                    String newName = mEditTextCategoryName.getText().toString();
                    boolean result = checkCategoryIsPresent(newName);
                    // True means no active "category" settings row has exactly this name.
                    if (result) {
                        // The key "category" has to match the key_type in checkCategoryIsPresent,
                        // or new rows would not be seen by later duplicate checks.
                        SQLiteHelper.sqLiteHelper.insert_settings_by_name("category", mEditTextCategoryName.getText().toString(), GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(),
                                "app", 0, 1, GlobalData.getUserName(),
                                DateAndTime.getCurrentDateAndTime(), "", "");

                        Toast.makeText(getApplicationContext(), "Product Category added...", Toast.LENGTH_LONG).show();

                        this.finish();
                    } else {
                        show_dialog_offline("Error!", "Duplicate Product Category Name...");
                    }

                } catch (Exception e) {
                    // Any failure in the lookup or the insert arrives here and is shown as the
                    // exception's toString.
                    show_dialog_offline("Error!", "" + e.toString());
                }
            }
        }
        if (v == mBtnCancel) {
            this.finish();
        }

    }

    /**
     * CLOSE clears both text fields, dismisses the dialog and finishes, so a rejected entry ends
     * the screen. Cancelling with back only dismisses the dialog.
     */
    public void show_dialog_offline(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AddCategoryActivity.this);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mEditTextCategoryName.setText("");
                        mEditTextDescription.setText("");
                        mEditTextCategoryName.requestFocus();
                        dialog.dismiss();
                        AddCategoryActivity.this.finish();
                    }
                });

        builder.show();
    }

    /**
     * Only rows with active_status '1' and key_type 'category' are counted, so a name held only by
     * an inactive category is treated as free. Quotes are doubled to keep the name inside one SQL
     * literal.
     */
    public boolean checkCategoryIsPresent(String categortName) {
        Cursor checkCursor = null;
        checkCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status='1'" +
                " AND key_type='category'" + " AND name='" + String.valueOf(categortName).replace("'", "''") + "'");
        if (checkCursor.getCount() <= 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Falls through to the default back handling, which finishes without inserting.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
