package com.nornetix.app.android.captain.sales.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.TabHostActivity;
import com.nornetix.app.android.captain.sales.fragment.FragmentSalesHistory;
import com.nornetix.app.android.captain.sales.fragment.FragmentSalesNew;

/**
 * The sales list: a tab of the sales not yet synced and a tab of the synced history.
 */
public class ListSalesActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTabs(getString(R.string.title_list_sales),
                new Fragment[]{new FragmentSalesNew(), new FragmentSalesHistory()},
                new String[]{getString(R.string.tab_sales_new), getString(R.string.tab_sales_history)});
    }
}
