/*
 * Declares seven change overloads, each passing a data object and an int type, plus up to three
 * Object or int values.
 */
package com.example.dota.qlib.event;

public interface ChangeListener {
		
	void change(Object data, int type, Object origin, Object current, Object parameter);
	
	void change(Object data, int type, Object origin, Object current);
	
	void change(Object data, int type, Object origin);
	
	void change(Object data, int type, int origin, int gap, int current);

	void change(Object data, int type, int origin, int current);
	
	void change(Object data, int type, int origin);

	void change(Object data, int type);

}
