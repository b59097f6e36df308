/*
 * Holds app-wide UI state in static fields: the XML parsing context, two typefaces, the current
 * activity, a parent context and a load-progress listener. init builds the context once and then
 * parses every sample XML file into it, reporting progress through the listener. In develop mode
 * the files come from assets; otherwise they come from GameInit.dotaPath on disk. The listener
 * must be set before init to receive any progress, and getContext and the typeface getters return
 * null until init has filled them.
 */
package com.example.dota.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.example.dota.activity.MActivity;
import com.example.dota.qlib.event.ChangeListener;
import com.example.dota.qlib.io.FileKit;
import com.example.dota.qlib.xml.ClassNameXmlContext;
import com.example.dota.qlib.xml.XmlContext;
import com.example.dota.update.loader.GameInit;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 视图工具
 *
 */
public class ForeKit {
	/**
	 * Event codes passed to ChangeListener.change: LOAD before each file is parsed, and LOADOVER
	 * once after all files.
	 */
	public static final int LOAD = 0;
	public static final int LOADOVER = 1;
	static Typeface defult, numTypeface;
	static ChangeListener listener;

	// 当前Activity
	static MActivity currentActivity;
	static Context parent;

	public static void setChangeListener(ChangeListener l) {
		listener = l;
	}

	// 设置当前Activity
	public static void setCurrentActivity(MActivity cur) {
		currentActivity = cur;
	}

	public final static String toString = ForeKit.class.getName();
	// 上下文
	static XmlContext context;
	public static final String[] PARSER_PREFIXS = new String[] { "com.example.dota.qlib.xml.",
			"com.example.dota.qlib.xml.base.", "com.example.dota.ww.", "com.example.dota.ww.match." };
	
	public static void init(AssetManager a) {
		// This guard makes init run only once; later calls keep the first context and fonts.
		if (context == null) {
			// 构建上下文
			ClassNameXmlContext c = new ClassNameXmlContext(null, a);
			c.setClassLoader(ForeKit.class.getClassLoader());
			c.set("context", c);
			// 设置解析器
			c.setParserPrefixs(PARSER_PREFIXS);
			// context is assigned before load runs, because load parses into this field.
			context = c;
			// 构建字体 
			try {
				if (GameInit.isDevelop()) {
					try {
						numTypeface = Typeface.createFromAsset(a, "fonts/davidbd.ttf");
						defult = Typeface.createFromAsset(a, "fonts/defult.ttf");
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					String[] fileArray = a.list("sample");

					load(fileArray,a);
				} else {
				try {
				numTypeface = android.graphics.Typeface
						.createFromFile(GameInit.dotaPath + "fonts/davidbd.ttf");
				defult = android.graphics.Typeface.createFromFile(GameInit.dotaPath
						+ "fonts/defult.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				String[] fileArray = FileKit.listFileName(new File(GameInit.dotaPath + "sample/"));

				load(fileArray);}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 获取数字字体
	public static Typeface getNumTypeface() {
		return numTypeface;
	}

	// 获取默认字体
	public static Typeface getWorldTypeface() {
		return defult;
	}

	// 获取上下文
	public static XmlContext getContext() {
		return context;
	}

	// 获取应用程序的上下文
	public static Context getAndroidContext() {
		// Returns the current activity, not the value set through setParent.
		return currentActivity;
	}

	// 获取资源管理器
	public static AssetManager getAssets() {
		// Null until setCurrentActivity has been given an activity.
		return currentActivity != null ? currentActivity.getAssets() : null;
	}

	// 获取高层Activity
	public static MActivity getCurrentActivity() {
		return currentActivity;
	}

	// 获取父上下文
	public static Context getParent() {
		return parent;
	}

	// 设置父上下文
	public static void setParent(Context value) {
		parent = value;
	}

    static void load(String[] files, AssetManager a) {
        // The first pass sums the sizes of all .xml files, so the second pass can report progress
        // against a fixed total. Files without the .xml suffix are skipped in both passes.
        int count = 0, all=0;
        InputStream in;
        for (int i = 0, len = files.length; i < len; i++) {
            if (files[i].endsWith(".xml")) {
                try {
                    in = a.open("sample/" + files[i]);
                    all += in.available();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        for (int i = 0, len = files.length; i < len; i++) {
            if (files[i].endsWith(".xml")) {
                in = null;
                try {
                    in = a.open("sample/" + files[i]);
                    // Progress is reported before parsing and includes the current file. For files
                    // of 300 and 700 bytes the listener sees LOAD 300/1000, LOAD 1000/1000, then
                    // LOADOVER 1000/1000.
                    count += in.available();
                    if (listener != null)
                        listener.change(context,LOAD, count,all);
                    // A parse failure is printed and the loop moves on to the next file.
                    context.parse(in);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        if (listener != null)
            listener.change(context,LOADOVER, all,all);
    }

    static void load(String[] files) {
        int count = 0, all=0;
        InputStream in;
        for (int i = 0, len = files.length; i < len; i++) {
            if (files[i].endsWith(".xml")) {
                try {
                    File file=new File(GameInit.dotaPath + "sample/" + files[i]);
                    // The total here uses file.length(), while the per-file count below uses
                    // available().
                    all +=file.length();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        for (int i = 0, len = files.length; i < len; i++) {
            if (files[i].endsWith(".xml")) {
                in = null;
                try {
                    in =  new FileInputStream(GameInit.dotaPath + "sample/" + files[i]);
                    count += in.available();
                    if (listener != null)
                        listener.change(context,LOAD, count,all);
                    context.parse(in);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        if (listener != null)
            listener.change(context,LOADOVER, all,all);
    }

}
