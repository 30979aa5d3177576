/*
 * Hosts the More fragment in a bare FragmentActivity and taps list rows 0, 1 and 2. These must
 * start the About screen, the Terms screen and the account-status check, in that order. Before the
 * taps, the test seeds one row in each of the three cart tables and a logged-in state in the
 * default shared preferences. After the third tap it checks that the host finishes, isLogin reads
 * "0", pin reads "", and every cart is empty.
 */
package com.nornetix.app.android.captain.core.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.AboutUsActivity;
import com.nornetix.app.android.captain.core.TermsOfUseActivity;
import com.nornetix.app.android.captain.core.activity.auth.AccountStatusCheckActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    @Test
    public void opensAboutAndTermsAndLogoutClearsTheLoginAndTheCarts() throws Exception {
        TestData.createTables();
        // Giving each cart table one row means a zero sum at the end proves all three were
        // emptied.
        for (String cart : new String[]{"cart", "stock_cart", "indent_cart"}) {
            SQLiteHelper.sqLiteHelper.queryData("INSERT INTO " + cart + " (product_id) VALUES (1)");
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        // commit writes synchronously, so the login values are stored before the fragment is
        // added.
        prefs.edit().putString("isLogin", "1").putString("account", "01700000001").putString("pin", "1234").commit();
        // commitNow attaches the fragment and creates its view at once, so the list can be found
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentMore.newInstance()).commitNow();
        ListView list = host.findViewById(R.id.list);
        ShadowActivity shadow = shadowOf(host);

        shadowOf(list).performItemClick(0);
        assertEquals(AboutUsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        assertEquals(TermsOfUseActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(2);
        assertEquals(AccountStatusCheckActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The third row both starts the status check and finishes the host.
        assertTrue(host.isFinishing());
        assertEquals("0", prefs.getString("isLogin", ""));
        // The default "x" makes this fail if the pin key was removed instead of set to the empty
        // string.
        assertEquals("", prefs.getString("pin", "x"));
        // One assertion covers all carts: a leftover row in any of them makes the sum positive.
        assertEquals(0, TestData.count("SELECT * FROM cart") + TestData.count("SELECT * FROM stock_cart") + TestData.count("SELECT * FROM indent_cart"));
    }
}
