/*
 * Activity that edits the quantity of one product and stores it in the indent_cart table. The
 * product's data and per-unit prices arrive as intent extras. The minus and plus controls step the
 * quantity field by one. Done parses the field and derives the line totals. A quantity of zero
 * deletes the cart row, an existing row is updated, and otherwise a new row is inserted, after
 * which the item list activity's total-refresh method is called. Any exception during Done also
 * closes the screen.
 */
package com.nornetix.app.android.captain.indent.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.indent.list.ListIndentItemActivity;

public class DialogEditQuantity extends Activity implements View.OnClickListener {

    private Context context;
    private TextView mTextViewName;
    private ImageView mImgViewClose;
    private LinearLayout mLinearLayoutMinus, mLinearLayoutPlus;
    private EditText mEditTextQuantity;
    private Button mBtnDone;

    private ListIndentItemActivity activity;

    private int mIntId, mIntProductId;
    private String mStrProductCode, mStrProductName, mStrProductUrl, mStrMeasureUnit;
    /**
     * Per-unit values copied from the intent; the totals written on Done are derived from them.
     */
    private double mDoubleQuantity, mDoubleUnitPrice, mDoubleUnitVat, mDoubleDiscountPerUnit, mDoubleMinBuyQuantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_quantity);

        context = this;

        Intent intent = getIntent();

        // The keys must match those the caller puts in the intent. A missing int or double extra
        // becomes 0, and a missing string extra becomes null.
        mIntId = intent.getIntExtra("id", 0);
        mIntProductId = intent.getIntExtra("product_id", 0);
        mStrProductCode = intent.getStringExtra("product_code");
        mStrProductName = intent.getStringExtra("product_name");
        mStrProductUrl = intent.getStringExtra("product_url");
        mDoubleQuantity = intent.getDoubleExtra("quantity", 0);
        mDoubleUnitPrice = intent.getDoubleExtra("unit_price", 0);
        mDoubleUnitVat = intent.getDoubleExtra("unit_vat", 0);
        mDoubleDiscountPerUnit = intent.getDoubleExtra("discount_per_unit", 0);
        mDoubleMinBuyQuantity = intent.getDoubleExtra("min_buy_quantity", 0);
        mStrMeasureUnit = intent.getStringExtra("measure_unit");

        mTextViewName = findViewById(R.id.tvProductName);
        mTextViewName.setText(mStrProductName);

        mImgViewClose = findViewById(R.id.imgViewDialogEditQuantityClose);
        mLinearLayoutMinus = findViewById(R.id.linearLayoutDialogEditQuantityMinus);
        mEditTextQuantity = findViewById(R.id.editTextDialogEditQuantityQuantity);
        // String.valueOf on a double always shows a decimal part, so a quantity of 2 appears as
        // "2.0".
        mEditTextQuantity.setText(String.valueOf(mDoubleQuantity));
        mLinearLayoutPlus = findViewById(R.id.linearLayoutDialogEditQuantityPlus);

        mBtnDone = findViewById(R.id.btnDialogEditQuantityDone);

        mImgViewClose.setOnClickListener(this);
        mLinearLayoutMinus.setOnClickListener(this);
        mLinearLayoutPlus.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but a view equals at most one of these fields, so only one
        // branch runs. Closing saves nothing.
        if (v == mImgViewClose) {
            finish();
        }

        if (v == mLinearLayoutMinus) {
            double doubleQuantity;

            try {
                // Double.valueOf throws on empty or non-numeric text. The catch prints the stack
                // trace and leaves the field unchanged.
                doubleQuantity = Double.valueOf(mEditTextQuantity.getText().toString());

                // Only a value above zero is lowered by one, so 3.0 becomes 2.0. At zero or below
                // the field is left as is.
                if (doubleQuantity > 0) {
                    double newQuantity = doubleQuantity - 1;
                    mEditTextQuantity.setText(String.valueOf(newQuantity));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == mLinearLayoutPlus) {
            double doubleQuantity;

            try {
                doubleQuantity = Double.valueOf(mEditTextQuantity.getText().toString());

                // A positive value goes up by one, so 2.0 becomes 3.0.
                if (doubleQuantity > 0) {
                    doubleQuantity = doubleQuantity + 1;
                    mEditTextQuantity.setText(String.valueOf(doubleQuantity));
                }

                // After the branch above, doubleQuantity is at least 1. So this runs only when the
                // field held exactly zero, which then becomes 1.0. A negative value is left
                // unchanged.
                if (doubleQuantity == 0) {
                    mEditTextQuantity.setText(String.valueOf(doubleQuantity + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == mBtnDone) {
            try {
                // Trimming lets surrounding spaces through. Text that still can't be parsed throws
                // and reaches the catch below, which closes the screen.
                double quantity = Double.valueOf(mEditTextQuantity.getText().toString().trim());

                // Line totals are quantity times the per-unit values. For example, with quantity
                // 3, price 10, vat 1.5 and discount 0.5, the unit final price is 11 and the total
                // final price is 33.
                double total_price = quantity * mDoubleUnitPrice;
                double total_vat = quantity * mDoubleUnitVat;
                double total_discount = quantity * mDoubleDiscountPerUnit;
                double unit_final_price = mDoubleUnitPrice + mDoubleUnitVat - mDoubleDiscountPerUnit;
                double total_final_price = quantity * unit_final_price;

                // A quantity of zero means the product is taken out of the cart rather than stored
                // with a zero amount.
                if (quantity == 0) {
                    SQLiteHelper.sqLiteHelper.delete_product_from_indent_cart(mIntProductId);
                } else {
                    // Checks whether the product already has a cart row; the integer id is
                    // appended directly to the SQL text.
                    Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM indent_cart WHERE product_id =" + mIntProductId);
                    if (cursor.getCount() > 0) {
                        // The cursor is closed in both branches before the table is written.
                        cursor.close();

                        SQLiteHelper.sqLiteHelper.update_indent_cart(mIntProductId, quantity, total_price, total_vat, total_discount, total_final_price);
                        activity.update_total_amount_and_number_of_type_of_item();
                    } else {
                        cursor.close();

                        // A new row stores each unit value beside its total, along with the code,
                        // name, image url and measure unit from the intent.
                        SQLiteHelper.sqLiteHelper.insert_indent_cart(mIntProductId, mStrProductCode, mStrProductName, mStrProductUrl, quantity, mDoubleUnitPrice, total_price, mDoubleUnitVat, total_vat, mDoubleDiscountPerUnit, total_discount, unit_final_price, total_final_price, mStrMeasureUnit);
                        activity.update_total_amount_and_number_of_type_of_item();
                    }
                }
                // Reached after the delete, the update or the insert, so the screen always closes
                // once Done succeeds.
                finish();
            } catch (Exception e) {
                // Any failure, including a parse error or a database error, also closes the
                // screen. No message is shown, and whatever was not yet written is lost.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
