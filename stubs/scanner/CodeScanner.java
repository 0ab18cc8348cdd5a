/*
 * Stand-in for the camera barcode scanner (a device). It "reads" the code a run or a test sets in
 * the system property scanner.code; with none set, nothing is read.
 */
package scanner;

public class CodeScanner {

	/** The code read, or null when there is nothing to read. */
	public static String scan() {
		String code = System.getProperty("scanner.code");
		return code == null || code.length() == 0 ? null : code;
	}
}
