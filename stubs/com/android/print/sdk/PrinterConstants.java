/*
 * Stand-in for com.android.print.sdk.PrinterConstants of the Bluetooth receipt printer SDK (a
 * device; the vendor jar is not served): the connection messages sent to the app's Handler and the
 * printer commands used by the app's bluetooth.PrintUtils.
 */
package com.android.print.sdk;

public class PrinterConstants {

    /** Handler "what" codes for the state of the connection. */
    public static class Connect {
        public static final int SUCCESS = 101;
        public static final int FAILED = 102;
        public static final int CLOSED = 103;
        public static final int NODEVICE = 104;
    }

    /** Commands for PrinterInstance.setPrinter(command, value). */
    public static class Command {
        /** value: ALIGN_LEFT or ALIGN_CENTER */
        public static final int ALIGN = 13;
        public static final int ALIGN_LEFT = 0;
        public static final int ALIGN_CENTER = 1;
        /** value: number of lines to feed */
        public static final int PRINT_AND_WAKE_PAPER_BY_LINE = 1;
    }
}
