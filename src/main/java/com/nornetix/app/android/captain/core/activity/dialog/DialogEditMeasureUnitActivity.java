package com.nornetix.app.android.captain.core.activity.dialog;

import com.nornetix.app.android.captain.core.activity.edit.EditMeasureUnitActivity;

/**
 * Dialog-style screen with edit, delete and close actions for one measure unit, identified by the
 * extras "name" and "sync_status".
 */
public class DialogEditMeasureUnitActivity extends DialogEditCategoryActivity {

    {
        // Set before the base onCreate. Key type "measureUnit" selects which settings rows delete
        // removes.
        mEditScreen = EditMeasureUnitActivity.class;
        mStrNameExtra = "unit_name";
        mStrKeyType = "measureUnit";
    }
}
