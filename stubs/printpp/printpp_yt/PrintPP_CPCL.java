/*
 * Stand-in for the Bluetooth CPCL label printer SDK class printpp.printpp_yt.PrintPP_CPCL (a
 * device; the vendor jar is not served). Connecting needs Bluetooth on and the printer's MAC among
 * the bonded devices; the connection belongs to this instance. While connected, every page setup,
 * text, box, line, barcode and print call is written as one line to the print log
 * (printlog.PrintLog); while not connected nothing is printed.
 */
package printpp.printpp_yt;

import java.util.Set;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import printlog.PrintLog;

public class PrintPP_CPCL {

    private boolean connected;
    private String address;

    /** Connects to the bonded printer with this MAC; the name is only a label. */
    public boolean connect(String name, String mac) {
        connected = false;
        address = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !adapter.isEnabled()) {
            return false;
        }
        Set<BluetoothDevice> bonded;
        try {
            bonded = adapter.getBondedDevices();
        } catch (SecurityException e) {
            return false;
        }
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                if (mac.equalsIgnoreCase(device.getAddress())) {
                    connected = true;
                    address = device.getAddress();
                }
            }
        }
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void pageSetup(int pageWidth, int pageHeight) {
        out("PAGE " + pageWidth + "x" + pageHeight);
    }

    public void drawText(int textX, int textY, String text, int fontSize, int rotate, int bold,
            boolean reverse, boolean underline) {
        out("TEXT " + textX + "," + textY + " size=" + fontSize + " rotate=" + rotate + " bold="
                + bold + (reverse ? " reverse" : "") + (underline ? " underline" : "") + ": " + text);
    }

    public void drawText(int textX, int textY, int width, int height, String text, int fontSize,
            int rotate, int bold, boolean reverse, boolean underline) {
        out("TEXT " + textX + "," + textY + " box=" + width + "x" + height + " size=" + fontSize
                + " rotate=" + rotate + " bold=" + bold + (reverse ? " reverse" : "")
                + (underline ? " underline" : "") + ": " + text);
    }

    public void drawBox(int lineWidth, int topLeftX, int topLeftY, int bottomRightX,
            int bottomRightY) {
        out("BOX width=" + lineWidth + " " + topLeftX + "," + topLeftY + " " + bottomRightX + ","
                + bottomRightY);
    }

    public void drawLine(int lineWidth, int startX, int startY, int endX, int endY,
            boolean fullline) {
        out("LINE width=" + lineWidth + " " + startX + "," + startY + " " + endX + "," + endY
                + (fullline ? " solid" : " dotted"));
    }

    public void drawBarCode(int startX, int startY, String text, int type, int rotate,
            int lineWidth, int height) {
        out("BARCODE " + startX + "," + startY + " type=" + type + " rotate=" + rotate
                + " width=" + lineWidth + " height=" + height + ": " + text);
    }

    /** Prints the page set up so far; the end of a page. */
    public void print(int horizontal, int skip) {
        out("PRINT horizontal=" + horizontal + " skip=" + skip);
    }

    public String printerStatus() {
        return connected ? "OK" : "Disconnected";
    }

    /** Switches the printer off, which ends the connection. */
    public void shutdown() {
        out("SHUTDOWN");
        connected = false;
    }

    /** True when connected to a printer. */
    public boolean checkValidPrinter() {
        return connected;
    }

    /** The printer's id: the last three bytes of its MAC (zeros when not connected). */
    public byte[] checkValidPrinter2() {
        byte[] id = new byte[3];
        if (connected) {
            String[] parts = address.split(":");
            for (int i = 0; i < 3 && i < parts.length; i++) {
                try {
                    id[2 - i] = (byte) Integer.parseInt(parts[parts.length - 1 - i], 16);
                } catch (NumberFormatException e) {
                    // not a hex octet: stays 0
                }
            }
        }
        return id;
    }

    private void out(String line) {
        if (connected) {
            PrintLog.append("CPCL " + line);
        }
    }
}
