/*
 * Builds and shows a titled alert dialog with the given theme, an OK button that signals a
 * Handler, and an optional cancel button.
 */
package com.jalviren.androidutils.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class DialogHelper {

	/** A themed alert; OK sends an empty message to onOk, cancel (when shown) just closes. */
	public static void alert(Context context, String title, String message, String okText,
			final Handler onOk, boolean showCancel, String cancelText, int theme) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, theme)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onOk != null) {
							// Sends a message with what 0. Its handleMessage runs on the Handler's
							// own thread, and the dialog closes after the click either way.
							onOk.sendEmptyMessage(0);
						}
					}
				});
		if (showCancel) {
			builder.setNegativeButton(cancelText, null);
		}
		// show needs a context that can host a window, such as an Activity.
		builder.show();
	}
}
