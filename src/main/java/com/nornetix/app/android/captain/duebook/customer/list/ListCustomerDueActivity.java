package com.nornetix.app.android.captain.duebook.customer.list;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.duebook.customer.fragment.FragmentListAllCustomer;
import com.nornetix.app.android.captain.duebook.customer.fragment.FragmentListDueCustomer;

/**
 * The customer due book: all customers and those who owe the shop, as two tabs; extra
 * customer_type "due" opens the second.
 */
public class ListCustomerDueActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_host);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.due_to_customer));

        final Fragment[] fragments = {new FragmentListAllCustomer(), new FragmentListDueCustomer()};
        final String[] titles = {getString(R.string.duebook_tab_all), getString(R.string.duebook_tab_due)};
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        if ("due".equals(getIntent().getStringExtra("customer_type"))) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
