/*
 * Holds one scene entry: a picture id, a side value, a name and text. The constructor sets all
 * four, and the getters read them back.
 */
package com.example.dota.ww.scene;

public class Scene
{
	//背景
	int pic;
	int side;
	String name;
	String content;
	
	public Scene(int pic,int side,String name,String content)
	{
		this.pic=pic;
		this.side=side;
		this.name=name;
		this.content=content;
	}
	public int getPic()
	{
		return pic;
	}
	public int getSide()
	{
		return side;
	}
	public String getName()
	{
		return name;
	}
	public String getContent()
	{
		return content;
	}
}
