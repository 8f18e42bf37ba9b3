/*
 * Stand-in for the host app's JCE runtime (com.taf): reads what JceOutputStream writes. Tags are
 * looked up in ascending order; a value with a lower tag is skipped, an absent optional tag gives
 * the default passed in (null for strings), and an absent required tag throws.
 */
package com.taf;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
	private final ByteBuffer buffer;

	public JceInputStream(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}

	/** Moves to the value of tag and returns its type, or -1 when the tag is absent. */
	private int seek(int tag, boolean required) {
		while (buffer.hasRemaining()) {
			int start = buffer.position();
			// This stub takes the type from the high nibble and the tag from the low one, matching
			// its own JceOutputStream. The public JCE (Tars) runtime writes the tag high and the
			// type low, with different type codes, so its bytes would not read correctly here.
			int head = buffer.get() & 0xff;
			int type = head >> 4;
			int at = head & 15;
			if (at == 15) {
				at = buffer.get() & 0xff;
			}
			if (type == JceOutputStream.STRUCT_END || at > tag) {
				buffer.position(start);
				break;
			}
			if (at == tag) {
				return type;
			}
			skip(type);
		}
		if (required) {
			throw new IllegalStateException("required tag " + tag + " is missing");
		}
		return -1;
	}

	private void skip(int type) {
		switch (type) {
			case JceOutputStream.BYTE:
				buffer.get();
				break;
			case JceOutputStream.SHORT:
				buffer.getShort();
				break;
			case JceOutputStream.INT:
			case JceOutputStream.FLOAT:
				buffer.getInt();
				break;
			case JceOutputStream.LONG:
			case JceOutputStream.DOUBLE:
				buffer.getLong();
				break;
			case JceOutputStream.STRING:
			case JceOutputStream.BYTES:
				int length = buffer.getInt();
				buffer.position(buffer.position() + length);
				break;
			case JceOutputStream.LIST:
				for (int i = buffer.getInt(); i > 0; i--) {
					skipValue();
				}
				break;
			case JceOutputStream.MAP:
				for (int i = buffer.getInt() * 2; i > 0; i--) {
					skipValue();
				}
				break;
			case JceOutputStream.STRUCT_BEGIN:
				skipToStructEnd();
				break;
			default:
				throw new IllegalStateException("unknown type " + type);
		}
	}

	private void skipValue() {
		int head = buffer.get() & 0xff;
		if ((head & 15) == 15) {
			buffer.get();
		}
		skip(head >> 4);
	}

	private void skipToStructEnd() {
		while (true) {
			int head = buffer.get() & 0xff;
			if ((head & 15) == 15) {
				buffer.get();
			}
			if (head >> 4 == JceOutputStream.STRUCT_END) {
				return;
			}
			skip(head >> 4);
		}
	}

	private long readNumber(int type) {
		switch (type) {
			case JceOutputStream.BYTE:
				return buffer.get();
			case JceOutputStream.SHORT:
				return buffer.getShort();
			case JceOutputStream.INT:
				return buffer.getInt();
			case JceOutputStream.LONG:
				return buffer.getLong();
			default:
				throw new IllegalStateException("type " + type + " is not an integer");
		}
	}

	public boolean read(boolean value, int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? value : readNumber(type) != 0;
	}

	public byte read(byte value, int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? value : (byte) readNumber(type);
	}

	public short read(short value, int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? value : (short) readNumber(type);
	}

	public int read(int value, int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? value : (int) readNumber(type);
	}

	public long read(long value, int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? value : readNumber(type);
	}

	public float read(float value, int tag, boolean required) {
		int type = seek(tag, required);
		if (type < 0) {
			return value;
		}
		return type == JceOutputStream.FLOAT ? buffer.getFloat() : (float) buffer.getDouble();
	}

	public double read(double value, int tag, boolean required) {
		int type = seek(tag, required);
		if (type < 0) {
			return value;
		}
		return type == JceOutputStream.FLOAT ? buffer.getFloat() : buffer.getDouble();
	}

	public String readString(int tag, boolean required) {
		if (seek(tag, required) < 0) {
			return null;
		}
		byte[] data = new byte[buffer.getInt()];
		buffer.get(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	public JceStruct read(JceStruct proto, int tag, boolean required) {
		if (seek(tag, required) < 0) {
			return null;
		}
		JceStruct value;
		try {
			value = proto.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		value.readFrom(this);
		skipToStructEnd();
		return value;
	}

	/**
	 * Reads a value of the prototype's type: a boxed number, String, byte[], struct, or a list or
	 * map whose first element (entry) gives the element types.
	 */
	public Object read(Object proto, int tag, boolean required) {
		if (proto instanceof JceStruct) {
			return read((JceStruct) proto, tag, required);
		}
		if (proto instanceof String) {
			return readString(tag, required);
		}
		if (proto instanceof Boolean) {
			return read(((Boolean) proto).booleanValue(), tag, required);
		}
		if (proto instanceof Byte) {
			return read(((Byte) proto).byteValue(), tag, required);
		}
		if (proto instanceof Short) {
			return read(((Short) proto).shortValue(), tag, required);
		}
		if (proto instanceof Integer) {
			return read(((Integer) proto).intValue(), tag, required);
		}
		if (proto instanceof Long) {
			return read(((Long) proto).longValue(), tag, required);
		}
		if (proto instanceof Float) {
			return read(((Float) proto).floatValue(), tag, required);
		}
		if (proto instanceof Double) {
			return read(((Double) proto).doubleValue(), tag, required);
		}
		int type = seek(tag, required);
		if (type < 0) {
			return null;
		}
		if (proto instanceof byte[]) {
			byte[] data = new byte[buffer.getInt()];
			buffer.get(data);
			return data;
		}
		if (proto instanceof List) {
			Object element = ((List<?>) proto).get(0);
			int count = buffer.getInt();
			ArrayList<Object> list = new ArrayList<Object>(count);
			for (int i = 0; i < count; i++) {
				list.add(read(element, 0, true));
			}
			return list;
		}
		if (proto instanceof Map) {
			Map.Entry<?, ?> entry = ((Map<?, ?>) proto).entrySet().iterator().next();
			int count = buffer.getInt();
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			for (int i = 0; i < count; i++) {
				Object key = read(entry.getKey(), 0, true);
				map.put(key, read(entry.getValue(), 1, true));
			}
			return map;
		}
		throw new IllegalArgumentException("cannot read " + proto);
	}
}
