/*
 * Edits the price, per-unit discount and quantity of a sales line on the same layout, and saves
 * the result with SQLiteHelper.sqLiteHelper.update_cart, so it changes the cart row for that
 * product. onCreate takes the line's current values from the Intent extras, keeps what Done needs
 * in fields, and pre-fills the edit boxes. Clicks on close, minus, plus and Done all reach
 * onClick. Done derives included or excluded VAT and the per-unit and line totals, saves them, and
 * then calls activity.update_total_amount_and_quantity before closing.
 */
package com.nornetix.app.android.captain.sales.dialog;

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

public class DialogSalesItemEditPriceAndQuantityActivity extends Activity implements View.OnClickListener {

    private Context context;
    private int intId;
    private int intProductId;
    private String strProductCode;
    private String strProductName;
    private String strMeasureUnit;
    /**
     * Done reads this Intent string and treats only "1", in any case, as VAT-included.
     */
    private String strIsSaleVatIncluded;
    /**
     * A percentage value, so 5 means 5%. It is kept from onCreate for the calculation in Done.
     */
    private double doubleUnitSellVatPercentage;

    private ImageView mImgViewClose;
    private EditText mEditTextUnitSellPrice;
    private EditText mEditTextDiscountPerUnit;
    private LinearLayout mLinearLayoutMinus;
    private EditText mEditTextQuantity;
    private LinearLayout mLinearLayoutPlus;
    private Button mBtnDone;

