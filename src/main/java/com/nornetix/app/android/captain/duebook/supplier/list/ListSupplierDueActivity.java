/*
 * Hands TabHostActivity the screen title, two fragments and two tab titles. The arrays are matched
 * by position, so the first fragment gets the all tab and the second gets the due tab.
 */
package com.nornetix.app.android.captain.duebook.supplier.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.TabHostActivity;
import com.nornetix.app.android.captain.duebook.supplier.fragment.FragmentListAllSupplier;
import com.nornetix.app.android.captain.duebook.supplier.fragment.FragmentListDueSupplier;

/**
 * The supplier due book: all suppliers and those the shop owes, as two tabs.
 */
public class ListSupplierDueActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When adding a tab, keep both arrays the same length and in the same order.
        setUpTabs(getString(R.string.supplier_due_book),
                new Fragment[]{new FragmentListAllSupplier(), new FragmentListDueSupplier()},
                new String[]{getString(R.string.duebook_tab_all), getString(R.string.duebook_tab_due)});
    }
}
