/*
 * Drives the digital order screens under Robolectric against the device's cart_digital_order table
 * and, in two tests, the server that ServerRun starts. ListDigitalOrderDetailsActivity is opened
 * with order extras in an Intent. Each test then changes the cart through SQLiteHelper or through
 * taps, cycles pause and resume (or recreates the activity) so the screen reloads, and checks both
 * the RecyclerView and the table. The order helper goes from the tabbed order list to a details
 * screen the way a user would. Every test calls TestData.createTables first.
 */
package com.nornetix.app.android.captain.digitalorder;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.ServerRun;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.digitalorder.activity.DialogAddDeleteProductFromDigitalOrderListActivity;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderActivity;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.nornetix.app.android.captain.ServerRun.await;
import static com.nornetix.app.android.captain.ServerRun.texts;
import static com.nornetix.app.android.captain.core.activity.list.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DigitalOrderTest {

    @Test
    public void removingAnItemOfAWorkingOrderTakesItOutOfItsCart() throws Exception {
        TestData.createTables();
        // This line belongs to no order being opened; the assert after setup shows that opening a
        // Pending order's details empties the cart first.
        SQLiteHelper.sqLiteHelper.insert_cart_digital_order("P1", "Old order item", 5, 1);
        Intent intent = new Intent().putExtra("order_id", 12).putExtra("order_number", "ORD-12").putExtra("delivery_status", "Pending");
        ActivityController<ListDigitalOrderDetailsActivity> details = Robolectric.buildActivity(ListDigitalOrderDetailsActivity.class, intent).setup();
        assertEquals(0, TestData.count("SELECT * FROM cart_digital_order"));

        SQLiteHelper.sqLiteHelper.insert_cart_digital_order("P7", "Rice", 60, 2);
        SQLiteHelper.sqLiteHelper.insert_cart_digital_order("P8", "Oil", 40, 1);
        // Rows inserted after setup show only after pause and resume make the screen reload the
        // cart.
        details.pause().resume();
        RecyclerView rv = details.get().findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Robolectric does not lay out the list on its own here. Measuring it and laying it out in
        // a 1000 by 2000 box creates view holders, so position 1 can be found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Position 1 is Oil (P8), the second insert. Its row click starts the add/delete dialog
        // with the product id as an extra.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linearLayoutCartDigitalOrderRow).performClick();
        Intent picked = shadowOf(details.get()).getNextStartedActivity();
        assertEquals("P8", picked.getStringExtra("product_id"));

        // The dialog is built from the very Intent the details screen started, so it acts on P8.
        DialogAddDeleteProductFromDigitalOrderListActivity dialog = Robolectric.buildActivity(DialogAddDeleteProductFromDigitalOrderListActivity.class, picked).setup().get();
        dialog.findViewById(R.id.btnDialogDigitalOrderDelete).performClick();
        // Reload after the delete: only Rice (P7) should remain, in both the list and the table.
        details.pause().resume();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("P7", TestData.text("SELECT product_id FROM cart_digital_order"));
    }

    @Test
    public void plusAfterARowIsReboundAddsToTheQuantityTheRowHad() throws Exception {
        TestData.createTables();
        Intent intent = new Intent().putExtra("order_id", 12).putExtra("delivery_status", "Pending");
        ActivityController<ListDigitalOrderDetailsActivity> details = Robolectric.buildActivity(ListDigitalOrderDetailsActivity.class, intent).setup();
        // Inserted after setup, so the row shows quantity 2 only after the reload that follows.
        SQLiteHelper.sqLiteHelper.insert_cart_digital_order("P7", "Rice", 60, 2);
        details.pause().resume();
        View root = details.get().getWindow().getDecorView();
        tap(row(root, R.id.recyclerView, 0, R.id.plus));
        // Two plus taps take the quantity from 2 to 4.
        tap(row(root, R.id.recyclerView, 0, R.id.plus));
        // Scrolled off screen and back: the row is bound again from its list item.
        ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        // After the rebind, one more plus must give 5 (4 + 1). A row still holding the quantity it
        // was first bound with would give 3.
        tap(row(root, R.id.recyclerView, 0, R.id.plus));
        assertEquals(1, TestData.count("SELECT * FROM cart_digital_order WHERE product_id='P7' AND quantity=5"));
    }

    @Test
    public void aWorkingOrderRecreatedKeepsTheCartAsTheUserLeftIt() throws Exception {
        ServerRun.start();
        TestData.createTables();
        Intent intent = new Intent().putExtra("order_id", 21).putExtra("delivery_status", "Pending");
        ActivityController<ListDigitalOrderDetailsActivity> details = Robolectric.buildActivity(ListDigitalOrderDetailsActivity.class, intent).setup();
        // Setup downloads order 21's two lines (product ids 555 and 556, by the asserts) into the
        // cart. Waiting for the count of 2 lets that reply land first.
        await(() -> TestData.count("SELECT * FROM cart_digital_order") == 2);
        SQLiteHelper.sqLiteHelper.delete_product_from_cart_digital_order("556");
        // Recreation runs setup again. The sleep and the idle give any new download time to reach
        // the table before the asserts.
        details.recreate();
        Thread.sleep(300);
        TestData.idle();
        // Still one line, so recreating must not refill the cart from the server.
        assertEquals(1, TestData.count("SELECT * FROM cart_digital_order"));
        assertEquals("555", TestData.text("SELECT product_id FROM cart_digital_order"));
    }

    /** The order of the given tab, opened from its row once the list has loaded. */
    private static ListDigitalOrderDetailsActivity order(ListDigitalOrderActivity list, int tab, String number) throws InterruptedException {
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Idling lets the pager create the page's fragment before its view is read.
        TestData.idle();
        // Takes the fragment list to hold one fragment per tab in tab order, so the tab index
        // picks the page.
        View page = list.getSupportFragmentManager().getFragments().get(tab).getView();
        // Each tab is expected to hold exactly one order.
        await(() -> rows(page, R.id.recyclerView) == 1);
        assertTrue(texts(page.findViewById(R.id.recyclerView)).contains(number));
        tap(row(page, R.id.recyclerView, 0, R.id.row_order));
        return follow(list, ListDigitalOrderDetailsActivity.class);
    }

    @Test
    public void theNewAndCompleteTabsListTheShopsOrdersAndTheirDetailsShowTheLines() throws Exception {
        ServerRun.start();
        TestData.createTables();
        ListDigitalOrderActivity list = open(ListDigitalOrderActivity.class);

        // Tab 1 holds the completed order D-1002.
        ListDigitalOrderDetailsActivity done = order(list, 1, "D-1002");
        assertEquals("Karim", text(done, R.id.textViewCustomerName));
        await(() -> rows(done.getWindow().getDecorView(), R.id.recyclerView) == 1);
        assertTrue(texts(done.findViewById(R.id.recyclerView)).contains("Soap"));
        // A completed order is listed from its lines without writing anything to the cart.
        assertEquals(0, TestData.count("SELECT * FROM cart_digital_order"));

        // An order still being worked: its lines go into the cart, which the screen lists.
        ListDigitalOrderDetailsActivity working = order(list, 0, "D-1001");
        assertEquals("25.00", text(working, R.id.textViewPayToShop));
        await(() -> rows(working.getWindow().getDecorView(), R.id.recyclerView) == 2);
        assertTrue(texts(working.findViewById(R.id.recyclerView)).contains("Lentils 1kg"));
        // Product 555 arrives in the cart with quantity 2.
        assertEquals(1, TestData.count("SELECT * FROM cart_digital_order WHERE product_id='555' AND quantity=2"));
    }
}
