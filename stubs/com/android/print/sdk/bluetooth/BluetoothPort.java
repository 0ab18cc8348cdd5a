/*
 * Stand-in for com.android.print.sdk.bluetooth.BluetoothPort of the Bluetooth receipt printer SDK
 * (a device; the vendor jar is not served). The link opens when Bluetooth is on and the device is
 * among the bonded devices; the result goes to the Handler as PrinterConstants.Connect codes. The
 * name and address of the device last connected are kept for getmDeviceName/getmDeviceAddress.
 */
package com.android.print.sdk.bluetooth;

import java.util.Set;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.android.print.sdk.PrinterConstants;

public class BluetoothPort {

    private static String mDeviceName;
    private static String mDeviceAddress;

    private final BluetoothDevice device;
    private final Handler handler;
    private boolean open;

    public BluetoothPort(BluetoothDevice device, Handler handler) {
        this.device = device;
        this.handler = handler;
    }

    /** Opens the link; sends Connect.SUCCESS or Connect.FAILED to the handler. */
    public boolean open() {
        open = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && device != null && adapter.isEnabled()) {
            try {
                Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                if (bonded != null) {
                    for (BluetoothDevice d : bonded) {
                        if (device.getAddress().equalsIgnoreCase(d.getAddress())) {
                            mDeviceName = d.getName();
                            mDeviceAddress = d.getAddress();
                            open = true;
                        }
                    }
                }
            } catch (SecurityException e) {
                open = false;
            }
        }
        send(open ? PrinterConstants.Connect.SUCCESS : PrinterConstants.Connect.FAILED);
        return open;
    }

    /** Closes the link; sends Connect.CLOSED to the handler. */
    public void close() {
        if (open) {
            open = false;
            mDeviceAddress = null;
            mDeviceName = null;
            send(PrinterConstants.Connect.CLOSED);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public static String getmDeviceName() {
        return mDeviceName;
    }

    public static String getmDeviceAddress() {
        return mDeviceAddress;
    }

    private void send(int what) {
        if (handler != null) {
            handler.obtainMessage(what).sendToTarget();
        }
    }
}
