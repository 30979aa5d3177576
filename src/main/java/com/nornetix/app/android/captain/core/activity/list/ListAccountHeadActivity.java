/*
 * Builds a tabbed screen through the TabHostActivity base, with an expense-head list fragment and
 * an income-head list fragment under the account-head title.
 */
package com.nornetix.app.android.captain.core.activity.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.fragment.FragmentListExpenseAccountHead;
import com.nornetix.app.android.captain.core.fragment.FragmentListIncomeAccountHead;
import com.nornetix.app.android.captain.core.util.TabHostActivity;

/**
 * Account heads in two tabs: expense heads and income heads.
 */
public class ListAccountHeadActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments and the tab titles are given in the same order, expense first and then
        // income.
        setUpTabs(getString(R.string.account_head),
                new Fragment[]{new FragmentListExpenseAccountHead(), new FragmentListIncomeAccountHead()},
                new String[]{getString(R.string.expense), getString(R.string.income)});
    }
}
