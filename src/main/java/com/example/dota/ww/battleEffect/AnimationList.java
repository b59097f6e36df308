/*
 * Describes one frame animation as a Sample kept in a shared static factory. Each definition holds
 * a frame count, a per-frame time, a one-shot flag, a sound, a name, an image path prefix and two
 * scale values. A static name-to-sid map is built lazily on the first getSid(String) call from
 * every non-null sample then in the factory, so the factory must be filled before that first
 * lookup. getEffectPoint and getEffectPoint1 hand the two scales to EffectPoint.init.
 */
package com.example.dota.ww.battleEffect;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

import java.util.HashMap;

public class AnimationList extends Sample {
	public static final SampleFactory factory=new SampleFactory();
//	----------------------------------
	//帧动画的定义开始
	private int drawables;// 一张动画切换的图片数。
	private int duration;// 一帧图展示的时间
	private boolean oneshot;// 是否只切换一次，否则循环动画。
	private String sound;// 音效
	private String name;//名称
	/**
	 * scale1 goes to EffectPoint.init as the x value and scale2 as the y value; if one of them is
	 * zero or less, the other is used for both axes.
	 */
	private float scale1;//设计时的缩放倍数
	private float scale2;//真实倍数
	/**
	 * Prefix for frame image names; when it is null, AnimationOper.getPicName uses
	 * MBitmapfactory.TEXIAO instead.
	 */
	private String file;
	
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	/**
	 * Null until the first getSid(String) call, and not rebuilt after that.
	 */
	private static HashMap<String, Integer> maps;
	
	public static void init(){
		Object[] s=factory.getSamples();
	
		for(int i=0;i<s.length;i++){
			if(s[i]!=null){
				AnimationList a=(AnimationList)s[i];
				// If two samples share a name, the later one in array order wins.
				maps.put(a.getName(),a.getSid());
			}
		}
	}
	public static int getSid(String name){
		if(maps==null){
			maps=new HashMap<String, Integer>();
			init();
		}
		// An unknown name gives 0, which AnimationOper treats as not registered.
		return maps.get(name)==null?0:maps.get(name);
	}
	public EffectPoint getEffectPoint(){
		EffectPoint t=new EffectPoint();
		t.init(this.scale1, this.scale2);
		return t;
	}
	/**
	 * 注意！此处用的引用传变！！通过引用传出去
	 * @param effectPoint
	 * @return
	 */
	public EffectPoint getEffectPoint1(EffectPoint effectPoint){
		effectPoint.init(this.scale1, this.scale2);
		return effectPoint;
	}
	public float getScale1() {
		return scale1;
	}

	public void setScale1(float scale1) {
		this.scale1 = scale1;
	}

	public float getScale2() {
		return scale2;
	}

	public void setScale2(float scale2) {
		this.scale2 = scale2;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOneshot() {
		return oneshot;
	}

	public void setOneshot(boolean oneshot) {
		this.oneshot = oneshot;
	}


	public int getDrawables() {
		return drawables;
	}

	public void setDrawables(int drawables) {
		this.drawables = drawables;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	
	public String getSoundId() {
		return sound;
	}
	//帧动画定义结束
//	----------------------------------
}
