/*
 * Holds a byte array; getValue returns that same array reference, not a copy.
 */
package com.example.dota.qlib.field;

public final class ByteArrayField extends FieldObject {
	
	public byte[] value;

	public Object getValue() {
		return value;
	}

}
