/*
 * Dialog-styled screen for changing the quantity of one stock cart item. Product id, code, name,
 * unit buy price, measure unit and current quantity come in as intent extras, and the quantity is
 * placed in an editable field. The minus and plus controls step that field by one. Done parses the
 * field and writes quantity and line total through update_stock_cart, then asks the sales item
 * list screen to refresh its totals. All four controls share one onClick that picks the action by
 * comparing the clicked view.
 */
package com.nornetix.app.android.captain.purchase.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;

public class DialogStockCartQuantityActivity extends Activity implements View.OnClickListener{

    private int mIntId,
            mIntProductId;
    private String mStrProductCode, mStrProductName, mStrMeasureUnit;
    /**
     * Defaults to 0.00 when the extra is absent, which makes every saved line total zero.
     */
    private double mDoubleUnitBuyPrice;
    private ImageView mImgViewClose;
    private LinearLayout mLinearLayoutMinus, mLinearLayoutPlus;
    private EditText mEditTextQuantity;
    private Button mBtnDone;

    private Context context;

    private ListSalesItemActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_purchase_item_quantity);

        context = this;

        Intent i = getIntent();

        mIntId = i.getIntExtra("id", 0);
        mIntProductId = i.getIntExtra("product_id", 0);
        mStrProductCode = i.getStringExtra("product_code");
        mStrProductName = i.getStringExtra("product_name");
        mDoubleUnitBuyPrice = i.getDoubleExtra("unit_buy_price", 0.00);
        mStrMeasureUnit = i.getStringExtra("measure_unit");
        double doubleQuantity = i.getDoubleExtra("quantity", 0.00);

        TextView textViewName = (TextView) findViewById(R.id.textViewProductName);
        textViewName.setText(mStrProductName);

        mImgViewClose = (ImageView) findViewById(R.id.imgViewDialogClose);
        mLinearLayoutMinus = (LinearLayout) findViewById(R.id.linearLayoutMinus);
        mEditTextQuantity = (EditText) findViewById(R.id.editTextQuantity);
        // String.valueOf on a double always shows a decimal part, e.g. 3 appears as "3.0".
        mEditTextQuantity.setText(String.valueOf(doubleQuantity));
        mLinearLayoutPlus = (LinearLayout) findViewById(R.id.linearLayoutPlus);
        mBtnDone = (Button) findViewById(R.id.btnDone);

        mImgViewClose.setOnClickListener(this);
        mLinearLayoutMinus.setOnClickListener(this);
        mLinearLayoutPlus.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each check compares identity with one control; the checks are separate ifs, but a click
        // matches only the view that was tapped.
        if (v == mImgViewClose){
            finish();
        }

        if(v == mLinearLayoutMinus){
            try{
                // Text that does not parse, such as an empty field, throws here and the click is
                // ignored after the stack trace is printed.
                double dbl = Double.valueOf(mEditTextQuantity.getText().toString());

                // Steps down only while the value is above 1: 3.0 becomes 2.0 and 1.0 stays. 1.5
                // becomes 0.5.
                if(dbl > 1){
                    mEditTextQuantity.setText(String.valueOf(--dbl));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(v ==  mLinearLayoutPlus){

            try{

                double dbl = Double.valueOf(mEditTextQuantity.getText().toString());

                // Positive values go up by one. After that step the value is above 1, so the zero
                // check below cannot also fire.
                if(dbl > 0){
                    dbl++;
                    mEditTextQuantity.setText(String.valueOf(dbl));
                }

                // Zero becomes 1.0; negative values are left unchanged by plus.
                if(dbl == 0){
                    dbl++;
                    mEditTextQuantity.setText(String.valueOf(dbl));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(v == mBtnDone){

            try {

                // Input is trimmed before parsing; unparseable text reaches the catch, which
                // closes the screen without saving.
                double doubleNewQty = Double.valueOf(mEditTextQuantity.getText().toString().trim());
                // The line total is unit price times quantity, e.g. 2.5 × 4.0 gives 10.0; the row
                // is addressed by product id.
                SQLiteHelper.sqLiteHelper.update_stock_cart(mIntProductId,mStrProductCode,mStrProductName,doubleNewQty,mDoubleUnitBuyPrice,mDoubleUnitBuyPrice * doubleNewQty,mStrMeasureUnit);
                activity.update_total_amount_and_quantity();

                finish();

            }catch(Exception e){
                // Any failure in parsing, saving or refreshing closes the screen without a
                // message.
                finish();
            }

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
