/*
 * Stand-in support: the paper of the stand-in printers (printpp.printpp_yt.PrintPP_CPCL,
 * com.android.print.sdk.PrinterInstance, cn.weipass.pos.sdk.Printer). What they would print is
 * appended here, one line per call, to the file named by system property "print.log"
 * (default target/print.log), in UTF-8 and flushed at once.
 */
package printlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class PrintLog {

    private PrintLog() {
    }

    /** The print log file: system property "print.log", default target/print.log. */
    public static File file() {
        return new File(System.getProperty("print.log", "target/print.log"));
    }

    /**
     * Appends one line. Line breaks inside the line are written as the two characters \n (\r as
     * \r, a backslash as two), so each call stays on one line.
     */
    public static synchronized void append(String line) {
        String s = String.valueOf(line).replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
        File f = file();
        File dir = f.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8");
            w.write(s);
            w.write("\n");
            w.flush();
        } catch (IOException e) {
            throw new IllegalStateException("cannot write print log " + f, e);
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    // already flushed
                }
            }
        }
    }
}
