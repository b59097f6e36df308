/*
 * Downloads images by URL on background threads and caches them in a shared map guarded by this
 * instance's monitor. addLoad starts one thread per new URL and stores a null placeholder while it
 * runs. When the download succeeds, the thread stores the bitmap and posts message 111 with the
 * URL to the handler. If it fails, the entry is dropped. setHandler must run before any load
 * completes.
 */
package com.example.dota.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class LoadImageKit {

	
	private static LoadImageKit instance = new LoadImageKit();
	private LoadImageKit() {}
	public static LoadImageKit getInstance()
	{
		return instance;
	}
	
	public void setHandler(Handler handler)
	{
		this.handler=handler;
	}
	
	/**
	 * 添加地址
	 * @param url
	 */
	public synchronized void addLoad(String url)
	{
		// A key holding null means a download is still running, so nothing is sent now; the thread
		// notifies when it finishes.
		if (maps.keySet().contains(url))
		{
			if (maps.get(url)!=null)
			{
				sendLoadOk(url);
			}		
		}
		else
		{
			// The null placeholder keeps repeated calls for the same URL from starting duplicate
			// threads.
			maps.put(url, null);
			new MThread(url).start();
		}
	}
	
	public synchronized Bitmap getBitmap(String url)
	{
		return url==null?null:maps.get(url);
	}
	
	private void sendLoadOk(String url)
	{
		Message msg = new Message();
		msg.what = 111;
		msg.obj = url;
		handler.sendMessage(msg);	
	}
	
	Handler handler;
	HashMap<String, Bitmap> maps = new HashMap<String, Bitmap>();
	class MThread extends Thread
	{
		String url;
		public MThread(String url)
		{
			this.url = url;
		}
		
		@Override
		public void run()
		{
			try {
				URL myFileURL;
				myFileURL = new URL(url);
				// 获得连接
				HttpURLConnection conn = (HttpURLConnection) myFileURL
						.openConnection();
				// 设置超时时间为6000毫秒
				conn.setConnectTimeout(6000);
				// 连接设置获得数据流
				conn.setDoInput(true);
				// 不使用缓存
				conn.setUseCaches(false);
				// 得到数据流
				InputStream is = conn.getInputStream();
				// 解析得到图片
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				// Locks the outer instance, the same monitor used by addLoad and getBitmap.
				synchronized (LoadImageKit.this) {
					maps.put(url, bitmap);
				}
				// 关闭数据流
				is.close();
				sendLoadOk(url);
			} catch (Exception e) {
				e.printStackTrace();
				// Removing the placeholder lets a later addLoad retry this URL.
				synchronized (LoadImageKit.this) {
					maps.remove(url);
				}
			}
			
		}
	}
}
