/*
 * Saves, loads, checks and deletes single Java-serialized objects, each stored as the file name
 * inside directory dir.
 */
package com.jalviren.androidutils.IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps one serialized object per file, dir/name. */
public class ObjectStreamIO {

	public static boolean existsObjectStream(String dir, String name) {
		return new File(dir, name).exists();
	}

	public static void output(String dir, Object object, String name) throws IOException {
		// The directory is created if needed, and an existing file of that name is overwritten.
		new File(dir).mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
		// The object must be Serializable, or writeObject throws NotSerializableException; the
		// stream is closed either way.
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}

	/**
	 * A missing file throws FileNotFoundException. The caller casts the result to the type it
	 * stored.
	 */
	public static Object input(String dir, String name) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, name)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static void remove(String dir, String name) {
		// delete's result is ignored, so removing a missing file does nothing.
		new File(dir, name).delete();
	}
}
