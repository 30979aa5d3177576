/*
 * Edits one customer row selected by the customer id in the launching Intent. onCreate binds the
 * fields and makes the id field read-only. It then calls loadCustomer to fill every field from the
 * active row in the current branch, and only after that attaches the button listeners. Update
 * checks the phone number first. If it passes, updateCustomer parses the id, due and status fields
 * and writes the whole row back through SQLiteHelper. It closes the screen only when the write
 * succeeds; any exception is shown in a dialog and the form stays open.
 */
package com.nornetix.app.android.captain.core.activity.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

public class EditCustomerActivity extends Activity {

    private EditText mEditTextCustomerId, mEditTextCustomerName, mEditTextPhoneNumber, mEditTextEmail, mEditTextAddress, mEditTextDue;
    private EditText mEditTextActiveStatus, mEditTextCreatedBy, mEditTextDateCreated, mEditTextLastUpdated, mEditTextUpdatedBy;
    /**
     * Image views used as clickable buttons.
     */
    private ImageView mBtnUpdate, mBtnCancel;

    /**
     * Defaults to 0 when the Intent has no "customer_id" extra. The lookup then finds no row, and
     * the fields stay as the layout set them.
     */
    private int mIntCustomerId;

    /**
     * Held as a field but opened and closed entirely within loadCustomer.
     */
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_customer);

        // TO RECEIVE VALUE FROM THE CALLING ACTIVITY
        Intent received_int = getIntent();
        mIntCustomerId = received_int.getIntExtra("customer_id", 0);

        mEditTextCustomerId = findViewById(R.id.editTextEditCustomerCustomerID);
        // Removing the key listener stops typing into the id field. Its text is still parsed as
        // the id in updateCustomer, so the loaded id is the one written.
        mEditTextCustomerId.setKeyListener(null);
        mEditTextCustomerName = findViewById(R.id.editTextEditCustomerCustomerName);
        mEditTextPhoneNumber = findViewById(R.id.editTextEditCustomerPhoneNumber);
        mEditTextEmail = findViewById(R.id.editTextEditCustomerEmail);
        mEditTextAddress = findViewById(R.id.editTextEditCustomerAddress);
        mEditTextDue = findViewById(R.id.editTextEditCustomerDue);
        mEditTextActiveStatus = findViewById(R.id.editTextEditCustomerActiveStatus);
        mEditTextCreatedBy = findViewById(R.id.editTextEditCustomerCreatedBy);
        mEditTextDateCreated = findViewById(R.id.editTextEditCustomerDateCreated);
        mEditTextLastUpdated = findViewById(R.id.editTextEditCustomerLastUpdated);
        mEditTextUpdatedBy = findViewById(R.id.editTextEditCustomerUpdatedBy);

        mBtnUpdate = findViewById(R.id.btnEditCustomerUpdate);
        mBtnCancel = findViewById(R.id.btnEditCustomerCancel);

        // Called before the listeners are set, so the form is already filled when the user can
        // press Update.
        loadCustomer();

        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String strPhoneNumber = mEditTextPhoneNumber.getText().toString();
                    // An empty phone number skips validation and is saved as empty.
                    if (!strPhoneNumber.equals("")) {
                        // The length check and the pattern together allow a leading '+' with 10 to
                        // 14 digits, or 11 to 15 digits without it. For example, "+12345678901"
                        // passes, "0123456789" fails the length check and "123-456-7890" fails the
                        // pattern.
                        if (strPhoneNumber.length() >= 11 && strPhoneNumber.length() <= 15 && strPhoneNumber.matches("^[+]?[0-9]{10,20}$")) {
                            updateCustomer();
                        } else {
                            // Marks the field with an error message and saves nothing. The screen
                            // stays open for correction.
                            mEditTextPhoneNumber.setError("This is not a valid phone number");
                        }
                    } else {
                        updateCustomer();
                    }
                } catch (Exception e) {
                    show_dialog_offline("Error!", e.toString());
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

    // FETCHING CUSTOMER DATA
    public void loadCustomer() {

        // GETTING ALL DATA FROM SQLITE
        String selectQuery = "SELECT * FROM customer WHERE active_status=1 AND branch_id='" + GlobalData.getBranchId() + "' AND customer_id ='" + mIntCustomerId + "'";
        // Only active customers of the current branch match, so an inactive customer or one in
        // another branch leaves the form empty.
        cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);

        // Columns are read by position, 0 to 15, in the customer table's order. If several rows
        // match, the last one fills the form.
        while (cursor.moveToNext()) {
            final int id = cursor.getInt(0);
            final int customer_id = cursor.getInt(1);
            final String customer_name = cursor.getString(2);
            final String phone_number = cursor.getString(3);
            final String email = cursor.getString(4);
            final String address = cursor.getString(5);
            // Read as a double, so a stored due of 250 appears as "250.0" after String.valueOf.
            final Double due = cursor.getDouble(6);
            final int user_id = cursor.getInt(7);
            final int branch_id = cursor.getInt(8);
            final String source_type = cursor.getString(9);
            final int sync_status = cursor.getInt(10);
            final int active_status = cursor.getInt(11);
            final String created_by = cursor.getString(12);
            final String date_created = cursor.getString(13);
            final String last_update = cursor.getString(14);
            final String updated_by = cursor.getString(15);

            mEditTextCustomerId.setText(String.valueOf(customer_id));
            mEditTextCustomerName.setText(customer_name);
            mEditTextPhoneNumber.setText(phone_number);
            mEditTextEmail.setText(email);
            mEditTextAddress.setText(address);
            mEditTextDue.setText(String.valueOf(due));
            // Shown as text so updateCustomer can parse it back as an integer.
            mEditTextActiveStatus.setText(String.valueOf(active_status));
            mEditTextCreatedBy.setText(created_by);
            mEditTextDateCreated.setText(date_created);
            mEditTextLastUpdated.setText(last_update);
            mEditTextUpdatedBy.setText(updated_by);
        }
        cursor.close();
    }

    /**
     * Writes every field back using the id shown in the form. The user and branch ids come from
     * GlobalData, not from the loaded row. The last-update time is taken now and the updater is
     * the current user name; created-by and date-created are sent back as displayed.
     */
    public void updateCustomer() {
        try {
            // A blank or non-numeric due, id or status makes a parse call throw. That exception is
            // shown in the error dialog and the screen stays open.
            SQLiteHelper.sqLiteHelper.update_customer_by_id(Integer.parseInt(mEditTextCustomerId.getText().toString()), mEditTextCustomerName.getText().toString(), mEditTextPhoneNumber.getText().toString(), mEditTextEmail.getText().toString(), mEditTextAddress.getText().toString(), Double.parseDouble(mEditTextDue.getText().toString()),
                    GlobalData.getUserId(), GlobalData.getBranchId(), "app", 0, Integer.parseInt(mEditTextActiveStatus.getText().toString()), mEditTextCreatedBy.getText().toString(), mEditTextDateCreated.getText().toString(), DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName());
            Toast.makeText(getApplicationContext(), "Update Successful", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            show_dialog_offline("Error!", e.toString());
            return;
        }

        // Runs only after a successful update, so the screen closes here.
        finish();

    }

    /**
     * Cancelable alert with a single CLOSE button that dismisses it. It reports exceptions from
     * both the click handler and updateCustomer.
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
     * The default behaviour closes the screen and discards edits.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
