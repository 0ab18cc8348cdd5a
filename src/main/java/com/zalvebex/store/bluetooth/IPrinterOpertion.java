/*
 * Declares the printer connection operations: choosing a device, opening by address, connecting
 * automatically over Bluetooth with a Handler or over USB with a UsbManager, closing, and
 * returning the PrinterInstance.
 */
package com.zalvebex.store.bluetooth;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.android.print.sdk.PrinterInstance;

public interface IPrinterOpertion {

    public void chooseDevice();

    public void open(String address);

    public void btAutoConn(Context context, Handler mHandler);

    public void usbAutoConn(UsbManager usbMng);

    public void close();

    public PrinterInstance getPrinter();

    public void open1(String address);
}
