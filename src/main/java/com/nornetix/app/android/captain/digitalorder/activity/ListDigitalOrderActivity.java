package com.nornetix.app.android.captain.digitalorder.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.digitalorder.fragment.FragmentCompleteOrder;
import com.nornetix.app.android.captain.digitalorder.fragment.FragmentNewOrder;

/**
 * The online orders of the shop: a tab of the orders being worked and a tab of the completed ones.
 */
public class ListDigitalOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_digital_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_list_digital_order));
        final Fragment[] fragments = {new FragmentNewOrder(), new FragmentCompleteOrder()};
        final String[] titles = {getString(R.string.tab_digital_order_new), getString(R.string.tab_digital_order_complete)};
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            public Fragment getItem(int position) {
                return fragments[position];
            }

            public int getCount() {
                return fragments.length;
            }

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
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
