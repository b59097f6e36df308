/*
 * A public singleton: getInstance creates the one instance, whose constructor builds a
 * SocketClient wired back to it as the Pump target and starts a reconnect thread. That thread
 * sleeps half a second before each connect attempt. After a success it reports platform info and
 * any pending scene, then waits on this object's monitor until the socket reader calls
 * resumeConnect on disconnect. App code registers callbacks with Initialize and pushes user and
 * scene events. Incoming queries arrive on the pump thread through the process methods, which ask
 * the callbacks and send the replies.
 */
package com.ralvavo.sdk;

import android.util.Log;

public class UiSupport extends Pump.Target {
	
	public final static String CLASS_NAME = UiSupport.class.getSimpleName();
	
	public static final String EVENT_CLICK = "click";
	public static final String EVENT_DBL_CLICK = "doubleclick";
	public static final String EVENT_LONG_PRESS = "longpress";
	public static final String EVENT_DRAG = "drag";
	public static final String EVENT_SCROLL = "scroll";
	public static final String EVENT_PUTTEXT = "puttext";
	private static final int PROTOCOL = 0;
	private static final int EVENT_ID = 0x0101;
	
	private static UiSupport mUiSupportInst = null;
	private SocketClient mSocketClient = null;
	private QueryCallback mQueryCallback = null;
	private QueryCoordinateCallback mQueryCoordinateCallback = null;
	private QueryUserEventCallback mQueryUserEventCallback = null;
	/**
	 * Sent on every successful connect, so it is empty for any connect made before Initialize
	 * runs.
	 */
	private String mPlatformVersion = "";
	private String mCurrentScene = null;
	
