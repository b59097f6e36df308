/*
 * Prepares the game's data directory and fills it. init picks the directory and decides whether a
 * first install is needed, copyInitFile copies the bundled assets there, and downLoad starts the
 * update thread. unZip moves downloaded files from the temp directory into place, and updateMe
 * fetches a new program package. The directory paths, INSTALL and load are static state set by
 * these calls, and the copying, unpacking and download methods build their paths from dotaPath, so
 * they depend on init having run. Those background methods report to a Handler with what=1 for
 * progress and what=2 when done.
 */
package com.example.dota.update.loader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.example.dota.d360.R;
import com.example.dota.qlib.codec.CodecKit;
import com.example.dota.qlib.io.ByteBuffer;
import com.example.dota.qlib.io.FileKit;
import com.example.dota.qlib.xml.base.Document;
import com.example.dota.qlib.xml.base.XmlReader;
import com.example.dota.update.file.SDcardKit;
import com.example.dota.update.file.ZLoad;
import com.example.dota.update.file.ZarKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * 游戏初始化:数据目录、首次安装复制初始文件、资源更新后的解包、程序更新。
 * 开发型读assets里的数据、字体和图片;安装型读dotaPath,由更新服务器更新
 */
public class GameInit {
	/** 开发型(true)还是安装型(false) */
	public static boolean DEVELOP = true;
	/** 安装型第一次运行,要从assets复制初始文件 */
	public static boolean INSTALL;
	/** 数据目录,以/结尾 */
	public static String dotaPath;
	/** 下载的临时目录,以/结尾 */
	public static String SD_PATH_TEMP;
	/** 服务器列表地址,update.xml里读出 */
	public static String serverlist;
	/** 显示的版本号 */
	public static String showVer;
	/** 更新线程 */
	public static LoadCfg load;

	/** 安装型至少要的空间(MB) */
	static final int NEED_SIZE = 10;
	static final String DIR = "dota/";
	/** 要复制的初始文件,update.xml放最后,有它就算装好了 */
	static final String[] INIT_FILES = { "fonts", "sample", "image", "music", "sound", "dirty",
			"serverlist.xml", "update.xml" };

	public static boolean isDevelop() {
		return DEVELOP;
	}

	/**
	 * 设置目录。返回0成功,-1空间不足,-2目录建不了,-3要安装但assets里没有初始的update.xml
	 */
	public static int init(AssetManager assets) {
		String path;
		if (isDevelop()) {
			// 开发型数据都在assets,这里只放日志等,不查空间
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			// A null result from SDcardKit is reported as -1.
			path = SDcardKit.getDataDirectory(NEED_SIZE);
			if (path == null)
				return -1;
		}
		// A data directory of /sdcard gives /sdcard/dota/ and a temp directory of
		// /sdcard/dota/temp/.
		dotaPath = path + "/" + DIR;
		SD_PATH_TEMP = dotaPath + "temp/";
		File temp = new File(SD_PATH_TEMP);
		// The temp directory is created in both modes, and failing to create it returns -2.
		if (!temp.exists() && !temp.mkdirs())
			return -2;
		if (isDevelop()) {
			INSTALL = false;
			return 0;
		}
		// 没装过就要复制初始文件,初始的update.xml指向更新服务器
		INSTALL = !new File(dotaPath + "update.xml").exists();
		if (INSTALL) {
			try {
				// Only checks that the asset exists; the stream is closed at once.
				assets.open("update.xml").close();
			} catch (IOException e) {
				return -3;
			}
		}
		return 0;
	}

