/*
 * Opens the package picker for sign-up. The two paid packages each start their own info screen,
 * while the free package starts the dashboard and passes the "activity" extra along. The light
 * info screen is then built from the exact intent the picker sent; it must show its text and start
 * nothing further.
 */
package com.nornetix.app.android.captain.core.activity.auth;

import android.content.Intent;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePackageTest {

    @Test
    public void theFreePackageOpensTheDashboardAndThePaidOnesOnlyTellOfThemselves() {
        // The extra is set to "signup" so the check below can show that the free package forwards
        // it unchanged to the dashboard.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePackageActivity.class).putExtra("activity", "signup");
        ChoosePackageActivity a = Robolectric.buildActivity(ChoosePackageActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.imageViewLightApp).performClick();
        // getNextStartedActivity pops started intents in order, so each click is followed by
        // exactly one read. The light intent is kept so the info screen can be built from it
        // later.
        Intent light = shadow.getNextStartedActivity();
        assertEquals(LightAppActivity.class.getName(), light.getComponent().getClassName());
        a.findViewById(R.id.imageViewDesktopApp).performClick();
        assertEquals(DesktopAppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.imageViewFreeApp).performClick();
        Intent free = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("signup", free.getStringExtra("activity"));

        // Building the info screen from the picker's own intent tests the real hand-off. The null
        // check then shows the info screen only displays its text and opens nothing.
        LightAppActivity info = Robolectric.buildActivity(LightAppActivity.class, light).setup().get();
        assertEquals(info.getString(R.string.text_light_app), ((TextView) info.findViewById(R.id.textViewInfo)).getText().toString());
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
