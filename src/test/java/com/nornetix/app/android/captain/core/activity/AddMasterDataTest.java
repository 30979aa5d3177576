/*
 * Fills in and submits the add screens for categories, companies, measure units, customers,
 * suppliers and account heads, then checks the rows in the database. The fill helper, also used by
 * the edit tests, starts a screen with an optional intent, types alternating field id and text
 * pairs, clicks the button and lets pending work run. The duplicate checks repeat an add and
 * expect an error dialog or an unchanged row count. The customer, supplier and account head tests
 * also pin down the negative local ids given to new rows.
 */
package com.nornetix.app.android.captain.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.add.AddAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.add.AddCategoryActivity;
import com.nornetix.app.android.captain.core.activity.add.AddCompanyActivity;
import com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity;
import com.nornetix.app.android.captain.core.activity.add.AddMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.add.AddSupplierActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Add* screens write their row, and refuse a duplicate with an error dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddMasterDataTest {

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
    }

    /** Starts the screen, types the values into the fields (id, value, id, value…) and presses the button. */
    static <T extends Activity> T fill(Class<T> screen, Intent intent, int button, Object... fields) {
        // A null intent suits the screens that need no extras. The activity is returned so callers
        // can check isFinishing or look for a dialog.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        a.findViewById(button).performClick();
        // Idling runs what the click posted, such as a dialog or finish, before the caller
        // asserts.
        TestData.idle();
        return a;
    }

    private void addTwice(Class<? extends Activity> screen, int nameField, int button, String table) {
        // The first add must finish the screen and store one unsynced settings row of the given
        // key_type in branch 3. The branch is never typed, so the screen supplies it.
        assertTrue(fill(screen, null, button, nameField, "Rice").isFinishing());
        assertEquals(1, TestData.count("SELECT * FROM settings WHERE key_type='" + table + "' AND name='Rice' AND branch_id=3 AND sync_status=0"));
        // Adding the same name a second time must show a dialog. The count ignores key_type, so no
        // second Rice row of any type may exist.
        fill(screen, null, button, nameField, "Rice");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(1, TestData.count("SELECT * FROM settings WHERE name='Rice'"));
    }

    @Test
    public void addsACategoryOnceOnly() {
        addTwice(AddCategoryActivity.class, R.id.editTextAddProductCategoryCategoryName, R.id.btnAddProductCategoryAdd, "category");
    }

    @Test
    public void addsACompanyOnceOnly() {
        addTwice(AddCompanyActivity.class, R.id.editTextAddProductCompanyCompanyName, R.id.btnAddProductCompanyAdd, "company");
    }

    @Test
    public void addsAMeasureUnitOnceOnly() {
        addTwice(AddMeasureUnitActivity.class, R.id.editTextMeasureUnitUnitName, R.id.btnProductMeasureUnitAdd, "measureUnit");
    }

    @Test
    public void addsCustomersWithLocalIdsAndRefusesAKnownPhone() {
        fill(AddCustomerActivity.class, null, R.id.btnCustomerAdd, R.id.editTextCustomerCustomerName, "Karim", R.id.editTextCustomerPhoneNumber, "01711111111");
        fill(AddCustomerActivity.class, null, R.id.btnCustomerAdd, R.id.editTextCustomerCustomerName, "Rahim", R.id.editTextCustomerPhoneNumber, "01722222222");
        // New customers get descending negative local ids: the first gets -1, the second -2.
        assertEquals("-1", TestData.text("SELECT customer_id FROM customer WHERE customer_name='Karim'"));
        assertEquals("-2", TestData.text("SELECT customer_id FROM customer WHERE customer_name='Rahim'"));
        // A new name with an already stored phone is refused, so the count stays at 2.
        fill(AddCustomerActivity.class, null, R.id.btnCustomerAdd, R.id.editTextCustomerCustomerName, "Other", R.id.editTextCustomerPhoneNumber, "01711111111");
        assertEquals(2, TestData.count("SELECT * FROM customer"));
        // With no active customer left in the branch, a new one still takes an id below every stored one.
        SQLiteHelper.sqLiteHelper.queryData("UPDATE customer SET active_status=0");
        fill(AddCustomerActivity.class, null, R.id.btnCustomerAdd, R.id.editTextCustomerCustomerName, "Salam", R.id.editTextCustomerPhoneNumber, "01744444444");
        // Both earlier rows are now inactive with ids -1 and -2, yet the new id is -3. The next id
        // is taken below all stored rows, not only the active ones.
        assertEquals("-3", TestData.text("SELECT customer_id FROM customer WHERE customer_name='Salam'"));
    }

    @Test
    public void addsASupplierAndHandsItOnAsTheCurrentSupplier() {
        fill(AddSupplierActivity.class, null, R.id.btnSupplierAdd, R.id.editTextSupplierSupplierName, "Acme", R.id.editTextSupplierPhoneNumber, "01733333333");
        // The new supplier gets id -1 and branch 3, and its name is also placed in GlobalData as
        // the current supplier.
        assertEquals(1, TestData.count("SELECT * FROM supplier WHERE supplier_name='Acme' AND supplier_id=-1 AND branch_id=3"));
        assertEquals("Acme", GlobalData.getCurrentSupplier());
        // A different name with the same phone is refused, so the phone alone decides a duplicate
        // here.
        fill(AddSupplierActivity.class, null, R.id.btnSupplierAdd, R.id.editTextSupplierSupplierName, "Acme 2", R.id.editTextSupplierPhoneNumber, "01733333333");
        assertEquals(1, TestData.count("SELECT * FROM supplier"));
    }

    @Test
    public void addsAnAccountHeadOfTheTypeItWasOpenedFor() {
        // The account head type comes only from this intent extra. The stored row must have type
        // INCOME.
        Intent income = new Intent().putExtra("account_head_type", "INCOME");
        fill(AddAccountHeadActivity.class, income, R.id.btnAddAccountHeadAdd, R.id.editTextAccountHeadCode, "101", R.id.editTextAccountHeadName, "Service charge");
        assertEquals("INCOME", TestData.text("SELECT type FROM account_head WHERE name='Service charge' AND code=101 AND account_head_id=-1"));
        // A second head with the same name but a new code is refused, and so is the non-numeric
        // code x1. Only the first row remains.
        fill(AddAccountHeadActivity.class, income, R.id.btnAddAccountHeadAdd, R.id.editTextAccountHeadCode, "102", R.id.editTextAccountHeadName, "Service charge");
        fill(AddAccountHeadActivity.class, income, R.id.btnAddAccountHeadAdd, R.id.editTextAccountHeadCode, "x1", R.id.editTextAccountHeadName, "Rent");
        assertEquals(1, TestData.count("SELECT * FROM account_head"));
    }
}
