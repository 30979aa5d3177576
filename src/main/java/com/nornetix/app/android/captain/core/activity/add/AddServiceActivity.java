/*
 * Collects a service or product entry from a form, rejects it when an active row with the same
 * name and code already exists in the local SQLite product table, and otherwise inserts it with a
 * negative id before closing the screen. onCreate binds the views and wires the two checkboxes,
 * which keep "0"/"1" flag strings that the insert later reads. onClick sends taps on the category
 * field to a picker dialog and taps on the add and cancel buttons to saving or closing. The picker
 * is rebuilt on each opening: showCategoryDialog creates the list and adapter, loadCategory fills
 * them from the settings table, searchCategory filters as the user types, and selectCategory
 * writes the chosen name back and dismisses it. show_dialog_offline reports duplicates and
 * exceptions, and its CLOSE button clears the form and finishes the activity.
 */
package com.nornetix.app.android.captain.core.activity.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogCategory;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Settings;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

/**
 * Implements OnClickListener so one handler serves the category field and the add and cancel
 * buttons, which are told apart by comparing the clicked view's identity.
 */
public class AddServiceActivity extends Activity implements View.OnClickListener {
    private ImageView mBtnAdd, mBtnCancel;
    private CheckBox mCheckBoxSellVatIncluded, mCheckBoxIsNotForSell;
    /**
     * The booleans hold the last checked state read from each checkbox, while the matching strings
     * carry the same state as "1" or "0" for the insert call.
     */
    private boolean mBooleanIsSaleVatChecked, mBooleanIsNotForSaleChecked;
    private EditText mEditTextProductCode, mEditTextProductNameBrandName, mEditTextVariant, mEditTextDescription,
            mEditTextSellPrice, mEditTextSellVat, mEditTextCategory, mEditTextDiscount;
    private Dialog dialog;
    private ArrayList<Settings> mArrayListCategory;
    private AdapterDialogCategory mAdapterCategory;
    private RecyclerView mRecyclerView;
    private Cursor cursor;
    private int mIntProductId, mIntProductCategoryId;
    private String mStrProductName;
    /**
     * Values parsed from the form on each add attempt and passed to insert_product.
     */
    private double mDoubleSellVat, mDoubleBuyPrice, mDoubleDiscount;
    /**
     * Both flags start at "0" to match unchecked boxes and change only through the checkbox click
     * listeners, not through setChecked.
     */
    private String mStrSaleVatIncluded = "0";
    private String mStrIsNotForSale = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service);
        // Keep track of the currently active screen
        GlobalData.setActivity("Add Service");
        mEditTextProductCode = findViewById(R.id.editTextAddProductProductCode);
        mEditTextProductNameBrandName = findViewById(R.id.editTextAddProductProductBrandName);
        mEditTextDescription = findViewById(R.id.editTextAddProductProductDescription);
        mEditTextVariant = findViewById(R.id.editTextAddProductVariant);
        mEditTextSellPrice = findViewById(R.id.editTextAddProductSellPrice);
        mEditTextSellVat = findViewById(R.id.editTextAddProductSellVat);
        mEditTextCategory = findViewById(R.id.editTextAddProductSelectCategory);
        // The category field opens the picker when tapped, so the name it holds normally comes
        // from selectCategory.
        mEditTextCategory.setOnClickListener(this);
        mBtnAdd = findViewById(R.id.btnAddProductAdd);
        mBtnCancel = findViewById(R.id.btnAddProductCancel);
        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mCheckBoxSellVatIncluded = findViewById(R.id.checkBoxSellvatIncluded);
        mCheckBoxIsNotForSell = findViewById(R.id.checkIsNotForSell);
        mEditTextDiscount = findViewById(R.id.editTextAddDiscount);
        mCheckBoxIsNotForSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time a click listener runs, the box has already toggled, so isChecked
                // returns the new state.
                mBooleanIsNotForSaleChecked = ((CheckBox) v).isChecked();
                if (mBooleanIsNotForSaleChecked) {
                    mStrIsNotForSale = "1";
                } else {
                    mStrIsNotForSale = "0";
                }
            }
        });
        mCheckBoxSellVatIncluded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBooleanIsSaleVatChecked = ((CheckBox) v).isChecked();
                if (mBooleanIsSaleVatChecked) {
                    mStrSaleVatIncluded = "1";
                } else {
                    mStrSaleVatIncluded = "0";
                    // Unchecking VAT-included clears any error shown on the sell VAT field.
                    mEditTextSellVat.setError(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but a click comes from one view, so at most
        // one branch runs.
        if (v == mEditTextCategory) {
            showCategoryDialog();
        }
        if (v == mBtnAdd) {
            // Only the first failing field gets an error. Both checks trim the text, so a field
            // holding only spaces counts as blank.
            if (mEditTextProductNameBrandName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextProductNameBrandName.setError("This field can not be blank");
            } else if (mEditTextSellPrice.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextSellPrice.setError("This field can not be blank");
            } else {
                try {
                    // A blank or unparseable VAT falls back to 0. For example, "abc" throws
                    // NumberFormatException, which is caught and gives 0.00. The discount below
                    // follows the same rule.
                    if (mEditTextSellVat.getText().toString().isEmpty()) {
                        mDoubleSellVat = 0.00;
                    } else {
                        mDoubleSellVat = Double.valueOf(mEditTextSellVat.getText().toString());
                    }
                } catch (Exception e) {
                    mDoubleSellVat = 0.00;
                }
                try {
                    if (mEditTextDiscount.getText().toString().isEmpty()) {
                        mDoubleDiscount = 0.00;
                    } else {
                        mDoubleDiscount = Double.valueOf(mEditTextDiscount.getText().toString());
                    }
                } catch (Exception e) {
                    mDoubleDiscount = 0.00;
                }
                try {
                    // For the "product" type, the stored name joins the brand, description and
                    // variant with single spaces and skips empty parts, so "Tea", "" and "500g"
                    // give "Tea 500g". Other types use the brand field alone. If getType() returns
                    // null, the NullPointerException is caught below and its text is shown in the
                    // error dialog.
                    if (GlobalData.getType().equals("product")) {
                        mStrProductName = mEditTextProductNameBrandName.getText().toString();
                        if (!mEditTextDescription.getText().toString().equals("")) {
                            mStrProductName += " "
                                    + mEditTextDescription.getText().toString();
                        }
                        if (!mEditTextVariant.getText().toString().equals("")) {
                            mStrProductName += " "
                                    + mEditTextVariant.getText().toString();
                        }
                    } else {
                        mStrProductName = mEditTextProductNameBrandName.getText().toString();
                    }
                    // The duplicate check matches the name exactly as built above, together with
                    // the raw product code, so the same name with a different code is accepted.
                    if (checkProductIsNotPresent(mEditTextProductCode.getText()
                            .toString(), mStrProductName) == true) {

                        if (mEditTextCategory.getText().toString()
                                .equals("")) {
                            mIntProductCategoryId = 0;
                        }

                        String mSqlProductCodes = "SELECT product_id FROM product";
                        Cursor mCursorProductCode = SQLiteHelper.sqLiteHelper.getData(mSqlProductCodes);
                        int mIntFlag = 0;
                        // With no product stored at all, the new item gets id -1.
                        if (mCursorProductCode.getCount() <= 0) {
                            mIntProductId = -1;
                            mCursorProductCode.close();
                        } else {
                            mCursorProductCode.close();
                            // Worked cases for the id: a smallest stored id of 5 gives -1; a
                            // smallest of 0 gives -1; a smallest of -3 gives -4. New local ids
                            // therefore keep descending below every existing one.
                            mIntFlag = SQLiteHelper.sqLiteHelper.min_id_product();

                            // Locally created products get negative ids below the current minimum
                            if (mIntFlag > 0) {
                                mIntProductId = -1;
                            } else {
                                mIntFlag--;
                                mIntProductId = mIntFlag;
                            }
                        }
                        // The sell price is parsed here without its own fallback. A non-numeric
                        // price throws, the outer catch shows the exception text, and nothing is
                        // inserted. The category is stored by its displayed name.
                        SQLiteHelper.sqLiteHelper.insert_product(mIntProductId, mEditTextProductCode.getText()
                                        .toString(), mStrProductName,
                                mEditTextProductNameBrandName.getText().toString(), mEditTextDescription.getText()
                                        .toString(), mEditTextVariant.getText().toString(),
                                mDoubleBuyPrice, Double.valueOf(mEditTextSellPrice
                                        .getText().toString()), mDoubleSellVat,
                                mEditTextCategory.getText().toString(), "",
                                GlobalData.getUserId(), GlobalData.getBranchId(), "app",
                                0, 1, GlobalData.getUserName(), DateAndTime.getCurrentDateAndTime(), "", "",
                                GlobalData.getType(), mStrIsNotForSale, mStrSaleVatIncluded, "", "", mDoubleDiscount);
                        // Finishing right after the insert returns the user to the previous
                        // screen.
                        AddServiceActivity.this.finish();
                    } else {
                        // Closing this dialog also clears the form and finishes the activity, so a
                        // duplicate ends the add attempt.
                        show_dialog_offline("Error!", "this  is already present. duplicate item !");
                    }
                } catch (Exception e) {
                    show_dialog_offline("Error!", e.toString());
                }
            }

        }

        if (v == mBtnCancel) {
            AddServiceActivity.this.finish();
        }
    }

    /**
     * Each opening makes a fresh list, adapter and Dialog and replaces the stored references. The
     * activity is passed to the adapter along with the list.
     */
    private void showCategoryDialog() {
        mArrayListCategory = new ArrayList<>();
        mAdapterCategory = new AdapterDialogCategory(mArrayListCategory, getApplicationContext(), this);
        dialog = new Dialog(AddServiceActivity.this);
        dialog.setContentView(R.layout.dialog_list_with_product_category_search);
        // Touching outside does not dismiss the picker. Only the close icon, a selection or the
        // add-category icon do.
        dialog.setCanceledOnTouchOutside(false);
        ImageView imageViewCloseCategoryDialog = dialog.findViewById(R.id.imgViewCloseCategoryDialog);
        imageViewCloseCategoryDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        EditText editTextSearch = dialog.findViewById(R.id.editTextDialogAddProductSearchCategory);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change runs the adapter's filter. Cleared text passes an empty
                // string, and filter failures are only printed, so typing never crashes the
                // dialog.
                if (charSequence.length() != 0 && !charSequence.toString().isEmpty()) {
                    try {
                        searchCategory(charSequence.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        searchCategory("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ImageView imageViewAddCategory = dialog.findViewById(R.id.imageViewDialogAddProductAddCategory);
        imageViewAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new category appears the next time the picker opens, because loadCategory
                // runs only while the dialog is being built.
                startActivity(new Intent(AddServiceActivity.this, AddCategoryActivity.class));
                dialog.dismiss();
            }
        });
        mRecyclerView = dialog.findViewById(R.id.recyclerViewAddProductAddCategory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // loadCategory must run after mRecyclerView and mAdapterCategory are assigned, since it
        // fills the adapter and attaches it to the view.
        loadCategory();
        dialog.show();
    }

    public boolean checkProductIsNotPresent(String productCode, String productName) {
        // Both values pass through escapeSql before being placed in quotes, so a name such as
        // O'Neil becomes O''Neil and does not end the literal early.
        String mSqlProductNotPresent = "SELECT * FROM  product WHERE active_status='1' AND product_name='"
                + escapeSql(productName) + "' AND product_code='" + escapeSql(productCode) + "'";
        Cursor curProductPresent = SQLiteHelper.sqLiteHelper
                .getData(mSqlProductNotPresent);
        // Returns true when no matching active row exists. The cursor is not closed in this
        // method.
        if (curProductPresent.getCount() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    public void loadCategory() {
        // Selects active categories for the current branch, ordered by name. Columns are read by
        // position 0 to 12, so the settings table's column order must match the Settings
        // constructor arguments below.
        String mSql = "SELECT * FROM settings WHERE active_status=1 AND key_type='category' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC";
        cursor = SQLiteHelper.sqLiteHelper.getData(mSql);
        mArrayListCategory.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String keyType = cursor.getString(1);
            String name = cursor.getString(2);
            int userId = cursor.getInt(3);
            int branchId = cursor.getInt(4);
            int businessId = cursor.getInt(5);
            String sourceType = cursor.getString(6);
            int syncStatus = cursor.getInt(7);
            int activeStatus = cursor.getInt(8);
            String createdBy = cursor.getString(9);
            String dateCreated = cursor.getString(10);
            String lastUpdated = cursor.getString(11);
            String updatedBy = cursor.getString(12);
            mArrayListCategory.add(new Settings(id, keyType, name,
                    userId, branchId, businessId, sourceType,
                    syncStatus, activeStatus, createdBy,
                    dateCreated, lastUpdated, updatedBy));
            // The adapter is notified once per row while it is still detached. The final
            // setAdapter call shows the full list either way.
            mAdapterCategory.notifyDataSetChanged();
        }
        cursor.close();
        // Attaching after the loop gives the RecyclerView the already filled list.
        mRecyclerView.setAdapter(mAdapterCategory);
    }

    public void searchCategory(String search) {
        // Filtering is left entirely to the adapter's Filter, which runs against the list that
        // loadCategory filled.
        mAdapterCategory.getFilter().filter(search);
    }

    /**
     * Shows a message with a single CLOSE button. Because the dialog is cancelable, back or an
     * outside tap dismisses it without clearing the form or finishing.
     */
    public void show_dialog_offline(String title, String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // set title and dialog message
        alert.setTitle(title);
        alert.setMessage(msg)
                .setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The fields are reset before finishing. Resetting the checkboxes does not
                        // fire their click listeners, so the flag strings keep their values.
                        mEditTextProductCode.setText("");
                        mEditTextProductNameBrandName.setText("");
                        mEditTextVariant.setText("");
                        mEditTextDescription.setText("");
                        mEditTextSellPrice.setText("");
                        mEditTextSellVat.setText("");
                        mCheckBoxSellVatIncluded.setChecked(false);
                        mCheckBoxIsNotForSell.setChecked(false);
                        mEditTextCategory.setText("");
                        mEditTextProductCode.requestFocus();
                        dialog.dismiss();
                        AddServiceActivity.this.finish();
                    }
                });
        // create and show the alert dialog
        alert.show();
    }

    /**
     * Assumes showCategoryDialog has already set dialog. Called before any picker was opened,
     * dismiss would hit a null reference.
     */
    public void selectCategory(String category) {
        mEditTextCategory.setText(category);
        dialog.dismiss();
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour.
     */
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
}
