/*
 * Collects a new product or item from a form, checks it and stores it in the local SQLite database
 * through SQLiteHelper, then closes the screen. Every click goes through one onClick. The picker
 * fields open searchable dialogs whose lists come from the settings table, and the scan icon opens
 * ScanBarcodeActivity. The add icon validates the form, builds the stored name, rejects an active
 * duplicate, picks a negative id and inserts. The three pickers share the dialog and mRecyclerView
 * fields, so the loaders, selectCompany and selectMeasureUnit act on whichever picker was opened
 * last. A scanned code comes back through GlobalData and is shown in onResume.
 */
package com.nornetix.app.android.captain.core.activity.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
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
 * Screen holding the form state: the text fields read on save, the "0"/"1" flag strings written
 * from the checkboxes, and the list, adapter and dialog objects rebuilt each time a picker opens.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})
public class AddProductActivity extends Activity implements View.OnClickListener {


    // On save only the name and sell price must be filled. VAT, discount and buy price fall back
    // to 0 when their text does not parse as a number.
    private EditText
            mEditTextProductCode,
            mEditTextProductNameBrandName,
            mEditTextDescription,
            mEditTextVariant,
            mEditTextSellPrice,
            mEditTextSellVat,
            mEditTextDiscount,
            mEditTextByePrice,
            mEditTextCategory,
            mEditTextCompany,
            mEditTextMeasureUnit,
            mEditTextBarcode;



    private CheckBox
            mCheckBoxSellVatIncluded, mCheckBoxIsNotForSell;

    // Parsed numbers for the insert, recomputed on each save attempt; any text Double.valueOf
    // rejects, an empty field included, becomes 0.
    private double mDoubleSellVat, mDoubleBuyPrice, mDoubleDiscount;
    // Mirror the checkbox state as of the last tap; the insert reads the string flags below, not
    // these booleans.
    private boolean mBooleanIsSaleVatChecked, mBooleanIsNotForSaleChecked;
    // The flags are stored as the strings "1" or "0" and start at "0", so a save made without
    // touching a checkbox stores "0".
    private String mStrSaleVatIncluded = "0",
            mStrIsNotForSale = "0";

    // Backing lists for the three picker adapters; each is replaced by a new list when its dialog
    // opens and then refilled from the database.
    private ArrayList<Settings> mArrayListCategory, mArrayListCompany, mArrayListMeasureMeasureUnit;
    private AdapterDialogCategory mAdapterCategory;
    private AdapterDialogCompany mAdapterCompany;
    private AdapterDialogMeasureUnit mAdapterMeasureUnit;


    // Shared by all three picker dialogs: each show method overwrites the dialog and mRecyclerView
    // fields, and each loader reuses the cursor field, so they refer to the most recently opened
    // picker.
    private RecyclerView mRecyclerView;
    private Cursor cursor;
    private Dialog dialog;
    private ImageView
            mImgViewScanBarcode, mBtnAdd, mBtnCancel;
    private Button mButtonHelp;

