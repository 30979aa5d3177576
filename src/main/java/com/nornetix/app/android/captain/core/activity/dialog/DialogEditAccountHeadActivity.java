package com.nornetix.app.android.captain.core.activity.dialog;

import com.nornetix.app.android.captain.core.activity.edit.EditAccountHeadActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

/**
 * Dialog-style screen with edit, delete and close actions for one account head, identified by the
 * extras "account_head_id", "name" and "sync_status".
 */
public class DialogEditAccountHeadActivity extends DialogEditCustomerActivity {

    {
        // Set before the base onCreate reads them. The name extra here is "name", not
        // "customer_name".
        mStrIdExtra = "account_head_id";
        mStrNameExtra = "name";
        mEditScreen = EditAccountHeadActivity.class;
    }

    @Override
    protected void delete(int id) {
        SQLiteHelper.sqLiteHelper.delete_account_head(id);
    }
}
