/*
 * Holds the merged list of files and drives up to THREAD_NUM Loader workers over it. startLoad
 * totals the sizes still to fetch and checks free space, then polls every 10 ms, handing pending
 * entries to idle workers until every entry is over. Workers report bytes through addLoadSize,
 * which turns them into progress in hundredths of a percent. On success the temp update.xml
 * replaces the local one; on failure the notice handler gets the failure count.
 */
package com.example.dota.update.loader;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 加载管理器
 */
public class LoadManager {
	public static int THREAD_NUM = 5;// 下载线程数
	/**
	 * Static, so progress updates from every worker are serialized on one object.
	 */
	static Object lock = new Object();
	public static int TOTAL_SIZE = 0;
	/**
	 * Shared by all instances; startLoad resets TOTAL_SIZE, while LOAD_SIZE only ever grows.
	 */
	private static int LOAD_SIZE = 0;
	String url = "";
	String version;
	int progress;
	String xml = "update.xml";
	String serverlist;
	int code;
	int oldCode;
	int mustVer;
	String abk;
	ArrayList<LoadRes> loads = new ArrayList<LoadRes>();// 下载文件列表
	Loader[] loadPools = new Loader[THREAD_NUM];// 下载线程池
	String tempPath;// 下载路径
	Handler updateBarHandler;// 更新进度
	Handler noticeHandler; // 提示是否更新

	public void setUpdateHandler(Handler cv) {
		updateBarHandler = cv;
	}

	public void setNoticeHandler(Handler action) {
		noticeHandler = action;
	}

	public void addLoadSize(int loadedSize) {
		synchronized (lock) {

			// The total is recomputed from each entry's loadNowSize. It is accepted only when it
			// grows and stays within TOTAL_SIZE, so a retry whose count was reset cannot move
			// progress backward.
			int loadTots = 0;
			for (int i = loads.size() - 1; i >= 0; i--) {
				if (loads.get(i) != null && loads.get(i).isLoadB()) {

					int nts = loads.get(i).getLoadNowSize();

					loadTots += nts;
				}

			}
			if (loadTots > LOAD_SIZE) {
				if (loadTots <= TOTAL_SIZE) {
					LOAD_SIZE = loadTots;

					// Example: 2,500 of 10,000 bytes gives p = 2500, which is sent as arg1 only if
					// it beats the previous value.
					int p = (int) (LOAD_SIZE * 10000.0 / TOTAL_SIZE);
					if (p > progress) {
						progress = p;
						Message msg = new Message();
						msg.what = 1;
						msg.arg2 = 4;
						msg.arg1 = progress;
						updateBarHandler.sendMessage(msg);
					}
				}
			}
		}
	}

	public static int getLoadSize() {
		return LOAD_SIZE;
	}

	public void over() {
		File temp = new File(GameInit.SD_PATH_TEMP + "update.xml");// 删除临时文件
		if (temp.exists())
			temp.delete();
		// Sends what 2 with arg1 100 to signal completion, both when nothing needed loading and
		// after a successful load.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 100;
		updateBarHandler.sendMessage(msg);
	}

	/**
	 * 加入加载资源
	 * 
	 * @param res
	 */
	public synchronized void addLoadRes(LoadRes res) {
		// 检查是否已经加入列表
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i) != null) {
				if (loads.get(i).getSrc().equals(res.getSrc())) {
					return;
				}
			} else {
				// Scanning from the end lets remove(i) run without skipping the next element.
				loads.remove(i);
			}

		}
		loads.add(res);
	}

	/**
	 * 根据文件名得到加载资源
	 */
	public LoadRes getLoadRes(String string) {
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i).getSrc().equals(string)) {
				return loads.get(i);
			}

		}
		return null;
	}

	/**
	 * 初始化加载管理
	 * 
	 * @param tp
	 *            文件路径
	 */
	public void init(String tp) {
		tempPath = tp;
		// Workers are created once and reused; each starts a thread only when given a resource.
		for (int i = 0; i < THREAD_NUM; i++) {
			loadPools[i] = new Loader();
			loadPools[i].setLoadManager(this);

		}
	}

	public void startLoad() {
		TOTAL_SIZE = 0;
		for (int i = loads.size() - 1; i >= 0; i--) {
			LoadRes res = loads.get(i);
			// Only entries still flagged for loading count. Their error counts are reset, so a
			// retry gets MAX_ERR_COUNT fresh attempts.
			if (res != null && res.isLoadB()) {
				res.errCount = 0;
				TOTAL_SIZE += res.getSize();
			}
		}

		long free = GameInit.getAvailableMemorySizeMB(GameInit.dotaPath);
		// free is in megabytes; shifting by 20 converts it to bytes, so 50 becomes 52,428,800.
		if (free << 20 >= TOTAL_SIZE) {
			// Blocks this thread until every entry is done or has failed MAX_ERR_COUNT times.
			// Entries that failed fewer times are picked up again by checkLoaders.
			while (true) {
				if (this.checkLoadOver()) {
					break;
				} else {
					this.checkLoaders();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			int errNum = getLoadErrNum();

			if (errNum <= 0) {
				// 资源加载完成
				File file_ = new File(GameInit.SD_PATH_TEMP + "update.xml");
				File file__ = new File(GameInit.dotaPath + "update.xml");
				if (file_ != null && file_.exists()) {
					try {
						// The temp list replaces the local one so the next check compares against
						// the versions just installed. If the copy fails, the target is deleted
						// and the copy is tried once more.
						com.example.dota.update.loader.Loader.copyFile(file_, file__);
					} catch (IOException e) {
						e.printStackTrace();
						try {
							if (file__ != null && file__.exists()) {
								file__.delete();
							}
							com.example.dota.update.loader.Loader.copyFile(file_, file__);
						} catch (IOException e2) {
							e2.printStackTrace();
						}

					}
					file_.delete();
				}

				over();
			} else {

				// obj carries this manager to the receiver along with the failure count.
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = errNum;// 失败的个数
				msg.obj = this;
				noticeHandler.sendMessage(msg);
			}
		} else {
			// Not enough space: what 3 goes to the progress handler with no count.
			Message msg = new Message();
			msg.what = 3;
			updateBarHandler.sendMessage(msg);
		}
	}

	/**
	 * 检查下载状态
	 */
	public void checkLoaders() {
		for (int i = 0; i < THREAD_NUM; i++) {
			if (loadPools[i].isWaitting()) {
				LoadRes res = getLoadRes();
				if (res != null) {
					// loadStart marks the entry LOADING before the next worker in this loop asks,
					// so each worker gets a different entry. An entry without a CRC is finished at
					// once instead.
					res.loadStart();
					loadPools[i].load(res, url, tempPath);
				}
			}
		}
	}

	/**
	 * 检查所有加载是否完毕
	 */
	public synchronized boolean checkLoadOver() {
		// An empty list returns true, so a run with nothing to fetch counts as finished.
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i) != null && !loads.get(i).isOver()) {
				return false;
			}

		}
		return true;
	}

	/**
	 * 有错误的个数
	 */
	public synchronized int getLoadErrNum() {
		int count = 0;
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i) != null && loads.get(i).isErr()) {
				count++;
			}

		}
		return count;
	}

	/**
	 * 得到未加载的文件
	 */
	public synchronized LoadRes getLoadRes() {
		// Scans from the end, so the most recently added pending entry is handed out first.
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i) != null && !loads.get(i).isOver() && !loads.get(i).isLoading()) {
				return loads.get(i);
			}

		}
		return null;
	}
}
