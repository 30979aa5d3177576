package com.nornetix.app.android.captain.core.activity;

import android.widget.Button;
import android.widget.EditText;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.add.AddCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddMasterDataTest {

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
    }

    @Test
    public void addsACategoryAndRefusesItsDuplicate() {
        AddCategoryActivity a = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editTextAddProductCategoryCategoryName)).setText("Rice");
        ((Button) a.findViewById(R.id.btnAddProductCategoryAdd)).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, TestData.count("SELECT * FROM settings WHERE key_type='category' AND name='Rice' AND branch_id=3 AND sync_status=0"));

        AddCategoryActivity again = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.editTextAddProductCategoryCategoryName)).setText("Rice");
        ((Button) again.findViewById(R.id.btnAddProductCategoryAdd)).performClick();
        assertEquals(1, TestData.count("SELECT * FROM settings WHERE key_type='category' AND name='Rice'"));
    }
}
