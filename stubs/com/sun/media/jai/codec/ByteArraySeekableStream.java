/*
 * Stand-in for Java Advanced Imaging's ByteArraySeekableStream: a stream over a byte array.
 */
package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;

/**
 * Unlike JAI's ByteArraySeekableStream, this stub has no seek or getFilePointer.
 */
public class ByteArraySeekableStream extends ByteArrayInputStream {
	public ByteArraySeekableStream(byte[] bytes) {
		super(bytes);
	}
}
