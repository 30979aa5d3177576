/*
 * Builds the two tab fragments through TabHostActivity.setUpTabs and uses the ViewPager it returns
 * to open on the due tab when asked.
 */
package com.nornetix.app.android.captain.duebook.customer.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.TabHostActivity;
import com.nornetix.app.android.captain.duebook.customer.fragment.FragmentListAllCustomer;
import com.nornetix.app.android.captain.duebook.customer.fragment.FragmentListDueCustomer;

/**
 * The customer due book: all customers and those who owe the shop, as two tabs; extra
 * customer_type "due" opens the second.
 */
public class ListCustomerDueActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = setUpTabs(getString(R.string.due_to_customer),
                new Fragment[]{new FragmentListAllCustomer(), new FragmentListDueCustomer()},
                new String[]{getString(R.string.duebook_tab_all), getString(R.string.duebook_tab_due)});
        // Index 1 is FragmentListDueCustomer because it is second in the fragment array. Any other
        // or missing value leaves the first tab showing.
        if ("due".equals(getIntent().getStringExtra("customer_type"))) {
            viewPager.setCurrentItem(1);
        }
    }
}