    // Name stored with the product, built in onClick from the brand, description and variant
    // fields.
    private String mStrProductName;
    // mIntProductId is chosen just before the insert; the category and company ids are only reset
    // to 0 when their fields are empty.
    private int mIntProductCategoryId, mIntProductCompanyId, mIntProductId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product);
        // Records which screen is active in the shared GlobalData state.
        GlobalData.setActivity("Add Product");
        // A new form starts without a code; only a scan made from this screen fills it.
        GlobalData.setBarcode("");


        mEditTextProductCode = (EditText) findViewById(R.id.editTextAddProductProductCode);

        mEditTextProductNameBrandName = (EditText) findViewById(R.id.editTextAddProductProductBrandName);

        mEditTextDescription = (EditText) findViewById(R.id.editTextAddProductProductDescription);

        mEditTextVariant = (EditText) findViewById(R.id.editTextAddProductVariant);

        mEditTextSellPrice = (EditText) findViewById(R.id.editTextAddProductSellPrice);

        mEditTextSellVat = (EditText) findViewById(R.id.editTextAddProductSellVat);

        mEditTextByePrice = (EditText) findViewById(R.id.editTextAddProductBuyPrice);

        mEditTextCategory = (EditText) findViewById(R.id.editTextAddProductSelectCategory);

        mEditTextCompany = (EditText) findViewById(R.id.editTextAddProductSelectCompany);

        mEditTextMeasureUnit = (EditText) findViewById(R.id.editTextAddProductSelectMeasureUnit);

        mEditTextBarcode = (EditText) findViewById(R.id.editTextAddProductBarcode);

        // Tapping a picker field routes through onClick to open its selection dialog.
        mEditTextCompany.setOnClickListener(this);

        mEditTextCategory.setOnClickListener(this);

        mEditTextMeasureUnit.setOnClickListener(this);

        mImgViewScanBarcode = (ImageView) findViewById(R.id.imgViewAddProductScanBarcode);
        mImgViewScanBarcode.setOnClickListener(this);

        mBtnAdd = (ImageView) findViewById(R.id.btnAddProductAdd);

        mBtnCancel = (ImageView) findViewById(R.id.btnAddProductCancel);

        mBtnAdd.setOnClickListener(this);

        mBtnCancel.setOnClickListener(this);

        mCheckBoxSellVatIncluded = (CheckBox) findViewById(R.id.checkBoxSellvatIncluded);

        mCheckBoxIsNotForSell = (CheckBox) findViewById(R.id.checkIsNotForSell);

        mEditTextDiscount = (EditText) findViewById(R.id.editTextAddDiscount);

        // Keeps the string flag in step with the checkbox on every tap, since the insert reads the
        // flag rather than the checkbox.
        mCheckBoxIsNotForSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Unchecking VAT-included also clears any error shown on the VAT field.
                if (mBooleanIsSaleVatChecked) {
                    mStrSaleVatIncluded = "1";
                } else {
                    mStrSaleVatIncluded = "0";
                    mEditTextSellVat.setError(null);
                }
            }
        });

        mButtonHelp = (Button) findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity, so at most one of them runs per
        // click.
        if (v == mEditTextCategory) {
            showCategoryDialog();
        }
        if (v == mEditTextCompany) {
            showCompanyDialog();
        }
        if (v == mEditTextMeasureUnit) {
            showMeasureUnit();
        }
        if (v == mImgViewScanBarcode) {
            // The scanner screen gets the extra "activity" set to "product". This screen stays
            // open underneath, so onResume runs when the scanner returns and reloads the barcode
            // field from GlobalData.
            Intent it1 = new Intent(AddProductActivity.this, ScanBarcodeActivity.class);
            it1.putExtra("activity", "product");
            startActivity(it1);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (v == mBtnAdd) {


            // Only these two fields block a save. The error goes on the first blank one, the name
            // before the sell price, and nothing is stored. Whitespace-only text counts as blank
            // because of trim().
            if (mEditTextProductNameBrandName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextProductNameBrandName.setError("This field can not be blank");
            } else if (mEditTextSellPrice.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextSellPrice.setError("This field can not be blank");

            } else {
                // Optional numbers: a blank or non-numeric entry such as "abc" throws, and the
                // catch stores 0 instead of stopping the save.
                try {
                    mDoubleSellVat = Double.valueOf(mEditTextSellVat.getText().toString());
                } catch (Exception ex) {
                    mDoubleSellVat = 0;
                }
                try {
                    mDoubleDiscount = Double.valueOf(mEditTextDiscount.getText().toString());
                } catch (Exception ex) {
                    mDoubleDiscount = 0;
                }
                try {
                    mDoubleBuyPrice = Double.valueOf(mEditTextByePrice.getText().toString());
                } catch (Exception ex) {
                    mDoubleBuyPrice = 0;
                }
                try {


                    // For type "product" the stored name joins brand, description and variant with
                    // single spaces, skipping empty parts. For example, brand "Tea", an empty
                    // description and variant "500g" give "Tea 500g". Any other type stores the
                    // brand field alone.
                    if (GlobalData.getType().equals("product")) {
                        mStrProductName = mEditTextProductNameBrandName.getText().toString();
                        if (!mEditTextDescription.getText().toString().equals("")) {
                            mStrProductName = mStrProductName + " " + mEditTextDescription.getText().toString();
                        }
                        if (!mEditTextVariant.getText().toString().equals("")) {
                            mStrProductName = mStrProductName + " " + mEditTextVariant.getText().toString();
                        }
                    } else {
                        mStrProductName = mEditTextProductNameBrandName.getText().toString();
                    }


                    // The duplicate test uses the composed name together with the code, so the
                    // same name under a different code is accepted.
                    if (checkProductIsNotPresent(mEditTextProductCode.getText().toString(), mStrProductName)) {


                        if (mEditTextCategory.getText().toString().equals("")) {
                            mIntProductCategoryId = 0;
                        }
                        if (mEditTextCompany.getText().toString().equals("")) {
                            mIntProductCompanyId = 0;
                        }


                        // Only the row count is used here; the cursor is closed in both branches
                        // before min_id_product is called.
                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product");

                        // Locally created products get negative ids, one below the current minimum
                        if (cursor.getCount() <= 0) {
                            cursor.close();
                            mIntProductId = -1;
                        } else {
                            cursor.close();
                            // Worked cases: an empty table gives -1, and a minimum of -3 gives -4.
                            // A minimum of 0 or any positive minimum gives -1, so ids made here
                            // stay below zero.
                            int idMax = SQLiteHelper.sqLiteHelper.min_id_product();
                            if (idMax > 0) {
                                mIntProductId = -1;
                            } else if (idMax <= 0) {
                                mIntProductId = --idMax;
                            }
                        }

                        // Inserts the row with the literal source "app" and the ints 0 and 1, plus
                        // the current user, branch, user name and timestamp, two empty strings,
                        // the GlobalData type and the "0"/"1" flags. The sell price is parsed here
                        // with no fallback, so text like "12a" throws and reaches the catch below.
                        SQLiteHelper.sqLiteHelper.insert_product(
                                mIntProductId,
                                mEditTextProductCode.getText().toString(),
                                mStrProductName,
                                mEditTextProductNameBrandName.getText().toString(),
                                mEditTextDescription.getText().toString(),
                                mEditTextVariant.getText().toString(),
                                mDoubleBuyPrice,
                                Double.valueOf(mEditTextSellPrice.getText().toString()),
                                mDoubleSellVat,
                                mEditTextCategory.getText().toString(),
                                mEditTextCompany.getText().toString(),
                                GlobalData.getUserId(),
                                GlobalData.getBranchId(),
                                "app", 0, 1, GlobalData.getUserName(), DateAndTime.getCurrentDateAndTime(),
                                "",
                                "",
                                GlobalData.getType(),
                                mStrIsNotForSale,
                                mStrSaleVatIncluded,
                                mEditTextMeasureUnit.getText().toString(),
                                mEditTextBarcode.getText().toString(), mDoubleDiscount);


                        // The screen closes right away only after an insert that returns normally;
                        // the duplicate and error paths show an alert first.
                        finish();
                    } else {
                        show_dialog_offline("Error!", "this  is already present. duplicate item !");
                    }
                } catch (Exception ex) {
                    // Any exception thrown in this block, such as a NumberFormatException from the
                    // sell price, is shown as its toString text. Closing that alert clears the
                    // form and ends the screen.
                    show_dialog_offline("Error!", ex.toString());
                }
            }
        }
        if (v == mBtnCancel) {
            finish();
        }

        if (v == mButtonHelp) {
            // Opens the help link in whatever app handles ACTION_VIEW for that URI.
            String url = "https://www.youtube.com/watch?v=-oCzgTjE7mI&feature=youtu.be";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);


        }
    }

    // Builds a fresh category picker on every open: a new list and adapter, a dialog that touching
    // outside does not close, a search box that filters as the text changes, and an add icon.
    // loadCategory then fills the list and attaches the adapter before the dialog is shown.
    private void showCategoryDialog() {
        mArrayListCategory = new ArrayList<>();
        mAdapterCategory = new AdapterDialogCategory(mArrayListCategory, getApplicationContext(), this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_list_with_product_category_search);
        dialog.setCanceledOnTouchOutside(false);
        ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.imgViewCloseCategoryDialog);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        EditText editTextSearch = (EditText) dialog.findViewById(R.id.editTextDialogAddProductSearchCategory);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied search box passes "" to the filter, and any other text goes through
                // unchanged. Exceptions from filtering are printed rather than thrown out of the
                // listener.
                if (s.length() == 0 || s.toString().isEmpty()) {
                    try {
                        searchCategory("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        searchCategory(s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageView imageViewAddCategory = (ImageView) dialog.findViewById(R.id.imageViewDialogAddProductAddCategory);
        imageViewAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-category screen and closes the picker. The list is only loaded
                // when the dialog is built, so a new category appears the next time the picker is
                // opened.
                startActivity(new Intent(AddProductActivity.this, AddCategoryActivity.class));
                dialog.dismiss();
            }
        });

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewAddProductAddCategory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        loadCategory();
        dialog.show();
    }

    // Same construction as the category picker, but for companies. It overwrites the shared dialog
    // and mRecyclerView fields, which selectCompany later dismisses.
    private void showCompanyDialog() {
        mArrayListCompany = new ArrayList<>();
        mAdapterCompany = new AdapterDialogCompany(mArrayListCompany, getApplicationContext(), this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_list_with_product_company_search);
        dialog.setCanceledOnTouchOutside(false);
        ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.imgViewCloseCompanyDialog);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        EditText editTextSearch = (EditText) dialog.findViewById(R.id.editTextDialogAddProductSearchCompany);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || s.toString().isEmpty()) {
                    try {
                        searchCompany("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        searchCompany(s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageView imageViewAddCompany = (ImageView) dialog.findViewById(R.id.imageViewDialogAddProductAddCompany);
        imageViewAddCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddProductActivity.this, AddCompanyActivity.class));
                dialog.dismiss();
            }
        });

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewAddProductAddCompany);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        loadCompany();
        dialog.show();
    }


    // Measure-unit version of the picker, with the same order of steps: adapter built on the empty
    // list, dialog content set, listeners attached, loadMeasureUnit run, then show.
    private void showMeasureUnit() {
        mArrayListMeasureMeasureUnit = new ArrayList<>();
        mAdapterMeasureUnit = new AdapterDialogMeasureUnit(mArrayListMeasureMeasureUnit, getApplicationContext(), this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_list_with_product_measure_unit_search);
        dialog.setCanceledOnTouchOutside(false);
        ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.imgViewCloseMeasureUnitDialog);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        EditText editTextSearch = (EditText) dialog.findViewById(R.id.editTextDialogAddProductSearchMeasureUnit);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || s.toString().isEmpty()) {
                    try {
                        searchMeasureUnit("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        searchMeasureUnit(s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageView imageViewAddMeasureUnit = (ImageView) dialog.findViewById(R.id.imageViewDialogAddProductAddMeasureUnit);
        imageViewAddMeasureUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddProductActivity.this, AddMeasureUnitActivity.class));
                dialog.dismiss();
            }
        });

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewAddProductAddMeasureUnit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        loadMeasureUnit();
        dialog.show();
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value stays null; "O'Neil" becomes "O''Neil", so the quote no longer ends the SQL
        // literal.
        return value == null ? null : value.replace("'", "''");
    }

    // Returns false when an active product row already has both this exact name and this exact
    // code, and true otherwise; an inactive row with the same values does not count.
    public boolean checkProductIsNotPresent(String code, String name) {
        boolean flag = true;
        String query = "SELECT * FROM  product WHERE active_status='1' AND product_name='" + escapeSql(name) + "' " + "AND product_code='" + escapeSql(code) + "'";
        Cursor cur = SQLiteHelper.sqLiteHelper.getData(query);
        if (cur.getCount() > 0) {
            flag = false;
        }
        return flag;
    }

    // Same idea for barcodes: an empty barcode is accepted without a query, and otherwise any
    // active row with that barcode makes the result false.
    public boolean checkBarcodeIsNotPresent(String Barcode) {
        boolean flag = true;
        if (Barcode.equals("")) {
            return true;
        } else {


            String query = "SELECT * FROM  product WHERE active_status='1' AND barcode='" + escapeSql(Barcode) + "'";
            Cursor cur = SQLiteHelper.sqLiteHelper.getData(query);
            if (cur.getCount() > 0) {
                flag = false;
            }
        }
        return flag;
    }

    // Reads the active category rows for the current branch, sorted by name, into the picker list.
    // Columns are read by position 0 to 12, so this depends on the settings table keeping that
    // column order. The list is cleared and refilled in place, and the adapter is attached only
    // after the cursor closes. This must run after showCategoryDialog has set mRecyclerView and
    // the adapter.
    public void loadCategory() {
        cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status=1 AND key_type='category' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC");
        mArrayListCategory.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String key_type = cursor.getString(1);
            String name = cursor.getString(2);
            int user_id = cursor.getInt(3);
            int branch_id = cursor.getInt(4);
            int business_id = cursor.getInt(5);
            String source_type = cursor.getString(6);
            int sync_status = cursor.getInt(7);
            int active_status = cursor.getInt(8);
            String created_by = cursor.getString(9);
            String date_created = cursor.getString(10);
            String last_updated = cursor.getString(11);
            String updated_by = cursor.getString(12);
            mArrayListCategory.add(new Settings(
                    id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by, date_created,
                    last_updated, updated_by));
            mAdapterCategory.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterCategory);
    }

    // Same as loadCategory for key_type 'company', feeding mAdapterCompany; it needs
    // showCompanyDialog to have set mRecyclerView first.
    public void loadCompany() {
        cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status=1 AND key_type='company' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC");
        mArrayListCompany.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String key_type = cursor.getString(1);
            String name = cursor.getString(2);
            int user_id = cursor.getInt(3);
            int branch_id = cursor.getInt(4);
            int business_id = cursor.getInt(5);
            String source_type = cursor.getString(6);
            int sync_status = cursor.getInt(7);
            int active_status = cursor.getInt(8);
            String created_by = cursor.getString(9);
            String date_created = cursor.getString(10);
            String last_updated = cursor.getString(11);
            String updated_by = cursor.getString(12);
            mArrayListCompany.add(new Settings(
                    id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by, date_created,
                    last_updated, updated_by));
            mAdapterCompany.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterCompany);
    }

    // Same again for key_type 'measureUnit': rows go into mArrayListMeasureMeasureUnit, and
    // mAdapterMeasureUnit is attached last.
    public void loadMeasureUnit() {
        cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status=1 AND key_type='measureUnit' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC");
        mArrayListMeasureMeasureUnit.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String key_type = cursor.getString(1);
            String name = cursor.getString(2);
            int user_id = cursor.getInt(3);
            int branch_id = cursor.getInt(4);
            int business_id = cursor.getInt(5);
            String source_type = cursor.getString(6);
            int sync_status = cursor.getInt(7);
            int active_status = cursor.getInt(8);
            String created_by = cursor.getString(9);
            String date_created = cursor.getString(10);
            String last_updated = cursor.getString(11);
            String updated_by = cursor.getString(12);
            mArrayListMeasureMeasureUnit.add(new Settings(
                    id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by, date_created,
                    last_updated, updated_by));
            mAdapterMeasureUnit.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterMeasureUnit);
    }



    // Puts the chosen company name in the form and dismisses the dialog held in the shared field,
    // which is the company picker only while it is the latest one opened.
    public void selectCompany(String name) {
        mEditTextCompany.setText(name);
        dialog.dismiss();
    }



    // Same for the measure unit field and its picker.
    public void selectMeasureUnit(String name) {
        mEditTextMeasureUnit.setText(name);
        dialog.dismiss();
    }

    // Hand the query text to the adapter's filter, so searching works on the loaded list rather
    // than querying the database again.
    public void searchCategory(String str) {
        mAdapterCategory.getFilter().filter(str);
    }

    public void searchCompany(String str) {
        mAdapterCompany.getFilter().filter(str);
    }



    public void searchMeasureUnit(String str) {
        mAdapterMeasureUnit.getFilter().filter(str);
    }

    // Shows an alert with a single CLOSE button. Pressing it empties the main form fields,
    // unchecks both checkboxes, moves focus to the code field and then finishes the activity.
    // Cancelling with back only hides the alert and leaves the form as it was.
    public void show_dialog_offline(String title, String body) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert
                .setTitle(title);
        alert
                .setMessage(
                        body)
                .setCancelable(true)
                .setNegativeButton("CLOSE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // clear the form, close the dialog and leave the screen
                                mEditTextProductCode.setText("");
                                mEditTextProductNameBrandName.setText("");
                                mEditTextVariant.setText("");
                                mEditTextDescription.setText("");
                                mEditTextSellPrice.setText("");
                                mEditTextSellVat.setText("");
                                mCheckBoxSellVatIncluded.setChecked(false);
                                mCheckBoxIsNotForSell.setChecked(false);
                                mEditTextCategory.setText("");
                                mEditTextCompany.setText("");
                                mEditTextMeasureUnit.setText("");
                                mEditTextProductCode.requestFocus();
                                dialog.dismiss();
                                finish();


                            }
                        });
        alert.show();
    }


    // Refreshes the barcode field from GlobalData on every return to the screen. This includes the
    // first display right after onCreate reset it, so a code stored while the scanner was open
    // appears here.
    @Override
    protected void onResume() {
        super.onResume();
        mEditTextBarcode.setText(GlobalData.getBarcode());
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
