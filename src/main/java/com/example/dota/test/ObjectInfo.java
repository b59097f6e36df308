/*
 * Records an object's simple class name and, for a View, its position in the window, then formats
 * them as comma-separated key=value condition strings.
 */
package com.example.dota.test;

import android.view.View;

public class ObjectInfo {
	String className;
	String id;
	int x;
	int y;
	
	String[] arrNames;
	String[] arrValues;
	
	public ObjectInfo(Object cls) {
		this.className = cls.getClass().getSimpleName(); //移除package部分，只保留类名
		
		if (cls instanceof View) {
			View view = (View)cls;
			
			int[] point = new int[]{view.getWidth()/2, view.getHeight()/2};
			// x and y take the position that getLocationInWindow writes into the array; for an
			// object that is not a View they stay 0.
			view.getLocationInWindow(point);
			x = point[0];
			y = point[1];
		}
	}
	
	public void setArrs(String[] arrNames, String[] arrValues) {
		this.arrNames = arrNames;
		this.arrValues = arrValues;
	}
	
	public String getCondition() {
		String cls = "cls=" + this.className;
		String other = "id=" + this.id;
		String condition = "{" + cls + "," + other + "}";  //用大括号括起来
		return condition;
	}
	
	public String getConditionXY() {
		String flag = "flag=1,";
		String x = "x=" + this.x;
		String y = "y=" + this.y;
		// Example: x=120 and y=300 give "flag=1,x=120,y=300".
		return flag + x + "," + y;
	}
	
	public String getArrCondition() {
		String condition = "";
		// Names and values are paired by index, so {"a","b"} with {"1","2"} gives "a=1,b=2".
		// setArrs must be called first, and arrValues needs at least as many entries as arrNames.
		for (int i=0; i<this.arrNames.length; i++) {
			if (i > 0) condition += ",";
			condition += this.arrNames[i] + "=" + this.arrValues[i];
		}
		
		return condition;
	}
}
