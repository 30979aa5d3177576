package com.nornetix.app.android.captain.core.activity.dialog;

import com.nornetix.app.android.captain.core.activity.edit.EditServiceActivity;

/**
 * Dialog-style screen with edit, delete and close actions for one service, identified by the
 * extras "product_id", "product_name" and "sync_status".
 */
public class DialogEditServiceActivity extends DialogEditProductActivity {

    {
        // Same extras and the same product delete as the parent; only the edit screen differs.
        mStrIdExtra = "product_id";
        mStrNameExtra = "product_name";
        mEditScreen = EditServiceActivity.class;
    }
}
