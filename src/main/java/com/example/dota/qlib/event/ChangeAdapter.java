/*
 * Implements every ChangeListener overload with an empty body, so a subclass overrides only the
 * forms it receives.
 */
package com.example.dota.qlib.event;

public class ChangeAdapter implements ChangeListener {

	@Override
	public void change(Object data, int type, Object origin, Object current, Object parameter) {
	}

	@Override
	public void change(Object data, int type, Object origin, Object current) {
	}

	@Override
	public void change(Object data, int type, Object origin) {
	}

	/**
	 * The five-int form passes origin, gap and current; like every method here, it ignores its
	 * arguments.
	 */
	@Override
	public void change(Object data, int type, int origin, int gap, int current) {
	}

	@Override
	public void change(Object data, int type, int origin, int current) {
	}

	@Override
	public void change(Object data, int type, int origin) {
	}

	@Override
	public void change(Object data, int type) {
	}

}
