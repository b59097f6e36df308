/*
 * Loads game images by relative path and caches them in static maps, counting how often each
 * cached image is handed out. Bitmaps and BitmapDrawables share one map under "b_" and "d_"
 * prefixed keys, and a separate map holds gray-filtered drawables under keys the caller chooses.
 * Images come from ZipFileManager when READZIP is set, otherwise from getBitmapA, which needs
 * assets set first. clear(Object) lowers a count and recycles the image at its last release, while
 * changeBuffer followed by clear(MActivity) retires a whole generation of images at once.
 */
package com.example.dota.update.file;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.dota.activity.MActivity;
import com.example.dota.kit.ImageKit;
import com.example.dota.update.loader.GameInit;
import com.example.dota.update.zar.PicRead;
import com.example.dota.ww.battleEffect.EffectPoint;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class MBitmapfactory {
	public static boolean READZIP=false;
	/**
	 * Folder prefixes of relative image paths. Paths under KAPAI_DA, KAPAI_BS or FAQIU_DA are
	 * decoded at ARGB_8888 by the one-argument getBitmap and getDrawable.
	 */
	public static String KAPAI_DA="kapai_da/kapaida_";
	public static String KAPAI_XIAO="kapai_xiao/kapaixiao_";
	public static String FAQIU_DA="faqiu_da/faqiuda_";
	public static String FAQIU_XIAO="faqiu_xiao/faqiuxiao_";
	public static String FAQIU_TOUXIANG="faqiu_touxiang/faqiu_";
	public static String SKILL="icon/skillpic_";
	public static String TEXIAO="texiao/fx_";
	public static String KAPAI_TOUXIANG="kapai_touxiang/kapai_";
	public static String KAPAI_BS="kapai_bs/bs_";
	public static String JIHAD="jihad/jihad_";
	public static String BACKGROUD="backgroud/";
	public static String FADONG="fadong/";
	public static String ICON="icon/";
	public static String GOODS="goods/";
	public static String CARTOON="cartoon/";
	public static String BOOKS="books/";
	public static String NETURAL="icon/";
	public static String ANIM1="anim/fx_";
	public static String ANIM2="anim/";
	/**
	 * Key prefixes, so one path can be cached both as a Bitmap ("b_icon/x") and as a
	 * BitmapDrawable ("d_icon/x") without either overwriting the other.
	 */
	public static String BITMAP="b_";
	public static String DRAWABLE="d_";
	/**
	 * getBitMaps returns this live map, which changeBuffer later hands to an activity and replaces
	 * with a new one.
	 */
	private static HashMap<String,Object> bimaps=new HashMap<String,Object>();
	private static HashMap<String,BitmapDrawable> grayMaps=new HashMap<String,BitmapDrawable>();
	/**
	 * Hand-out count per cache key: each successful get adds one, and each clear(Object) of a
	 * cached value takes one away.
	 */
	private static HashMap<String,Integer> bitNums=new HashMap<String,Integer>();
	/**
	 * While this is null, getBitmapA and getDrawableA return null.
	 */
	public static AssetManager assets;
	public static HashMap<String,Object> getBitMaps(){
		return bimaps;
	}
	/**
	 * Gray copies are cached by key alone, so a later view passed with the same key gets the first
	 * view's gray image whatever its own background is. On a miss the background must be a
	 * BitmapDrawable or the cast throws; a view with no background is left as it is and nothing is
	 * cached.
	 */
	public static void getGrayDrawable(String key,View view){
		BitmapDrawable btp= grayMaps.get(key);
		if(btp!=null){
			view.setBackgroundDrawable(btp);
		}else{
			BitmapDrawable bt =(BitmapDrawable)view.getBackground();
		    if(bt!=null){
		    	btp=new BitmapDrawable(bt.getBitmap());
		    	btp.mutate(); // make sure that we aren't sharing state anymore
		    	btp.clearColorFilter();
		        ColorMatrix grayColorMatrix  = new ColorMatrix();
		        // Saturation 0.1 keeps a tenth of the color, giving a nearly gray image; 0 would
		        // be fully gray and 1 unchanged.
		        grayColorMatrix.setSaturation(0.1f);
		        ColorMatrixColorFilter grayColorMatrixColorFilter = new ColorMatrixColorFilter(grayColorMatrix);
		        btp.setColorFilter(grayColorMatrixColorFilter);
				view.setBackgroundDrawable(btp);
				grayMaps.put(key,btp);
		    }
		}
	}
	/**
	 * Uses the same cache as getGrayDrawable but returns the drawable instead of setting it. dd
	 * must be a BitmapDrawable, and with no cached entry and a null dd the result is null.
	 */
	public static Drawable getGrayDrawable1(String key,Drawable dd){
		BitmapDrawable btp= grayMaps.get(key);
		BitmapDrawable bt =btp!=null?btp:(BitmapDrawable)dd;
		if(btp!=null){
			bt=btp;
		}else{
		    if(bt!=null){
		    	btp=new BitmapDrawable(bt.getBitmap());
		    	btp.mutate(); // make sure that we aren't sharing state anymore
		    	btp.clearColorFilter();
		        ColorMatrix grayColorMatrix  = new ColorMatrix();
		        grayColorMatrix.setSaturation(0.1f);
		        ColorMatrixColorFilter grayColorMatrixColorFilter = new ColorMatrixColorFilter(grayColorMatrix);
		        btp.setColorFilter(grayColorMatrixColorFilter);
		        grayMaps.put(key,btp);
		        bt=btp;
		    }else{
		    	bt=null;
		    }
		}
		return bt;
	}
	/**
	 * Filters the current background in place and caches nothing; a view without a background is
	 * left alone.
	 */
	public static void grayView(View view) {
		Drawable old = view.getBackground();
		if(old==null){
			return;
		}
		old.mutate(); // make sure that we aren't sharing state anymore
		// Remove whatever color filter the drawable had before
		old.clearColorFilter();
		ColorMatrix grayColorMatrix  = new ColorMatrix();
		grayColorMatrix.setSaturation(0.1f);
		ColorMatrixColorFilter grayColorMatrixColorFilter = new ColorMatrixColorFilter(grayColorMatrix);
		old.setColorFilter(grayColorMatrixColorFilter);
	}
	/**
	 * Replaces the background with a new BitmapDrawable over the same bitmap at the given alpha (0
	 * to 255) and detaches the old drawable's callback. The background must be a BitmapDrawable.
	 */
	public static void grayView(View view,int alpha){
		BitmapDrawable bt =(BitmapDrawable)view.getBackground();
	    if(bt!=null){
	    	BitmapDrawable btp=new BitmapDrawable(bt.getBitmap());
	    	bt.setCallback(null);
    		view.setBackgroundDrawable(btp);
    		btp.setAlpha(alpha);
	    }
	}
	public static Bitmap getBitmap(String fileName){
		if(fileName==null){
			return null;
		}
		Config inPreferredConfig=null;
		// A null config lets the loader fall back to ARGB_4444.
		if(fileName.startsWith(KAPAI_DA)||fileName.startsWith(KAPAI_BS)||fileName.startsWith(FAQIU_DA)){
			inPreferredConfig=Config.ARGB_8888;
		}
		return getBitmap(fileName,inPreferredConfig);
	}
	/**
	 * The config is not part of the key, so a path first cached at ARGB_4444 comes back at that
	 * config even when a later call asks for ARGB_8888.
	 */
	public static Bitmap getBitmap(String fileName,Config inPreferredConfig){
		if(fileName==null){
			return null;
		}
		String bfileName=BITMAP+fileName;
		Bitmap bt=null;
		synchronized (bimaps) {
			Object obj= bimaps.get(bfileName);
			if(obj!=null&&obj instanceof Bitmap){
			     bt=(Bitmap)obj;
			     // A cached bitmap that was recycled elsewhere is released through clear and then
			     // loaded again below.
			     if(bt.isRecycled()){
			    	 clear(bt);
			    	 bt=null;
			     }
			}
			if(bt==null){
				if(READZIP){
					bt=ZipFileManager.getInstence().getBitmap(fileName,inPreferredConfig);
				}else{
					bt = getBitmapA(fileName,inPreferredConfig);
				}
			}
			// Cache hits count too: two calls for "icon/a" leave its count at 2, so it takes two
			// clear calls before the bitmap is recycled.
			if (bt != null) {
				bimaps.put(bfileName, bt);
				if (bitNums.get(bfileName) == null) {
					bitNums.put(bfileName, 1);
				} else {
					bitNums.put(bfileName, bitNums.get(bfileName) + 1);
				}		
			}
		}
		return bt;
	}
	public static BitmapDrawable getDrawable(String fileName){
		if(fileName==null){
			return null;
		}
		Config inPreferredConfig=null;
		if(fileName.startsWith(KAPAI_DA)||fileName.startsWith(KAPAI_BS)||fileName.startsWith(FAQIU_DA)){
			inPreferredConfig=Config.ARGB_8888;
		}
		return getDrawable(fileName,inPreferredConfig);
	}
	public static BitmapDrawable getDrawable1(String fileName,Config inPreferredConfig){
		return getDrawable(fileName,inPreferredConfig);
	}
	/**
	 * Works like getBitmap(String, Config) but under the "d_" key, and a cached drawable is
	 * returned without checking whether its bitmap was recycled.
	 */
	public static BitmapDrawable getDrawable(String fileName,Config inPreferredConfig){
		if(fileName==null){
			return null;
		}
		String bfileName=DRAWABLE+fileName;
		BitmapDrawable dab=null;
		synchronized (bimaps) {
			Object obj= bimaps.get(bfileName);
			if(obj!=null&&obj instanceof BitmapDrawable){
			     dab=(BitmapDrawable)obj;
			}
			if(dab==null){
				if(READZIP){
					Bitmap bt = ZipFileManager.getInstence().getBitmap(fileName, inPreferredConfig);
	                if(bt!=null){
	                	dab= new BitmapDrawable(bt);
	                }
				}else{
					dab=getDrawableA(fileName,inPreferredConfig);
				}
			}
			if (dab != null) {
				bimaps.put(bfileName, dab);
				if (bitNums.get(bfileName) == null) {
					bitNums.put(bfileName, 1);
				} else {
					bitNums.put(bfileName, bitNums.get(bfileName) + 1);
				}		
			}
		}
		return dab;
	}

	@SuppressWarnings("rawtypes")
	public static void clear(MActivity activity){
		synchronized (activity.oldBimaps) {
			Iterator iter = activity.oldBimaps.entrySet().iterator(); 
			try{
				while (iter.hasNext()) { 
		           Entry entry = (Entry) iter.next(); 
		           if(entry!=null){
		        	   Object obj=entry.getValue();
		        	   if(obj instanceof Bitmap){
		           			Bitmap bt=(Bitmap)obj;
		           			if(!bt.isRecycled()){
		           				bt.recycle();
		           			}
		        	   }else if(obj instanceof Drawable){
		        		   if(obj instanceof BitmapDrawable){
		        			   Bitmap bt=((BitmapDrawable)obj).getBitmap();
		        			   ((Drawable) obj).setCallback(null);
		        			   if(!bt.isRecycled()){
		        				   bt.recycle();
		       				   }
		        		    }else{
		        		    	((Drawable)obj).setCallback(null);
		        		    	}	
		        	   		 }
		           	   }
		           }
			}catch(Exception e){
			}
			// Gray drawables wrap bitmaps that may also sit in oldBimaps; the isRecycled checks
			// stop the same bitmap from being recycled twice.
			iter = activity.oldGrayMaps.entrySet().iterator(); 
			try{
				while (iter.hasNext()) { 
		           Entry entry = (Entry) iter.next(); 
		           if(entry!=null){
		        	   Object obj=entry.getValue();
		        	   if(obj instanceof Bitmap){
		           			Bitmap bt=(Bitmap)obj;
		           			if(!bt.isRecycled()){
		           				bt.recycle();
		           			}
		        	   }else if(obj instanceof Drawable){
		        		   if(obj instanceof BitmapDrawable){
		        			   Bitmap bt=((BitmapDrawable)obj).getBitmap();
		        			   ((Drawable) obj).setCallback(null);
		        			   if(!bt.isRecycled()){
		        				   bt.recycle();
		       				   }
		        		    }else{
		        		    	((Drawable)obj).setCallback(null);
		        		    	}	
		        	   		 }
		           	   }
		           }
			}catch(Exception e){
			}
			activity.oldBitNums.clear();
			activity.oldBimaps.clear();
			activity.oldGrayMaps.clear();
		}
		System.gc();
	} 
	/**
	 * Hands the current maps to the activity and starts empty ones, so no later load returns an
	 * image from the retired set. Call clear(activity) afterwards to recycle them.
	 */
	public static void changeBuffer(MActivity activity){
		synchronized (bimaps) {
			activity.oldBimaps=bimaps;
			activity.oldBitNums=bitNums;
			activity.oldGrayMaps=grayMaps;
			bimaps=new HashMap<String,Object>();
			grayMaps=new HashMap<String,BitmapDrawable>();
			bitNums=new HashMap<String,Integer>();
		}
	}
	/**
	 * A null object is ignored; any other object is released and a garbage collection is
	 * requested.
	 */
	public static void clear(Object obj){
		if(obj!=null){
			clear(obj,true);
		}
		
	}
	/**
	 * Releases the frames from last to first through clear(Object, boolean), so a frame that came
	 * from the cache loses only one count.
	 */
	private static void clear(AnimationDrawable anim,boolean isgc){
		if(anim!=null){
			try{
				for (int i =anim.getNumberOfFrames()-1; i >=0; i--) { 
					Drawable dab =anim.getFrame(i);
					if(dab!=null){
						clear(dab,isgc);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			System.gc();
		}
	}
	/**
	 * For a cached value the count decides: above 1 it only drops by one, and at 1 or with no
	 * count the entry is removed and its bitmap recycled. A value that is not cached is recycled
	 * at once, and an AnimationDrawable is released frame by frame.
	 */
	public static void clear(Object obj,boolean isgc){
		synchronized (bimaps) {
			if(bimaps.containsValue(obj)){
               // containsValue and getKey each scan the whole map, so releasing a cached value
               // takes time linear in the cache size.
               String key=getKey(obj);
               // 引用计数大于1时只减计数，否则回收
               if(bitNums.get(key)!=null&&bitNums.get(key)!=1){
	        	  bitNums.put(key, bitNums.get(key)-1);
	           }else{
	        	   bimaps.remove(key);
	        		   if(obj instanceof Bitmap){
			           			Bitmap bt=(Bitmap)obj;
			           			if(!bt.isRecycled()){
			           				bt.recycle();
			           			}
			        	   }else if(obj instanceof Drawable){
			        		   if(obj instanceof BitmapDrawable){
			        			   Bitmap bt=((BitmapDrawable)obj).getBitmap();
			        			   ((Drawable) obj).setCallback(null);
			        			   if(!bt.isRecycled()){
			        				   bt.recycle();
			    				   }
			        		    }else{
			        		    	((Drawable)obj).setCallback(null);
			        		    	}	
			        	   		 }
	        		   bitNums.remove(key);
	           }
	       }else if(obj instanceof Bitmap){
	    	    Bitmap bt=(Bitmap)obj;
       			bt.recycle();
	       }else if(obj instanceof Drawable&&!(obj instanceof AnimationDrawable)){
    		   if(obj instanceof BitmapDrawable){
    			   Bitmap bt=((BitmapDrawable)obj).getBitmap();
      			   ((Drawable) obj).setCallback(null);
        			 if(bt!=null&&!bt.isRecycled()){
        				 bt.recycle();
				   }
    		    }else{
    		    	((Drawable)obj).setCallback(null);
    		    	}	
    	   		 }else if(obj instanceof AnimationDrawable){
    	   			clear((AnimationDrawable)obj,isgc);
    	   		}
		}
		if(isgc){
			System.gc();
		}

	}
	/**
	 * Returns the first key whose value equals obj, or null. Values are never null here, because
	 * every put is guarded by a null check.
	 */
	private static String getKey(Object obj){
        Iterator<?> it = bimaps.entrySet().iterator();  
        String key=null;
        while (it.hasNext()) 
        {  
           Entry<?, ?> entry = (Entry<?, ?>) it.next();
           if(entry!=null){
        	   if(entry.getValue().equals(obj)){
        		   key=((entry.getKey()).toString());
        		   break;
        		   }
           }
       } 
		return key;
	}
	/**
	 * Returns null when assets is unset or when loading fails; the failure is printed, not thrown.
	 */
	private static Bitmap getBitmapA(String fileName,Config inPreferredConfig) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			if (assets != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				if(inPreferredConfig!=null){
					opts.inPreferredConfig=inPreferredConfig;
				}else{
				  opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
				}
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				// In develop mode the image is read from the assets "image/" folder, trying
				// "<name>.png" first and "<name>.pic" if that is missing. Otherwise the bytes that
				// PicRead.configure returns for the ".pic" file under GameInit.dotaPath are
				// decoded.
				if(GameInit.isDevelop()){
					try {
						is = assets.open("image/" + fileName + ".png".intern());
					} catch (FileNotFoundException e) {
						// If the .pic asset is missing as well, that FileNotFoundException reaches
						// the outer IOException handler and null is returned.
						is=assets.open("image/"+fileName+".pic".intern());
					}
					if(is==null){
						return bitmap;
					}
					bitmap = BitmapFactory.decodeStream(is, null, opts);
				}else{
					try{
						String imaPath=GameInit.dotaPath+"image/"+fileName+".pic".intern();
						byte[] byt= PicRead.configure(imaPath);
						bitmap = BitmapFactory.decodeByteArray(byt, 0,byt.length, opts);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
          if(is!=null){
        	  try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
          }
		}
		return bitmap;
	}
	/**
	 * Wraps the bitmap from getBitmapA in a BitmapDrawable; the result is null when assets is
	 * unset or loading fails.
	 */
	private static BitmapDrawable getDrawableA(String fileName,Config inPreferredConfig) {
		BitmapDrawable dab=null;
		if (assets != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if(inPreferredConfig!=null){
				opts.inPreferredConfig=inPreferredConfig;
			}else{
			  opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			}
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			Bitmap bt = getBitmapA(fileName, inPreferredConfig);
			if(bt!=null){
			    dab= new BitmapDrawable(bt);
			}
		}
		return dab;
	}
	public static Bitmap getRoundedCornerBitmap(String fileName,float radius){
		// The radius is part of the key, for example "b_icon/a_r8.0", so each radius is cached
		// separately. This method always decodes at ARGB_4444.
		String bfileName=BITMAP+fileName+"_r"+radius;
		Bitmap bt=null;
		synchronized (bimaps) {
		Object obj= bimaps.get(bfileName);
		if(obj!=null&&obj instanceof Bitmap){
		     bt=(Bitmap)obj;
		     if(bt.isRecycled()){
		    	 clear(bt);
		    	 bt=null;
		     }
		}
		if(bt==null){
			Bitmap.Config inPreferredConfig = Bitmap.Config.ARGB_4444;
			if(READZIP){
				bt=ZipFileManager.getInstence().getBitmap(fileName,inPreferredConfig);
			}else{
				bt = getBitmapA(fileName,inPreferredConfig);
			}
			if(bt!=null){
				// Rounding runs only on a fresh load, and the rounded bitmap is what gets cached,
				// so cache hits return it directly.
				bt=ImageKit.getRoundedCornerBitmap(bt, radius);
			}
		}
		
		if (bt != null) {
			bimaps.put(bfileName, bt);
			if (bitNums.get(bfileName) == null) {
				bitNums.put(bfileName, 1);
			} else {
				bitNums.put(bfileName, bitNums.get(bfileName) + 1);
			}		
		}
		}
		return bt;
	}
	/**
	 * bmp must be a BitmapDrawable. Its bitmap's height and width are copied into point, which is
	 * returned unchanged when bmp is null.
	 */
	public static EffectPoint setImgAttrs(Drawable bmp,EffectPoint point){
		if(bmp!=null){
			Bitmap bit=((BitmapDrawable)bmp).getBitmap();
			if(bit!=null){
				point.setImgHeight(bit.getHeight());
				point.setImgWidth(bit.getWidth());
			}
		}
		return point;
	}
}
