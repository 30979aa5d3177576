/*
 * Shows the income register as two tabs, today's entries and the history, inside the shared tab
 * host under the register's title.
 */
package com.nornetix.app.android.captain.cashregister.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.fragment.FragmentListCashRegisterHistory;
import com.nornetix.app.android.captain.cashregister.fragment.FragmentListCashRegisterToday;
import com.nornetix.app.android.captain.core.util.TabHostActivity;

/**
 * The income register: today's local entries and the server's history, as two tabs.
 */
public class CashRegisterActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two arrays pair by index: the first fragment gets the first label and the second
        // gets the second. Reordering one array without the other mislabels the tabs.
        setUpTabs(getString(R.string.duebook_cash_register),
                new Fragment[]{new FragmentListCashRegisterToday(), FragmentListCashRegisterHistory.newInstance()},
                new String[]{getString(R.string.duebook_tab_today), getString(R.string.duebook_tab_history)});
    }
}
