/*
 * Collects a new product's details in a form, checks them, and writes one product row into the
 * local SQLite store. Pressing Add checks the required fields and parses the optional numbers. It
 * then builds the full product name and rejects an active row with the same name and code. After
 * that it picks a negative id, inserts the row, opens the stock item list and closes itself. Three
 * picker dialogs (measure unit, category, company) each load the current branch's active settings
 * rows into a filterable adapter and write the picked name back into the form. All three pickers
 * share one dialog field and one RecyclerView field. The barcode arrives through GlobalData, which
 * the scan screen is handed off to and which onResume reads back.
 */
package com.nornetix.app.android.captain.core.activity.add;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;

import java.util.ArrayList;

public class AddProductFromPurchaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form inputs. Category, company and measure unit are filled by their picker dialogs rather
     * than typed. Their text is stored as names in the product row.
     */
    private EditText mEditTextProductOrBrandName, mEditTextDescriptionVariant, mEditTextSize, mEditTextBuyPrice
            , mEditTextSellPrice, mEditTextBarcode,
            mEditTextMeasureUnit, mEditTextCategory, mEditTextCompany, mEditTextProductCode, mEditTextVatOnSelling,
            mEditTextDiscount;

    /**
     * Backing lists for the three picker adapters. Each show method replaces its list and adapter
     * with new empty ones every time a picker opens.
     */
    private ArrayList<Settings> mArrayListMeasureMeasureUnit,mArrayListCompany, mArrayListCategory;
    /**
     * Shared by all three pickers: each show method points it at its own dialog's list before
     * calling its load method, which attaches the adapter to it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Holds whichever picker dialog was opened last. The close buttons and the select methods
     * dismiss this field, so they act on the most recent picker.
     */
    private Dialog dialog;
    /**
     * Result set reused by the three load methods. Each one closes it after reading every row.
     */
    private Cursor cursor;
    private AdapterDialogCategory mAdapterCategory;
    private AdapterDialogCompany mAdapterCompany;
    private AdapterDialogMeasureUnit mAdapterMeasureUnit;
    /**
     * Optional numeric inputs parsed on Add. Any blank or non-numeric entry falls back to 0.00.
     */
    private double mDoubleVatOnSelling, mDoubleDiscount, mDoubleBuyPrice;
    /**
     * mIntProductId receives the negative id computed just before the insert.
     */
    private int mIntProductCategoryId, mIntProductCompanyId, mIntProductId;
    /**
     * Full product name that is checked for duplicates and stored. It is the brand name plus the
     * variant and size, when those are present.
     */
    private String mStrProductName;
    private ImageView mImgViewScanBarcode;
    private Button mButtonHelp, mButtonAdd;
    private CheckBox mCheckBoxIncludedInSellingPrice, mCheckBoxIsNotForSale;
    /**
     * The checkbox states are kept as the strings "1" and "0" because that is the form
     * insert_product receives them in.
     */
    private boolean mBooleanIncludedInSellingPriceChecked,mBooleanIsNotForSaleChecked;
    private String mStrIncludedInSellingPrice = "0", mStrIsNotForSale = "0";

    private NestedScrollView mNestedScrollView;
    private View mLinearLayoutToggleAdvanceField;
    private ImageButton mImageButtonToggle;

    /**
     * Wires up the form. It sets the shared GlobalData values that the scan screen and the Add
     * handler read, and starts with the advanced fields hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_product));
        // A new form starts without a code; only a scan made from this screen fills it.
        GlobalData.setBarcode("");
        // The type set here is the one the Add handler compares against "product" when it decides
        // whether to append variant and size to the name.
        GlobalData.setActivity("Add Product From Stock List");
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

        mImgViewScanBarcode.setOnClickListener(this);
        mEditTextMeasureUnit.setOnClickListener(this);
        mEditTextCompany.setOnClickListener(this);
        mEditTextCategory.setOnClickListener(this);

        // Keeps the string flag in step with the box on every tap. Unchecking also clears any
        // error shown on the VAT field.
        mCheckBoxIncludedInSellingPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBooleanIncludedInSellingPriceChecked = ((CheckBox) v).isChecked();
                if (mBooleanIncludedInSellingPriceChecked) {
                    mStrIncludedInSellingPrice = "1";
                } else {
                    mStrIncludedInSellingPrice = "0";
                    mEditTextVatOnSelling.setError(null);
                }
            }
        });

        mCheckBoxIsNotForSale.setOnClickListener(new View.OnClickListener() {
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

        mButtonAdd.setOnClickListener(this);
        mButtonHelp.setOnClickListener(this);

        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollViewAddProduct);
        mLinearLayoutToggleAdvanceField = findViewById(R.id.linearLayoutToggleAdvanceFieldAddProduct);
        // Hidden at start. toggleArrow's rotation check relies on this, since the arrow starts at
        // 0 degrees and the first tap therefore expands.
        mLinearLayoutToggleAdvanceField.setVisibility(View.GONE);
        mImageButtonToggle = (ImageButton) findViewById(R.id.imageButtonExpandAdvanceFieldAddProduct);
        mImageButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAdvanceField(mImageButtonToggle);
            }
        });

    }

    /**
     * Shows or hides the advanced fields to match the arrow's new direction. After the expand
     * animation finishes, it scrolls the page so the revealed section is in view.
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

    /**
     * Uses the view's rotation as the open/closed state. At 0 degrees it turns to 180 over 200 ms
     * and returns true (expand); at any other angle it turns back to 0 and returns false
     * (collapse).
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * One handler for every view registered with this activity. Each if compares the clicked view
     * by identity, so exactly one branch runs per click.
     */
    @Override
    public void onClick(View v) {

        if (v == mEditTextCategory) {

            showCategoryDialog();
        }

        if (v == mEditTextCompany) {
            showCompanyDialog();

        }

        if (v == mEditTextMeasureUnit) {

            showMeasureUnit();
        }

        // Opens the scanner screen. The code it reads is not returned here; onResume copies
        // GlobalData's barcode into the field when this screen comes back.
        if (v == mImgViewScanBarcode) {
            Intent gotoScanActivity = new Intent(this, ScanBarcodeActivity.class);
            gotoScanActivity.putExtra("activity", "product");
            startActivity(gotoScanActivity);

            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        }

        if (v == mButtonHelp) {
            // Opens a help video in whatever app handles ACTION_VIEW for the web address.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=-oCzgTjE7mI&feature=youtu.be"));
            startActivity(browserIntent);
        }

        if (v == mButtonAdd) {

            // Only the name and the sell price are required. Checks run in order and stop at the
            // first blank field, so only one error is shown per tap.
            if (mEditTextProductOrBrandName.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextProductOrBrandName.setError("This field can not be blank");
            } else if (mEditTextSellPrice.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextSellPrice.setError("This field can not be blank");
            } else {
                // Each optional number is parsed on its own. For example, a blank VAT makes
                // Double.valueOf throw, and the catch stores 0.00 while discount and buy price are
                // still parsed normally.
                try {
                    mDoubleVatOnSelling = Double.valueOf(mEditTextVatOnSelling.getText().toString());
                } catch (Exception e) {
                    mDoubleVatOnSelling = 0.00;
                }

                try {
                    mDoubleDiscount = Double.valueOf(mEditTextDiscount.getText().toString());
                } catch (Exception e) {
                    mDoubleDiscount = 0.00;
                }

                try {
                    mDoubleBuyPrice = Double.valueOf(mEditTextBuyPrice.getText().toString());
                } catch (Exception e) {
                    mDoubleBuyPrice = 0.00;
                }

                // Everything from name building to the insert sits in one try. A failure such as a
                // non-numeric sell price in the insert call is shown in the error dialog, and
                // closing that dialog ends the screen.
                try {

                    // With the type set to "product" as onCreate does, the name grows with each
                    // non-empty part. For example, brand "Milk", variant "Full Cream" and size
                    // "1L" give "Milk Full Cream 1L". Any other type stores the brand field alone.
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

                    // Only an active row matching both this name and this code counts as a
                    // duplicate. A row with the same name under a different code lets the insert
                    // go ahead.
                    if (checkProductIsNotPresent(mEditTextProductCode.getText().toString(), mStrProductName)) {

                        // A blank picker field resets its id to 0. The insert itself receives the
                        // field text, not these ids.
                        if (mEditTextCategory.getText().toString().equals("")) {
                            mIntProductCategoryId = 0;
                        }
                        if (mEditTextCompany.getText().toString().equals("")) {
                            mIntProductCompanyId = 0;
                        }

                        // Products created here get a negative product_id, one below the current minimum.
                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product");
                        // When no product is stored at all, the id is -1.
                        if (cursor.getCount() > 0) {
                            cursor.close();
                            int min_id_product = SQLiteHelper.sqLiteHelper.min_id_product();
                            // A positive minimum means no negative id is in use yet, so the
                            // sequence starts at -1. Otherwise it steps down: a minimum of -3
                            // yields -4.
                            if (min_id_product > 0) {
                                mIntProductId = -1;
                            } else {
                                mIntProductId = min_id_product - 1;
                            }
                        } else {
                            cursor.close();
                            mIntProductId = -1;
                        }

                        // The category, company and measure unit arguments are the names typed or
                        // picked, not ids. The sell price is parsed here without a fallback, so a
                        // non-numeric value throws into the catch below.
                        SQLiteHelper.sqLiteHelper.insert_product(mIntProductId,
                                mEditTextProductCode.getText().toString(),
                                mStrProductName,
                                mEditTextProductOrBrandName.getText().toString(),
                                mEditTextDescriptionVariant.getText().toString(),
                                mEditTextSize.getText().toString(),
                                mDoubleBuyPrice,
                                Double.valueOf(mEditTextSellPrice.getText().toString()),
                                mDoubleVatOnSelling,
                                mEditTextCategory.getText().toString(),
                                mEditTextCompany.getText().toString(),
                                GlobalData.getUserId(),
                                GlobalData.getBranchId(),
                                "app", 0, 1,
                                GlobalData.getUserName(),
                                DateAndTime.getCurrentDateAndTime(),
                                "",
                                "",
                                GlobalData.getType(), mStrIsNotForSale, mStrIncludedInSellingPrice,
                                mEditTextMeasureUnit.getText().toString(),
                                mEditTextBarcode.getText().toString(),
                                mDoubleDiscount);
                        // After a successful insert, opens the stock item list and finishes this
                        // screen so Back does not return to the filled form.
                        Intent inten = new Intent(AddProductFromPurchaseActivity.this, ListStockItemActivity.class);
                        startActivity(inten);
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                        finish();
                    } else {

                        // A duplicate goes to the same dialog as errors. Its CLOSE button clears
                        // the form and then finishes the screen.
                        show_dialog_offline("Error!", "this  is already present. duplicate" +
                                " item !");
                    }

                } catch (Exception e) {
                    show_dialog_offline("Error!", e.toString());
                }


            }
        }


    }

    /**
     * Builds and shows the measure unit picker. The list and adapter must exist before
     * loadMeasureUnit runs, and mRecyclerView must point at this dialog's list, because the load
     * fills that list and attaches the adapter to that view.
     */
    private void showMeasureUnit() {
        mArrayListMeasureMeasureUnit = new ArrayList<>();
        mAdapterMeasureUnit = new AdapterDialogMeasureUnit(mArrayListMeasureMeasureUnit, getApplicationContext(), AddProductFromPurchaseActivity.this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_list_with_product_measure_unit_search);
        // Touching outside does not close the picker; only the close icon, the add icon or a
        // selection dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        ImageView imgViewCloseProductMeasureUnitDialog = dialog.findViewById(R.id.imgViewCloseMeasureUnitDialog
        );
        imgViewCloseProductMeasureUnitDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               dialog.dismiss();
            }
        });

        EditText editTextSearchMeasureUnit = dialog.findViewById(R.id.editTextDialogAddProductSearchMeasureUnit);
        editTextSearchMeasureUnit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both branches pass the current text to the adapter's filter, and an empty field
                // sends "".
                if (s.length() != 0 && !s.toString().isEmpty()) {
                    try {
                        searchMeasureUnit(s.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        searchMeasureUnit("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*
         * Add MeasureUnit by clicking add mesureunit
         */

        ImageView addMeasureUnitDialog = dialog.findViewById(R.id.imageViewDialogAddProductAddMeasureUnit
        );
        addMeasureUnitDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens the screen that adds a new measure unit and closes the picker. Reopening
                // the picker later reloads from the database, so a unit added there then appears.
                Intent intent = new Intent(AddProductFromPurchaseActivity.this, AddMeasureUnitActivity.class);
                startActivity(intent);

                dialog.dismiss();
            }
        });

        /*******
         *
         * recyclerview measure unit add------------------------------
         *
         */
        mRecyclerView = dialog.findViewById(R.id.recyclerViewAddProductAddMeasureUnit
        );
        LinearLayoutManager linearLayoutManagerMeasureUnit = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManagerMeasureUnit);
        mRecyclerView.setHasFixedSize(true);
        loadMeasureUnit();

        dialog.show();
    }


    /**
     * Category picker, set up the same way as the measure unit picker. Here the list, adapter,
     * search box and add screen belong to categories.
     */
    private void showCategoryDialog() {
        mArrayListCategory = new ArrayList<>();
        mAdapterCategory = new AdapterDialogCategory(mArrayListCategory, getApplicationContext(), AddProductFromPurchaseActivity.this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_list_with_product_category_search);
        dialog.setCanceledOnTouchOutside(false);

        ImageView imgViewCloseProductCategoryDialog = dialog.findViewById(R.id.imgViewCloseCategoryDialog
        );
        imgViewCloseProductCategoryDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        EditText editTextSearchCategory = dialog.findViewById(R.id.editTextDialogAddProductSearchCategory);
        editTextSearchCategory.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0 && !s.toString().isEmpty()) {
                    try {
                        searchCategory(s.toString());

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
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*
         * Add Category by clicking add category
         */

        ImageView addCategoryDialog = dialog.findViewById(R.id.imageViewDialogAddProductAddCategory);
        // Opens the screen that adds a category. The picker is closed, so the list is reloaded the
        // next time it opens.
        addCategoryDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AddProductFromPurchaseActivity.this, AddCategoryActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        /*******
         *
         * recyclerview category add------------------------------
         *
         */
        mRecyclerView = dialog.findViewById(R.id.recyclerViewAddProductAddCategory);
        LinearLayoutManager linearLayoutManagerCategory = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManagerCategory);
        mRecyclerView.setHasFixedSize(true);
        loadCategory();

        dialog.show();
    }

    /**
     * Company picker, set up the same way as the other two. The company adapter and loadCompany
     * fill the shared RecyclerView.
     */
    private void showCompanyDialog() {
        mArrayListCompany = new ArrayList<>();
        mAdapterCompany = new AdapterDialogCompany(mArrayListCompany, getApplicationContext(), AddProductFromPurchaseActivity.this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_list_with_product_company_search);
        dialog.setCanceledOnTouchOutside(false);

        ImageView imgViewCloseProductCompanyDialog = dialog.findViewById(R.id.imgViewCloseCompanyDialog);
        imgViewCloseProductCompanyDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        EditText editTextSearchCompany = dialog.findViewById(R.id.editTextDialogAddProductSearchCompany
        );
        editTextSearchCompany.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0 && !s.toString().isEmpty()) {
                    try {
                        searchCompany(s.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        searchCompany("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*
         * Add Company by clicking add company
         */

        ImageView addCompanyDialog = dialog.findViewById(R.id.imageViewDialogAddProductAddCompany
        );
        // Opens the screen that adds a company and closes the picker, so it reloads its list the
        // next time it opens.
        addCompanyDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(AddProductFromPurchaseActivity.this, AddCompanyActivity.class);
                startActivity(intent);

                dialog.dismiss();
            }
        });

        /*******
         *
         * recyclerview company add------------------------------
         *
         */
        mRecyclerView = dialog.findViewById(R.id.recyclerViewAddProductAddCompany);
        LinearLayoutManager linearLayoutManagerCompany = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManagerCompany);
        mRecyclerView.setHasFixedSize(true);
        loadCompany();

        dialog.show();
    }

    // Quotes a value for use as an SQL string literal.
    private static String quoteSql(String value) {
        // A null value becomes the quoted text 'null', so it matches stored text "null" rather
        // than SQL NULL. Any other value is wrapped in single quotes, with embedded quotes
        // escaped.
        return value == null ? "'null'" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Returns true when no active product row has both this exact name and this exact code. Any
     * matching row makes it return false.
     */
    public boolean checkProductIsNotPresent(String productCode, String productName) {
        int check;
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM  product WHERE" +
                " active_status='1' AND product_name=" + quoteSql(productName) + " AND product_code="
                + quoteSql(productCode));
        check = cursor.getCount();

        return check <= 0;
    }

    /**
     * An empty barcode returns true without querying. Otherwise it returns true only when no
     * active product row has that barcode.
     */
    public boolean checkBarcodeIsNotPresent(String barcode) {
        if (!barcode.equals("")) {
            int check;
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM  product WHERE" +
                    " active_status='1' AND barcode=" + quoteSql(barcode));
            check = cursor.getCount();

            return check <= 0;
        } else {
            return true;
        }
    }
    /**
     * Refills the measure unit list with the current branch's active 'measureUnit' settings rows,
     * sorted by name, then attaches the adapter to mRecyclerView. It must run after
     * showMeasureUnit has created the adapter and pointed mRecyclerView at the dialog's list.
     */
    public void loadMeasureUnit() {
        int settings_id;
        String key_type, name;


        int branch_id, business_id, sync_status, user_id, active_status;
        String source_type, created_by, date_created, last_updated, updated_by;

        // The branch id is compared as quoted text. The columns are then read by position, so the
        // settings table's column order must match indices 0 through 12 below.
        cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status=1 AND" +
                " key_type='measureUnit' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC");

        mArrayListMeasureMeasureUnit.clear();

        while (cursor.moveToNext()) {
            settings_id = cursor.getInt(0);
            key_type = cursor.getString(1);
            name = cursor.getString(2);
            user_id = cursor.getInt(3);
            branch_id = cursor.getInt(4);
            business_id = cursor.getInt(5);
            source_type = cursor.getString(6);
            sync_status = cursor.getInt(7);
            active_status = cursor.getInt(8);
            created_by = cursor.getString(9);
            date_created = cursor.getString(10);
            last_updated = cursor.getString(11);
            updated_by = cursor.getString(12);

            mArrayListMeasureMeasureUnit.add(new Settings(settings_id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by,
                    date_created, last_updated, updated_by));

            // Runs once per row, so the adapter is told of a change after every added item.
            mAdapterMeasureUnit.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterMeasureUnit);

    }

    /**
     * Same loading steps as loadMeasureUnit, for 'category' rows into the category list and
     * adapter. It depends on showCategoryDialog having set mRecyclerView first.
     */
    public void loadCategory() {
        int settings_id;
        String key_type, name;


        int branch_id, business_id, sync_status, user_id, active_status;
        String source_type, created_by, date_created, last_updated, updated_by;
        cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status=1 AND" +
                " key_type='category' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC");

        mArrayListCategory.clear();

        while (cursor.moveToNext()) {
            settings_id = cursor.getInt(0);
            key_type = cursor.getString(1);
            name = cursor.getString(2);
            user_id = cursor.getInt(3);
            branch_id = cursor.getInt(4);
            business_id = cursor.getInt(5);
            source_type = cursor.getString(6);
            sync_status = cursor.getInt(7);
            active_status = cursor.getInt(8);
            created_by = cursor.getString(9);
            date_created = cursor.getString(10);
            last_updated = cursor.getString(11);
            updated_by = cursor.getString(12);

            mArrayListCategory.add(new Settings(settings_id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by,
                    date_created, last_updated, updated_by));

            mAdapterCategory.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterCategory);
    }

    /**
     * Same loading steps as loadMeasureUnit, for 'company' rows into the company list and adapter.
     * It depends on showCompanyDialog having set mRecyclerView first.
     */
    public void loadCompany() {
        int settings_id;
        String key_type, name;


        int branch_id, business_id, sync_status, user_id, active_status;
        String source_type, created_by, date_created, last_updated, updated_by;
        cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status=1 AND" +
                " key_type='company' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY name ASC");

        mArrayListCompany.clear();

        while (cursor.moveToNext()) {
            settings_id = cursor.getInt(0);
            key_type = cursor.getString(1);
            name = cursor.getString(2);
            user_id = cursor.getInt(3);
            branch_id = cursor.getInt(4);
            business_id = cursor.getInt(5);
            source_type = cursor.getString(6);
            sync_status = cursor.getInt(7);
            active_status = cursor.getInt(8);
            created_by = cursor.getString(9);
            date_created = cursor.getString(10);
            last_updated = cursor.getString(11);
            updated_by = cursor.getString(12);

            mArrayListCompany.add(new Settings(settings_id, key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status, created_by,
                    date_created, last_updated, updated_by));

            mAdapterCompany.notifyDataSetChanged();
        }
        cursor.close();
        mRecyclerView.setAdapter(mAdapterCompany);
    }

    /**
     * Writes the picked category name into the form and closes the dialog in the shared field,
     * which is the category picker when it was opened last.
     */
    public void selectCategory(String categoryName) {

        mEditTextCategory.setText(categoryName);

        dialog.dismiss();

    }

    /**
     * Writes the picked company name into the form and closes the most recently opened picker.
     */
    public void selectCompany(String companyName) {

        mEditTextCompany.setText(companyName);

        dialog.dismiss();

    }

    /**
     * Writes the picked measure unit name into the form and closes the most recently opened
     * picker.
     */
    public void selectMeasureUnit(String measureUnitName) {

        mEditTextMeasureUnit.setText(measureUnitName);

        dialog.dismiss();

    }

    /**
     * Hands the search text to the category adapter's filter. The search box's watcher passes ""
     * when the box is emptied.
     */
    public void searchCategory(String category_name) {

        mAdapterCategory.getFilter().filter(category_name);

    }

    /**
     * Hands the search text to the company adapter's filter, with "" for an emptied search box.
     */
    public void searchCompany(String company_name) {

        mAdapterCompany.getFilter().filter(company_name);

    }

    /**
     * Hands the search text to the measure unit adapter's filter, with "" for an emptied search
     * box.
     */
    public void searchMeasureUnit(String measure_unit_name) {

        mAdapterMeasureUnit.getFilter().filter(measure_unit_name);

    }


    /**
     * Shows a cancelable message with a single CLOSE button. Pressing CLOSE clears most form
     * fields and both checkboxes and then finishes the activity. Dismissing by Back or an outside
     * tap only hides the dialog and leaves the form as it was.
     */
    public void show_dialog_offline(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
        builder.show();
    }

    /**
     * Runs after onCreate and again each time the screen returns, for example from the scanner. It
     * always overwrites the barcode field with GlobalData's value, which onCreate set to "".
     */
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

    /**
     * Routes the action bar's up arrow, enabled in onCreate, to the same Back handling as the
     * system button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
