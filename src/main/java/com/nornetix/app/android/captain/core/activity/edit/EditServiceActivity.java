/*
 * Loads one service row of the current branch into the shared add-service form, then writes the
 * edited values back through the database helper's product update and closes. onCreate fills the
 * fields and the two kept values from the row. onClick either opens the category picker, keeping
 * its dialog so selectCategory can write the pick and close it, or validates and saves. Name and
 * sell price must not be blank, and a blank VAT or discount is saved as 0. Any exception while
 * parsing or updating is shown in an error dialog, and the screen stays open.
 */
package com.nornetix.app.android.captain.core.activity.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddCategoryActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterDialogCategory;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Settings;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

/**
 * Edits one service of the current branch, found by the extra "product_id", on the add-service
 * form.
 */
public class EditServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private int mIntProductId;
    private EditText mEditTextName, mEditTextSellPrice, mEditTextVatOnSelling, mEditTextCategory, mEditTextDiscount;
    private CheckBox mCheckBoxIncludedInSellingPrice;
    private Button mButtonUpdate;
    /**
     * Holds the picker dialog from the last category tap. It is null until the picker has been
     * opened once, so selectCategory depends on that order.
     */
    private Dialog dialog;
    // Kept as read, since the service form has no fields for them.
    private String mStrIsNotForSale = "0", mStrItemType = "service";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.edit_service));
        GlobalData.setActivity("Edit Service");

        // A missing extra gives id 0, which the query below then looks up like any other id.
        mIntProductId = getIntent().getIntExtra("product_id", 0);
        mEditTextName = findViewById(R.id.editTextAddProductProductBrandName);
        mEditTextSellPrice = findViewById(R.id.editTextAddProductSellPrice);
        mEditTextVatOnSelling = findViewById(R.id.editTextAddProductSellVat);
        mEditTextCategory = findViewById(R.id.editTextAddProductSelectCategory);
        mEditTextDiscount = findViewById(R.id.editTextAddDiscount);
        mCheckBoxIncludedInSellingPrice = findViewById(R.id.checkBoxSellvatIncluded);
        mButtonUpdate = findViewById(R.id.btnAddProductAdd);
        mButtonUpdate.setText(getString(R.string.label_btn_edit));
        findViewById(R.id.buttonHelp).setVisibility(View.GONE);
        mEditTextCategory.setOnClickListener(this);
        mButtonUpdate.setOnClickListener(this);

        // The service row, in the product table's column order.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM product WHERE branch_id=? AND product_id=?",
                new String[]{String.valueOf(GlobalData.getBranchId()), String.valueOf(mIntProductId)});
        // Only the first matching row is read. With no row, the fields stay empty and the kept
        // values keep their defaults "0" and "service", so a later save writes those.
        if (cursor.moveToFirst()) {
            mEditTextName.setText(cursor.getString(3));
            mEditTextSellPrice.setText(String.valueOf(cursor.getDouble(8)));
            mEditTextVatOnSelling.setText(String.valueOf(cursor.getDouble(9)));
            mEditTextCategory.setText(cursor.getString(10));
            mStrItemType = cursor.getString(21);
            mStrIsNotForSale = cursor.getString(22);
            // The box is checked only when column 23 holds "1"; any other text or null leaves it
            // unchecked. A save writes back "1" or "0" from the box.
            mCheckBoxIncludedInSellingPrice.setChecked("1".equals(cursor.getString(23)));
            mEditTextDiscount.setText(String.valueOf(cursor.getDouble(26)));
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        if (v == mEditTextCategory) {
            ArrayList<Settings> list = new ArrayList<>();
            // The picker gets an empty list and an adapter built on that same list, with this
            // activity passed to the adapter. The returned dialog is stored so selectCategory can
            // dismiss it.
            dialog = EditProductActivityNew.showPicker(this, list, new AdapterDialogCategory(list, getApplicationContext(), this), "category", R.layout.dialog_list_with_product_category_search,
                    R.id.imgViewCloseCategoryDialog, R.id.editTextDialogAddProductSearchCategory, R.id.imageViewDialogAddProductAddCategory, R.id.recyclerViewAddProductAddCategory, AddCategoryActivity.class);
        }
        if (v == mButtonUpdate) {
            // Validation stops at the first blank field, so only one error shows per tap. A field
            // holding only spaces counts as blank because of trim.
            if (mEditTextName.getText().toString().trim().equals("")) {
                mEditTextName.setError("This field can not be blank");
            } else if (mEditTextSellPrice.getText().toString().trim().equals("")) {
                mEditTextSellPrice.setError("This field can not be blank");
            } else {
                try {
                    String strVat = mEditTextVatOnSelling.getText().toString().trim();
                    // A blank VAT or discount becomes 0. A non-numeric value in either one, or in
                    // the sell price, makes parseDouble throw before the update runs, and the
                    // catch below then reports it. For example, VAT "" saves 0, VAT "5" saves 5.0,
                    // and VAT "5%" fails.
                    String strDiscount = mEditTextDiscount.getText().toString().trim();
                    // As the add screen stores a service: no code, brand = name, no buy price.
                    SQLiteHelper.sqLiteHelper.update_product_by_id(mIntProductId, "", mEditTextName.getText().toString(), mEditTextName.getText().toString().trim(), "", "", 0.0,
                            Double.parseDouble(mEditTextSellPrice.getText().toString().trim()), strVat.equals("") ? 0 : Double.parseDouble(strVat), mEditTextCategory.getText().toString().trim(), "",
                            GlobalData.getUserId(), GlobalData.getBranchId(), "app", 0, 1, DateAndTime.getCurrentDateAndTime(), GlobalData.getUserName(), mStrItemType,
                            mStrIsNotForSale, mCheckBoxIncludedInSellingPrice.isChecked() ? "1" : "0", "", "", strDiscount.equals("") ? 0 : Double.parseDouble(strDiscount));
                    // This is reached only when the update returns without throwing, so a failed
                    // save never closes the form.
                    finish();
                } catch (Exception e) {
                    // The alert shows the exception's toString, which is its class name plus
                    // message. CLOSE only dismisses it and leaves the form as typed, so the user
                    // can correct it and retry.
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
        }
    }

    /**
     * Writes the chosen category into the field and closes the picker. It must come after a
     * category tap, because dialog is assigned only there.
     */
    public void selectCategory(String category) {
        mEditTextCategory.setText(category);
        dialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
