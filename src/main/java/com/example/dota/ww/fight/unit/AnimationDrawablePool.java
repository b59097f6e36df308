/*
 * Builds frame animations from AnimationList entries and tracks them by name so that idle ones can
 * be freed. getAnimationDrawable builds a drawable and marks it in use, and clearAnimation marks a
 * name idle. The timer started by startAnimationTimer runs clearOverTimeAnimation each second to
 * free entries idle too long. maps holds the drawables and maps1 their states under the same keys,
 * both guarded by obj.
 */
package com.example.dota.ww.fight.unit;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.battleEffect.AnimationList;
import com.example.dota.ww.battleEffect.MAnimationDrawable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AnimationDrawablePool {

	private TimerTask task;
	private Timer timer;
	private Object obj = new Object();
	private Map<String, MAnimationDrawable> maps = new HashMap<String, MAnimationDrawable>();
	private Map<String, AnimationState> maps1 = new HashMap<String, AnimationState>();
	/**
	 * overTime is the idle time in milliseconds after which an entry is freed.
	 */
	private int overTime = 1000 * 5;
	private int searchTime = 1000 * 1;

	/**
	 * Returns null when the name resolves to no AnimationList. Each call builds a new drawable and
	 * replaces the entry stored under the list's name, which may differ from the name passed in.
	 */
	public MAnimationDrawable getAnimationDrawable(String name) {
		synchronized (obj) {
			AnimationList al = getAnimationList(name);
			if (al != null) {
				MAnimationDrawable animationDrawable = new MAnimationDrawable();
				animationDrawable.setImgSid(al.getSid());
				for (int i = 0; i < al.getDrawables(); i++) {
					String picnName = getPicName(al.getName(), i, al.getFile());
					Drawable drawable = MBitmapfactory.getDrawable(picnName);
					// Frames whose image fails to load are skipped, so the animation can have
					// fewer frames than getDrawables reports.
					if (drawable != null) {
						animationDrawable.addFrame(drawable, al.getDuration());
					}
				}

				MAnimationDrawable animation = getAnimation(animationDrawable, al);
				maps.put(al.getName(), animation);

				AnimationState state = new AnimationState();
				state.setLastUpdateTime(System.currentTimeMillis());
				state.setInUse(true);
				maps1.put(al.getName(), state);

				return animation;
			}

		}
		return null;
	}

	public void clearAnimation(String name) {
		synchronized (obj) {
			AnimationState state = maps1.get(name);
			if (state != null) {
				state.setInUse(false);
			}
		}
	}

	public void startAnimationTimer() {
		task = new AnimationTask();
		timer = new Timer();
		// schedule with a period runs the check every searchTime (1000 ms), starting after one period.
		timer.schedule(task, searchTime, searchTime);
	}

	/**
	 * Must follow startAnimationTimer, which creates the timer.
	 */
	public void closeTimer() {
		timer.cancel();
		task = null;
	}

	public void clearOverTimeAnimation() {
		synchronized (obj) {
			long currentTime = System.currentTimeMillis();
			Set<String> keys = maps1.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				AnimationState state = maps1.get(key);
				if (state != null && !state.isInUse()) {
					// An entry idle for 6000 ms exceeds the 5000 ms overTime and is freed; one
					// idle for 4000 ms waits for a later check.
					if (Math.abs(currentTime - state.getLastUpdateTime()) > overTime) {
						MAnimationDrawable animationDrawable = maps.get(key);
						if (animationDrawable != null) {
							clear(animationDrawable);
							maps.remove(key);
							// remove through the iterator, the loop walks maps1
							iterator.remove();
						}
					}
				}
			}
		}
	}

	public void clearAllAnimation() {
		synchronized (obj) {
			Set<String> keys = maps.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				MAnimationDrawable animationDrawable = maps.get(key);
				if (animationDrawable != null) {
					clear(animationDrawable);
				}
			}
			// Both maps are emptied, even entries still marked in use.
			maps.clear();
			maps1.clear();
			System.gc();

		}
	}

	public void clear(AnimationDrawable animation) {
		if(animation == null){
			return;
		}
		
		try{
			// Frames are released from last to first. An exception ends the loop, leaving any
			// earlier frames unreleased.
			for (int i = animation.getNumberOfFrames() - 1; i >= 0; i--) {
				Drawable dab = animation.getFrame(i);
				if (dab != null) {
					MBitmapfactory.clear(dab, false);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
}

	/**
	 * A sid of 0 from the name lookup means the name is unknown, so the name itself is parsed as a
	 * sid, e.g. "42" gives 42. A non-numeric name, or a sid with no sample, gives null.
	 */
	private static AnimationList getAnimationList(String name) {
		int sid = AnimationList.getSid(name);
		if (sid == 0) {
			try {
				sid = Integer.parseInt(name);
			} catch (NumberFormatException nfe) {
				return null;
			}

		}
		AnimationList list = (AnimationList) AnimationList.factory.getSample(sid);
		if (list == null) {
			return null;
		}
		return list;
	}

	private static String getPicName(String name, int i, String fileName) {
		if (fileName == null)
			fileName = MBitmapfactory.TEXIAO;
		String picnName;
		// Indexes below 10 get a leading zero. After the file prefix, name "x" gives "x_03" for
		// frame 3 and "x_12" for frame 12.
		if (i < 10) {
			picnName = fileName + name + "_0".intern() + i;
		} else {
			picnName = fileName + name + "_".intern() + i;
		}
		return picnName;
	}

	private static MAnimationDrawable getAnimation(MAnimationDrawable animationDrawable, AnimationList al) {
		// One-shot animations get an empty trailing 10 ms frame, so playback ends on a blank
		// frame.
		if (al.isOneshot()) {
			animationDrawable.addFrame(new BitmapDrawable(), 10);
		}
		animationDrawable.setSoundId(al.getSoundId());
		animationDrawable.setOneShot(al.isOneshot());
		return animationDrawable;
	}

	class AnimationTask extends TimerTask {	
		@Override
		public void run() {
			AnimationDrawablePool.this.clearOverTimeAnimation();
		}
	}
}
