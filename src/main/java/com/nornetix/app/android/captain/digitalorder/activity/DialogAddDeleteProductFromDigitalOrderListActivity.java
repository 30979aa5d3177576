package com.nornetix.app.android.captain.digitalorder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

/**
 * Dialog-style activity for one item of an online order being worked: Delete takes the product
 * (extra "product_id") out of cart_digital_order; Close leaves it.
 */
public class DialogAddDeleteProductFromDigitalOrderListActivity extends Activity implements View.OnClickListener {

    private String strProductId;
    private ImageView mImgViewClose;
    private Button mBtnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_product_from_digital_order);
        // Without the extra this is null, and Delete then passes null to the cart delete.
        strProductId = getIntent().getStringExtra("product_id");
        ((TextView) findViewById(R.id.textViewDialogDigitalOrderProductName)).setText(getIntent().getStringExtra("product_name"));
        mImgViewClose = findViewById(R.id.imgViewDialogDigitalOrderClose);
        mBtnDelete = findViewById(R.id.btnDialogDigitalOrderDelete);
        mImgViewClose.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only Delete changes cart_digital_order; Close and every other click just finish.
        if (view == mBtnDelete) {
            SQLiteHelper.sqLiteHelper.delete_product_from_cart_digital_order(strProductId);
        }
        // Finishing returns to the order details screen, whose onResume reloads the cart, so a
        // removed item disappears there.
        finish();
    }
}
