package com.nornetix.app.android.captain.digitalorder;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.digitalorder.activity.DialogAddDeleteProductFromDigitalOrderListActivity;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DigitalOrderTest {

    @Test
    public void removingAnItemOfAWorkingOrderTakesItOutOfItsCart() throws Exception {
        TestData.createTables();
        SQLiteHelper.sqLiteHelper.insert_cart_digital_order("P1", "Old order item", 5, 1);
        Intent intent = new Intent().putExtra("order_id", 12).putExtra("order_number", "ORD-12").putExtra("delivery_status", "Pending");
        ActivityController<ListDigitalOrderDetailsActivity> details = Robolectric.buildActivity(ListDigitalOrderDetailsActivity.class, intent).setup();
        assertEquals(0, TestData.count("SELECT * FROM cart_digital_order"));

        SQLiteHelper.sqLiteHelper.insert_cart_digital_order("P7", "Rice", 60, 2);
        SQLiteHelper.sqLiteHelper.insert_cart_digital_order("P8", "Oil", 40, 1);
        details.pause().resume();
        RecyclerView rv = details.get().findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linearLayoutCartDigitalOrderRow).performClick();
        Intent picked = shadowOf(details.get()).getNextStartedActivity();
        assertEquals("P8", picked.getStringExtra("product_id"));

        DialogAddDeleteProductFromDigitalOrderListActivity dialog = Robolectric.buildActivity(DialogAddDeleteProductFromDigitalOrderListActivity.class, picked).setup().get();
        dialog.findViewById(R.id.btnDialogDigitalOrderDelete).performClick();
        details.pause().resume();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("P7", TestData.text("SELECT product_id FROM cart_digital_order"));
    }
}
