package Quanonor;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Reads the scenario stream. Each reader fills a one-element array and returns false at the end of
 * the stream or on an error. The zip stream is read from when it is set.
 */
public class unInetFile {
	public static InputStream is = null;
	public static ZipInputStream zip_is = null;

	static int read() {
		try {
			if (zip_is != null) return zip_is.read();
			if (is != null) return is.read();
		} catch (Exception e) {
			System.err.println("unInetFile: " + e);
		}
		return -1;
	}

	static byte[] readBytes(int Len) {
		if (Len < 0) return null;
		byte[] Result = new byte[Len];
		for (int i = 0; i < Len; i++) {
			int b = read();
			if (b < 0) return null;
			Result[i] = (byte) b;
		}
		return Result;
	}

	public static boolean ReadByte(byte[] B) {
		int b = read();
		if (b < 0) return false;
		B[0] = (byte) b;
		return true;
	}

	/** Four bytes, low byte first. */
	public static boolean MyReadInteger(int[] I) {
		byte[] Bytes = readBytes(4);
		if (Bytes == null) return false;
		I[0] = (Bytes[0] & 0xFF) | (Bytes[1] & 0xFF) << 8 | (Bytes[2] & 0xFF) << 16 | (Bytes[3] & 0xFF) << 24;
		return true;
	}

	/** One length byte, then windows-1251 bytes. */
	public static boolean MyReadString(String[] S) {
		byte[] B = new byte[1];
		if (!ReadByte(B)) return false;
		return decode(readBytes(B[0] & 0xFF), "windows-1251", S);
	}

	/** A four-byte length, then windows-1251 bytes. */
	public static boolean ReadBigString(String[] S) {
		int[] I = new int[1];
		if (!MyReadInteger(I)) return false;
		return decode(readBytes(I[0]), "windows-1251", S);
	}

	/** A four-byte length in characters, then UTF-16LE. */
	public static boolean ReadWideString(String[] S) {
		int[] I = new int[1];
		if (!MyReadInteger(I)) return false;
		return decode(readBytes(2 * I[0]), "UTF-16LE", S);
	}

	static boolean decode(byte[] Bytes, String Charset, String[] S) {
		if (Bytes == null) return false;
		try {
			S[0] = new String(Bytes, Charset);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
