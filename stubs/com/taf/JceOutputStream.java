/*
 * Stand-in for the host app's JCE runtime (com.taf): writes tagged values. Each value starts with
 * a head byte (type << 4 | tag, tag 15 meaning a second byte holds the tag), then the value:
 * integers big-endian at their own width, strings and byte arrays with an int length, lists and
 * maps with an int count and their elements at tag 0 (map values at tag 1), structs between a
 * STRUCT_BEGIN head and a STRUCT_END head.
 */
package com.taf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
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

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	private void head(int type, int tag) throws IOException {
		if (tag < 15) {
			out.writeByte(type << 4 | tag);
		} else {
			out.writeByte(type << 4 | 15);
			out.writeByte(tag);
		}
	}

	public void write(boolean value, int tag) {
		write((byte) (value ? 1 : 0), tag);
	}

	public void write(byte value, int tag) {
		try {
			head(BYTE, tag);
			out.writeByte(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(short value, int tag) {
		try {
			head(SHORT, tag);
			out.writeShort(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(int value, int tag) {
		try {
			head(INT, tag);
			out.writeInt(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(long value, int tag) {
		try {
			head(LONG, tag);
			out.writeLong(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(float value, int tag) {
		try {
			head(FLOAT, tag);
			out.writeFloat(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(double value, int tag) {
		try {
			head(DOUBLE, tag);
			out.writeDouble(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(String value, int tag) {
		byte[] data = value.getBytes(StandardCharsets.UTF_8);
		try {
			head(STRING, tag);
			out.writeInt(data.length);
			out.write(data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(byte[] value, int tag) {
		try {
			head(BYTES, tag);
			out.writeInt(value.length);
			out.write(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(JceStruct value, int tag) {
		try {
			head(STRUCT_BEGIN, tag);
			value.writeTo(this);
			head(STRUCT_END, 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(Collection<?> value, int tag) {
		try {
			head(LIST, tag);
			out.writeInt(value.size());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (Object element : value) {
			write(element, 0);
		}
	}

	public void write(Map<?, ?> value, int tag) {
		try {
			head(MAP, tag);
			out.writeInt(value.size());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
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
