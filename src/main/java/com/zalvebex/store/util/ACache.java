/*
 * Caches Serializable objects on disk, one file per key, under the app's cache dir. get() builds a
 * new instance on every call and keeps no state in memory, so all state lives in the files.
 */
package com.zalvebex.store.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A small file cache of Serializable objects in the app's cache dir. Each entry is one file holding
 * its expiry time (ms) and the object. An expired or unreadable entry reads as null and is removed.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	private File file(String key) {
		try {
			// The key is URL-encoded to form the file name, so a key such as "a/b" becomes the
			// single file "a%2Fb" and not a subfolder.
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps value for saveTimeSeconds from now. A failed write leaves no entry. */
	public void put(String key, Serializable value, int saveTimeSeconds) {
		File f = file(key);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			// Multiplying by 1000L keeps the sum in long; in int arithmetic, 3,000,000 seconds
			// would overflow.
			out.writeLong(System.currentTimeMillis() + saveTimeSeconds * 1000L);
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
			// The stream is already closed when the catch block runs, so the partly written file
			// can be deleted.
			f.delete();
		}
	}

	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		Object value = null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			// An entry is still valid in the exact millisecond it expires. A stored null value
			// also reads back as null, so it is deleted too.
			if (System.currentTimeMillis() <= in.readLong()) {
				value = in.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (value == null) {
			f.delete();
		}
		return value;
	}
}
