/*
 * Loads one product of the current branch into the add-product form, lets the user change it, and
 * writes it back. onCreate binds the views, clears the shared barcode and calls loadProduct, which
 * copies the row into the fields and keeps the item type. The category, company and measure-unit
 * fields open pickers built by showPicker, and the select methods fill a field and close the open
 * picker. A scan leaves its result in GlobalData, which onResume reads. Save validates the
 * required fields, then updateProduct writes the row and finishes, or shows the error.
 */
package com.nornetix.app.android.captain.core.activity.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddCategoryActivity;
import com.nornetix.app.android.captain.core.activity.add.AddCompanyActivity;
import com.nornetix.app.android.captain.core.activity.add.AddMeasureUnitActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogCategory;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogCompany;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogMeasureUnit;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Settings;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.core.util.ScanBarcodeActivity;

import java.util.ArrayList;

/**
 * Edits one product of the current branch, found by the extra "product_id", on the add-product
 * form; the pickers and the scanner work as on the add screen.
 */
public class EditProductActivityNew extends AppCompatActivity implements View.OnClickListener {
    /**
     * 0 when the extra is missing; loadProduct then finds no row and the form stays empty.
     */
    private int mIntProductId;
    private EditText mEditTextProductOrBrandName, mEditTextDescriptionVariant, mEditTextSize;
    private EditText mEditTextBuyPrice, mEditTextSellPrice, mEditTextBarcode, mEditTextMeasureUnit;
    private EditText mEditTextCategory, mEditTextCompany, mEditTextProductCode, mEditTextVatOnSelling, mEditTextDiscount;
    private CheckBox mCheckBoxIncludedInSellingPrice, mCheckBoxIsNotForSale;
    /**
     * Starts as "product" and is replaced by the stored type. Only "product" gets its name built
     * from brand, variant and size.
     */
    private String mStrItemType = "product";
    private View mImgViewScanBarcode;
    private Button mButtonUpdate;
    /**
     * The picker that is open now. Each picker opened replaces it, and the select methods dismiss
     * it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.edit_product));

        GlobalData.setActivity("Edit Product");
        mIntProductId = getIntent().getIntExtra("product_id", 0);
        mEditTextProductOrBrandName = findViewById(R.id.editTextAddProductProductOrBrandName);
        mEditTextDescriptionVariant = findViewById(R.id.editTextAddProductDescriptionOrVariant);
        mEditTextSize = findViewById(R.id.editTextAddProductSize);
        mEditTextBuyPrice = findViewById(R.id.editTextAddProductBuyPrice);
        mEditTextSellPrice = findViewById(R.id.editTextAddProductSellPrice);
        mEditTextBarcode = findViewById(R.id.editTextAddProductBarcode);
        mImgViewScanBarcode = findViewById(R.id.imgViewAddProductScanBarcode);
        mEditTextMeasureUnit = findViewById(R.id.editTextAddProductSelectMeasureUnit);
        mEditTextCategory = findViewById(R.id.editTextAddProductSelectCategory);
        mEditTextCompany = findViewById(R.id.editTextAddProductSelectCompany);
        mEditTextProductCode = findViewById(R.id.editTextAddProductCode);
        mEditTextVatOnSelling = findViewById(R.id.editTextAddProductVatOnSelling);
        mCheckBoxIncludedInSellingPrice = findViewById(R.id.checkBoxAddProductIncludedInSellingPrice);
        mCheckBoxIsNotForSale = findViewById(R.id.checkAddProductIsNotForSale);
        mEditTextDiscount = findViewById(R.id.editTextAddProductDiscount);
        mButtonUpdate = findViewById(R.id.btnAddProductAdd);
        // The add form is reused, so its add button is relabelled as the update button and the
        // help button is hidden.
        mButtonUpdate.setText(getString(R.string.label_btn_edit));
        findViewById(R.id.buttonAddProductHelp).setVisibility(View.GONE);
        // The advanced fields (code, VAT, discount, flags) are shown open, as they hold values.
        findViewById(R.id.imageButtonExpandAdvanceFieldAddProduct).setVisibility(View.GONE);

        mImgViewScanBarcode.setOnClickListener(this);
        mEditTextMeasureUnit.setOnClickListener(this);
        mEditTextCompany.setOnClickListener(this);
        mEditTextCategory.setOnClickListener(this);
        mButtonUpdate.setOnClickListener(this);

        // Any earlier scan is forgotten, so only a scan made from this screen replaces the barcode.
        GlobalData.setBarcode("");
        // Runs after the views are bound and the shared barcode is cleared, so the stored barcode
        // shows until a new scan.
        loadProduct();
    }

    // Fills the form from the product row, read in the product table's column order.
    public void loadProduct() {
        // Matching branch as well as id means a product of another branch is not loaded, even with
        // the same id.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM product WHERE branch_id=? AND product_id=?",
                new String[]{String.valueOf(GlobalData.getBranchId()), String.valueOf(mIntProductId)});
        if (cursor.moveToFirst()) {
            // Columns are read by position, e.g. 2 is the code, 4 the brand name and 21 the item
            // type. Any change to the product table's column order must be matched here.
            mEditTextProductCode.setText(cursor.getString(2));
            mEditTextProductOrBrandName.setText(cursor.getString(4));
            mEditTextDescriptionVariant.setText(cursor.getString(5));
            mEditTextSize.setText(cursor.getString(6));
            // Prices pass through String.valueOf, so a stored 12 shows as "12.0".
            mEditTextBuyPrice.setText(String.valueOf(cursor.getDouble(7)));
            mEditTextSellPrice.setText(String.valueOf(cursor.getDouble(8)));
            mEditTextVatOnSelling.setText(String.valueOf(cursor.getDouble(9)));
            mEditTextCategory.setText(cursor.getString(10));
            mEditTextCompany.setText(cursor.getString(11));
            mStrItemType = cursor.getString(21);
            // The flags are stored as "1" or "0" strings; any other value, or null, leaves the box
            // unchecked.
            mCheckBoxIsNotForSale.setChecked("1".equals(cursor.getString(22)));
            mCheckBoxIncludedInSellingPrice.setChecked("1".equals(cursor.getString(23)));
            mEditTextMeasureUnit.setText(cursor.getString(24));
            mEditTextBarcode.setText(cursor.getString(25));
            mEditTextDiscount.setText(String.valueOf(cursor.getDouble(26)));
        }
        cursor.close();
    }

    @Override
    public void onClick(View view) {
        if (view == mEditTextCategory) {
            ArrayList<Settings> list = new ArrayList<>();
            // Each picker gets a new list that showPicker fills, so reopening a picker shows
            // entries added since.
            dialog = showPicker(this, list, new AdapterDialogCategory(list, getApplicationContext(), this), "category", R.layout.dialog_list_with_product_category_search,
                    R.id.imgViewCloseCategoryDialog, R.id.editTextDialogAddProductSearchCategory, R.id.imageViewDialogAddProductAddCategory, R.id.recyclerViewAddProductAddCategory, AddCategoryActivity.class);
        }
        if (view == mEditTextCompany) {
            ArrayList<Settings> list = new ArrayList<>();
            dialog = showPicker(this, list, new AdapterDialogCompany(list, getApplicationContext(), this), "company", R.layout.dialog_list_with_product_company_search,
                    R.id.imgViewCloseCompanyDialog, R.id.editTextDialogAddProductSearchCompany, R.id.imageViewDialogAddProductAddCompany, R.id.recyclerViewAddProductAddCompany, AddCompanyActivity.class);
        }
        if (view == mEditTextMeasureUnit) {
            ArrayList<Settings> list = new ArrayList<>();
            dialog = showPicker(this, list, new AdapterDialogMeasureUnit(list, getApplicationContext(), this), "measureUnit", R.layout.dialog_list_with_product_measure_unit_search,
                    R.id.imgViewCloseMeasureUnitDialog, R.id.editTextDialogAddProductSearchMeasureUnit, R.id.imageViewDialogAddProductAddMeasureUnit, R.id.recyclerViewAddProductAddMeasureUnit, AddMeasureUnitActivity.class);
        }
        if (view == mImgViewScanBarcode) {
            // Tells the scanner it was opened for a product; its result is picked up in onResume.
            Intent intent = new Intent(this, ScanBarcodeActivity.class);
            intent.putExtra("activity", "product");
            startActivity(intent);
        }
        if (view == mButtonUpdate) {
            // Required fields are checked in order, and only the first blank one is flagged. Code,
            // VAT and discount may be blank.
            if (mEditTextProductOrBrandName.getText().toString().trim().equals("")) {
                mEditTextProductOrBrandName.setError("This field can not be blank");
            } else if (mEditTextBuyPrice.getText().toString().trim().equals("")) {
                mEditTextBuyPrice.setError("This field can not be blank");
            } else if (mEditTextSellPrice.getText().toString().trim().equals("")) {
                mEditTextSellPrice.setError("This field can not be blank");
            } else if (mEditTextMeasureUnit.getText().toString().trim().equals("")) {
                mEditTextMeasureUnit.setError("This field can not be blank");
            } else {
                updateProduct();
            }
        }
    }

    /**
     * Writes the form back as an unsynced row; a product's name is composed from brand, variant
     * and size as on the add screen.
     */
    private void updateProduct() {
        try {
            String strProductName = mEditTextProductOrBrandName.getText().toString();
            // Only a product gets variant and size appended, e.g. "Milk", "Full cream" and "1L"
            // give "Milk Full cream 1L". Other item types keep the brand name alone.
            if (mStrItemType.equals("product")) {
                if (!mEditTextDescriptionVariant.getText().toString().equals("")) {
                    strProductName += " " + mEditTextDescriptionVariant.getText().toString();
                }
                if (!mEditTextSize.getText().toString().equals("")) {
                    strProductName += " " + mEditTextSize.getText().toString();
                }
            }
            // A blank VAT or discount is written as 0 instead of being parsed.
            String strVat = mEditTextVatOnSelling.getText().toString().trim();
            String strDiscount = mEditTextDiscount.getText().toString().trim();
            // Writes every field in one call. Buy and sell prices are parsed with no fallback, so
            // text such as "12a" throws and lands in the catch below.
            SQLiteHelper.sqLiteHelper.update_product_by_id(mIntProductId, mEditTextProductCode.getText().toString().trim(), strProductName,
                    mEditTextProductOrBrandName.getText().toString().trim(), mEditTextDescriptionVariant.getText().toString().trim(), mEditTextSize.getText().toString().trim(),
                    Double.parseDouble(mEditTextBuyPrice.getText().toString().trim()), Double.parseDouble(mEditTextSellPrice.getText().toString().trim()),
                    strVat.equals("") ? 0 : Double.parseDouble(strVat), mEditTextCategory.getText().toString().trim(), mEditTextCompany.getText().toString().trim(),
                    GlobalData.getUserId(), GlobalData.getBranchId(), "app", 0, 1, DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName(), mStrItemType,
                    mCheckBoxIsNotForSale.isChecked() ? "1" : "0", mCheckBoxIncludedInSellingPrice.isChecked() ? "1" : "0",
                    mEditTextMeasureUnit.getText().toString().trim(), mEditTextBarcode.getText().toString().trim(), strDiscount.equals("") ? 0 : Double.parseDouble(strDiscount));
            // Finishes only after a successful write, returning to the screen that opened the
            // editor.
            finish();
        } catch (Exception e) {
            // Any failure, from parsing or the database, is shown as the exception text, and the
            // form stays open for correction.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Error!");
            alertDialog.setMessage(e.toString()).setCancelable(true).setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * The category, company and measure-unit pickers: the settings of that key type in this
     * branch, a name filter, and "+" to add one.
     */
    static <A extends RecyclerView.Adapter<?> & Filterable> Dialog showPicker(final Activity activity, ArrayList<Settings> list, final A adapter, String keyType,
                                                                          int layout, int closeId, int searchId, int addId, int recyclerId, final Class<?> addActivity) {
        // The adapter type must be both a RecyclerView adapter and Filterable, which lets all
        // three picker adapters share this builder. The caller keeps the returned dialog so it can
        // dismiss it later.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        // Taps outside do not close it. Only the close icon, the add button or a select method on
        // the activity closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((EditText) dialog.findViewById(searchId)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters by the full current text.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.findViewById(addId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens over this activity. A new entry shows only the next time a
                // picker is opened, because the list is read when the dialog is built.
                activity.startActivity(new Intent(activity, addActivity));
                dialog.dismiss();
            }
        });
        // Lists the active settings of one key type in this branch, sorted by name; e.g. "company"
        // lists the branch's companies.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM settings WHERE active_status=1 AND key_type=? AND branch_id=? ORDER BY name ASC",
                new String[]{keyType, String.valueOf(GlobalData.getBranchId())});
        while (cursor.moveToNext()) {
            // Columns are read by position, so the settings table's column order must match the
            // Settings constructor.
            list.add(new Settings(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
                    cursor.getString(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12)));
        }
        cursor.close();
        RecyclerView recyclerView = dialog.findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        dialog.show();
        return dialog;
    }

    /**
     * Fills the field with the chosen name and closes the open picker. A picker must have been
     * opened first so that dialog is set.
     */
    public void selectCategory(String category) {
        mEditTextCategory.setText(category);
        dialog.dismiss();
    }

    /**
     * Same as selectCategory, for the company field.
     */
    public void selectCompany(String company) {
        mEditTextCompany.setText(company);
        dialog.dismiss();
    }

    /**
     * Same as selectCategory, for the measure-unit field.
     */
    public void selectMeasureUnit(String measureUnit) {
        mEditTextMeasureUnit.setText(measureUnit);
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a barcode scanned from this screen replaces the stored one.
        if (!GlobalData.getBarcode().equals("")) {
            // This also runs on first start, when the shared value is empty, so the loaded barcode
            // stays.
            mEditTextBarcode.setText(GlobalData.getBarcode());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as Back and leaves without saving.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
