/*
 * Keeps one shared music player and one sound-effect pool for the whole app, reached through
 * static methods that all work on the single eagerly built instance. Music is one looping
 * MediaPlayer, identified by musicId: asking again for the current id resumes it, and any other id
 * releases it and builds a new one. Short sounds are loaded into the SoundPool once per id, and
 * the id is remembered in list so later calls play at once. The musicOK and soundOK flags and the
 * two volumes are shared state that the setters change and the play methods read.
 */
package com.example.dota.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import com.example.dota.d360.R;
import com.example.dota.update.loader.GameInit;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SoundKit {
	public static final String fightopen="fightopen";
	public static final String fightvectory="fightvectory";
	public static final String fightfailed="fightfailed";
	public static final String click_card="click_card";
	public static final String click_button="click_button";
	public static final String click_return="click_return";
	public static final String fightclose="fightclose";
	public static final String bgm="bgm";
	public static final String battle="battle";
	public static final String c_zj1="c_zj1";
	public static final String c_zj2="c_zj2";
	public static final String c_zj3="c_zj3";
	public static final String c_lj="c_lj";
	public static final String c_bs="c_bs";
	public static final String jr1="jr1";
	public static final String jr2="jr2";
	
	/**
	 * Folder prefixes and extension joined with an id to build the asset or file path of a sound.
	 */
	public static final String MUSIC="music/";
	public static final String SOUND="sound/";
	public static final String MP3=".mp3";
	/**
	 * Maps a sound id to its SoundPool sample id plus one, so that getSoundKey can return -1 for
	 * an id that was never loaded.
	 */
	private HashMap<String, Integer> list;
	private static SoundKit instance=new SoundKit();
	public static SoundKit getInstance(){
		return instance;
	}
	private String musicId;
	
	private MediaPlayer musicPlayer;
	private SoundPool soundPlayer;
	/**
	 * Float fields start at 0.0f, so volumes stay silent until setMusicVolume or setSoundVolume is
	 * called.
	 */
	float musicVolume;
	float soundVolume;
	boolean musicOK=true;
	boolean soundOK=true;
	
	private SoundKit(){
		initSound();
	}
	private void initSound(){
		// 音频资源管理器
		soundPlayer = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		list=new HashMap<String, Integer>();
	}
	
	/**
	 * Resumes the current track when id matches musicId; otherwise it releases the old player and
	 * creates a looping one for id.
	 */
	public static void playMusic(Context context,String id){
		Log.i("播放音乐", "id="+id);
		SoundKit soundkit=getInstance();
		
		if(id!=null&&id.equals(soundkit.musicId)){
			if(soundkit.musicOK)
			soundkit.musicPlayer.start();
		}else{
			stopMusic();
			if(id!=null){
				soundkit.musicPlayer=null;
				try {
					if(GameInit.isDevelop()){
						/**开发模式：按名称反射查找资源id*/
						Field field = R.drawable.class.getField(id);
						field.setAccessible(true);
						soundkit.musicPlayer = MediaPlayer.create(context,field.getInt(null) );
					}else{
						/**安装型*/
						Uri uri = Uri.parse(GameInit.dotaPath+MUSIC+id+MP3);
						soundkit.musicPlayer = MediaPlayer.create(context,uri);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If creation threw or returned null, musicId stays null, so the next call with
				// the same id tries again.
				if(soundkit.musicPlayer!=null){
					soundkit.musicId=id;
					soundkit.musicPlayer.setLooping(true);
					soundkit.musicPlayer.setVolume(soundkit.musicVolume, soundkit.musicVolume);
					// When music is off the player is still built and volumed; setMusicOK(true)
					// starts it later.
					if(soundkit.musicOK)
					soundkit.musicPlayer.start();
				}
			}
		}	
	}
	public static void pauseMusic(){
		SoundKit soundkit=getInstance();
		if(soundkit.musicPlayer!=null){
			soundkit.musicPlayer.pause();
		}
	}
	public static void reStartMusic(){
		SoundKit soundkit=getInstance();
		if(soundkit.musicPlayer!=null){
			soundkit.musicPlayer.start();
		}
	}
	/**
	 * Clearing musicId as well makes the next playMusic build a new player even for the same id.
	 */
	private static void stopMusic(){
		SoundKit soundkit=getInstance();
		if(soundkit.musicPlayer!=null){
			soundkit.musicPlayer.pause();
			soundkit.musicPlayer.release();
			soundkit.musicPlayer=null;
			soundkit.musicId=null;
		}
	}

	/**
	 * Only acts when the flag actually changes, starting or pausing any existing player.
	 */
	public static void setMusicOK(boolean musicOK) {
		final SoundKit soundkit=getInstance();
		if (soundkit.musicOK!=musicOK) {
			if(soundkit.musicPlayer!=null){
				if(musicOK)
					soundkit.musicPlayer.start();
				else{
					pauseMusic();
				}
			}
			soundkit.musicOK=musicOK;
		}
	}
	public static void setMusicVolume(float musicVolume) {
		final SoundKit soundkit=getInstance();
		if (soundkit.musicVolume!=musicVolume) {
			if(soundkit.musicPlayer!=null){
				soundkit.musicPlayer.setVolume(musicVolume, musicVolume);
			}
			soundkit.musicVolume=musicVolume;
		}
	}

	/**
	 * The first call for an id loads the file and plays it when loading finishes; later calls play
	 * the cached sample directly.
	 */
	public static void playSound(final AssetManager asset,final String id){
		SoundKit instance=getInstance();
		if(instance.soundOK){
			int key = instance.getSoundKey(id);// 找到资源的id
			/**asset声音*/
			if (key < 0) {
				// Stays 0 if the develop-mode asset cannot be opened.
				int sourceid =0;//此index和key相同
				if(GameInit.isDevelop()){
					try {
						final AssetFileDescriptor afd = asset.openFd(SOUND+id+MP3);
						sourceid=instance.soundPlayer.load(afd, 1);
						afd.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					sourceid=instance.soundPlayer.load(GameInit.dotaPath+SOUND+id+MP3, 1);
				}
                final int ssid=sourceid;
				
	            final float soundVolume=instance.soundVolume;
				
				key = sourceid;
				// A sample id of 3 is stored as 4.
				instance.list.put(id, key+1);

				// 加载完成后再播放
				instance.soundPlayer.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool sp, int sampleId,int status) {
						sp.play(sampleId, soundVolume, soundVolume, 1, 0, 1);
					}
				});
			} else {
				instance.soundPlayer.play(key, instance.soundVolume, instance.soundVolume, 1, 0, 1);
			}
		}
	}
	
	
	/**
	 * Only gates later playSound calls; streams already playing are not stopped.
	 */
	public static void setSoundOK(boolean soundOK) {
		final SoundKit soundkit=getInstance();
		if (soundkit.soundOK!=soundOK) {
			soundkit.soundOK=soundOK;
		}
	}
	public static void setSoundVolume(float soundVolume) {
		final SoundKit soundkit=getInstance();
		if (soundkit.soundVolume!=soundVolume) {
			soundkit.soundVolume=soundVolume;
		}
	}
	
	private int getSoundKey(String soundId){
		// A stored 4 gives key 3; an absent id gives -1.
		return list.get(soundId)!=null?list.get(soundId)-1:-1;
	}
	public boolean isMusicOK() {
		return musicOK;
	}
	public boolean isSoundOK() {
		return soundOK;
	}
	

}
