/*
 * Adds empty double and long change overloads on top of ChangeAdapter's empty int and Object ones.
 */
package com.example.dota.qlib.event;

public class DChangeAdapter extends ChangeAdapter implements DChangeListener {

	@Override
	public void change(Object data, int type, double origin, double gap, double current) {

	}

	@Override
	public void change(Object data, int type, double origin, double current) {

	}

	@Override
	public void change(Object data, int type, double origin) {

	}

	/**
	 * A call with int arguments resolves to ChangeAdapter's int form, not this long one.
	 */
	@Override
	public void change(Object data, int type, long origin, long gap, long current) {

	}

	@Override
	public void change(Object data, int type, long origin, long current) {

	}

	@Override
	public void change(Object data, int type, long origin) {

	}

}
