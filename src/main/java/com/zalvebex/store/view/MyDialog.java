/*
 * Collects the title, message and button settings in a Builder and turns them into a platform
 * AlertDialog in create. Nothing is shown until the caller shows the returned Dialog, and each
 * create builds a new dialog from the current settings.
 */
package com.zalvebex.store.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** A confirm dialog with an optional title, a message and up to two buttons. */
public class MyDialog {

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int messageRes) {
			// The resource is resolved right away through the builder's context, not later when
			// the dialog is created.
			this.message = context.getString(messageRes);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/** Both buttons close the dialog after their listener has run. */
		public Dialog create() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// A null title leaves the dialog without a title area.
			if (title != null) {
				builder.setTitle(title);
			}
			// The message is always passed on, even when it is null or was never given.
			builder.setMessage(message);
			// A button appears only when its text was set; a null listener is allowed and gives a
			// button with no action of its own.
			if (positiveText != null) {
				builder.setPositiveButton(positiveText, positiveListener);
			}
			if (negativeText != null) {
				builder.setNegativeButton(negativeText, negativeListener);
			}
			return builder.create();
		}
	}
}
