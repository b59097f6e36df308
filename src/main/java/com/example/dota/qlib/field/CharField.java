/*
 * Holds a char; getValue autoboxes it to a Character.
 */
package com.example.dota.qlib.field;

public final class CharField extends FieldObject {

	public char value;

	public Object getValue() {
		return value;
	}

}