	/**
	 * 出错提示,确定后退出游戏
	 */
	public static void showNoticeDialog(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The dialog is not cancelable, so back cannot dismiss it. The button is the only way out,
		// and it ends the process with System.exit.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.update_quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(0);
			}
		});
		builder.create().show();
	}

	/**
	 * 把初始文件从assets复制到dotaPath(在线程里调用)。进度what=1,arg1为百分比*100;
	 * 结束what=2,arg1:0成功,-1空间不足,-2写入出错,-3初始文件读不了
	 */
	public static void copyInitFile(AssetManager assets, Handler handler) {
		ArrayList<String> files = new ArrayList<String>();
		int[] sizes;
		long total = 0;
		try {
			// The first pass lists every asset file under the INIT_FILES names and sums their
			// sizes before anything is written, so the space check and the progress both use the
			// same total.
			for (int i = 0; i < INIT_FILES.length; i++) {
				listAssets(assets, INIT_FILES[i], files);
			}
			sizes = new int[files.size()];
			for (int i = 0; i < sizes.length; i++) {
				InputStream in = assets.open(files.get(i));
				// Each size is taken from available() on a freshly opened stream.
				sizes[i] = in.available();
				in.close();
				total += sizes[i];
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMsg(handler, 2, -3);
			return;
		}
		// Free space in MB is scaled to bytes before the comparison, so 10 MB becomes 10485760
		// bytes.
		if (getAvailableMemorySizeMB(dotaPath) * 1024L * 1024L < total) {
			sendMsg(handler, 2, -1);
			return;
		}
		try {
			long done = 0;
			byte[] buffer = new byte[1024 * 4];
			for (int i = 0; i < sizes.length; i++) {
				File file = new File(dotaPath + files.get(i));
				// Parent directories such as dotaPath + "fonts/" must exist before
				// FileOutputStream can create the file.
				file.getParentFile().mkdirs();
				InputStream in = assets.open(files.get(i));
				// Both streams are closed in finally blocks even if a write fails. Such a failure
				// ends the whole copy with -2, and the later files are not copied.
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						int length;
						while ((length = in.read(buffer)) != -1) {
							out.write(buffer, 0, length);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				done += sizes[i];
				if (total > 0) {
					// Progress is in hundredths of a percent: 3000 of 12000 bytes sends 2500,
					// meaning 25.00%. The total > 0 check avoids dividing by zero when no assets
					// were found.
					sendMsg(handler, 1, (int) (done * 10000 / total));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMsg(handler, 2, -2);
			return;
		}
		sendMsg(handler, 2, 0);
	}

	/**
	 * 列出assets中name下的文件,没有的跳过
	 */
	private static void listAssets(AssetManager assets, String name, ArrayList<String> files)
			throws IOException {
		// AssetManager.list gives the children of a directory and nothing for a plain file, so the
		// recursion builds paths like fonts/name. A name that cannot be opened is skipped when
		// open throws FileNotFoundException.
		String[] names = assets.list(name);
		if (names != null && names.length > 0) {
			for (int i = 0; i < names.length; i++) {
				listAssets(assets, name + "/" + names[i], files);
			}
		} else {
			try {
				assets.open(name).close();
				files.add(name);
			} catch (FileNotFoundException e) {
			}
		}
	}

	private static void sendMsg(Handler handler, int what, int arg1) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	/**
	 * 开始更新:读本地和服务器的update.xml,下载有变化的文件
	 */
	public static void downLoad(Handler bar, Handler note) {
		// Replaces any earlier loader; updateMe later reads manager from this instance.
		load = new LoadCfg();
		load.init(bar, note);
		load.start();
	}

	/**
	 * 把下载到临时目录的文件放进dotaPath(在线程里调用):.zar包解开,其他文件复制。
	 * 进度what=1,arg1为百分比*100;结束what=2
	 */
	public static void unZip(Handler handler) {
		ArrayList<String> files = new ArrayList<String>();
		// Collects temp files as paths relative to SD_PATH_TEMP, such as res/a.zar, so the same
		// relative path can be used under dotaPath.
		listFiles(new File(SD_PATH_TEMP), "", files);
		long total = 0;
		// All sizes are summed first because progress is reported against the total.
		for (int i = 0; i < files.size(); i++) {
			total += new File(SD_PATH_TEMP + files.get(i)).length();
		}
		long done = 0;
		for (int i = 0; i < files.size(); i++) {
			String name = files.get(i);
			File file = new File(SD_PATH_TEMP + name);
			long len = file.length();
			try {
				if (name.endsWith(".zar")) {
					// A package unpacks into the matching directory: res/a.zar goes to dotaPath +
					// "res/". For a.zar at the top, lastIndexOf gives -1, so substring(0, 0) is
					// empty and it unpacks into dotaPath itself.
					unZar(file, dotaPath + name.substring(0, name.lastIndexOf('/') + 1));
				} else {
					File to = new File(dotaPath + name);
					to.getParentFile().mkdirs();
					Loader.copyFile(file, to);
				}
				// 出错的留在临时目录,下次再放
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Counted even when the file failed, so progress still reaches the full total.
			done += len;
			if (total > 0) {
				sendMsg(handler, 1, (int) (done * 10000 / total));
			}
		}
		// Finishes with arg1 100, unlike copyInitFile, which uses 0 for success.
		sendMsg(handler, 2, 100);
	}

	private static void listFiles(File dir, String name, ArrayList<String> files) {
		// dir.list is null when the directory is missing or unreadable, and that adds nothing to
		// the list.
		String[] names = dir.list();
		if (names == null)
			return;
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			if (f.isDirectory()) {
				listFiles(f, name + names[i] + "/", files);
			} else {
				files.add(name + names[i]);
			}
		}
	}

	/**
	 * 解开zar包到目录path。密钥同ZLoad,用包的文件名
	 */
	static void unZar(File zar, String path) throws IOException {
		// The whole package is read into memory, and its first int must equal ZarKit.ZARX.
		ByteBuffer bb = new ByteBuffer(FileKit.readFile(zar));
		if (bb.readInt() != ZarKit.ZARX) {
			throw new IOException("zar file err:" + zar);
		}
		// The header length is ZarKit.HL plus the size read from the second int.
		int len = ZarKit.HL + bb.readInt();
		ByteBuffer temp = new ByteBuffer();
		// The key is the package's file name written as UTF, followed by its length plus
		// ZLoad.EXTEND_ZAR_SIZE. A renamed or resized package therefore gives a different key.
		temp.writeUTF(zar.getName());
		temp.writeLong(ZLoad.EXTEND_ZAR_SIZE + zar.length());
		byte[] code = temp.toArray();
		CodecKit.coding(bb.getArray(), 0, ZarKit.HL, code);
		CodecKit.coding(bb.getArray(), 0, len, code);
		int number = bb.readInt(); // 文件数量
		File dir = new File(path);
		// The canonical base ends with a separator, so both an entry like ../x and a sibling
		// directory that only shares the prefix fail the check below.
		String base = dir.getCanonicalPath() + File.separator;
		File[] fs = new File[number];
		int[] fl = new int[number];
		for (int i = 0; i < number; i++) {
			fs[i] = new File(dir, bb.readUTF());
			// 只能解到目录里面
			if (!fs[i].getCanonicalPath().startsWith(base)) {
				throw new IOException("zar entry outside directory:" + fs[i]);
			}
			bb.readLong(); // 文件修改时间
			// Each entry is either a file with a size or a directory, which is created at once.
			// File data follows the entry table in the same order.
			if (bb.readBoolean()) {
				fl[i] = bb.readInt(); // 文件大小
			} else {
				fs[i].mkdirs();
			}
		}
		for (int i = 0; i < number; i++) {
			if (fl[i] > 0) {
				byte[] bs = new byte[fl[i]];
				bb.read(bs, 0, fl[i]);
				// The key offset continues from len and grows by each file's size, so the files
				// must be coded in table order.
				CodecKit.coding(bs, code, len % code.length);
				len += fl[i];
				fs[i].getParentFile().mkdirs();
				FileKit.writeFile(fs[i], bs);
			}
		}
	}

	/**
	 * 服务器update.xml的abk有程序包且version与本程序的不同时,下载到dotaPath的data.apk,返回true。
	 * 下载进度what=1,arg1为百分比;结束what=2
	 */
	public static boolean updateMe(Context context, final Handler handler) {
		// Returns false until downLoad has run and its loader has set manager.
		if (load == null || load.manager == null)
			return false;
		final LoadManager manager = load.manager;
		if (manager.abk == null || manager.abk.length() == 0 || manager.version == null)
			return false;
		try {
			// Any difference from the installed versionName starts the download, whether the
			// server's version is higher or lower.
			String now = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (manager.version.equals(now))
				return false;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		new Thread() {
			public void run() {
				File apk = new File(dotaPath + "data.apk");
				try {
					// The package URL is manager.url with abk appended directly, with no separator
					// added between them.
					URLConnection connection = new URL(manager.url + manager.abk).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(20000);
					connection.connect();
					int size = connection.getContentLength();
					InputStream is = connection.getInputStream();
					try {
						OutputStream out = new FileOutputStream(apk);
						try {
							byte[] buffer = new byte[1024 * 4];
							int length, loaded = 0;
							while ((length = is.read(buffer)) != -1) {
								out.write(buffer, 0, length);
								loaded += length;
								if (size > 0) {
									// Progress here is in whole percent. loaded * 100L is a long,
									// so 30 MB times 100 does not overflow an int.
									// getContentLength returns -1 when the size is unknown, and
									// then no progress is sent.
									sendMsg(handler, 1, (int) (loaded * 100L / size));
								}
							}
						} finally {
							out.close();
						}
					} finally {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The partial package is removed, but what=2 with arg1 0 is still sent
					// afterwards. Success therefore shows only as data.apk existing.
					apk.delete();
				}
				sendMsg(handler, 2, 0);
			}
		}.start();
		return true;
	}

	/**
	 * 读XML文件
	 */
	public static Document getXmlDocument(String path) throws Exception {
		InputStream in = new FileInputStream(path);
		// The stream is closed even when parsing throws.
		try {
			Document doc = new Document();
			doc.read(new XmlReader(in));
			return doc;
		} finally {
			in.close();
		}
	}

	/**
	 * 目录所在空间的可用MB
	 */
	public static long getAvailableMemorySizeMB(String path) {
		return SDcardKit.getAvailableMemorySizeMB(path);
	}
}
