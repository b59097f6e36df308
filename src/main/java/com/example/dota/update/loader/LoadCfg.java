/*
 * Runs on its own thread to decide whether resources need updating. It first reads the locally
 * stored update.xml to record each file's old CRC and size and the old code, then downloads the
 * server's update.xml into the temp directory and merges its entries into the same LoadManager.
 * init must run before start, because run uses the manager and handler it creates. The result goes
 * to the notice handler as what 0 (update), 1 (major update) or 2 (failure); when nothing differs,
 * the manager's over() reports completion instead.
 */
package com.example.dota.update.loader;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.dota.qlib.xml.base.Document;
import com.example.dota.qlib.xml.base.Element;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class LoadCfg extends Thread {
	LoadManager manager;

	/**
	 * Static, so the last check result is shared by every instance.
	 */
	public static boolean UPDATE = false;

	Handler handler;

	/**
	 * cv receives download progress through the manager; hn receives both the manager's notices
	 * and this thread's result messages.
	 */
	public void init(Handler cv, Handler hn) {
		manager = new LoadManager();
		manager.init(GameInit.SD_PATH_TEMP);
		manager.setUpdateHandler(cv);
		manager.setNoticeHandler(hn);
		handler = hn;
	}

	@Override
	public void run() {

		try {
			// The local list is read first so that each entry already holds its old CRC when
			// readXml sets the new one. A failure here is only printed, and each server entry then
			// counts as new.
			readOldXml(GameInit.dotaPath + "update.xml");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Log.i("down", "开始加载更新文件:" + manager.url + "update.xml");
		try {
			// manager.url and manager.xml may already have been replaced by the local list's url
			// and xml attributes, so the server list is fetched from where the stored list points.
			URL myUrl = new URL(manager.url + manager.xml);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(10000); // 10秒超时设置
			connection.setReadTimeout(20000); // 20秒后关闭连接
			connection.connect();
			InputStream is = connection.getInputStream();
			int len = connection.getContentLength();
			Log.i("down", len + "");
			if (is != null) {
				File file_ = new File(GameInit.SD_PATH_TEMP + "update.xml");
				// An old temp copy is deleted so the new file starts empty; otherwise the parent
				// directory is created before writing.
				if (file_ != null && file_.exists()) {

					file_.delete();
				} else {
					file_.getParentFile().mkdirs();
				}

				RandomAccessFile randomAccessFile = null;
				try {
					randomAccessFile = new RandomAccessFile(GameInit.SD_PATH_TEMP + "update.xml", "rwd");
					byte[] buffer = new byte[1024 * 4];
					int length = 0;
					while ((length = is.read(buffer)) != -1) {

						randomAccessFile.write(buffer, 0, length);
					}
				} finally {
					// The nested finally closes the file even if closing the stream throws.
					try {
						is.close();
					} finally {
						if (randomAccessFile != null) {
							randomAccessFile.close();
						}
					}
				}
				Log.i("down", "文件下载完成：" + GameInit.SD_PATH_TEMP + "update.xml");
				Log.i("down", "开始更新资源");

				readXml(GameInit.SD_PATH_TEMP + "update.xml");
				// checkUpdate is true while any merged entry is not over, meaning its CRC differs
				// from the local one or it is new.
				UPDATE = checkUpdate();
				if (UPDATE) {
					// 处理大版本更新
					int type=0;
					int local =manager.oldCode;
					int server =manager.code;
					int base =manager.mustVer;
					// Example: local code 3, server code 5, mustVer 4 gives type 1, because the
					// installed code is below the required base and the server offers one at or
					// above it. Local 4 with the same values gives type 0.
					if(local<base&&server>=base){
						//大版本更新
						type=1;
					}
					Message msg = new Message();
					msg.what = type;// 0需要更新1需要大版本更新

					msg.obj = this;
					handler.sendMessage(msg);
					
				} else {

					// Nothing to download: over() deletes the temp list and tells the progress
					// handler the update finished.
					manager.over();
				}

			}

		} catch (Exception e) {
			// Any failure in downloading or parsing the new list is reported as what 2, including
			// a NumberFormatException from a size attribute.
			Log.e("down", e.toString());
			Message msg = new Message();
			msg.what = 2;
			msg.obj = this;
			handler.sendMessage(msg);
		}

	}

	public void startLoad() {
		manager.startLoad();
	}

	public boolean checkUpdate() {
		return !manager.checkLoadOver();
	}

	/**
	 * The first child of the root carries the global attributes, and its element children each
	 * describe one file. code and mustVer change only when present and non-blank, so an absent
	 * attribute keeps the earlier value.
	 */
	public void readXml(String path) throws Exception {
		Document doc = GameInit.getXmlDocument(path);
		Element root_ = doc.getRootElement();
		Element e = root_.getFirstElement();

		String url = e.getAttribute("url");
		if (url != null && url.length() > 0) {
			manager.url = url;
		}

		String serverlist = e.getAttribute("serverlist");
		manager.serverlist = serverlist;
		GameInit.serverlist = serverlist;

		String code = e.getAttribute("version");
		manager.version = code;

		code = e.getAttribute("code");
		if (code != null) {
			code = code.trim();
			if (code.length() > 0) {
				manager.code = Integer.parseInt(code);
			}
		}

		code = e.getAttribute("mustVer");
		if (code != null) {
			code = code.trim();
			if (code.length() > 0) {
				manager.mustVer = Integer.parseInt(code);
			}
		}

		String abk = e.getAttribute("abk");
		manager.abk = abk;

		String xml = e.getAttribute("xml");
		if (xml != null) {
			manager.xml = xml;
		}

		String showVer = e.getAttribute("showVer");
		if (showVer != null) {
			GameInit.showVer = showVer;
		}
		// showVer falls back to the server version only when neither list supplied one.
		if (showVer == null && GameInit.showVer == null) {
			GameInit.showVer = manager.version;
		}

		int count = e.getContentCount();
		for (int i = 0; i < count; i++) {
			// 只处理元素节点
			if (e.getType(i) != 2) {
				continue;
			}
			// The cast relies on the type check above.
			Element el = (Element) e.getContent(i);

			String src = el.getAttribute("src");

			String aim = el.getAttribute("aim");
			String crc = el.getAttribute("crc");
			String size = el.getAttribute("size");

			LoadRes check = manager.getLoadRes(src);
			// For a src known from the local list, only the new crc and size are set, so setCrc
			// can compare against the stored old CRC.
			if (check != null) {

				check.setCrc(crc);
				// A missing size makes parseInt throw, which aborts the whole read.
				check.setSize(Integer.parseInt(size));
			} else {

				LoadRes loadres = new LoadRes(src, aim);
				loadres.setCrc(crc);
				loadres.setSize(Integer.parseInt(size));
				manager.addLoadRes(loadres);
			}

		}

	}

	/**
	 * Uses the same layout as readXml but stores the local code in oldCode and each file's values
	 * as the old ones. Because crc is still null, setOldCrc does not mark these entries done.
	 */
	public void readOldXml(String path) throws Exception {
		Document doc = GameInit.getXmlDocument(path);
		Element root_ = doc.getRootElement();
		Element e = root_.getFirstElement();

		String url = e.getAttribute("url");
		if (url != null && url.length() > 0) {
			manager.url = url;
		}

		String serverlist = e.getAttribute("serverlist");
		manager.serverlist = serverlist;
		GameInit.serverlist = serverlist;

		String code = e.getAttribute("version");
		manager.version = code;

		code = e.getAttribute("code");
		if (code != null) {
			code = code.trim();
			if (code.length() > 0) {
				manager.oldCode = Integer.parseInt(code);
			}
		}

		String abk = e.getAttribute("abk");
		manager.abk = abk;

		String xml = e.getAttribute("xml");
		if (xml != null) {
			manager.xml = xml;
		}

		String showVer = e.getAttribute("showVer");
		if (showVer != null) {
			GameInit.showVer = showVer;
		}
		int count = e.getContentCount();
		for (int i = 0; i < count; i++) {
			// 只处理元素节点
			if (e.getType(i) != 2) {
				continue;
			}
			Element el = (Element) e.getContent(i);

			String src = el.getAttribute("src");

			String aim = el.getAttribute("aim");
			String crc = el.getAttribute("crc");
			String size = el.getAttribute("size");

			LoadRes loadres = new LoadRes(src, aim);
			loadres.setOldCrc(crc);
			loadres.setOldSize(Integer.parseInt(size));
			// addLoadRes keeps the first entry for a src and drops later duplicates.
			manager.addLoadRes(loadres);
		}

	}

}
