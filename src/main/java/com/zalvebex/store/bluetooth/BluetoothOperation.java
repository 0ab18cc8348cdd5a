/*
 * Opens and closes the connection to a Bluetooth receipt printer and hands the connected
 * PrinterInstance to the printing code. open builds a PrinterInstance for the remote device and
 * starts its connection. The outcome arrives later through the Handler, so callers wait for the
 * connected message before calling getPrinter(). btAutoConn reads the last saved MAC and runs open
 * on a new thread. close drops the printer, so later getPrinter() calls return null.
 */
package com.zalvebex.store.bluetooth;

import java.util.Locale;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.android.print.sdk.PrinterConstants;
import com.android.print.sdk.PrinterInstance;
import com.zalvebex.store.util.BlueToothInfo;

/**
 * Connects the Bluetooth receipt printer. The result reaches the Handler as
 * PrinterConstants.Connect codes: 101 connected, 102 failed, 103 closed, 104 no device. After 101,
 * getPrinter() returns the connected printer.
 */
public class BluetoothOperation implements IPrinterOpertion {

    private Context mContext;
    private Handler mHandler;
    /**
     * It is volatile because open writes it on a worker thread while other threads read it through
     * getPrinter().
     */
    private volatile PrinterInstance mPrinter;

    public BluetoothOperation(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /** Device choice is made in the printer settings screen's list, which then calls open. */
    public void chooseDevice() {
    }

    /** Connects to the printer with this MAC. Blocks, so it is called on a worker thread. */
    public void open(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Upper-casing comes first because BluetoothAdapter.checkBluetoothAddress accepts only
        // upper-case hex letters, so a MAC given in lower case would otherwise count as invalid.
        String mac = address == null ? null : address.toUpperCase(Locale.US);
        // A null adapter means the device has no Bluetooth. Every failure here is reported as a
        // NODEVICE message rather than thrown.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            mHandler.obtainMessage(PrinterConstants.Connect.NODEVICE).sendToTarget();
            return;
        }
        mPrinter = new PrinterInstance(mContext, adapter.getRemoteDevice(mac), mHandler);
        mPrinter.openConnection();
    }

    public void open1(String address) {
        open(address);
    }

    /** Reconnects, on a worker thread, to the printer whose MAC was saved last. */
    public void btAutoConn(Context context, Handler handler) {
        // Context and handler are replaced first, so connection messages go to the caller's
        // handler and not to the one given to the constructor.
        mContext = context;
        mHandler = handler;
        final String mac = BlueToothInfo.readMac(context);
        // With no saved MAC, the NODEVICE message is sent at once from the calling thread and no
        // worker thread is started.
        if (mac == null || mac.length() == 0) {
            mHandler.obtainMessage(PrinterConstants.Connect.NODEVICE).sendToTarget();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                open(mac);
            }
        }).start();
    }

    /** The printer SDK here talks Bluetooth only, so there is never a USB printer. */
    public void usbAutoConn(UsbManager usbMng) {
        mHandler.obtainMessage(PrinterConstants.Connect.NODEVICE).sendToTarget();
    }

    public void close() {
        if (mPrinter != null) {
            mPrinter.closeConnection();
            mPrinter = null;
        }
    }

    public PrinterInstance getPrinter() {
        return mPrinter;
    }
}
