/*
 * Stand-in for the host app's JCE runtime (com.taf): the base of every tagged wire struct. The
 * real runtime ships with the host; this one writes and reads the encoding of JceOutputStream.
 */
package com.taf;

public abstract class JceStruct {

	public abstract void writeTo(JceOutputStream out);

	public abstract void readFrom(JceInputStream in);

	public byte[] toByteArray() {
		JceOutputStream out = new JceOutputStream();
		writeTo(out);
		return out.toByteArray();
	}
}
