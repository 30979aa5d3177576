/*
 * Collects a supplier's name and phone number and saves them as a supplier row in the local SQLite
 * database. onClick checks the form and calls insertSupplier. insertSupplier asks
 * checkSupplierIsPresent whether an active supplier already has that phone number, then picks a
 * negative id below the current minimum, inserts the row, stores the name as the current supplier
 * in GlobalData and finishes. Duplicates and exceptions open show_dialog_offline, whose close
 * button clears the form but keeps this screen open for another try.
 */
package com.nornetix.app.android.captain.core.activity.add;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

public class AddSupplierActivity extends Activity implements
		View.OnClickListener {

	private Button mBtnAdd, mBtnCancel;
	private EditText mEditTextSupplierName, mEditTextPhoneNumber, mEditTextSupplierId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_supplier);
		mEditTextSupplierId = (EditText) findViewById(R.id.editTextSupplierId);
		mEditTextSupplierName = (EditText) findViewById(R.id.editTextSupplierSupplierName);
		mEditTextPhoneNumber = (EditText) findViewById(R.id.editTextSupplierPhoneNumber);
		mBtnAdd = (Button) findViewById(R.id.btnSupplierAdd);
		mBtnCancel = (Button) findViewById(R.id.btnSupplierCancel);
		mBtnAdd.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnAdd) {
			if (mEditTextSupplierName.getText().toString().trim().equalsIgnoreCase("")) {
				mEditTextSupplierName.setError("This field can not be blank");
			} else if (mEditTextPhoneNumber.getText().toString().length() < 11) {
				mEditTextPhoneNumber.setError("Must be 11 characters in length");
			} else {
				insertSupplier();
			}
		}
		if (v == mBtnCancel) {
			finish();
		}
	}

	public void show_dialog_offline(String title, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				AddSupplierActivity.this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message).setCancelable(true)
				.setNegativeButton("CLOSE",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mEditTextSupplierName.setText("");
								mEditTextPhoneNumber.setText("");
								mEditTextSupplierId.setText("");
								mEditTextSupplierName.requestFocus();
								// Unlike the service screen, closing this dialog does not finish
								// the activity.
								dialog.dismiss();
							}
						});
		alertDialogBuilder.show();
	}

	public void insertSupplier() {
		try {
			if (checkSupplierIsPresent(mEditTextPhoneNumber.getText().toString()
					.trim())) {
				// Only the row count is used: an empty supplier table gives id -1.
				Cursor getlist = SQLiteHelper.sqLiteHelper
						.getData("SELECT supplier_id FROM supplier");
				int minId;
				int intSupplierId;
				if (getlist.getCount() <= 0) {
					getlist.close();
					intSupplierId = -1;
				} else {
					getlist.close();
					minId = SQLiteHelper.sqLiteHelper.min_id_supplier();
					// Same id rule as for services: a positive minimum restarts numbering at -1,
					// and otherwise the new id is one lower, so a minimum of -2 gives -3.
					if (minId > 0) {
						intSupplierId = -1;
					} else {
						intSupplierId = minId - 1;
					}
				}
				// Name and phone are saved as typed, untrimmed, along with the current user,
				// branch and user name from GlobalData and the current timestamp.
				SQLiteHelper.sqLiteHelper.insert_supplier(intSupplierId,
						mEditTextSupplierName.getText().toString(),
						mEditTextPhoneNumber.getText().toString(),
						"", "", 0.00, "app", 0, GlobalData
						.getUserId(), GlobalData.getBranchId(), 1,  GlobalData.getUserName(), DateAndTime.getCurrentDateAndTime(),
						"","");
				// Records the new supplier as the current supplier so the calling screen can pick
				// it up after this one finishes.
				GlobalData.setCurrentSupplier(mEditTextSupplierName.getText().toString());
				finish();
			} else {
				show_dialog_offline("Duplicate Supplier!",
						"This Supplier" + " is already present."
								+ " Please try with a new one.");
			}

		} catch (Exception e) {
			// Database errors land here and show their text in the same clearing dialog.
			show_dialog_offline("Error!", e.toString());
		}
	}

	/**
	 * Returns true only when the phone has at least 11 characters and no active supplier row has
	 * exactly that phone number. Shorter input or a match returns false.
	 */
	public boolean checkSupplierIsPresent(String phone) {
		if (phone.length()  >= 11) {
			// single quotes are doubled so the phone text stays inside the SQL literal
			Cursor supplierCursor = SQLiteHelper.sqLiteHelper
					.getData("SELECT * FROM supplier"
							+ " WHERE active_status=1"
							+ " AND phone_number='"+phone.replace("'", "''")+"' LIMIT 1");
			// LIMIT 1 means one matching row is enough to mark the number as taken.
			if (supplierCursor.getCount() > 0) {
				supplierCursor.close();
				return false;
			} else {
				supplierCursor.close();
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
