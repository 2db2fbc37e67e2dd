package com.soldanix.halo.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java object streams to and from a file path. Failures are logged, never thrown: callers treat
 * a null from deSerialize as "nothing saved yet" and build defaults.
 */
public class SerializableUtils {
	private static final String tag = "SerializableUtils";

	/**
	 * Returns null when the file is missing or cannot be read as an object.
	 */
	public static Object deSerialize(String filePath) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			in = new ObjectInputStream(fileIn);
			return in.readObject();
		} catch (Exception e) {
			Log.e(tag, "deSerialize " + filePath + " failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// Do nothing.
				}
			} else if (fileIn != null) {
				try {
					fileIn.close();
				} catch (Exception e) {
					// Do nothing.
				}
			}
		}
	}

	/**
	 * Overwrites filePath, creating its parent folders first.
	 */
	public static void doSerialize(Object obj, String filePath) {
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.flush();
		} catch (Exception e) {
			Log.e(tag, "doSerialize " + filePath + " failed: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// Do nothing.
				}
			}
		}
	}
}
