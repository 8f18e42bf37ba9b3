/*
 * Stand-in for the host app's JCE runtime (com.taf): writes tagged values. Each value starts with
 * a head byte (type << 4 | tag, tag 15 meaning a second byte holds the tag), then the value:
 * integers big-endian at their own width, strings and byte arrays with an int length, lists and
 * maps with an int count and their elements at tag 0 (map values at tag 1), structs between a
 * STRUCT_BEGIN head and a STRUCT_END head.
 */
package com.taf;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
	static final int BYTE = 0;
	static final int SHORT = 1;
	static final int INT = 2;
	static final int LONG = 3;
	static final int FLOAT = 4;
	static final int DOUBLE = 5;
	static final int STRING = 6;
	static final int MAP = 7;
	static final int LIST = 8;
	static final int STRUCT_BEGIN = 9;
	static final int STRUCT_END = 10;
	static final int BYTES = 12;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	private void head(int type, int tag) {
		if (tag < 15) {
			out.write(type << 4 | tag);
		} else {
			out.write(type << 4 | 15);
			out.write(tag);
		}
	}

	/** Writes the head, then the bytes put into v (big-endian). */
	private void value(int type, int tag, ByteBuffer v) {
		head(type, tag);
		out.write(v.array(), 0, v.position());
	}

	public void write(boolean value, int tag) {
		write((byte) (value ? 1 : 0), tag);
	}

	public void write(byte value, int tag) {
		value(BYTE, tag, ByteBuffer.allocate(1).put(value));
	}

	public void write(short value, int tag) {
		value(SHORT, tag, ByteBuffer.allocate(2).putShort(value));
	}

	public void write(int value, int tag) {
		value(INT, tag, ByteBuffer.allocate(4).putInt(value));
	}

	public void write(long value, int tag) {
		value(LONG, tag, ByteBuffer.allocate(8).putLong(value));
	}

	public void write(float value, int tag) {
		value(FLOAT, tag, ByteBuffer.allocate(4).putInt(Float.floatToIntBits(value)));
	}

	public void write(double value, int tag) {
		value(DOUBLE, tag, ByteBuffer.allocate(8).putLong(Double.doubleToLongBits(value)));
	}

	public void write(String value, int tag) {
		sized(STRING, tag, value.getBytes(StandardCharsets.UTF_8));
	}

	public void write(byte[] value, int tag) {
		sized(BYTES, tag, value);
	}

	/** Writes the head, an int length and the data. */
	private void sized(int type, int tag, byte[] data) {
		value(type, tag, ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data));
	}

	public void write(JceStruct value, int tag) {
		head(STRUCT_BEGIN, tag);
		value.writeTo(this);
		head(STRUCT_END, 0);
	}

	public void write(Collection<?> value, int tag) {
		value(LIST, tag, ByteBuffer.allocate(4).putInt(value.size()));
		for (Object element : value) {
			write(element, 0);
		}
	}

	public void write(Map<?, ?> value, int tag) {
		value(MAP, tag, ByteBuffer.allocate(4).putInt(value.size()));
		for (Map.Entry<?, ?> entry : value.entrySet()) {
			write(entry.getKey(), 0);
			write(entry.getValue(), 1);
		}
	}

	public void write(Object value, int tag) {
		if (value instanceof Boolean) {
			write(((Boolean) value).booleanValue(), tag);
		} else if (value instanceof Byte) {
			write(((Byte) value).byteValue(), tag);
		} else if (value instanceof Short) {
			write(((Short) value).shortValue(), tag);
		} else if (value instanceof Integer) {
			write(((Integer) value).intValue(), tag);
		} else if (value instanceof Long) {
			write(((Long) value).longValue(), tag);
		} else if (value instanceof Float) {
			write(((Float) value).floatValue(), tag);
		} else if (value instanceof Double) {
			write(((Double) value).doubleValue(), tag);
		} else if (value instanceof String) {
			write((String) value, tag);
		} else if (value instanceof byte[]) {
			write((byte[]) value, tag);
		} else if (value instanceof JceStruct) {
			write((JceStruct) value, tag);
		} else if (value instanceof Collection) {
			write((Collection<?>) value, tag);
		} else if (value instanceof Map) {
			write((Map<?, ?>) value, tag);
		} else {
			throw new IllegalArgumentException("cannot write " + value);
		}
	}
}