	private UiSupport() {
		mSocketClient = new SocketClient(this);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(true) {
					// The loop holds this monitor from connect through the wait in pauseConnect. A
					// reader that fails right after connecting therefore blocks in resumeConnect
					// until wait releases the monitor, and its notify is not lost.
					synchronized(UiSupport.this) {
						try {
							// 休眠0.5秒再重连
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						
						Log.i(Util.LOG_HEAD + CLASS_NAME, "Try to connect...");
						boolean isConnected = mSocketClient.connect();
						if(isConnected) {
							// 连接成功，上报手机信息，并停止重连
							mSocketClient.reportCustomizedPlatformInfo(Util.PLATFORM_MASK, mPlatformVersion);
							/*
							 * 如果重连后UiSupport.this已经有了currentScene的数据，说明SocketClient
							 * 已经发生异常并close掉。此时重新上报一次场景切换的事件。
							 */
							if(mCurrentScene != null) {
								mSocketClient.reportSceneSwitch(PROTOCOL, EVENT_ID, mCurrentScene);
							}
							pauseConnect();
						}
						// 连接失败会尝试再次连接
					}
				}
			}
		}).start();
	}
	
	private synchronized void pauseConnect() {
		try {
			// Releases the monitor until resumeConnect's notify arrives; an interrupt also
			// returns, and the loop simply tries to connect again.
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	synchronized void resumeConnect() {
		notify();
	}
	
	public boolean Initialize(String platformVersion, QueryCallback queryCallback, QueryCoordinateCallback queryCoordinateCallback) {
		Initialize(platformVersion, queryCallback, queryCoordinateCallback, null);
		return true;
	}
	
	/**
	 * Always returns true; the callbacks are read later on the pump thread, each time a query
	 * arrives.
	 */
	public boolean Initialize(String platformVersion, QueryCallback queryCallback, QueryCoordinateCallback queryCoordinateCallback, QueryUserEventCallback queryUserEventCallback) {
		mPlatformVersion = platformVersion;
		mQueryCallback = queryCallback;
		mQueryCoordinateCallback = queryCoordinateCallback;
		mQueryUserEventCallback = queryUserEventCallback;
		
		return true;
	}

	public synchronized static UiSupport getInstance() {
		if(mUiSupportInst == null) {
			mUiSupportInst = new UiSupport();
		}
		
		return mUiSupportInst;
	}
	
	/**
	 * @param usrEvent
	 * @param clsName
	 * @param id
	 * @param attrContent
	 * @param clikX: x of click point 
	 * @param clikY: y of click point
	 */
	public boolean sendUserEvent(String usrEvent, String clsName, String id, String attrContent, float clikX, float clikY) {
		String operationStr = generateUserOperationStr(usrEvent, clsName, id, attrContent);
		
		// Floats are truncated toward zero: 12.9 becomes 12 and -0.5 becomes 0.
		return mSocketClient.replyQueryUserOperation(PROTOCOL, (int)clikX, (int)clikY, operationStr);
	}

	public boolean sendUserEvent(String usrEvent, String clsName, String idName, float clikX, float clikY) {
		return sendUserEvent(usrEvent, clsName, idName, null, clikX, clikY);
	}
	
	public void sendSceneChangeEvent(String clsName4Scene) {
		// A null scene sends nothing: reportSceneSwitch returns false and mCurrentScene stays
		// null.
		mCurrentScene = clsName4Scene;
		
		boolean reportSuccess = mSocketClient.reportSceneSwitch(PROTOCOL, EVENT_ID, clsName4Scene);
		
		/*
		 *  需要在上报成功的情况下才能将mCurrentScene置null，否则可能
		 *  导致最后一次场景切换的事件经过网络传送到服务端时已发生错误，
		 *  导致服务端有可能接收不到该次事件。进而导致录制时中断录制过程。
		 */
		if(reportSuccess) {
			mCurrentScene = null;
		}
	}
	
	@Override
	void processQueryCoordinate(int serial, String condition) {
		String result = new String();
		if(mQueryCoordinateCallback != null) {
			result = mQueryCoordinateCallback.onQueryCoordinate(condition);
		}
		
		int flag = 0;
		int x = 0;
		int y = 0;
		// The answer is comma-separated key=value pairs with whitespace removed. For example,
		// "flag=1, x=120.7, y = 45" yields 1, 120 and 45. Unknown keys are ignored, and missing
		// keys or a missing callback leave 0.
		String[] resultArr = result.split(",");
		for(String str: resultArr) {
			str = str.replaceAll("\\s", "");
			if(str.startsWith("flag=")) {
				flag = Integer.parseInt(str.replace("flag=", ""));
				Log.d(Util.LOG_HEAD + CLASS_NAME, "flag == " + flag);
			}else if(str.startsWith("x=")) {
				x = (int)Float.parseFloat(str.replace("x=", ""));
				Log.d(Util.LOG_HEAD + CLASS_NAME, "x == " + x);
			}else if(str.startsWith("y=")) {
				y = (int)Float.parseFloat(str.replace("y=", ""));
				Log.d(Util.LOG_HEAD + CLASS_NAME, "y == " + y);
			}
		}
		
		/*
		 * TODO:
		 * 		该处应该加上visible/enable的判断.
		 */
		mSocketClient.replyQueryCoordinate(serial, flag, x, y, true, true);
	}

	@Override
	void processQueryCustomObj(int serial, String condition) {
		// An empty string is sent when no callback is set.
		String result = new String();
		if(mQueryCallback != null) {
			result = mQueryCallback.onQuery(condition);
		}
		
		mSocketClient.replyQueryCustomizedObj(serial, result);
	}

	@Override
	void processQueryUserOperation(int screenX, int screenY) {
		String result = null;
		if(mQueryUserEventCallback != null) {
			result = mQueryUserEventCallback.onQueryUserEvent(screenX, screenY);
		}
		
		// Without a user-event callback, info stays null, so no reply is sent.
		mSocketClient.replyQueryUserOperation(PROTOCOL, screenX, screenY, result);
	}
	
	/**
	 * For example, ("click", "Button", "ok", null) gives "{cls=Button,id=ok}"; a non-null
	 * attrContent is appended after a comma.
	 */
	private String generateUserOperationStr(String usrEvent, String clsName, String id, String attrContent) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		sb.append("cls=" + clsName);
		sb.append(",");
		sb.append("id=" + id);
		if(attrContent != null) {
			sb.append(",");
			sb.append(attrContent);
		}
		sb.append("}");

		return sb.toString();
	}
	
	public interface QueryCallback {
		String onQuery(String condition);
	}
	
	public interface QueryCoordinateCallback {
		String onQueryCoordinate(String condition);
	}
	
	public interface QueryUserEventCallback {
		String onQueryUserEvent(float clickX, float clickY);
	}
}
