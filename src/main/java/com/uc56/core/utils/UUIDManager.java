/*
 * Returns an id kept in a uuid file under shopapp on external storage, creating a random UUID only
 * when that file is missing.
 */
package com.uc56.core.utils;

import android.content.Context;
import android.os.Environment;

import com.jalviren.androidutils.IO.ObjectStreamIO;

import java.io.File;
import java.util.UUID;

public class UUIDManager {

	private static final String path = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "shopapp";

	/**
	 * 获取UUID
	 */
	public static String getUUID(Context context) {
		String uuid = null;
		try {
			if (!ObjectStreamIO.existsObjectStream(path, "uuid")) {
				uuid = UUID.randomUUID().toString();
				ObjectStreamIO.output(path, uuid, "uuid");
			}
			uuid = (String) (ObjectStreamIO.input(path, "uuid"));
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so an unreadable existing file yields null.
			e.printStackTrace();
		}
		return uuid;
	}
}
