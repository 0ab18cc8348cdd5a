/*
 * Stand-in for cn.weipass.pos.sdk.Printer, the built-in receipt printer of the POS terminal SDK (a
 * device; the vendor jar is not served). Each printText/printQrCode call is written as one line to
 * the print log (printlog.PrintLog), then the event listener hears that the job was printed.
 */
package cn.weipass.pos.sdk;

import printlog.PrintLog;

public class Printer {

    public enum FontFamily {
        SONG
    }

    public enum FontSize {
        MEDIUM, LARGE, EXTRALARGE
    }

    public enum FontStyle {
        NORMAL
    }

    private static final int EVENT_OK = 0;

    private IPrint.OnEventListener listener;

    public void setOnEventListener(IPrint.OnEventListener listener) {
        this.listener = listener;
    }

    public void printText(String text, FontFamily family, FontSize size, FontStyle style,
            IPrint.Gravity gravity) {
        PrintLog.append("POS TEXT font=" + family + " size=" + size + " style=" + style
                + " align=" + gravity + ": " + text);
        printed();
    }

    public void printQrCode(String content, int size, IPrint.Gravity gravity) {
        PrintLog.append("POS QRCODE size=" + size + " align=" + gravity + ": " + content);
        printed();
    }

    private void printed() {
        if (listener != null) {
            listener.onEvent(EVENT_OK, "printed");
        }
    }
}
