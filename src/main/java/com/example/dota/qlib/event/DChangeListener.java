/*
 * Extends ChangeListener with double and long versions of the three-, four- and five-argument
 * change forms, keeping data and the int type first.
 */
package com.example.dota.qlib.event;

public interface DChangeListener extends ChangeListener {

	void change(Object data, int type, double origin, double gap, double current);

	void change(Object data, int type, double origin, double current);

	void change(Object data, int type, double origin);

	void change(Object data, int type, long origin, long gap, long current);

	void change(Object data, int type, long origin, long current);

	void change(Object data, int type, long origin);

}
