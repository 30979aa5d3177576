/*
 * Gives the shadow Bluetooth adapter one bonded device, then opens the device list. The list must
 * show exactly that device. Picking it must set RESULT_OK with the device's address in the
 * "DeviceAddress" extra.
 */
package com.nornetix.app.android.captain.core.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;

import com.nornetix.app.android.captain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void pickingAPairedPrinterReturnsItsAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The bonded set is installed before the activity is built, because the list count is
        // checked right after setup.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listViewPairedDevices);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        // The result code and intent are read from the shadow, which records what the activity
        // passed to setResult.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("00:11:22:33:44:55", shadowOf(a).getResultIntent().getStringExtra("DeviceAddress"));
    }
}
