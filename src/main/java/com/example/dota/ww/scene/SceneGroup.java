/*
 * Collects scene entries into two ordered lists, one for before a fight and one for after a win.
 * addBfScene and addEdScene append to these lists in call order, and a shared static SampleFactory
 * sits alongside them.
 */
package com.example.dota.ww.scene;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

import java.util.Vector;

public class SceneGroup extends Sample
{
	Vector<Scene> before=new Vector<Scene>();//战前
	Vector<Scene> end=new Vector<Scene>();//战胜
	
	int mode;//保存模式 （不婊则每次触发；婊则第一次触发）
	
	public static final SampleFactory factory=new SampleFactory();
	
	public void addBfScene(int pic,int side,String name,String content)
	{
		before.add(new Scene(pic,side,name,content));
	}
	
	public void addEdScene(int pic,int side,String name,String content)
	{
		end.add(new Scene(pic,side,name,content));
	}
	
	/**
	 * Returns the list object itself, so any change the caller makes also changes this group.
	 */
	public Vector<Scene> getBefore()
	{
		return before;
	}
	
	public Vector<Scene> getEnd()
	{
		return end;
	}
	
	public int getMode()
	{
		return mode;
	}
}
