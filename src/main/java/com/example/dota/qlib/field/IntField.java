/*
 * A FieldObject whose value is an int.
 */
package com.example.dota.qlib.field;

public final class IntField extends FieldObject {

	public int value;
}
