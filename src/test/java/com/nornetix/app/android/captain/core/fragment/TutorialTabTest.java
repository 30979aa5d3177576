/*
 * Hosts the help fragment and checks that its video list has twelve entries. Tapping the second
 * entry must start an ACTION_VIEW intent carrying that entry's exact link.
 */
package com.nornetix.app.android.captain.core.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialTabTest {

    @Test
    public void listsTheHelpVideosAndOpensTheOneTapped() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentHelp.newInstance()).commitNow();
        // Letting the main looper run gives the list its adapter and view holders before the count
        // and the row lookup.
        TestData.idle();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());

        // Position 1 is the second row; the expected link belongs to that row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The data string must match character for character, query parameters included.
        assertEquals("https://www.youtube.com/watch?v=-oCzgTjE7mI&feature=youtu.be", video.getDataString());
    }
}
