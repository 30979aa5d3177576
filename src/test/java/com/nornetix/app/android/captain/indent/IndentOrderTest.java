/*
 * Exercises distributor ordering end to end under Robolectric. It covers the order history, the
 * distributor list, the product list, the quantity dialog, the cart and the order status screen,
 * with distributors and products served by the server started in setUp. Screens are chained
 * through the local next helper, which checks the class of each started intent. It returns a
 * controller, so a screen left under a finished dialog can be paused and resumed by hand. The cart
 * lives in the local indent_cart table, which the tests query to check the arithmetic. GlobalData
 * carries the chosen distributor between screens, so tests that start mid-flow set it first.
 */
package com.nornetix.app.android.captain.indent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.ServerRun;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.indent.activity.IndentOrderStatusActivity;
import com.nornetix.app.android.captain.indent.dialog.DialogEditQuantity;
import com.nornetix.app.android.captain.indent.list.ListIndentCartActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentDistributorActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentHistoryActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.nornetix.app.android.captain.ServerRun.await;
import static com.nornetix.app.android.captain.ServerRun.texts;
import static com.nornetix.app.android.captain.duebook.Screens.click;
import static com.nornetix.app.android.captain.duebook.Screens.row;
import static com.nornetix.app.android.captain.duebook.Screens.text;
import static com.nornetix.app.android.captain.duebook.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distributor (indent) orders through the app's screens, with the server replacement serving the distributors. */
@RunWith(RobolectricTestRunner.class)
public class IndentOrderTest {

    @Before
    public void setUp() throws Exception {
        ServerRun.start();
        TestData.createTables();
        // Set before each test so every test starts from the same retailer code and an empty
        // activity value.
        GlobalData.setRetailerCode("R2");
        GlobalData.setActivity("");
    }

