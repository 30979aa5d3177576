package com.nornetix.app.android.captain.purchase.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.TabHostActivity;
import com.nornetix.app.android.captain.purchase.fragment.FragmentPurchaseHistory;
import com.nornetix.app.android.captain.purchase.fragment.FragmentPurchaseNew;

/**
 * Purchases in two tabs: the new (not yet synced) ones of this device and the server's history.
 */
public class ListPurchaseActivity extends TabHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments and titles pair up by index. The first tab is FragmentPurchaseNew under
        // tab_new and the second is FragmentPurchaseHistory under tab_history. Both arrays must
        // stay the same length.
        setUpTabs(getString(R.string.purchase),
                new Fragment[]{new FragmentPurchaseNew(), new FragmentPurchaseHistory()},
                new String[]{getString(R.string.tab_new), getString(R.string.tab_history)});
    }
}
