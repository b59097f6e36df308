/*
 * Singleton that init installs as the process-wide default handler. On an uncaught exception it
 * writes the app version, device model, Android release, thread name and stack trace to a new
 * file. It then passes the exception on to the handler that was there before.
 */
package com.example.dota.qlib.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理: 把异常和设备信息写到目录下的crash-时间.log, 再交给原来的处理器
 * 
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	Thread.UncaughtExceptionHandler defaultHandler;
	Context context;
	String dir;

	public static CrashHandler getInstence() {
		return instance;
	}

	/**
	 * @param ctx 应用上下文
	 * @param dir 日志目录
	 */
	public void init(Context ctx, String dir) {
		this.context = ctx;
		this.dir = dir;
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would store the handler itself as defaultHandler, and
		// the chain call would recurse forever.
		if (h != this) {
			defaultHandler = h;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while writing, including init never having been called, is caught so the
		// earlier handler still runs.
		try {
			File d = new File(dir);
			d.mkdirs();
			PrintWriter out = new PrintWriter(new FileWriter(new File(d, "crash-" + System.currentTimeMillis() + ".log")));
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			out.println("version=" + pi.versionName + "(" + pi.versionCode + ")");
			out.println("model=" + Build.MODEL + ", android=" + Build.VERSION.RELEASE + ", thread=" + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
