/*
 * Holds a boolean, and getValue returns it boxed as a Boolean.
 */
package com.example.dota.qlib.field;

public final class BooleanField extends FieldObject {

	public boolean value;

	public Object getValue() {
		return new Boolean(value);
	}
}