    private ListSalesItemActivity activity;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_sales_sell_price_discount_quantity);
        context=this;

        /*
         * GETTING INTENT FROM PREVIOUS ACTIVITY..
         */

        Intent intent = getIntent();

        // When an extra is absent, numbers default to 0 and strings stay null.
        intId = intent.getIntExtra("id", 0);
        intProductId = intent.getIntExtra("product_id", 0);
        strProductCode = intent.getStringExtra("product_code");
        strProductName = intent.getStringExtra("product_name");
        double doubleUnitSellPrice = intent.getDoubleExtra("unit_sell_price", 0);
        doubleUnitSellVatPercentage = intent.getDoubleExtra("unit_sell_vat_percentage", 0);
        strIsSaleVatIncluded = intent.getStringExtra("is_sell_included_vat");
        strMeasureUnit = intent.getStringExtra("measure_unit");
        double doubleDiscountPerUnit = intent.getDoubleExtra("discount", 0);
        double doubleQuantity = intent.getDoubleExtra("quantity", 0);

        /*
         * CONFIGURING BODY FIELD..
         */

        ((TextView)findViewById(R.id.textViewDialogEditPriceDiscountQuantityName)).setText(strProductName);

        mImgViewClose=findViewById(R.id.imgViewDialogEditPriceDiscountQuantityClose);

        mEditTextUnitSellPrice=findViewById(R.id.editTextDialogEditPriceDiscountQuantityPrice);
        // Doubles are shown in String.valueOf form, such as 200.0, and are parsed back from the
        // box when Done is pressed.
        mEditTextUnitSellPrice.setText(String.valueOf(doubleUnitSellPrice));

        mEditTextDiscountPerUnit=findViewById(R.id.editTextDialogEditPriceDiscountQuantityDiscountPerUnit);
        mEditTextDiscountPerUnit.setText(String.valueOf(doubleDiscountPerUnit));

        mLinearLayoutMinus=findViewById(R.id.linearLayoutDialogEditPriceDiscountQuantityMinus);
        mEditTextQuantity=findViewById(R.id.editTextDialogEditPriceDiscountQuantityQuantity);
        mEditTextQuantity.setText(String.valueOf(doubleQuantity));

        mLinearLayoutPlus=findViewById(R.id.linearLayoutDialogEditPriceDiscountQuantityPlus);

        mBtnDone=findViewById(R.id.btnDialogEditPriceDiscountQuantityDone);


        // Each control uses this activity as its listener, and onClick tells them apart by
        // reference.
        mImgViewClose.setOnClickListener(this);
        mLinearLayoutMinus.setOnClickListener(this);
        mLinearLayoutPlus.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == mImgViewClose) {
            finish();
        }

        // Steps down by 1 only when the value is above 1: 4.0 gives 3.0, 1.0 is kept, and 1.5
        // gives 0.5. Text that is not a number throws; the exception is printed and the box is not
        // touched.
        if(view == mLinearLayoutMinus) {
            try {
                double doubleQuantity = Double.valueOf(mEditTextQuantity.getText().toString());
                if(doubleQuantity>1) {
                    doubleQuantity -= 1;
                    mEditTextQuantity.setText(String.valueOf(doubleQuantity));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A positive value goes up by 1. Exactly 0 is caught by the second check and becomes 1.0,
        // since an incremented positive value can no longer equal 0. Negative input stays as
        // typed.
        if(view == mLinearLayoutPlus) {
            try {
                double doubleQuantity = Double.valueOf(mEditTextQuantity.getText().toString());
                if(doubleQuantity>0) {
                    doubleQuantity += 1;
                    mEditTextQuantity.setText(String.valueOf(doubleQuantity));
                }
                if(doubleQuantity==0) {
                    doubleQuantity += 1;
                    mEditTextQuantity.setText(String.valueOf(doubleQuantity));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // All three values come from the boxes at the moment of the click, so typed edits count as
        // well as the plus and minus steps.
        if(view == mBtnDone) {
            try {
                double doubleUnitSellPrice = Double.valueOf(mEditTextUnitSellPrice.getText().toString().trim());

                double doubleUnitSellIncludedVat;
                double doubleUnitSellExcludedVat;

                // Only the string "1" (case-insensitive) counts as VAT-included. With a price of
                // 200 and 5%, the per-unit VAT is 200 × 5 / 105 = 9.52 when included and 10 when
                // excluded. When included, it is recorded only as included VAT, and the net unit
                // stays 200 minus the discount. Otherwise it is recorded as excluded VAT, and the
                // net unit becomes 210 minus the discount.
                if (strIsSaleVatIncluded.equalsIgnoreCase("1")) {
                    doubleUnitSellIncludedVat = (doubleUnitSellVatPercentage * doubleUnitSellPrice) / (100 + doubleUnitSellVatPercentage);
                    doubleUnitSellExcludedVat = 0.00;
                } else {
                    double doubleUnitSellVatAmount = (doubleUnitSellVatPercentage * doubleUnitSellPrice) / 100;
                    doubleUnitSellIncludedVat = 0.00;
                    doubleUnitSellExcludedVat = doubleUnitSellVatAmount;
                }

                double doubleDiscountPerUnit = Double.valueOf(mEditTextDiscountPerUnit.getText().toString().trim());
                double doubleQuantity = Double.valueOf(mEditTextQuantity.getText().toString().trim());

                // The unit values are multiplied by the quantity for each total. The net unit is
                // the price plus excluded VAT minus the discount. For quantity 2, price 100,
                // excluded VAT 5 and discount 3, the net unit is 102 and the line net is 204.
                SQLiteHelper.sqLiteHelper.update_cart(intProductId, strProductCode, strProductName, doubleQuantity, doubleUnitSellPrice,
                        (doubleQuantity * doubleUnitSellPrice), doubleUnitSellVatPercentage, strIsSaleVatIncluded,
                        doubleUnitSellExcludedVat, (doubleQuantity * doubleUnitSellExcludedVat),
                        doubleUnitSellIncludedVat, (doubleQuantity * doubleUnitSellIncludedVat),
                        doubleDiscountPerUnit, (doubleQuantity * doubleDiscountPerUnit),
                        (doubleUnitSellPrice + doubleUnitSellExcludedVat - doubleDiscountPerUnit),
                        (doubleQuantity * (doubleUnitSellPrice + doubleUnitSellExcludedVat - doubleDiscountPerUnit)),
                        strMeasureUnit);

                activity.update_total_amount_and_quantity();
                finish();
            } catch (Exception e) {

                // A parse error or a null VAT flag ends up here and simply closes the screen, with
                // no message shown.
                finish();
            }
        }
    }

    /**
     * Uses the default back handling, which closes the screen without storing any edits.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
