/*
 * Downloads one LoadRes at a time on a fresh thread. LoadManager calls load only while this worker
 * is in WAIT; load switches it to RUNNING, and run's finally block clears res and restores WAIT on
 * every exit, which is how polling sees the worker as idle again. run reports bytes to both the
 * entry and the manager, marks the entry over on success, and on any exception marks it errored
 * and adds one failure.
 */
package com.example.dota.update.loader;

import android.util.Log;

import com.example.dota.qlib.util.TextKit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 加载线程
 */
public class Loader implements Runnable {
	LoadRes res;
	private LoadManager manager;
	public static int WAIT = 0;
	public static int RUNNING = 1;
	int state = WAIT;
	private String URL;
	private String SD_PATH;
	Thread run;

	public void setLoadManager(LoadManager manager) {
		this.manager = manager;
	}

	public void load(LoadRes r, String _url, String _sd_path) {
		// The call is ignored when r is null or the worker is busy.
		if (r != null && isWaitting()) {

			state = RUNNING;
			res = r;
			URL = _url;
			SD_PATH = _sd_path;
			run = new Thread(this);
			run.start();
		}
	}

	public boolean isWaitting() {

		return state == WAIT;
	}

	public int getState() {

		return state;
	}

	@Override
	public void run() {

		Log.e("down", "开始下载文件：" + res.src);
		InputStream is = null;
		RandomAccessFile randomAccessFile = null;
		try {
			File file_ = new File(SD_PATH + res.aim);
			// The canonical target must lie under SD_PATH, so an aim whose .. steps escape the
			// directory is treated as a download error.
			if (!isInside(SD_PATH, file_)) {
				throw new IOException("invalid target path: " + res.aim);
			}
			// Base URL and src are joined directly, so url must end with its own separator.
			URL myUrl = new URL(URL+res.src);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(5000); // 5秒超时设置
			connection.setReadTimeout(20000); // 20秒后关闭连接
			connection.connect();
			is = connection.getInputStream();
			int len = connection.getContentLength();
			Log.e("down", len + "");
			if (is != null) {
				if (file_ != null && file_.exists()) {
					// An existing file whose length equals the reported content length counts as
					// already downloaded, and its full size is credited. An unknown length of -1
					// never matches, so the file is fetched again.
					if (len == file_.length()) {
						is.close();
						res.setLoadNowSize(res.size);
						manager.addLoadSize(res.size);
						res.loadOver();

						Log.e("down", "已经下载完成" + res.aim);

						res = null;
						state = WAIT;
						return;
					} else {
						file_.delete();
					}
				} else {
					// 创建文件夹
					String[] paths = TextKit.split(res.aim, "/");
					// Only directories are created here; RandomAccessFile below creates the file
					// itself.
					makeDirs(SD_PATH, paths);
				}

				randomAccessFile = new RandomAccessFile(
						SD_PATH + res.aim, "rwd");
				byte[] buffer = new byte[1024 * 4];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {

					randomAccessFile.write(buffer, 0, length);
					// Each chunk advances both the entry's count and the manager's progress.
					res.setLoadNowSize(length);
					manager.addLoadSize(length);
				}
				is.close();
				randomAccessFile.close();
				res.loadOver();
				Log.e("down", "下载完成" + res.src);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("down", e.toString());
			// ERR is not a state the manager skips, so the entry is retried until errCount reaches
			// MAX_ERR_COUNT.
			res.loadErr();
			res.incErrCount(1);
		} finally {
			closeQuietly(is);
			closeQuietly(randomAccessFile);
			res = null;
			state = WAIT;
		}

	}

	private static boolean isInside(String base, File file) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Appending the separator stops a sibling prefix from matching. For base /sd/tmp,
		// /sd/tmp/a/b.png is inside and /sd/tmpx/b.png is not.
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e("down", e.toString());
			}
		}
	}

	/**
	 * 按照路径依次创建文件夹
	 * 
	 * @param SD_PATH
	 * @param paths
	 */
	public void makeDirs(String SD_PATH, String[] paths) {
		// Creates each level in order with mkdir. It skips the last piece and stops at a piece
		// with a dot after its first character; for example, a/b/c.png creates SD_PATH/a and then
		// SD_PATH/a/b.
		File d = new File(SD_PATH);
		if (!d.exists()) {
			d.mkdir();
		}
		for (int i = 0; i < paths.length - 1; i++) {
			if (paths[i].indexOf(".") > 0) {

				break;
			}
			SD_PATH += "/" + paths[i];
			d = new File(SD_PATH);
			if (!d.exists()) {
				d.mkdir();
			}
		}

	}

	/**
	 * Overwrites targetFile, flushing the output before both streams close.
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {

		FileInputStream input = null;

		BufferedInputStream inBuff = null;

		BufferedOutputStream outBuff = null;

		try {

			// 新建文件输入流并对它进行缓冲

			input = new FileInputStream(sourceFile);

			inBuff = new BufferedInputStream(input);

			// 新建文件输出流并对它进行缓冲

			FileOutputStream output = new FileOutputStream(targetFile);

			outBuff = new BufferedOutputStream(output);
			// 缓冲区

			byte[] b = new byte[1024 * 5];

			int len;

			while ((len = inBuff.read(b)) != -1) {

				outBuff.write(b, 0, len);

			}

			// 刷新此缓冲的输出流

			outBuff.flush();

		} finally {

			// 关闭流

			if (inBuff != null)

				inBuff.close();

			if (outBuff != null)

				outBuff.close();

		}

	}
}
