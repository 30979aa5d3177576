/*
 * Seeds rows straight through SQLiteHelper and opens each edit screen with the intent extra that
 * selects a row. It types new values with the fill helper from the add tests, then checks that the
 * same row changed. Each edited row is expected with sync_status 0.
 */
package com.nornetix.app.android.captain.core.activity;

import android.content.Intent;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.edit.EditAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditCategoryActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditCompanyActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditCustomerActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditMeasureUnitActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.nornetix.app.android.captain.core.activity.AddMasterDataTest.fill;
import static org.junit.Assert.assertEquals;

/** The Edit* screens load a row and write the changed values back to that row. */
@RunWith(RobolectricTestRunner.class)
public class EditMasterDataTest {

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
    }

    @Test
    public void renamesTheCategoryCompanyAndMeasureUnitBeingEdited() {
        for (String type : new String[]{"category", "company", "measureUnit"}) {
            // One settings row for each key_type, named Old plus the type, so each edit screen
            // finds its row by that name.
            SQLiteHelper.sqLiteHelper.insert_settings_by_name(type, "Old " + type, 7, 3, 2, "web", 1, 1, "u", "2026-01-01 10:00:00", "", "");
        }
        // Category and company screens take the old name under their own extra keys, while the
        // measure unit screen reads unit_name.
        fill(EditCategoryActivity.class, new Intent().putExtra("category_name", "Old category"),
                R.id.btnProductCategoryUpdate, R.id.editTextEditCategoryCategoryName, "Snacks");
        fill(EditCompanyActivity.class, new Intent().putExtra("company_name", "Old company"),
                R.id.btnProductCompanyUpdate, R.id.editTextEditCompanyCompanyName, "Acme Foods");
        fill(EditMeasureUnitActivity.class, new Intent().putExtra("unit_name", "Old measureUnit"),
                R.id.btnProductMeasureUnitUpdate, R.id.editTextEditMeasureUnitUnitName, "Dozen");
        assertEquals("Snacks", TestData.text("SELECT name FROM settings WHERE key_type='category' AND sync_status=0"));
        assertEquals("Acme Foods", TestData.text("SELECT name FROM settings WHERE key_type='company' AND sync_status=0"));
        assertEquals("Dozen", TestData.text("SELECT name FROM settings WHERE key_type='measureUnit' AND sync_status=0"));
        // No name starting with Old is left, so each edit renamed the existing row instead of
        // adding a new row beside it.
        assertEquals(0, TestData.count("SELECT * FROM settings WHERE name LIKE 'Old %'"));
    }

    @Test
    public void editsACustomer() {
        SQLiteHelper.sqLiteHelper.insert_customer(15, "Karim", "01711111111", "", "", 0.0, 7, 3, "web", 1, 1, "u", "2026-01-01 10:00:00", "", "");
        // The customer is selected by customer_id 15. Only name and address are typed, so the
        // phone must come through unchanged.
        fill(EditCustomerActivity.class, new Intent().putExtra("customer_id", 15),
                R.id.btnEditCustomerUpdate, R.id.editTextEditCustomerCustomerName, "Karim Uddin", R.id.editTextEditCustomerAddress, "Mirpur");
        // Joining the columns with bars in SQL checks all four values, sync_status included, with
        // one string compare.
        assertEquals("Karim Uddin|Mirpur|01711111111|0",
                TestData.text("SELECT customer_name||'|'||address||'|'||phone_number||'|'||sync_status FROM customer WHERE customer_id=15"));
    }

    @Test
    public void editsAnAccountHead() {
        SQLiteHelper.sqLiteHelper.insert_account_head(9, 201, "Rent", "EXPENSE", 7, 3, "web", 1, 1, "", "", "", "");
        // The account head is selected by account_head_id 9. The typed code 202 must replace 201,
        // and the type EXPENSE, which is not typed, must be kept.
        fill(EditAccountHeadActivity.class, new Intent().putExtra("account_head_id", 9),
                R.id.btnAddAccountHeadUpdate, R.id.editTextAccountHeadCode, "202", R.id.editTextAccountHeadName, "Shop rent");
        assertEquals("202|Shop rent|EXPENSE|0", TestData.text("SELECT code||'|'||name||'|'||type||'|'||sync_status FROM account_head WHERE account_head_id=9"));
    }
}
