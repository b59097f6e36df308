/*
 * Keeps the static serverlist filled with Server entries parsed from serverlist.xml, then points
 * Player and HttpJsonKit at the first entry when no server is chosen yet. init either reads the
 * copy bundled in the app assets or downloads the list from GameInit.serverlist. A download is
 * stored under filepath as serverlist.xml only after it parses whole, and then that stored file is
 * read. Each failure drops one level: download, then the cached file under filepath, then the
 * bundled asset. getCfg separately reads the version and url attributes of the root serverlist
 * element, preferring the cached file.
 */
package com.example.dota.kit;

import android.util.Xml;

import com.example.dota.update.loader.GameInit;
import com.example.dota.update.loader.Loader;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.server.Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class ServerListKit {

	public static final String serverName = "serverlist.xml";
	/**
	 * 服务区列表信息
	 */
	public static Vector<Server> serverlist = new Vector<Server>();

	/**
	 * With isNeedReset both the network and the cached file are skipped, and only the bundled
	 * asset is read.
	 */
	public static void init(String filepath, boolean isNeedReset) {
		if (isNeedReset) {
			readLocalCfg();
		} else {
			try {
				// readServers catches its own errors and falls back itself, so this catch runs
				// only for an exception escaping it; when GameInit.serverlist is null, nothing is
				// read and serverlist keeps its earlier contents.
				readServers(GameInit.serverlist, filepath);
			} catch (Exception e1) {
				e1.printStackTrace();
				readLocalCfg(filepath);
			}
		}
		// Runs after either path; with an empty serverlist it changes nothing.
		resetFirstServer();
	}

	/**
	 * Returns {version, url} taken from the root element; either entry is null when its attribute
	 * is absent.
	 */
	public static String[] getCfg(String filepath) throws Exception {
		File file = new File(filepath + "/" + serverName);
		String[] listserver = null;
		if (!file.exists()) {
			InputStream in = ForeKit.getAndroidContext().getAssets()
					.open(serverName);
			if (in != null) {
				listserver = getServerListUrlAndVersion(in);
				in.close();
			}
		} else {
			InputStream in = new FileInputStream(file);
			if (in != null) {
				try {
					listserver = getServerListUrlAndVersion(in);
				} finally {
					in.close();
				}
			}
			// A cached file that lacks a version attribute is ignored, and the bundled asset's
			// values are used instead.
			if (listserver == null || listserver[0] == null) {
				in = ForeKit.getAndroidContext().getAssets().open(serverName);
				listserver = getServerListUrlAndVersion(in);
				in.close();
			}

		}
		return listserver;
	}

	public static void readLocalCfg() {
		try {

			InputStream in = ForeKit.getAndroidContext().getAssets()
					.open(serverName);
			if (in != null) {
				readXml(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing cached file, or any read or parse error on it, falls back to the bundled asset.
	 */
	public static void readLocalCfg(String filepath) {
		try {
			File file = new File(filepath + "/" + serverName);
			if (!file.exists()) {
				readLocalCfg();
			} else {
				InputStream in = new FileInputStream(file);
				try {
					readXml(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			readLocalCfg();
		}
	}

	/**
	 * The download goes to a temp file and is copied over serverlist.xml only after the full read
	 * and only when it parses whole. A read or parse error leaves the previous cached file as it was.
	 */
	private static void writeToLocal(InputStream in, String filepath) {
		if (in != null) {
			try {
				String filepath1 = filepath + "/" + "serverlist.temp.xml";
				File f = new File(filepath1);
				// The old temp file is deleted first because RandomAccessFile writes from the
				// start without truncating, so a shorter download would otherwise keep stale bytes
				// at its end.
				if (f.exists()) {
					f.delete();
				}
				// Mode "rwd" makes each content write reach storage before returning.
				RandomAccessFile randomaccess = new RandomAccessFile(filepath1,
						"rwd");
				byte[] b = new byte[1024 * 4];
				int len;
				try {
					while ((len = in.read(b)) != -1) {
						randomaccess.write(b, 0, len);
					}
				} finally {
					try {
						in.close();
					} finally {
						randomaccess.close();
					}
				}
				// 读得完整的列表才替换缓存
				InputStream check = new FileInputStream(f);
				try {
					// Parsing also refills serverlist as a side effect; a parse exception skips
					// the copy below and leaves the cached file unchanged.
					readXml(check);
				} finally {
					check.close();
				}
				File f1 = new File(filepath + "/" + serverName);
				Loader.copyFile(f, f1);
				// The temp file is removed only when the VM exits; the next download deletes it
				// first anyway.
				f.deleteOnExit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void readServers(String url, String filepath) {
		if (url != null) {
			try {
				URL myFileURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myFileURL
						.openConnection();
				try {
					// Connect and read each time out after 6000 ms, and a timeout then takes the
					// catch below to the local copy.
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(6000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					InputStream in = conn.getInputStream();
					if (in == null) {
						readLocalCfg(filepath);
					} else {
						// writeToLocal swallows its own errors, so this read uses whatever
						// serverlist.xml was already on disk; if there is none, the
						// FileNotFoundException reaches the catch below and the asset is read.
						writeToLocal(in, filepath);
						in = new FileInputStream(new File(filepath + "/"
								+ serverName));
						try {
							readXml(in);
						} finally {
							in.close();
						}
					}
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				readLocalCfg(filepath);
			}
		}
	}

	/**
	 * Clears serverlist first, then adds one Server per server element at its end tag; e.g.
	 * <server id="1" serverid="3" name="A" url="u"/> yields id 1 and serverId 3, and other
	 * attributes are ignored. A non-numeric id or serverid throws NumberFormatException, leaving
	 * only the entries parsed before it.
	 */
	public static void readXml(InputStream fin) throws Exception {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(fin, "UTF-8");
		int event = pullParser.getEventType();
		Server role = null;
		serverlist.clear();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("server".equals(pullParser.getName())) {
					role = new Server();
					int n = pullParser.getAttributeCount();
					for (int i = 0; i < n; i++) {
						String key = pullParser.getAttributeName(i);
						if (key.equals("id")) {
							role.setId(Integer
									.valueOf(pullParser.getAttributeValue(i)));
						} else if (key.equals("serverid")) {
							role.setServerId(Integer.valueOf(pullParser
									.getAttributeValue(i)));
						} else if (key.equals("name")) {
							role.setName(pullParser.getAttributeValue(i));
						} else if (key.equals("url")) {
							role.setUrl(pullParser.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("server".equals(pullParser.getName())) {
					serverlist.add(role);
					role = null;
				}
				break;
			}
			event = pullParser.next();
		}
	}

	/**
	 * Stops as soon as the first serverlist element closes, without building any Server entries.
	 */
	public static String[] getServerListUrlAndVersion(InputStream fin)
			throws Exception {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(fin, "UTF-8");
		int event = pullParser.getEventType();
		String ver[] = new String[2];
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("serverlist".equals(pullParser.getName())) {
					int n = pullParser.getAttributeCount();
					for (int i = 0; i < n; i++) {
						String key = pullParser.getAttributeName(i);
						if (key.equals("version")) {
							ver[0] = pullParser.getAttributeValue(i);
						} else if (key.equals("url")) {
							ver[1] = pullParser.getAttributeValue(i);
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("serverlist".equals(pullParser.getName())) {
					return ver;
				}
				break;
			}
			event = pullParser.next();
		}
		return ver;
	}

	public static void resetFirstServer() {
		// Fills in a server only when none is set, with a serverid of 0 or a null url meaning
		// unset; e.g. serverid 5 with a url already present leaves Player untouched.
		if (Player.serverid == 0 || Player.url == null) {
			if (serverlist.size() > 0) {
				Server server = serverlist.get(0);
				Player.serverid = server.getServerId();
				Player.serverName = server.getName();
				HttpJsonKit.httpUrl = server.getUrl();
				Player.url = server.getUrl();
			}
		}
	}

}
