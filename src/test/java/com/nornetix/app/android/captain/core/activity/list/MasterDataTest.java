/*
 * Exercises the master-data screens under Robolectric, driving them with the Ui helpers and
 * checking results with SQL counts on the local tables. setUp recreates the tables before each
 * test. Products, services, customers, suppliers and account heads each have their own test.
 * Category, company and measure unit share one generic walk through add, search, rename and
 * delete, differing only in key_type, classes and view ids. The assertions expect rows made in the
 * app to carry id -1 and sync_status 0, and a row with sync_status 1 is refused deletion.
 */
package com.nornetix.app.android.captain.core.activity.list;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.add.AddAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.add.AddCategoryActivity;
import com.nornetix.app.android.captain.core.activity.add.AddCompanyActivity;
import com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity;
import com.nornetix.app.android.captain.core.activity.add.AddMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivityNew;
import com.nornetix.app.android.captain.core.activity.add.AddServiceActivityNew;
import com.nornetix.app.android.captain.core.activity.add.AddSupplierActivity;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditCategoryActivity;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditCompanyActivity;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditCustomerActivity;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditProductActivity;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditServiceActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditCategoryActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditCompanyActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditCustomerActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditProductActivityNew;
import com.nornetix.app.android.captain.core.activity.edit.EditServiceActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditSupplierActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.purchase.dialog.DialogEditSupplierActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.nornetix.app.android.captain.core.activity.list.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each kind of master data through its screens: the list, its search, the add screen from the
 * list's button, and a row's edit dialog leading to the edit screen or deleting the row.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
    }

    private static int count(String sql) {
        return TestData.count(sql);
    }

    @Test
    public void productIsAddedListedSearchedEditedAndDeleted() throws Exception {
        // The dashboard tile opens the add screen directly, here after a visit to the service list.
        open(ListServiceActivity.class);
        // The add screen is started with no extras, so the product has no category yet.
        AddProductActivityNew add = open(AddProductActivityNew.class);
        type(add, R.id.editTextAddProductProductOrBrandName, "Soap");
        type(add, R.id.editTextAddProductDescriptionOrVariant, "Rose");
        type(add, R.id.editTextAddProductSize, "100g");
        type(add, R.id.editTextAddProductBuyPrice, "10");
        type(add, R.id.editTextAddProductSellPrice, "12");
        type(add, R.id.editTextAddProductSelectMeasureUnit, "pcs");
        // A lone decimal point is no VAT: the error alert shows and nothing is stored.
        type(add, R.id.editTextAddProductVatOnSelling, ".");
        tap(add, R.id.btnAddProductAdd);
        // The latest dialog is the error alert, and the zero count confirms nothing was written.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count("SELECT * FROM product"));
        // With VAT cleared to empty the same screen is submitted again, and this time the row is
        // stored.
        type(add, R.id.editTextAddProductVatOnSelling, "");
        tap(add, R.id.btnAddProductAdd);
        // The stored name joins name, variant and size with spaces: "Soap", "Rose" and "100g" give
        // "Soap Rose 100g". sync_status 0 is the not-yet-synced state that the delete test
        // contrasts with 1.
        assertEquals(1, count("SELECT * FROM product WHERE product_name='Soap Rose 100g' AND item_type='product' AND product_id=-1 AND sync_status=0"));

        ListProductActivity list = open(ListProductActivity.class);
        tap(list, R.id.floatingActionButtonAdd);
        // This only checks that the button starts the add screen. That screen is not filled in, so
        // the list still holds one row.
        follow(list, AddProductActivityNew.class);
        View root = list.getWindow().getDecorView();
        assertEquals(1, rows(root, R.id.recyclerView));
        // searchQuery is called directly. "tea" matches nothing, and "soap" matches the stored
        // "Soap Rose 100g" regardless of case, so the row count goes 0 then 1.
        list.searchQuery("tea");
        waitFor(root, R.id.recyclerView, 0);
        list.searchQuery("soap");
        waitFor(root, R.id.recyclerView, 1);

        // row finds the view with the given id inside the first list row. Tapping it opens the
        // product's edit dialog.
        tap(row(root, R.id.recyclerView, 0, R.id.productListRow));
        DialogEditProductActivity dialog = follow(list, DialogEditProductActivity.class);
        assertEquals("Soap Rose 100g", text(dialog, R.id.textViewName));
        tap(dialog, R.id.btnEdit);
        EditProductActivityNew edit = follow(dialog, EditProductActivityNew.class);
        // The sell price is shown as a double's text, so the stored 12 reads "12.0".
        assertEquals("12.0", text(edit, R.id.editTextAddProductSellPrice));
        // A category is inserted straight into settings so that the picker on the edit screen has
        // exactly one row to choose.
        SQLiteHelper.sqLiteHelper.insert_settings_by_name("category", "Toiletries", 7, 3, 2, "app", 0, 1, "01700000001", "2026-01-01 10:00:00", "", "");
        tap(edit, R.id.editTextAddProductSelectCategory);
        // The picker list lives in a dialog window, so its rows are found from that dialog's decor
        // view, not the activity's.
        tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recyclerViewAddProductAddCategory, 0, R.id.category_list_row));
        type(edit, R.id.editTextAddProductSize, "200g");
        type(edit, R.id.editTextAddProductSellPrice, "15");
        tap(edit, R.id.btnAddProductAdd);
        assertTrue(edit.isFinishing());
        // Changing the size to 200g renames the product to "Soap Rose 200g". The buy price and
        // unit stay as first added, and the category is the one picked.
        assertEquals(1, count("SELECT * FROM product WHERE product_name='Soap Rose 200g' AND sell_price=15 AND buy_price=10 AND measure_unit='pcs' AND category='Toiletries' AND item_type='product'"));

        // The list is opened again so it reloads from the table after the edit.
        list = open(ListProductActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.productListRow));
        dialog = follow(list, DialogEditProductActivity.class);
        tap(dialog, R.id.btnDelete);
        // confirm accepts the confirmation that the delete button raises. Only then is the row
        // gone.
        confirm();
        assertEquals(0, count("SELECT * FROM product"));
    }

    @Test
    public void syncedRowIsNotDeleted() {
        // Inserted directly with sync_status 1, the state the app treats as already synced.
        SQLiteHelper.sqLiteHelper.queryData("INSERT INTO product(product_id, product_name, branch_id, active_status, sync_status, item_type) VALUES (5, 'Tea', 3, 1, 1, 'product')");
        ListProductActivity list = open(ListProductActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.productListRow));
        DialogEditProductActivity dialog = follow(list, DialogEditProductActivity.class);
        tap(dialog, R.id.btnDelete);
        // The refusal is reported as a toast, and the count shows the row survived.
        assertEquals("Can not delete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT * FROM product"));
    }

    @Test
    public void serviceIsAddedOnceEditedAndDeleted() {
        ListServiceActivity list = open(ListServiceActivity.class);
        // The same service is entered twice through fresh add screens. The count of one row shows
        // the second identical add stores nothing.
        for (int i = 0; i < 2; i++) {
            tap(list, R.id.floatingActionButtonAdd);
            AddServiceActivityNew add = follow(list, AddServiceActivityNew.class);
            type(add, R.id.editTextAddProductProductBrandName, "Haircut");
            type(add, R.id.editTextAddProductSellPrice, "50");
            tap(add, R.id.btnAddProductAdd);
        }
        assertEquals(1, count("SELECT * FROM product WHERE product_name='Haircut' AND item_type='service' AND sell_price=50"));

        list = open(ListServiceActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.productListRow));
        DialogEditServiceActivity dialog = follow(list, DialogEditServiceActivity.class);
        tap(dialog, R.id.btnEdit);
        EditServiceActivity edit = follow(dialog, EditServiceActivity.class);
        assertEquals("Haircut", text(edit, R.id.editTextAddProductProductBrandName));
        // Only the price changes. A count of one with sell_price 60 shows the row was updated in
        // place, not added again.
        type(edit, R.id.editTextAddProductSellPrice, "60");
        tap(edit, R.id.btnAddProductAdd);
        assertEquals(1, count("SELECT * FROM product WHERE product_name='Haircut' AND item_type='service' AND sell_price=60"));

        list = open(ListServiceActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.productListRow));
        dialog = follow(list, DialogEditServiceActivity.class);
        tap(dialog, R.id.btnDelete);
        confirm();
        assertEquals(0, count("SELECT * FROM product"));
    }

    /** Adds "Rice" through the list's add screen, renames it "Grain" and deletes it. */
    private <L extends Activity, D extends Activity> void settingIsAddedRenamedAndDeleted(String keyType, Class<L> listScreen, Class<? extends Activity> addScreen, int addName, int addButton,
                                                                                            Class<D> dialogScreen, Class<? extends Activity> editScreen, int editName, int editButton) throws Exception {
        // Each step opens the list afresh so it reloads from the table after the previous screen
        // wrote to it.
        L list = open(listScreen);
        tap(list, R.id.floatingActionButtonAdd);
        Activity add = follow(list, addScreen);
        type(add, addName, "Rice");
        tap(add, addButton);

        list = open(listScreen);
        View root = list.getWindow().getDecorView();
        assertEquals(1, rows(root, R.id.recyclerView));
        // listScreen is known here only as a Class, so searchQuery is reached by reflection. It
        // must be public and take a single String for getMethod to find it.
        listScreen.getMethod("searchQuery", String.class).invoke(list, "oil");
        waitFor(root, R.id.recyclerView, 0);
        // An empty query brings back every row, which here is the single Rice row.
        listScreen.getMethod("searchQuery", String.class).invoke(list, "");
        waitFor(root, R.id.recyclerView, 1);

        // All three setting lists use the same row view id, category_list_row.
        tap(row(root, R.id.recyclerView, 0, R.id.category_list_row));
        D dialog = follow(list, dialogScreen);
        tap(dialog, R.id.btnEdit);
        Activity edit = follow(dialog, editScreen);
        assertEquals("Rice", text(edit, editName));
        type(edit, editName, "Grain");
        tap(edit, editButton);
        // A single row with the new name and this key_type shows the rename updated the row in
        // place.
        assertEquals(1, count("SELECT * FROM settings WHERE key_type='" + keyType + "' AND name='Grain' AND branch_id=3"));

        list = open(listScreen);
        tap(row(list.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.category_list_row));
        dialog = follow(list, dialogScreen);
        tap(dialog, R.id.btnDelete);
        confirm();
        // Counts every setting row, so the delete must leave none of any key type.
        assertEquals(0, count("SELECT * FROM settings"));
    }

    @Test
    public void categoryIsAddedRenamedAndDeleted() throws Exception {
        // The view ids differ per kind: name field and button on the add screen, then on the edit
        // screen.
        settingIsAddedRenamedAndDeleted("category", ListCategoryActivity.class, AddCategoryActivity.class, R.id.editTextAddProductCategoryCategoryName, R.id.btnAddProductCategoryAdd,
                DialogEditCategoryActivity.class, EditCategoryActivity.class, R.id.editTextEditCategoryCategoryName, R.id.btnProductCategoryUpdate);
    }

    @Test
    public void companyIsAddedRenamedAndDeleted() throws Exception {
        settingIsAddedRenamedAndDeleted("company", ListCompanyActivity.class, AddCompanyActivity.class, R.id.editTextAddProductCompanyCompanyName, R.id.btnAddProductCompanyAdd,
                DialogEditCompanyActivity.class, EditCompanyActivity.class, R.id.editTextEditCompanyCompanyName, R.id.btnProductCompanyUpdate);
    }

    @Test
    public void measureUnitIsAddedRenamedAndDeleted() throws Exception {
        settingIsAddedRenamedAndDeleted("measureUnit", ListMeasureUnitActivity.class, AddMeasureUnitActivity.class, R.id.editTextMeasureUnitUnitName, R.id.btnProductMeasureUnitAdd,
                DialogEditMeasureUnitActivity.class, EditMeasureUnitActivity.class, R.id.editTextEditMeasureUnitUnitName, R.id.btnProductMeasureUnitUpdate);
    }

    @Test
    public void customerIsAddedListedEditedAndDeleted() throws Exception {
        ListCustomerActivity list = open(ListCustomerActivity.class);
        tap(list, R.id.floatingActionButtonAdd);
        AddCustomerActivity add = follow(list, AddCustomerActivity.class);
        type(add, R.id.editTextCustomerCustomerName, "Karim");
        type(add, R.id.editTextCustomerPhoneNumber, "01711111111");
        tap(add, R.id.btnCustomerAdd);

        list = open(ListCustomerActivity.class);
        View root = list.getWindow().getDecorView();
        // A search for a different name finds nothing, and the three-letter prefix finds the one
        // customer.
        list.searchQuery("rahim");
        waitFor(root, R.id.recyclerView, 0);
        list.searchQuery("kar");
        waitFor(root, R.id.recyclerView, 1);
        tap(row(root, R.id.recyclerView, 0, R.id.customer_list_row));
        DialogEditCustomerActivity dialog = follow(list, DialogEditCustomerActivity.class);
        tap(dialog, R.id.btnEdit);
        EditCustomerActivity edit = follow(dialog, EditCustomerActivity.class);
        type(edit, R.id.editTextEditCustomerCustomerName, "Karim Uddin");
        tap(edit, R.id.btnEditCustomerUpdate);
        // The phone number is kept from the add screen. customer_id -1 is the id the assertions
        // expect for a customer made in the app.
        assertEquals(1, count("SELECT * FROM customer WHERE customer_id=-1 AND customer_name='Karim Uddin' AND phone_number='01711111111'"));

        list = open(ListCustomerActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.customer_list_row));
        dialog = follow(list, DialogEditCustomerActivity.class);
        tap(dialog, R.id.btnDelete);
        confirm();
        assertEquals(0, count("SELECT * FROM customer"));
    }

    @Test
    public void supplierIsAddedListedEditedAndDeleted() throws Exception {
        ListSupplierActivity list = open(ListSupplierActivity.class);
        tap(list, R.id.floatingActionButtonAdd);
        AddSupplierActivity add = follow(list, AddSupplierActivity.class);
        type(add, R.id.editTextSupplierSupplierName, "Rahman Traders");
        type(add, R.id.editTextSupplierPhoneNumber, "01822222222");
        tap(add, R.id.btnSupplierAdd);

        list = open(ListSupplierActivity.class);
        View root = list.getWindow().getDecorView();
        list.searchQuery("ali");
        waitFor(root, R.id.recyclerView, 0);
        list.searchQuery("rahman");
        waitFor(root, R.id.recyclerView, 1);
        tap(row(root, R.id.recyclerView, 0, R.id.supplier_list_row));
        DialogEditSupplierActivity dialog = follow(list, DialogEditSupplierActivity.class);
        tap(dialog, R.id.btnEdit);
        EditSupplierActivity edit = follow(dialog, EditSupplierActivity.class);
        // The edit screen opens filled with the phone number stored on add.
        assertEquals("01822222222", text(edit, R.id.editTextEditSupplierPhoneNumber));
        type(edit, R.id.editTextEditSupplierEmail, "rahman@example.com");
        type(edit, R.id.editTextEditSupplierPhoneNumber, "123");
        tap(edit, R.id.btnEditSupplierUpdate);
        // A three-digit phone number is refused. The update stores nothing, not even the email
        // typed along with it.
        assertEquals(0, count("SELECT * FROM supplier WHERE email='rahman@example.com'"));
        type(edit, R.id.editTextEditSupplierPhoneNumber, "01822222223");
        tap(edit, R.id.btnEditSupplierUpdate);
        // The valid update stores both changed fields, keeps the name, and leaves the row at
        // sync_status 0.
        assertEquals(1, count("SELECT * FROM supplier WHERE supplier_id=-1 AND supplier_name='Rahman Traders' AND phone_number='01822222223' AND email='rahman@example.com' AND sync_status=0"));

        list = open(ListSupplierActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.supplier_list_row));
        dialog = follow(list, DialogEditSupplierActivity.class);
        tap(dialog, R.id.btnDelete);
        confirm();
        assertEquals(0, count("SELECT * FROM supplier"));
    }

    @Test
    public void accountHeadsOfBothTypesAreAddedEditedAndDeleted() {
        ListAccountHeadActivity host = open(ListAccountHeadActivity.class);
        String[] types = {"EXPENSE", "INCOME"};
        for (int tab = 0; tab < 2; tab++) {
            ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(tab);
            TestData.idle();
            View page = host.getSupportFragmentManager().getFragments().get(tab).getView();
            // Each page has its own add button. The counts below show that the head added from
            // each page gets that page's type, EXPENSE on the first and INCOME on the second.
            tap(page.findViewById(R.id.floatingActionButtonAdd));
            AddAccountHeadActivity add = follow(host, AddAccountHeadActivity.class);
            // Codes 1 and 2 keep the two heads distinct.
            type(add, R.id.editTextAccountHeadCode, String.valueOf(tab + 1));
            // types[tab] chooses the name: Rent for EXPENSE, Sales for INCOME.
            type(add, R.id.editTextAccountHeadName, types[tab].equals("EXPENSE") ? "Rent" : "Sales");
            tap(add, R.id.btnAddAccountHeadAdd);
        }
        assertEquals(1, count("SELECT * FROM account_head WHERE name='Rent' AND type='EXPENSE'"));
        assertEquals(1, count("SELECT * FROM account_head WHERE name='Sales' AND type='INCOME'"));

        host = open(ListAccountHeadActivity.class);
        Fragment expense = host.getSupportFragmentManager().getFragments().get(0);
        // The expense page must list only its own head, not the income one.
        assertEquals(1, rows(expense.getView(), R.id.recyclerView));
        tap(row(expense.getView(), R.id.recyclerView, 0, R.id.row_list_account_head));
        DialogEditAccountHeadActivity dialog = follow(host, DialogEditAccountHeadActivity.class);
        assertEquals("Rent", text(dialog, R.id.textViewName));
        tap(dialog, R.id.btnEdit);
        EditAccountHeadActivity edit = follow(dialog, EditAccountHeadActivity.class);
        type(edit, R.id.editTextAccountHeadName, "Shop rent");
        tap(edit, R.id.btnAddAccountHeadUpdate);
        assertEquals(1, count("SELECT * FROM account_head WHERE name='Shop rent' AND type='EXPENSE'"));

        // The dialog is rebuilt from its own intent rather than reached through the list, so the
        // delete targets the same head the edit just renamed.
        dialog = Robolectric.buildActivity(DialogEditAccountHeadActivity.class, dialog.getIntent()).setup().get();
        tap(dialog, R.id.btnDelete);
        confirm();
        assertEquals(0, count("SELECT * FROM account_head WHERE type='EXPENSE'"));
        // Deleting the expense head leaves the income head in place.
        assertEquals(1, count("SELECT * FROM account_head WHERE type='INCOME'"));
    }
}
