/*
 * Turns AnimationList definitions into playable MAnimationDrawable objects. A name is resolved to
 * a sid through AnimationList.getSid, falling back to reading the name as a number. The sample's
 * frame images are then loaded one by one through MBitmapfactory, using names built by getPicName.
 * getAnimation also adds the one-shot padding frame, the sound and the one-shot flag, while
 * getAnimationn returns only the frames.
 */
package com.example.dota.ww.battleEffect;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.example.dota.update.file.MBitmapfactory;

public class AnimationOper {
	/**
	 * 拿到战斗的帧动画
	 * @param name
	 * @return
	 */
	public static  MAnimationDrawable getAnimation(String name){
		AnimationList al=getAnimationList(name);
		if(al!=null){
			MAnimationDrawable animationDrawable=new MAnimationDrawable();
			animationDrawable.setImgSid(al.getSid());
			int nums = al.getDrawables();// 图片数量
			int duration = al.getDuration(); // 一帧图展示的时间
			
			for (int i=0; i<nums; i++)
			{
				String picName=getPicName(al.getName(),i,al.getFile());
				
				Drawable d=MBitmapfactory.getDrawable(picName);
				// Images that fail to load are skipped, so the result can hold fewer frames than
				// getDrawables(), or none.
				if(d!=null)
					animationDrawable.addFrame(d, duration);
			}
			return getAnimation(animationDrawable,al);
		}
		return null;
	}
	/**
	 * 拿到Img的缩放倍数
	 * @param name
	 * @return
	 */
	public static EffectPoint getAnimationScale1(String name,EffectPoint effectPoint){
		
		AnimationList al=getAnimationList(name);
		if(al!=null){
			return al.getEffectPoint1(effectPoint);
		}
		return effectPoint;
	}
	/**
	 * 帧动画的总播放时长
	 * @param animationDrawable
	 * @return
	 */
	public static int getTotalTime(MAnimationDrawable animationDrawable){
		
		int totalTime=0;
		if(animationDrawable==null){
			totalTime=0;
		}else{
			
			AnimationList al=(AnimationList)AnimationList.factory.getSample(animationDrawable.getImgSid());
			// Uses the configured frame count, not the frames actually added, and leaves out the
			// padding frame: 12 frames of 80 ms give 960.
			totalTime=al.getDrawables()*al.getDuration();
		}
		return totalTime;
	}
	/**
	 * 拿到帧动画
	 * @param name
	 * @return
	 */
	public static MAnimationDrawable getAnimationn(String name){
		// Unlike getAnimation(String), this leaves the sound, the one-shot flag and the padding
		// frame unset.
		MAnimationDrawable a=null;
		AnimationList al=getAnimationList(name);
		if(al!=null){
			a=new MAnimationDrawable();
			a.setImgSid(al.getSid());
			int nums = al.getDrawables();// 图片数量
			int duration = al.getDuration(); // 一帧图展示的时间
			
			for (int i=0; i<nums; i++)
			{
				String picName=getPicName(al.getName(),i,al.getFile());
				Drawable d=MBitmapfactory.getDrawable(picName);
				if(d!=null)
					a.addFrame(d, duration);
			}
			return a;
		}
		return a;
	}

	private static AnimationList getAnimationList(String name) {
		// Example: an unregistered "1005" gives 0, parses to 1005 and loads that sample; an
		// unregistered non-numeric name returns null.
		int id=AnimationList.getSid(name);
		int i = 0;
		if(id==0){
			// 名称未登记时，按数字sid处理
			try {
				i = Integer.parseInt( name );
			} catch ( NumberFormatException e ) {
				return null;
			}
			id=i;
		}
		AnimationList al=(AnimationList)AnimationList.factory.getSample(id);
		if(al!=null){
			
		}else{
			return null;
		}
		return al;
	}
	
	private static String getPicName(String name,int i, String urlPath){
		if(urlPath==null){
			urlPath=MBitmapfactory.TEXIAO;
		}
		String picName=urlPath;
		// Frame indices below 10 get a leading zero: frame 3 of "boom" becomes prefix + "boom_03",
		// and frame 12 becomes "boom_12".
		if(i<10){
			//快0几号的名字.
			picName+=name+"_0".intern()+i;
		}else{
			picName+=name+"_".intern()+i;
		}
		return picName;
	}
	
	
	
	private static MAnimationDrawable getAnimation(MAnimationDrawable ad, AnimationList al){
		
		boolean oneshot=al.isOneshot();// 是否只切换一次，否则循环动画。
		
		// A one-shot AnimationDrawable stays on its last frame when it finishes, so ending on a
		// blank 10 ms frame leaves nothing drawn after playback.
		if(oneshot){
			//最后加一个空的图片的帧动画，来拖延动画的时间
			ad.addFrame(new BitmapDrawable(), 10);
		}
		ad.setSoundId(al.getSoundId());
		ad.setOneShot(oneshot);
		return ad;
	}
}
