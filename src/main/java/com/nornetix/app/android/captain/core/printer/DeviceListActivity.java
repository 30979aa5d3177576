package com.nornetix.app.android.captain.core.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices (name and address). A pick returns the device's address in
 * the "DeviceAddress" extra with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity {

    private BluetoothAdapter mBluetoothAdapter;
    private ArrayList<String> mArrayListAddress = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        getSupportActionBar().setTitle(getString(R.string.select_printer));
        setResult(RESULT_CANCELED);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.listViewPairedDevices);
        listView.setAdapter(adapter);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                adapter.add(device.getName() + "\n" + device.getAddress());
                mArrayListAddress.add(device.getAddress());
            }
        }
        ((TextView) findViewById(R.id.textViewNoPairedDevice)).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBluetoothAdapter.cancelDiscovery();
                Intent intent = new Intent();
                intent.putExtra("DeviceAddress", mArrayListAddress.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