    /** The screen the activity started last, with its controller (to resume it later as the app would). */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Reads the intent that the given screen last started. An assertion fails if that intent
        // is for another class, and a NullPointerException is thrown if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from that intent so its extras reach it, then set up to resumed.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        TestData.idle();
        return c;
    }

    private static int rows(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // Returns 0 while the list has no adapter yet, so await conditions can poll before the
        // server reply arrives instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** A distributor's products, once the server's reply is shown. */
    private static String products(ListIndentItemActivity items) throws InterruptedException {
        // At least one row means the reply is on screen; the text of all rows is then read in one
        // go.
        await(() -> rows(items, R.id.recycler_cart) > 0);
        return texts(items.findViewById(R.id.recycler_cart));
    }

    /** Sets the quantity in the dialog a row opened and presses Done; the screen under it resumes. */
    private static void quantity(ActivityController<?> under, View rowView, String quantity) {
        // The row click starts the dialog activity, and next() opens it as the screen started by
        // the one underneath.
        rowView.performClick();
        DialogEditQuantity dialog = next(under.get(), DialogEditQuantity.class).get();
        type(dialog, R.id.editTextDialogEditQuantityQuantity, quantity);
        click(dialog, R.id.btnDialogEditQuantityDone);
        // Done must finish the dialog. Robolectric does not then resume the screen underneath, so
        // its onPause and onResume are driven here as a device would run them.
        assertTrue(dialog.isFinishing());
        under.pause().resume();
        TestData.idle();
    }

    private static void search(Activity a, String query) {
        // Runs queued main looper work for 100 ms before the toolbar menu is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar bar = a.findViewById(androidx.appcompat.R.id.action_bar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query instead of only setting the text.
        search.setQuery(query, true);
    }

    @Test
    public void anOrderPlacedThroughTheCartIsStoredAndListedInTheHistory() throws Exception {
        ActivityController<ListIndentHistoryActivity> history = Robolectric.buildActivity(ListIndentHistoryActivity.class).setup();
        // The empty image must appear first, because the history starts with no orders.
        await(() -> history.get().findViewById(R.id.imageViewIndentHistoryNoDataFound).getVisibility() == View.VISIBLE);
        click(history.get(), R.id.btnIndentHistoryNewOrder);
        ListIndentDistributorActivity distributors = next(history.get(), ListIndentDistributorActivity.class).get();
        // The server offers two distributors, and the first one is picked.
        await(() -> rows(distributors, R.id.recyclerViewDistributor) == 2);
        row(distributors.findViewById(R.id.recyclerViewDistributor), 0).findViewById(R.id.row_distributor).performClick();
        ActivityController<ListIndentItemActivity> items = next(distributors, ListIndentItemActivity.class);
        assertTrue(products(items.get()).contains("Rice 5kg"));

        // 3 bags of rice at 10, VAT 1.5 and discount 0.5 a bag.
        quantity(items, row(items.get().findViewById(R.id.recycler_cart), 0).findViewById(R.id.IndentItem), "3");
        // The cart line for 3 bags has a total of 3 × 10 = 30 and a final price of 30 + 3 × 1.5 −
        // 3 × 0.5 = 33.
        assertEquals(1, TestData.count("SELECT * FROM indent_cart WHERE product_id=555 AND quantity=3 AND unit_price=10 AND total_price=30 AND unit_discount=0.5 AND total_final_price=33"));
        // The badge counts cart lines (1), not bags (3).
        assertEquals("1", text(items.get(), R.id.notification_item));
        assertEquals("33.00", text(items.get(), R.id.t_amount));
        click(items.get(), R.id.btn_submit_cart);
        ListIndentCartActivity cart = next(items.get(), ListIndentCartActivity.class).get();
        assertEquals("HYPHEN BD", text(cart, R.id.textViewIndentCartDistributorName));
        // The cart shows 30 before VAT, VAT 4.5, discount 1.5 and a grand total of 33 = 30 + 4.5 −
        // 1.5. These fields have no fixed two decimals, unlike the item screen's 33.00.
        assertEquals("30", text(cart, R.id.textViewIndentCartTotalAmount));
        assertEquals("4.5", text(cart, R.id.textViewIndentCartTotalVat));
        assertEquals("1.5", text(cart, R.id.textViewIndentCartDiscount));
        assertEquals("33", text(cart, R.id.textViewIndentCardGrandTotal));

        // Clears the log so that the first jsonFinalObj entry read below is the one this order
        // writes.
        ShadowLog.clear();
        click(cart, R.id.linearLayoutPlaceIndent);
        // An empty cart table marks the order as placed.
        await(() -> TestData.count("SELECT * FROM indent_cart") == 0);
        // What the cart sent (and the server stored): quantity, unit price and unit discount of each line.
        String sent = ShadowLog.getLogsForTag("jsonFinalObj").get(0).msg;
        // Each line carries its quantity, unit price and per-unit discount, but no VAT.
        assertTrue(sent, sent.contains("{\"productId\":555,\"quantity\":3,\"unitPrice\":10,\"discountPerUnit\":0.5}"));
        // orderAmount is 30, the amount before VAT and discount, sent to business 12.
        assertTrue(sent, sent.contains("\"toBusinessId\":12,\"toCompanyId\":4,\"orderAmount\":30"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        IndentOrderStatusActivity status = next(cart, IndentOrderStatusActivity.class).get();
        assertEquals("HYPHEN BD", text(status, R.id.textViewIndentSummeryDistributorName));
        // The status screen's order number starts with "MI", while the history row below reads
        // "IND-".
        assertTrue(text(status, R.id.textViewIndentSummeryOrderNumber).startsWith("MI"));

        click(status, R.id.btnIndentSummeryPlaceAnotherOrder);
        ListIndentHistoryActivity orders = next(status, ListIndentHistoryActivity.class).get();
        await(() -> rows(orders, R.id.recyclerViewIndentHistory) == 1);
        String listed = texts(orders.findViewById(R.id.recyclerViewIndentHistory));
        assertTrue(listed, listed.contains("IND-") && listed.contains("30") && listed.contains("Pending"));
        // A query that matches nothing empties the list. The lower-case "ind-" then matches the
        // "IND-" row again, so the filter ignores case.
        search(orders, "XYZ");
        await(() -> rows(orders, R.id.recyclerViewIndentHistory) == 0);
        search(orders, "ind-");
        await(() -> rows(orders, R.id.recyclerViewIndentHistory) == 1);
    }

    @Test
    public void theQuantityDialogUpdatesAndDeletesACartLineAndAnEmptiedCartGoesBackToTheSameDistributor() throws Exception {
        // The cart as the item screen of distributor 12 leaves it: one line of 3 bags.
        GlobalData.setDistributorBusinessId(12);
        GlobalData.setDealerName("HYPHEN BD");
        // The values are the 3-bag line of the first test: 3 × 10 = 30, VAT 3 × 1.5 = 4.5,
        // discount 3 × 0.5 = 1.5 and 33 in all.
        SQLiteHelper.sqLiteHelper.insert_indent_cart(555, "P-555", "Rice 5kg", "", 3, 10, 30, 1.5, 4.5, 0.5, 1.5, 11, 33, "pcs");
        ActivityController<ListIndentCartActivity> cart = Robolectric.buildActivity(ListIndentCartActivity.class).setup();
        RecyclerView lines = cart.get().findViewById(R.id.recyclerViewIndentCart);

        // Setting 5 recomputes every total from the unit values: 50, VAT 7.5, discount 2.5 and 55
        // = 50 + 7.5 − 2.5.
        quantity(cart, row(lines, 0).findViewById(R.id.IndentCartItem), "5");
        assertEquals(1, TestData.count("SELECT * FROM indent_cart WHERE quantity=5 AND total_price=50 AND total_vat=7.5 AND total_discount=2.5 AND total_final_price=55"));
        assertEquals("55", text(cart.get(), R.id.textViewIndentCardGrandTotal));
        // A quantity of 0 deletes the line instead of keeping it with zero totals.
        quantity(cart, row(lines, 0).findViewById(R.id.IndentCartItem), "0");
        assertEquals(0, TestData.count("SELECT * FROM indent_cart"));

        // Placing the emptied cart leads back to the products of the same distributor.
        click(cart.get(), R.id.linearLayoutPlaceIndent);
        // The products come back for distributor 12, the id set in GlobalData at the start of this
        // test.
        assertTrue(products(next(cart.get(), ListIndentItemActivity.class).get()).contains("Rice 5kg"));
    }

    @Test
    public void anotherDistributorChosenAfterLeavingTheCartShowsItsOwnProducts() throws Exception {
        // Only the business id is set, and going back from the cart must land on that
        // distributor's item screen.
        GlobalData.setDistributorBusinessId(12);
        ListIndentCartActivity cart = Robolectric.buildActivity(ListIndentCartActivity.class).setup().get();
        cart.onBackPressed();
        ListIndentItemActivity items = next(cart, ListIndentItemActivity.class).get();
        assertTrue(products(items).contains("Rice 5kg"));

        ListIndentDistributorActivity distributors = Robolectric.buildActivity(ListIndentDistributorActivity.class).setup().get();
        await(() -> rows(distributors, R.id.recyclerViewDistributor) == 2);
        // Row 1 is the second distributor, whose products include Soap and no Rice.
        row(distributors.findViewById(R.id.recyclerViewDistributor), 1).findViewById(R.id.row_distributor).performClick();
        String daily = products(next(distributors, ListIndentItemActivity.class).get());
        assertTrue(daily, daily.contains("Soap") && !daily.contains("Rice"));
        // Choosing it moves the dealer business id in GlobalData from 12 to 13.
        assertEquals(13, GlobalData.getDealerBusinessId());
    }
}
