/*
 * Builds the "more" screen as a list with about us, terms of use and logout entries, and reacts to
 * taps on it. onCreateView inflates the layout, keeps the ListView in a field and then calls
 * initList, which fills the list through CustomList and sets one click listener. The listener
 * picks the action by the tapped row's text. For logout it rewrites the login preferences, empties
 * three cart tables through the shared SQLiteHelper instance and moves to the account status check
 * screen.
 */
package com.nornetix.app.android.captain.core.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.AboutUsActivity;
import com.nornetix.app.android.captain.core.SettingsActivity;
import com.nornetix.app.android.captain.core.TermsOfUseActivity;
import com.nornetix.app.android.captain.core.activity.auth.AccountStatusCheckActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.CustomList;

//implement fragment for more section

public class FragmentMore extends Fragment {
    /**
     * Assigned in onCreateView before initList runs, because initList sets the adapter and
     * listener on it.
     */
    private ListView mList;

    /**
     * No-argument factory, so no arguments bundle is attached to the fragment.
     */
    public static FragmentMore newInstance() {
        return new FragmentMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_more, container, false);
        // The view is looked up before initList is called, because initList dereferences mList.
        mList = view.findViewById(R.id.list);
        initList();
        return view;
    }

    private void initList() {
        // Row order here decides display order only; the click handler matches the tapped row's
        // text, not its position, so reordering these entries keeps the actions tied to the right
        // rows.
        final String[] label = {getString(R.string.about_us), getString(R.string.terms_of_use),
                getString(R.string.logout)};
        // Parallel to label, so icons[i] is shown beside label[i] and both arrays must keep the
        // same length.
        final Integer[] icons = {R.drawable.ic_icon_info, R.drawable.ic_icon_info, R.drawable.ic_icon_logout};
        final CustomList list = new CustomList(getActivity(), label, icons);
        mList.setAdapter(list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch compares the tapped label with a resolved string resource, and the
                // first equal one wins. A label matching none of them does nothing.
                if (label[position].equals(getString(R.string.settings))) {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                } else if (label[position].equals(getString(R.string.about_us))) {
                    startActivity(new Intent(getActivity(), AboutUsActivity.class));
                } else if (label[position].equals(getString(R.string.terms_of_use))) {
                    startActivity(new Intent(getActivity(), TermsOfUseActivity.class));
                } else if (label[position].equals(getString(R.string.logout))) {
                    // A failure while writing preferences is only printed, and the logout still
                    // goes on to clear the carts and leave the screen.
                    try {
                        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        final SharedPreferences.Editor editor = pref.edit();
                        editor.putString("isLogin", "0");
                        editor.putString("account", "");
                        editor.putString("pin", "");
                        editor.putString("registrationToken", "");
                        editor.putString("lastSyncDateAndTime", "");
                        // apply() queues the write and returns without waiting for it to reach
                        // storage.
                        editor.apply();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    //========logout==========
                    SQLiteHelper.sqLiteHelper.delete_cart();
                    // These deletions run after the preference block whether or not it threw. They
                    // use the static SQLiteHelper instance, so it must already be set when logout
                    // is tapped.
                    SQLiteHelper.sqLiteHelper.delete_stock_cart();
                    SQLiteHelper.sqLiteHelper.delete_indent_cart();
                    startActivity(new Intent(getActivity(), AccountStatusCheckActivity.class));
                    // Finishing the hosting activity after starting the next one takes it off the
                    // back stack, so Back does not return to this screen.
                    getActivity().finish();
                }
            }
        });
    }


}
