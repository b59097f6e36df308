/*
 * Holds a byte, and getValue returns it boxed as a Byte.
 */
package com.example.dota.qlib.field;

public final class ByteField extends FieldObject {

	public byte value;

	public Object getValue() {
		return new Byte(value);
	}

}
