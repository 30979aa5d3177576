package com.nornetix.app.android.captain.core.activity.dialog;

import com.nornetix.app.android.captain.core.activity.edit.EditCompanyActivity;

/**
 * Dialog-style screen with edit, delete and close actions for one company, identified by the
 * extras "name" and "sync_status".
 */
public class DialogEditCompanyActivity extends DialogEditCategoryActivity {

    {
        // Set before the base onCreate. Key type "company" selects which settings rows delete
        // removes.
        mEditScreen = EditCompanyActivity.class;
        mStrNameExtra = "company_name";
        mStrKeyType = "company";
    }
}
