/*
 * Deep-copies an object by writing it through Java serialization and reading it back, so the copy
 * shares no mutable state with the original. The object and everything it references must be
 * Serializable, or NotSerializableException (an IOException) is thrown.
 */
package com.zalroren.libUtil.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeanUtils {

	/**
	 * 深度克隆对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T src) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
		try {
			return (T) in.readObject();
		} finally {
			in.close();
		}
	}
}
