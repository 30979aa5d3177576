package com.nornetix.app.android.captain.sales.list;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.fragment.FragmentSalesHistory;
import com.nornetix.app.android.captain.sales.fragment.FragmentSalesNew;

/**
 * The sales list: a tab of the sales not yet synced and a tab of the synced history.
 */
public class ListSalesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_sales);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_list_sales));
        final Fragment[] fragments = {new FragmentSalesNew(), new FragmentSalesHistory()};
        final String[] titles = {getString(R.string.tab_sales_new), getString(R.string.tab_sales_history)};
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
