package com.nornetix.app.android.captain.digitalorder.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.TabHostActivity;
import com.nornetix.app.android.captain.digitalorder.fragment.FragmentCompleteOrder;
import com.nornetix.app.android.captain.digitalorder.fragment.FragmentNewOrder;

/**
 * The online orders of the shop: a tab of the orders being worked and a tab of the completed ones.
 */
public class ListDigitalOrderActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments and tab titles are paired by index, so both arrays must keep the same length
        // and order.
        setUpTabs(getString(R.string.title_list_digital_order),
                new Fragment[]{new FragmentNewOrder(), new FragmentCompleteOrder()},
                new String[]{getString(R.string.tab_digital_order_new), getString(R.string.tab_digital_order_complete)});
    }
}
