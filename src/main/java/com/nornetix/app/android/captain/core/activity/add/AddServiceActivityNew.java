/*
 * Adds a service as a product row in the local SQLite database. onCreate binds the form and its
 * listeners, and onClick sends each click to the right action. The category field opens a search
 * dialog: showCategoryDialog builds a fresh list and adapter, loadCategory fills them,
 * searchCategory narrows them, and selectCategory writes the chosen name back and closes the
 * shared dialog. The add button validates the form, rejects an active duplicate name, picks a
 * negative id below the current minimum, inserts the row and finishes. Any failure opens
 * show_dialog_offline, whose close button clears the form and also finishes.
 */
package com.nornetix.app.android.captain.core.activity.add;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogCategory;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Settings;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class AddServiceActivityNew extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Holds the category query cursor from loadCategory, which closes it after reading every row.
	 */
	private Cursor cursor;

	/* Variables For UI */
	private EditText editTextProductOrBrandName, editTextSellPrice,
			editTextVatOnSelling;
	private EditText editTextCategory, editTextDiscount;
	private Button buttonHelp,btnAdd;

	/**
	 * showCategoryDialog creates this dialog, and selectCategory and the dialog's own listeners
	 * dismiss it, so selectCategory relies on showCategoryDialog having run first.
	 */
	private Dialog dialog;
	private CheckBox checkBoxIncludedInSellingPrice;

	/* Variables For String */
	private String strProductName;

	/* Variables For Integer */
	private int intProductId;

	/* Variables For Boolean */
	private boolean booleanIncludedInSellingPriceChecked;

	/* Variables For Double */
	private double doubleVatOnSelling, doubleDiscount;

	/* Variables For ArrayList */
	private ArrayList<Settings> mArrayListCategory;

	/* Variables For Others */
	private AdapterDialogCategory mAdapterCategory;
	private RecyclerView mRecyclerView;

	/**
	 * Saved as the included-in-selling-price flag: "1" while the checkbox is checked and "0"
	 * otherwise, changed only by the checkbox click listener.
	 */
	private String strIncludedInSellingPrice = "0";
	/**
	 * Nothing in this activity changes it, so every saved service carries "0" here.
	 */
	private String strIsNotForSale = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_service_new);
		// The up arrow is handled in onOptionsItemSelected, which routes it to onBackPressed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.add_new_service));
		// Records this screen's name in the shared GlobalData state.
		GlobalData.setActivity("Add Service");
		editTextProductOrBrandName = (EditText) findViewById(R.id.editTextAddProductProductBrandName);
		editTextSellPrice = (EditText) findViewById(R.id.editTextAddProductSellPrice);
		editTextVatOnSelling = (EditText) findViewById(R.id.editTextAddProductSellVat);
		editTextCategory = (EditText) findViewById(R.id.editTextAddProductSelectCategory);
		editTextCategory.setOnClickListener(this);
		btnAdd = (Button) findViewById(R.id.btnAddProductAdd);
		btnAdd.setOnClickListener(this);
		checkBoxIncludedInSellingPrice = (CheckBox) findViewById(R.id.checkBoxSellvatIncluded);
		editTextDiscount = (EditText) findViewById(R.id.editTextAddDiscount);
		checkBoxIncludedInSellingPrice
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click listener runs after the checkbox has toggled, so isChecked
						// gives the new state.
						booleanIncludedInSellingPriceChecked = ((CheckBox) v)
								.isChecked();
						if (booleanIncludedInSellingPriceChecked) {
							strIncludedInSellingPrice = "1";
						} else {
							strIncludedInSellingPrice = "0";
							// Unchecking clears any error message left on the VAT field.
							editTextVatOnSelling.setError(null);
						}
					}
				});
		buttonHelp = (Button) findViewById(R.id.buttonHelp);
		buttonHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs that compare v by identity with one bound view each, so a click
		// from any other view does nothing.
		if (v == editTextCategory) {
			showCategoryDialog();
		}
		if (v == btnAdd) {
			// Validation stops at the first blank field, so the price is not checked until the
			// name is filled in.
			if (editTextProductOrBrandName.getText().toString().trim().equalsIgnoreCase("")) {
				editTextProductOrBrandName.setError("This field can not be blank");
			} else if (editTextSellPrice.getText().toString().trim().equalsIgnoreCase("")) {
				editTextSellPrice.setError("This field can not be blank");
			} else {
				try {
					// A blank VAT or discount is saved as 0.0; any other text must parse as a
					// double, or the NumberFormatException is shown in the error dialog.
					if (editTextVatOnSelling.getText().toString().trim().equalsIgnoreCase("")) {
						doubleVatOnSelling = 0.0;
					} else {
						doubleVatOnSelling = Double.parseDouble(editTextVatOnSelling.getText().toString());
					}
					if (editTextDiscount.getText().toString().trim().equalsIgnoreCase("")) {
						doubleDiscount = 0.0;
					} else {
						doubleDiscount = Double.parseDouble(editTextDiscount.getText().toString());
					}
					if (GlobalData.getType().equals("product")) {
						strProductName = editTextProductOrBrandName.getText().toString();
					} else {
						strProductName = editTextProductOrBrandName.getText().toString();
					}

					// A service is stored with an empty code, so the duplicate check matches an
					// active product of the same name and no code.
					if (checkProductIsNotPresent("", strProductName)) {
						// The count covers every row of the product table, so the minimum id
						// below from min_id_product is used whenever any row exists.
						Cursor productCursor = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product");
						// With an empty table the first service gets id -1.
						if (productCursor.getCount() <= 0) {
							productCursor.close();
							intProductId = -1;
						} else {
							productCursor.close();
							int minId;
							minId = SQLiteHelper.sqLiteHelper.min_id_product();
							// Ids made here are negative. A positive smallest id restarts
							// numbering at -1, and otherwise the new id is one lower, so a minimum
							// of -3 gives -4 and a minimum of 0 gives -1.
							if (minId > 0) {
								intProductId = -1;
							} else {
								intProductId = minId - 1;
							}
						}
						// The sell price is parsed only here, so text such as "12,5" throws and
						// reaches the error dialog before anything is inserted. The row gets the
						// empty code the duplicate check used, the typed name, the parsed price,
						// VAT and discount, the category text, the current user, branch and type
						// from GlobalData, the current timestamp and the two flag strings.
						SQLiteHelper.sqLiteHelper.insert_product(intProductId,"" , strProductName,editTextProductOrBrandName.getText().toString().trim(), "", "", 0.0, Double.parseDouble(editTextSellPrice.getText().toString().trim()),doubleVatOnSelling, editTextCategory.getText().toString().trim(), "", GlobalData.getUserId(), GlobalData.getBranchId(), "app", 0, 1, GlobalData.getUserName(),DateAndTime.getCurrentDateAndTime(), "", "", GlobalData.getType(), strIsNotForSale, strIncludedInSellingPrice, "", "", doubleDiscount);
						finish();
					} else {
						// Reached when an active product with the same name and an empty code
						// already exists.
						show_dialog_offline("Error!", "this" + "  is already present. duplicate item !");
					}

				} catch (Exception e) {
					// Catches parse failures from the VAT, discount or price fields as well as
					// database errors, and the dialog's close button then finishes the screen.
					show_dialog_offline("Error!", e.toString());
				}
			}
		}
		if(v==buttonHelp){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v=-oCzgTjE7mI&feature=youtu.be"));
			startActivity(intent);
		}
	}


	private void showCategoryDialog() {
		// A new list and adapter are built each time the dialog opens, so filter text from an
		// earlier opening does not carry over.
		mArrayListCategory = new ArrayList<>();
		mAdapterCategory = new AdapterDialogCategory(mArrayListCategory, getApplicationContext(), this);
		dialog = new Dialog(AddServiceActivityNew.this);
		dialog.setContentView(R.layout.dialog_list_with_product_category_search);
		// A tap outside does not dismiss the dialog. The close icon, a category choice or the
		// add-category icon does.
		dialog.setCanceledOnTouchOutside(false);
		ImageView imgViewClose = (ImageView) dialog.findViewById(R.id.imgViewCloseCategoryDialog);
		imgViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		EditText mEditTextCategory = (EditText) dialog.findViewById(R.id.editTextDialogAddProductSearchCategory);
		mEditTextCategory.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the search text passes an empty filter. Any exception from filtering is
				// only printed and never shown to the user.
				if (s.length() == 0 || s.toString().isEmpty()) {
					try {
						String empty = "";
						searchCategory(empty);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						searchCategory(s.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ImageView mImageViewAddCategory = (ImageView) dialog.findViewById(R.id.imageViewDialogAddProductAddCategory);
		mImageViewAddCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The category screen opens on top and this dialog closes. Categories are loaded
				// only inside showCategoryDialog, so a new category appears once the dialog is
				// opened again.
				startActivity(new Intent(AddServiceActivityNew.this,AddCategoryActivity.class));
				dialog.dismiss();
			}
		});
		mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewAddProductAddCategory);
		RecyclerView.LayoutManager mLayoutManagerProduct = new LinearLayoutManager(getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManagerProduct);
		mRecyclerView.setHasFixedSize(true);
		// loadCategory attaches the adapter to mRecyclerView, so it must run after the recycler
		// view and the adapter exist.
		loadCategory();

		dialog.show();
	}

	// Doubles single quotes so user text can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns true when no active product row has exactly this name and this code. Both values are
	 * escaped before they go into the SQL.
	 */
	public boolean checkProductIsNotPresent(String partNumberCode,String productName) {
			String query ="SELECT * FROM  product WHERE active_status='1' AND product_name='"+escapeSql(productName)+"' AND product_code='"+escapeSql(partNumberCode)+"'";
			Cursor productCursor = SQLiteHelper.sqLiteHelper.getData(query);
			return productCursor.getCount() <= 0;
	}
	public void loadCategory() {
		// Reads only active category rows of the current branch, sorted by name.
		cursor = SQLiteHelper.sqLiteHelper
				.getData("SELECT * FROM settings WHERE active_status=1 AND key_type='category' AND branch_id='"+GlobalData.getBranchId() +"' ORDER BY name ASC");

		mArrayListCategory.clear();

		while (cursor.moveToNext()) {
			// Columns are read by position 0 to 12, so this code depends on the settings table
			// keeping this column order.
			int intSettingsId = cursor.getInt(0);
			String strSettingsKeyType = cursor.getString(1);
			String strSettingsName = cursor.getString(2);
			int intSettingsUserId = cursor.getInt(3);
			int intSettingsBranchId = cursor.getInt(4);
			int intSettingsBusinessId = cursor.getInt(5);
			String strSettingsSourceType = cursor.getString(6);
			int intSettingsSyncStatus = cursor.getInt(7);
			int intSettingsActiveStatus = cursor.getInt(8);
			String strSettingsCreatedBy = cursor.getString(9);
			String strSettingsDateCreated = cursor.getString(10);
			String strSettingsLastUpdated = cursor.getString(11);
			String strSettingsUpdatedBy = cursor.getString(12);
			Settings mData = new Settings(intSettingsId, strSettingsKeyType, strSettingsName,
					intSettingsUserId, intSettingsBranchId, intSettingsBusinessId,
					strSettingsSourceType, intSettingsSyncStatus,
					intSettingsActiveStatus, strSettingsCreatedBy, strSettingsDateCreated,
					strSettingsLastUpdated, strSettingsUpdatedBy);
			mArrayListCategory.add(mData);
			// The adapter is notified after each added row, but it is attached to the view only
			// after the loop.
			mAdapterCategory.notifyDataSetChanged();
		}
		cursor.close();
		mRecyclerView.setAdapter(mAdapterCategory);
	}

	public void searchCategory(String filter) {
		// Filtering is handed to the adapter's Filter, which works on the list that loadCategory
		// filled.
		mAdapterCategory.getFilter().filter(filter);
	}


	public void show_dialog_offline(String title, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message).setCancelable(true)
				.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing clears the form fields and then finishes the activity, so the
						// user goes back to the previous screen instead of retrying here.
						editTextProductOrBrandName.setText("");
						editTextSellPrice.setText("");
						editTextVatOnSelling.setText("");
						checkBoxIncludedInSellingPrice.setChecked(false);
						editTextCategory.setText("");
						editTextProductOrBrandName.requestFocus();
						dialog.dismiss();
						finish();
					}
				});
		alertDialogBuilder.show();
	}

	/**
	 * Puts the chosen category name in the form field and closes the category dialog.
	 */
	public void selectCategory(String strSelected) {
		editTextCategory.setText(strSelected);
		dialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow does the same as the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
