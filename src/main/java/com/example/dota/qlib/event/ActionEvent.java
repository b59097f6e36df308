/*
 * Carries an action to ActionListener implementations, with an optional source, int type and
 * parameter. Each constructor sets a leading subset of these fields, leaving the rest null or
 * zero.
 */
package com.example.dota.qlib.event;

public class ActionEvent {
	public Object source;
	public int type;
	public Object action;
	public Object parameter;

	public ActionEvent(Object action) {
		this.action = action;
	}

	public ActionEvent(Object source, Object action) {
		this.source = source;
		this.action = action;
	}

	public ActionEvent(Object source, int type, Object action) {
		this.source = source;
		this.type = type;
		this.action = action;
	}

	public ActionEvent(Object source, int type, Object action, Object parameter) {
		this.source = source;
		this.type = type;
		this.action = action;
		this.parameter = parameter;
	}
	
	/**
	 * Appends all four fields to the default Object string, so unset fields print as null or 0.
	 */
	public String toString() {
		return super.toString() + "[source=" + source + ", type=" + type + ", action=" + action + ", parameter=" + parameter + "] ";
	}
}
