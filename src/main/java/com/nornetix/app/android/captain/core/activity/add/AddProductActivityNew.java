/*
 * Collects a new product's details in a form, lets the user pick a measure unit, category and
 * company from searchable dialogs filled from the local settings table, and inserts the product
 * into the local product table. onCreate binds the views and listeners and resets the shared
 * GlobalData barcode and type. onResume copies GlobalData's barcode into the barcode field, so a
 * scan started from here appears when the screen returns. The three pickers share one dialog field
 * and one list field, and the public select methods set the chosen text and close that dialog. Add
 * checks the required fields, builds the stored name, rejects an active duplicate, picks a
 * negative id, inserts the row and finishes; any failure shows an alert whose close button clears
 * the form and finishes.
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
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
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
import com.nornetix.app.android.captain.core.util.Tools;
import com.nornetix.app.android.captain.core.util.ViewAnimation;

import java.util.ArrayList;

/**
 * The activity is itself the click listener for the scan icon, the three picker fields, Add and
 * Help, all routed through onClick. The two check boxes and the arrow button use their own
 * listeners.
 */
public class AddProductActivityNew extends AppCompatActivity implements View.OnClickListener {
    /**
     * mIntProductId is chosen anew on each Add press. The category and company ids are only reset
     * to 0 when their fields are empty; the insert takes category and company by their text, not
     * by these ids.
     */
    private int mIntProductId, mIntProductCategoryId, mIntProductCompanyId;
    private EditText mEditTextProductOrBrandName, mEditTextDescriptionVariant, mEditTextSize;
    private EditText mEditTextBuyPrice, mEditTextSellPrice, mEditTextBarcode, mEditTextMeasureUnit;
    private EditText mEditTextCategory, mEditTextCompany, mEditTextProductCode, mEditTextVatOnSelling;
    private CheckBox mCheckBoxIncludedInSellingPrice, mCheckBoxIsNotForSale;
    /**
     * Each check box state is kept both as a boolean and as a "1"/"0" string, and only the strings
     * go to the insert.
     */
    private boolean mBooleanIncludedInSellingPriceChecked, mBooleanIsNotForSaleChecked;
    private String mStrProductName, mStrIncludedInSellingPrice = "0", mStrIsNotForSale = "0";
    private ImageView mImgViewScanBarcode;
    private AdapterDialogCategory mAdapterCategory;
    private ArrayList<Settings> mArrayListCategory;
    /**
     * Holds whichever picker dialog was opened last, since each show method replaces it. The
     * select methods and close icons dismiss this field.
     */
    private Dialog dialog;
    /**
     * Reused by the three load methods and closed at the end of each load.
     */
    private Cursor cursor;
    /**
     * Points at the list inside the picker dialog opened most recently. The load methods set their
     * adapter on it, so it must be assigned before a load runs.
     */
    private RecyclerView mRecyclerView;
    private AdapterDialogCompany mAdapterCompany;
    private ArrayList<Settings> mArrayListCompany;
    private ArrayList<Settings> mArrayListMeasureMeasureUnit;
    private AdapterDialogMeasureUnit mAdapterMeasureUnit;
    private Button mButtonHelp, mButtonAdd;
    /**
     * Parsed from the VAT and discount fields on each Add press, with blank text becoming 0.
     */
    private double mDoubleVatOnSelling, mDoubleDiscount;
    private EditText mEditTextDiscount;
    private NestedScrollView mNestedScrollView;
    private ImageButton mImageButtonToggle;
    /**
     * Holds the advanced fields. It starts hidden, and the arrow button expands or collapses it.
     */
    private View mLinearLayoutToggleAdvanceField;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_product));

        // Shared global markers for this screen. The Add handler reads the type back to decide how
        // the stored name is built.
        GlobalData.setActivity("Add Product");
        // A new form starts without a code; only a scan made from this screen fills it.
        GlobalData.setBarcode("");
        // With type "product", the Add handler joins name, variant and size into one stored name.
        GlobalData.setType("product");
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
        mButtonHelp = findViewById(R.id.buttonAddProductHelp);
        mButtonAdd = findViewById(R.id.btnAddProductAdd);

        // These five views share onClick below, which tells them apart by identity.
        mImgViewScanBarcode.setOnClickListener(this);
        mEditTextMeasureUnit.setOnClickListener(this);
        mEditTextCompany.setOnClickListener(this);
        mEditTextCategory.setOnClickListener(this);
        mButtonAdd.setOnClickListener(this);
        mButtonHelp.setOnClickListener(this);
        // included in selling price
        mCheckBoxIncludedInSellingPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked state is read after the click has already toggled it, so it holds
                // the new state.
                mBooleanIncludedInSellingPriceChecked = ((CheckBox) view).isChecked();
                if (mBooleanIncludedInSellingPriceChecked) {
                    mStrIncludedInSellingPrice = "1";
                } else {
                    mStrIncludedInSellingPrice = "0";
                    // Unchecking clears any error shown on the VAT field.
                    mEditTextVatOnSelling.setError(null);
                }
            }
        });
        // is not for sale
        mCheckBoxIsNotForSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBooleanIsNotForSaleChecked = ((CheckBox) view).isChecked();
                if (mBooleanIsNotForSaleChecked) {
                    mStrIsNotForSale = "1";
                } else {
                    mStrIsNotForSale = "0";
                }
            }
        });
        mNestedScrollView = findViewById(R.id.nestedScrollViewAddProduct);
        mLinearLayoutToggleAdvanceField = findViewById(R.id.linearLayoutToggleAdvanceFieldAddProduct);
        // The container starts hidden while the arrow's rotation is 0, so the first press of the
        // arrow expands it.
        mLinearLayoutToggleAdvanceField.setVisibility(View.GONE);
        mImageButtonToggle = findViewById(R.id.imageButtonExpandAdvanceFieldAddProduct);
        mImageButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAdvanceField(mImageButtonToggle);
            }
        });

    }


    /**
     * The arrow's rotation doubles as the open/closed state: toggleArrow turns it and reports
     * whether to show. Expanding scrolls the container into view only after the animation ends,
     * when its full height is known; collapsing needs no scroll.
     */
    private void toggleAdvanceField(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(mLinearLayoutToggleAdvanceField, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(mNestedScrollView, mLinearLayoutToggleAdvanceField);
                }
            });
        } else {
            ViewAnimation.collapse(mLinearLayoutToggleAdvanceField);
        }
    }

    //toggle arrow
    public boolean toggleArrow(View view) {
        // Only an exact rotation of 0 counts as closed. The turn takes 200 ms, so a press during
        // it reads an angle between 0 and 180 and takes the collapse branch.
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mEditTextCategory) {
            showCategoryDialog();
        }
        if (view == mEditTextCompany) {
            showCompanyDialog();
        }
        if (view == mEditTextMeasureUnit) {
            showMeasureUnit();
        }
        // Opens the scanner with "activity" set to "product". When this screen returns, onResume
        // refills the barcode field from GlobalData.
        if (view == mImgViewScanBarcode) {
            Intent intent = new Intent(AddProductActivityNew.this, ScanBarcodeActivity.class);
            intent.putExtra("activity", "product");
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        // Opens a help page in whatever app handles ACTION_VIEW for the URI.
        if (view == mButtonHelp) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=-oCzgTjE7mI&feature=youtu.be"));
            startActivity(browserIntent);
        }
        if (view == mButtonAdd) {
            // The required fields are checked in a fixed order (name, buy price, sell price,
            // measure unit), and only the first blank one gets an error. The user therefore sees
            // one error per press, and nothing is saved until all four are filled.
            if (mEditTextProductOrBrandName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextProductOrBrandName.setError("This field can not be blank");
            } else if (mEditTextBuyPrice.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextBuyPrice.setError("This field can not be blank");
            } else if (mEditTextSellPrice.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextSellPrice.setError("This field can not be blank");
            } else if (mEditTextMeasureUnit.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextMeasureUnit.setError("This field can not be blank");
            } else {
                try {
                    // An empty VAT or discount field is stored as 0. Any other text must parse as
                    // a double, or the error shows in the alert below.
                    if (mEditTextVatOnSelling.getText().toString().trim().equalsIgnoreCase("")) {
                        mDoubleVatOnSelling = 0;
                    } else {
                        mDoubleVatOnSelling = Double.parseDouble(mEditTextVatOnSelling.getText().toString());
                    }

                    if (mEditTextDiscount.getText().toString().trim().equalsIgnoreCase("")) {
                        mDoubleDiscount = 0;
                    } else {
                        mDoubleDiscount = Double.parseDouble(mEditTextDiscount.getText().toString());
                    }
                    // In the "product" case, a name "Milk", variant "Low fat" and size "1L" are
                    // stored as "Milk Low fat 1L". Variant and size are checked untrimmed, so a
                    // field holding only spaces still adds a separator and those spaces.
                    if (GlobalData.getType().equals("product")) {
                        mStrProductName = mEditTextProductOrBrandName.getText().toString();
                        if (!mEditTextDescriptionVariant.getText().toString().equals("")) {
                            mStrProductName += " " + mEditTextDescriptionVariant.getText().toString();
                        }
                        if (!mEditTextSize.getText().toString().equals("")) {
                            mStrProductName += " " + mEditTextSize.getText().toString();
                        }
                    } else {
                        mStrProductName = mEditTextProductOrBrandName.getText().toString();
                    }
                    // A duplicate is an active row whose code and combined name both match. The
                    // same name under a different code counts as new.
                    if (checkProductIsNotPresent(mEditTextProductCode.getText().toString(), mStrProductName)) {
                        // An empty picker field resets its id to 0. A filled one leaves the id as
                        // it was.
                        if (mEditTextCategory.getText().toString().equals("")) {
                            mIntProductCategoryId = 0;
                        }
                        if (mEditTextCompany.getText().toString().equals("")) {
                            mIntProductCompanyId = 0;
                        }

                        // Picks the id for the new row. An empty product table gives -1.
                        // Otherwise the id goes one below the current minimum: a
                        // minimum of -3 gives -4, and any positive minimum gives -1.
                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product");
                        if (cursor.getCount() <= 0) {
                            cursor.close();
                            mIntProductId = -1;
                        } else {
                            cursor.close();
                            // locally created products get negative ids below the current minimum
                            int tempId = SQLiteHelper.sqLiteHelper.min_id_product();
                            if (tempId > 0) {
                                mIntProductId = -1;
                            } else {
                                tempId = tempId - 1;
                                mIntProductId = tempId;
                            }
                        }
                        // The argument order must match insert_product's parameter list. Buy and
                        // sell prices are parsed here, after the blank checks, so only non-numeric
                        // text can fail. The literals "app", 0, 1 and the two empty strings are
                        // passed unchanged on every insert. The user name and current time go in
                        // as the creator fields.
                        SQLiteHelper.sqLiteHelper.insert_product(
                                mIntProductId,
                                mEditTextProductCode.getText().toString().trim(),
                                mStrProductName,
                                mEditTextProductOrBrandName.getText().toString().trim(),
                                mEditTextDescriptionVariant.getText().toString().trim(),
                                mEditTextSize.getText().toString().trim(),
                                Double.parseDouble(mEditTextBuyPrice.getText().toString().trim()),
                                Double.parseDouble(mEditTextSellPrice.getText().toString().trim()),
                                mDoubleVatOnSelling,
                                mEditTextCategory.getText().toString().trim(),
                                mEditTextCompany.getText().toString().trim(),
                                GlobalData.getUserId(),
                                GlobalData.getBranchId(),
                                "app",
                                0,
                                1,
                                GlobalData.getUserName(),
                                DateAndTime.getCurrentDateAndTime(),
                                "",
                                "",
                                GlobalData.getType(),
                                mStrIsNotForSale,
                                mStrIncludedInSellingPrice,
                                mEditTextMeasureUnit.getText().toString().trim(), mEditTextBarcode.getText().toString().trim(),
                                mDoubleDiscount);
                        // The screen closes only after a successful insert. Every failure path
                        // goes through the alert instead.
                        finish();
                    } else {
                        // The duplicate alert's close button also clears the form and finishes, so
                        // the user leaves the screen rather than editing the entry.
                        show_dialog_offline("Error!", "this " + " is already present. duplicate item !");
                    }
                } catch (Exception e) {
                    // Any exception in the parse, name, lookup or insert steps, including an
                    // unparsable VAT, discount, buy or sell price, is shown as its raw text in the
                    // same closing alert.
                    show_dialog_offline("Error!", e.toString());
                }

            }
        }
    }

    // measure unit dialog
    private void showMeasureUnit() {
        // Each opening builds a new list and adapter, so no filter text from an earlier opening
        // carries over. Its rows come from loadMeasureUnit. The plus icon starts
        // AddMeasureUnitActivity and closes the picker, so a later opening reloads and includes
        // the new unit.
        mArrayListMeasureMeasureUnit = new ArrayList<>();
        mAdapterMeasureUnit = new AdapterDialogMeasureUnit(mArrayListMeasureMeasureUnit, getApplicationContext(), this);
        dialog = new Dialog(AddProductActivityNew.this);
        dialog.setContentView(R.layout.dialog_list_with_product_measure_unit_search);
        // Touches outside do not close the picker. It closes through the close icon, a selection
        // or the plus icon.
        dialog.setCanceledOnTouchOutside(false);
        ImageView imgViewClose = dialog.findViewById(R.id.imgViewCloseMeasureUnitDialog);
        imgViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        EditText editTextSearch = dialog.findViewById(R.id.editTextDialogAddProductSearchMeasureUnit);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches forward the text to the adapter's filter, with empty text passed
                // as "". A failure is only printed, and the dialog stays open.
                if (s.length() == 0 || s.toString().isEmpty()) {
                    try {
                        searchMeasureUnit("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        searchMeasureUnit(s.toString());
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
        ImageView imgViewAddMeasureUnit = dialog.findViewById(R.id.imageViewDialogAddProductAddMeasureUnit);
        imgViewAddMeasureUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductActivityNew.this, AddMeasureUnitActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Assigned before loadMeasureUnit runs, because the load sets its adapter on this field.
        mRecyclerView = dialog.findViewById(R.id.recyclerViewAddProductAddMeasureUnit);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(manager);
        // Declares that the list's own size does not change with its content, letting RecyclerView
        // skip relayout on item changes.
        mRecyclerView.setHasFixedSize(true);
        loadMeasureUnit();
        dialog.show();
    }


    // category dialog
    private void showCategoryDialog() {
        // Works like showMeasureUnit but for categories: a fresh list and adapter, filtering on
        // typing, and a plus icon that starts AddCategoryActivity.
        mArrayListCategory = new ArrayList<>();
        mAdapterCategory = new AdapterDialogCategory(mArrayListCategory, getApplicationContext(), this);
        dialog = new Dialog(AddProductActivityNew.this);
        dialog.setContentView(R.layout.dialog_list_with_product_category_search);
        dialog.setCanceledOnTouchOutside(false);
        ImageView imgViewClose = dialog.findViewById(R.id.imgViewCloseCategoryDialog);
        imgViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        EditText editTextSearch = dialog.findViewById(R.id.editTextDialogAddProductSearchCategory);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same forwarding as the measure unit search: empty text goes as "", and a failure
                // is printed without closing the dialog.
                if (s.length() == 0 || s.toString().isEmpty()) {
                    try {
                        searchCategory("");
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
        ImageView imgViewAddMeasureUnit = dialog.findViewById(R.id.imageViewDialogAddProductAddCategory);
        imgViewAddMeasureUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductActivityNew.this, AddCategoryActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Assigned before loadCategory, which sets its adapter on this field.
        mRecyclerView = dialog.findViewById(R.id.recyclerViewAddProductAddCategory);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        loadCategory();
        dialog.show();
    }

    // company dialog
    private void showCompanyDialog() {
        // Works like showMeasureUnit but for companies, with the plus icon starting
        // AddCompanyActivity.
        mArrayListCompany = new ArrayList<>();
        mAdapterCompany = new AdapterDialogCompany(mArrayListCompany, getApplicationContext(), this);
        dialog = new Dialog(AddProductActivityNew.this);
        dialog.setContentView(R.layout.dialog_list_with_product_company_search);
        dialog.setCanceledOnTouchOutside(false);
        ImageView imgViewClose = dialog.findViewById(R.id.imgViewCloseCompanyDialog);
        imgViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        EditText editTextSearch = dialog.findViewById(R.id.editTextDialogAddProductSearchCompany);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || s.toString().isEmpty()) {
                    try {
                        searchCompany("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        searchCompany(s.toString());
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
        ImageView imgViewAddMeasureUnit = dialog.findViewById(R.id.imageViewDialogAddProductAddCompany);
        imgViewAddMeasureUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductActivityNew.this, AddCompanyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Assigned before loadCompany, which sets its adapter on this field.
        mRecyclerView = dialog.findViewById(R.id.recyclerViewAddProductAddCompany);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        loadCompany();
        dialog.show();
    }

    // doubles single quotes so the value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns true when no active product row matches both the name and the code exactly. Example:
     * an existing active row "Milk 1L" with code "A1" makes ("A1", "Milk 1L") false, while ("A2",
     * "Milk 1L") stays true.
     */
    public boolean checkProductIsNotPresent(String productCode, String name) {
        String selectQuery = "SELECT * FROM  product WHERE active_status='1' AND product_name='" + escapeSql(name) + "' AND product_code='" + escapeSql(productCode) + "'";
        final Cursor product_cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);
        return product_cursor.getCount() <= 0;
    }

    /**
     * An empty barcode always counts as not present, so products without a barcode never clash on
     * it.
     */
    public boolean checkBarcodeIsNotPresent(String barcode) {
        if (barcode.equals("")) {
            return true;
        } else {
            String selectQuery = "SELECT * FROM  product WHERE active_status='1' AND barcode='" + escapeSql(barcode) + "'";
            final Cursor product_cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);
            return product_cursor.getCount() <= 0;
        }
    }

    // load measure unit
    public void loadMeasureUnit() {
        // Only active measure units of the current branch are read, sorted by name. Columns are
        // read by position 0 to 12, so the settings table's column order must match the Settings
        // constructor's argument order.
        String selectQuery = "SELECT * FROM settings WHERE active_status=1 AND key_type='measureUnit' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC";
        cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);
        // The list is cleared first, so calling the load again replaces rows instead of appending
        // duplicates.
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
            mArrayListMeasureMeasureUnit.add(new Settings(id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by, date_created, last_updated, updated_by));
            mAdapterMeasureUnit.notifyDataSetChanged();
        }
        cursor.close();
        // Attaches the filled adapter to the list of the dialog being shown.
        mRecyclerView.setAdapter(mAdapterMeasureUnit);
    }

    // load category
    public void loadCategory() {
        // Same positional read as loadMeasureUnit, filtered to active categories of the current
        // branch.
        String selectQuery = "SELECT * FROM settings WHERE active_status=1 AND key_type='category' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC";
        cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);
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
            mArrayListCategory.add(new Settings(id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by, date_created, last_updated, updated_by));
            mAdapterCategory.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterCategory);
    }

    //load company
    public void loadCompany() {
        // Same positional read as loadMeasureUnit, filtered to active companies of the current
        // branch.
        String selectQuery = "SELECT * FROM settings WHERE active_status=1 AND key_type='company' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC";
        cursor = SQLiteHelper.sqLiteHelper.getData(selectQuery);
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
            mArrayListCompany.add(new Settings(id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by, date_created, last_updated, updated_by));
            mAdapterCompany.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterCompany);
    }

    // select category
    public void selectCategory(String category) {
        // Sets the field and closes the shared dialog field, which is the picker opened last.
        mEditTextCategory.setText(category);
        dialog.dismiss();
    }

    // select company
    public void selectCompany(String company) {
        // Sets the field and closes the picker opened last.
        mEditTextCompany.setText(company);
        dialog.dismiss();
    }

    // select measure unit
    public void selectMeasureUnit(String measureUnit) {
        // Filling this field clears the need for the blank check on Add, though any error text
        // already shown on it stays until the field changes.
        mEditTextMeasureUnit.setText(measureUnit);
        dialog.dismiss();
    }

    //search category
    public void searchCategory(String query) {
        // The adapter's Filter does the work. Filter.filter runs asynchronously, so the list
        // updates after this call returns.
        mAdapterCategory.getFilter().filter(query);
    }

    //search company
    public void searchCompany(String query) {
        // Filters the company picker's adapter the same way.
        mAdapterCompany.getFilter().filter(query);
    }

    //search measure unit
    public void searchMeasureUnit(String query) {
        // Filters the measure unit picker's adapter the same way.
        mAdapterMeasureUnit.getFilter().filter(query);
    }

    /**
     * Shared by the duplicate and exception paths. Only the CLOSE button clears the listed fields
     * and finishes the activity. Because the alert is cancelable, back or an outside touch
     * dismisses it without running that handler, which leaves the form filled and the screen open
     * for another try.
     */
    public void show_dialog_offline(String title, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg).setCancelable(true).setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                mEditTextProductCode.setText("");
                mEditTextProductOrBrandName.setText("");
                mEditTextSize.setText("");
                mEditTextDescriptionVariant.setText("");
                mEditTextSellPrice.setText("");
                mEditTextVatOnSelling.setText("");
                mCheckBoxIncludedInSellingPrice.setChecked(false);
                mCheckBoxIsNotForSale.setChecked(false);
                mEditTextCategory.setText("");
                mEditTextCompany.setText("");
                mEditTextMeasureUnit.setText("");
                mEditTextProductCode.requestFocus();
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, when GlobalData's barcode has just been set to "", so
        // the field starts empty. On every return, for example from the scanner, it overwrites the
        // field with the shared barcode, which replaces anything typed there by hand.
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

    /**
     * The up arrow enabled in onCreate behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
