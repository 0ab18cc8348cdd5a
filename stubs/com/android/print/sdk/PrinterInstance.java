/*
 * Stand-in for com.android.print.sdk.PrinterInstance of the Bluetooth receipt printer SDK (a
 * device; the vendor jar is not served). The connection goes through bluetooth.BluetoothPort,
 * which reports it to the Handler. While connected, every text, font change and paper feed is
 * written as one line to the print log (printlog.PrintLog); while not connected nothing is printed.
 */
package com.android.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.android.print.sdk.bluetooth.BluetoothPort;

import printlog.PrintLog;

public class PrinterInstance {

    private final BluetoothPort port;
    private int width = 1;
    private int height = 1;
    private boolean bold;
    private String align = "left";

    public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
        port = new BluetoothPort(device, handler);
    }

    /** Connects; the handler gets Connect.SUCCESS or Connect.FAILED. */
    public void openConnection() {
        port.open();
    }

    /** Disconnects; the handler gets Connect.CLOSED. */
    public void closeConnection() {
        port.close();
    }

    /** Resets the font and alignment to the printer's defaults. */
    public void init() {
        width = 1;
        height = 1;
        bold = false;
        align = "left";
    }

    /**
     * Font for the text that follows: width and height are magnifications 0..7 (0 = normal),
     * bold 1 = on.
     */
    public void setFont(int characterType, int width, int height, int bold, int underline) {
        this.width = width + 1;
        this.height = height + 1;
        this.bold = bold == 1;
    }

    /** Command.ALIGN (Command.ALIGN_LEFT / ALIGN_CENTER) or Command.PRINT_AND_WAKE_PAPER_BY_LINE. */
    public void setPrinter(int command, int value) {
        if (command == PrinterConstants.Command.ALIGN) {
            align = value == PrinterConstants.Command.ALIGN_CENTER ? "center" : "left";
        } else if (command == PrinterConstants.Command.PRINT_AND_WAKE_PAPER_BY_LINE) {
            out("FEED " + value);
        }
    }

    public void printText(String content) {
        out("TEXT size=" + width + "x" + height + (bold ? " bold" : "") + " align=" + align + ": "
                + content);
    }

    private void out(String line) {
        if (port.isOpen()) {
            PrintLog.append("ESC " + line);
        }
    }
}
