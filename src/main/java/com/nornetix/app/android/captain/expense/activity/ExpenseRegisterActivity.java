/*
 * Builds the register screen by passing TabHostActivity its title, two fragments and their tab
 * labels, matched by array position.
 */
package com.nornetix.app.android.captain.expense.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.TabHostActivity;
import com.nornetix.app.android.captain.expense.fragment.FragmentListExpenseRegisterHistory;
import com.nornetix.app.android.captain.expense.fragment.FragmentListExpenseRegisterToday;

/**
 * The expense register: today's local entries and the server's history, as two tabs.
 */
public class ExpenseRegisterActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The today tab is built with its constructor and the history tab through newInstance().
        // The label array must keep the same order as the fragments.
        setUpTabs(getString(R.string.duebook_expense_register),
                new Fragment[]{new FragmentListExpenseRegisterToday(), FragmentListExpenseRegisterHistory.newInstance()},
                new String[]{getString(R.string.duebook_tab_today), getString(R.string.duebook_tab_history)});
    }
}
