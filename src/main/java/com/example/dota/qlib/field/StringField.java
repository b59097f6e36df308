/*
 * A FieldObject whose value is a String.
 */
package com.example.dota.qlib.field;

public final class StringField extends FieldObject {

	public String value;
}
