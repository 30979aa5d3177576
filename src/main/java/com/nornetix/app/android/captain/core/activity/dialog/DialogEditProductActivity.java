package com.nornetix.app.android.captain.core.activity.dialog;

import com.nornetix.app.android.captain.core.activity.edit.EditProductActivityNew;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

/**
 * Dialog-style screen with edit, delete and close actions for one product, identified by the
 * extras "product_id", "product_name" and "sync_status".
 */
public class DialogEditProductActivity extends DialogEditCustomerActivity {

    {
        // Set before the base onCreate reads them.
        mStrIdExtra = "product_id";
        mStrNameExtra = "product_name";
        mEditScreen = EditProductActivityNew.class;
    }

    @Override
    protected void delete(int id) {
        SQLiteHelper.sqLiteHelper.delete_product(id);
    }
}
