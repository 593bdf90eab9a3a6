/*
 * Converts a Serializable object to a String and back using Java object streams. ISO-8859-1 maps
 * each byte value 0–255 to one char and back, so deserialize recovers the exact bytes. serialize
 * returns "" on an IOException, such as an object that is not serializable, and deserialize
 * returns null on any failure.
 */
package com.pelnetro.jihaipro.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {

	private final static String TAG = "SerializeTools";
	
	public static String serialize(Object toCreateObject) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
			objectOut.writeObject(toCreateObject);
			byte[] bytes = out.toByteArray();
			objectOut.flush();
			objectOut.close();
			return new String(bytes, "ISO-8859-1");
		} catch (IOException e) {
			LogUtil.logError(TAG, "IOException", e);
			return "";
		}
	}

	public static Object deserialize(String serializedString) {
		try {
			byte[] redBytes = serializedString.getBytes("ISO-8859-1");
			ByteArrayInputStream inputStream = new ByteArrayInputStream(redBytes);
			ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
			Object result = objectInputStream.readObject();
			objectInputStream.close();
			inputStream.close();
			return result;
		} catch (Exception e) {
			LogUtil.logError(TAG, "Exception", e);
			return null;
		}
	}
}
