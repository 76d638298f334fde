package com.raldanor.lotus.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

public class Tools {
	private static final String SAFE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Value kept between min and max; min wins when max is below it.
	 */
	public static int ClampVar(int value, int min, int max) {
		return SetSmallest(SetLargest(value, max), min);
	}
	public static float ClampVar(float value, float min, float max) {
		return SetSmallest(SetLargest(value, max), min);
	}

	/**
	 * The larger of value and floor.
	 */
	public static int SetSmallest(int value, int floor) {
		return Math.max(value, floor);
	}
	public static float SetSmallest(float value, float floor) {
		return Math.max(value, floor);
	}

	/**
	 * The smaller of value and ceiling.
	 */
	public static int SetLargest(int value, int ceiling) {
		return Math.min(value, ceiling);
	}
	public static float SetLargest(float value, float ceiling) {
		return Math.min(value, ceiling);
	}

	/**
	 * Letters and digits only, safe in file names.
	 */
	public static String RandomSafeChars(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(SAFE_CHARS.charAt(random.nextInt(SAFE_CHARS.length())));
		}
		return builder.toString();
	}

	public static byte[] InputStreamToBytes(InputStream is) throws IOException {
		return is.readAllBytes();
	}
}
