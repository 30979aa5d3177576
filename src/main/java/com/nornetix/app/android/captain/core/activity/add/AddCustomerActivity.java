/*
 * Shows a form that adds a customer with a name and a phone number. onClick requires a non-blank
 * name and a phone of at least 11 characters, then hands off to insertCustomer. insertCustomer
 * rejects a phone already held by an active customer, picks a local id below any existing one and
 * inserts through insert_customer before finishing. On a duplicate or an exception, the dialog's
 * CLOSE button clears the fields but keeps the screen open, so the user can try again.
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

public class AddCustomerActivity extends Activity implements View.OnClickListener{

	private EditText mEditTextCustomerName;
	private EditText mEditTextPhoneNumber;
	private EditText mEditTextCustomerId;
	private Button mBtnAdd;
	private Button mBtnCancel;
	/**
	 * Filled by insertCustomer just before the insert; the rule there always yields -1 or less.
	 */
	private int mIntCustomerId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_customer);
		setFinishOnTouchOutside(false);
		
		mEditTextCustomerId=(EditText)findViewById(R.id.editTextCustomerId);
		mEditTextCustomerName=(EditText)findViewById(R.id.editTextCustomerCustomerName);
		mEditTextPhoneNumber=(EditText)findViewById(R.id.editTextCustomerPhoneNumber);
		
		mBtnAdd=(Button)findViewById(R.id.btnCustomerAdd);
		mBtnCancel=(Button)findViewById(R.id.btnCustomerCancel);
		
		mBtnAdd.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		if(v==mBtnAdd){			
			// Validation stops at the first failing field, so only one error is shown per click.
			if(mEditTextCustomerName.getText().toString().trim().equalsIgnoreCase("")){
				mEditTextCustomerName.setError("This field can not be blank");
			}else if(mEditTextPhoneNumber.getText().toString().length() < 11){
				mEditTextPhoneNumber.setError("Must be 11 characters in length");
			}else{
				insertCustomer();				
			}
		}
		if(v==mBtnCancel){
			this.finish();
		}
	}
	
	/**
	 * Trims the phone before the duplicate check and the insert, then inserts with the id chosen
	 * below. Unlike the other add screens, success finishes without a toast.
	 */
	public void insertCustomer() {		
		try {
			String phoneNumber=mEditTextPhoneNumber.getText().toString().trim();
			boolean result=checkCustomerIsPresent(phoneNumber);
			if(result){
				// Counts every customer row, whatever its branch or status, the same rows
				// min_id_customer reads the lowest id from.
				Cursor cursor=SQLiteHelper.sqLiteHelper.getData("SELECT customer_id FROM customer");
				// An empty table or a positive lowest id gives -1; otherwise the id is one less
				// than the lowest. For example, lowest -7 gives -8.
				if(cursor.getCount()<=0){
					cursor.close();
					mIntCustomerId=-1;
				}else{
					cursor.close();
					int minId=SQLiteHelper.sqLiteHelper.min_id_customer();
					if(minId>0){
						mIntCustomerId=-1;
					}else{
						--minId;
						mIntCustomerId=minId;
					}
				}
				// The name and phone are passed trimmed; the user, branch and user name come from
				// GlobalData and the timestamp from DateAndTime.
				SQLiteHelper.sqLiteHelper.insert_customer(mIntCustomerId, mEditTextCustomerName.getText()
						.toString().trim(), mEditTextPhoneNumber.getText().toString().trim(), "", "", 0.0, 
						GlobalData.getUserId(), GlobalData.getBranchId(), "app", 0, 
						1, GlobalData.getUserName(), 
						DateAndTime.getCurrentDateAndTime(), "", "");
				this.finish();
			}else{
				// Reached when checkCustomerIsPresent returns false, which includes a trimmed
				// phone shorter than 11 characters as well as a real duplicate.
				show_dialog_offline("Duplicate Customer!", "This Customer is already present. Please try with a new one.");
			}
		} catch (Exception e) {
			// Any exception from the lookup or the insert is shown as its toString.
			show_dialog_offline("Error!", "" + e.toString());
		}
		
	}
	
	/**
	 *
	 * @param phoneNumber
	 * Check if the phone number is already present
	 *
	 * @return
	 * True if no such number is present. If there exists some
	 * numbers in the database, or the number is shorter than
	 * 11 characters, returns false.
	 * */
	public boolean checkCustomerIsPresent(String phoneNumber) {
		Cursor checkCursor = null;
		if(phoneNumber.length()>=11){
			// Only existence matters, so LIMIT 1 stops after the first match; quotes in the phone
			// are doubled to keep it one SQL literal.
			checkCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM customer WHERE active_status=1 AND phone_number='" + phoneNumber.replace("'", "''") + "'"+" LIMIT 1");
			if (checkCursor.getCount() > 0) {
				checkCursor.close();
				return false;
			} else {
				checkCursor.close();
				return true;
			}
		}else{
			return false;
		}		
		
	}
	
	/**
	 * CLOSE clears the name, phone and id fields, refocuses the name and only dismisses the
	 * dialog, so the activity stays open for another attempt.
	 */
	public void show_dialog_offline(String title, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(AddCustomerActivity.this);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(true)
				.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mEditTextCustomerName.setText("");
						mEditTextPhoneNumber.setText("");
						mEditTextCustomerId.setText("");
						mEditTextCustomerName.requestFocus();
						dialog.dismiss();						
					}
				});
		
		builder.show();
	}
	
	/**
	 * Default handling finishes the activity with nothing inserted.
	 */
	@Override
	public void onBackPressed() {	
		super.onBackPressed();
	}

}
