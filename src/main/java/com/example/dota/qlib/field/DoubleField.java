/*
 * Holds a double; getValue autoboxes it to a Double.
 */
package com.example.dota.qlib.field;

public final class DoubleField extends FieldObject {
	
	public double value;

	public Object getValue() {
		return value;
	}

}
