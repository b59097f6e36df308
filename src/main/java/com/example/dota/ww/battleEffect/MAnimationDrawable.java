/*
 * Extends AnimationDrawable with the sid of its AnimationList definition, a sound id and a name.
 * AnimationOper sets the sid and the sound when it builds one. playSound plays that sound from the
 * app assets if one is set. initAttrs fills an EffectPoint from the first frame's image and then
 * applies the definition's scales on top.
 */
package com.example.dota.ww.battleEffect;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;

/**
 * 自定义AnimationDrawable扩充封装类。
 *
 */
public class MAnimationDrawable extends AnimationDrawable{

	private int imgSid;// 对应动画配置的sid

	// sound 音效id。
	private String soundId;// 音效
	private String name;//名称
	
	public void playSound(){
		if(soundId!=null){
			SoundKit.playSound(ForeKit.getAssets(), soundId);
		}
	
	}
	
	/**
	 * 给这个动画赋值位置信息。
	 * @param effectPoint
	 */
	public EffectPoint initAttrs(EffectPoint effectPoint){
		/** 备用方案属性 */
		Drawable d = this.getFrame(0);// 取得第一帧的图片备用.
		if(d!=null){
			effectPoint = MBitmapfactory.setImgAttrs(d,effectPoint);
			// The sid is passed as text, so getAnimationList falls back to parsing it when no name
			// matches.
			effectPoint = AnimationOper.getAnimationScale1(String.valueOf(imgSid), effectPoint);
		}
		return effectPoint;
	}
	
	public void setImgSid(int imgSid) {
		this.imgSid = imgSid;
	}
	public int getImgSid() {
		return this.imgSid;
	}

	public void setSoundId(String id) {
		this.soundId = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSoundId() {
		return soundId;
	}
}
