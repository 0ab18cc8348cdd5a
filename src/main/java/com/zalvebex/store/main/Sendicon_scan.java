/*
 * Runs the scanner as soon as the screen is created and closes again right away, returning the
 * scanned code as the per_number extra with RESULT_OK.
 */
package com.zalvebex.store.main;

import android.content.Intent;
import android.os.Bundle;

import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.util.T;

import scanner.CodeScanner;

/**
 * Scans a third-party order number with the camera scanner and hands it back as per_number.
 */
public class Sendicon_scan extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = CodeScanner.scan();
		if (code != null) {
			setResult(RESULT_OK, new Intent().putExtra("per_number", code));
		} else {
			// No result is set on this path, so the caller sees RESULT_CANCELED, Android's
			// default, after the toast.
			T.showShort(context, "未扫描到单号");
		}
		finish();
	}
}
