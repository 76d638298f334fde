package com.raldanor.lotus.utils;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

public class BufferUtilities {
	/**
	 * A new direct buffer of newCapacity holding what was read into buffer, positioned after it.
	 */
	public static ByteBuffer resizeBuffer(ByteBuffer buffer, int newCapacity) {
		ByteBuffer newBuffer = BufferUtils.createByteBuffer(newCapacity);
		buffer.flip();
		newBuffer.put(buffer);
		return newBuffer;
	}
}
