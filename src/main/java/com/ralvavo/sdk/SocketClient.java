/*
 * Keeps one TCP connection to a service on the loopback address and converts between that byte
 * stream and the SDK. connect opens a fresh socket and starts a reader thread that cuts incoming
 * data into frames and queues them on the Pump. The report and reply methods build frames with
 * Util.generateMsgArr and write them to the current socket. When the reader hits any read error,
 * it closes its socket, stops the pump and calls UiSupport.resumeConnect so the reconnect loop
 * tries again. Each send method returns true only when the frame was written and flushed without
 * an IOException.
 */
package com.ralvavo.sdk;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

class SocketClient {
	private static final String CLASS_NAME = SocketClient.class.getSimpleName();
	private static final String HOST = "127.0.0.1";
	private static final int PORT = 40303;
	private static final int TIMEOUT_CONNECT = 1000;
	
	private Socket mSocket = null;
	private Pump mPump = null;
	private UiSupport mUiSupport = null;
	
	SocketClient(UiSupport uiSupport) {
		mUiSupport = uiSupport;
		mPump = new Pump(uiSupport);
		mSocket = new Socket();
	}
	
	boolean connect() {
		boolean flag = false;
		
		// A fresh Socket is made for each attempt, since a closed java.net.Socket cannot be
		// connected again.
		mSocket = new Socket();
		SocketAddress socketAddress = new InetSocketAddress(HOST, PORT);
		try {
			mSocket.connect(socketAddress, TIMEOUT_CONNECT);
			mSocket.getOutputStream().write(0);
			flag = true;
			this.startHandleMsg();
		} catch (IOException e) {
			// NOTHING
		}
		
		return flag;
	}
	
	private void startHandleMsg() throws IOException {
		if(mSocket == null) {
			throw new IOException();
		}
		// The reader keeps this socket, so a later connect that replaces mSocket does not change
		// which socket this thread reads or closes.
		final Socket socket = mSocket;
		
		mPump.start();
		final DataInputStream dips = new DataInputStream(socket.getInputStream());
		Thread t = new Thread() {
			@Override
			public void run() {
				while(true) {
					try {
						// separator
						if(dips.readByte() == (byte)0x08 && dips.readByte() == (byte)0x26) {
							// Unsigned 16-bit payload length, 0 to 65535; readFully throws
							// EOFException if the stream ends first.
							int len = dips.readUnsignedShort();
							byte[] content = new byte[len];
							dips.readFully(content, 0, len); 
							try {
								// Queuing the payload keeps this thread reading while the
								// callbacks run on the pump thread.
								mPump.putEvent(content);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} 
						/*
						 *  There is nothing to do, if not matching the 'separator'
						 */
					} catch (IOException e) {
						// Any read error ends this thread. The socket is closed, the pump is
						// stopped and the UiSupport reconnect loop is woken.
						Log.w(Util.LOG_HEAD + CLASS_NAME, "SocketClient disconnect!");
						try {
							socket.close();
						} catch (IOException e1) {
							// NOTHING
						}
						mPump.stop();
						mUiSupport.resumeConnect();
						break;
					}
				}
			}
		};
		t.start();
	}
		
	/**
	 * @param typePlatform:
	 * 		1 -- Android
	 * 		2 -- iOS;
	 * 		3 -- Cocos2d-x
	 * @param verPlatform: version of UI framework used by client
	 * @return
	 */
	boolean reportCustomizedPlatformInfo(final int typePlatform, final String verPlatform) {
		boolean flag = false;
		
		if(mSocket != null) {
			try {
				DataOutputStream dops = new DataOutputStream(mSocket.getOutputStream());
				
				Object[] cmdArr = {Util.TYPE_SHORT, Util.CMD_REPORT_CUSTOMIZED_PLATFORM_INFO};
				Object[] typeArr = {Util.TYPE_BYTE, typePlatform};
				Object[] versionArr = {Util.TYPE_STRING, verPlatform};
				
				byte[] msg = Util.generateMsgArr(cmdArr, typeArr, versionArr);
				dops.write(msg);
				dops.flush();
				flag = true;
			} catch (IOException e) {
				Log.w(Util.LOG_HEAD + CLASS_NAME, "reportCustomizedPlatformInfo failed!");
			}
		}
		
		return flag;
	}
	
	/**
	 * @param protocol:
	 * 		protocol number, written as one byte
	 * @param eventId:
	 * 		0x0101 -- UI event
	 * @param content:
	 * 		class name of the scene
	 * @return
	 */
	boolean reportSceneSwitch(final int protocol, final int eventId, final String content) {
		boolean flag = false;
		
		// Before the first successful connect, mSocket is an unconnected Socket, so
		// getOutputStream throws and false is returned. A null content returns false without
		// writing.
		if(mSocket != null && content != null) {
			try {
				DataOutputStream dops = new DataOutputStream(mSocket.getOutputStream());
				Object[] cmdArr = {Util.TYPE_SHORT, Util.CMD_REPORT_SCENE_SWITCH};
				Object[] protocolArr = {Util.TYPE_BYTE, protocol};
				Object[] eventIdArr = {Util.TYPE_SHORT, eventId};
				Object[] contentArr = {Util.TYPE_STRING, content};
				
				// Example: protocol 0, event 0x0101 and content "Main" give a 9-byte payload
				// (2+1+2+4), framed as 08 26 00 09 plus the payload, 13 bytes in all.
				byte[] msg = Util.generateMsgArr(cmdArr, protocolArr, eventIdArr, contentArr);
				dops.write(msg);
				dops.flush();
				flag = true;
			} catch (IOException e) {
				Log.w(Util.LOG_HEAD + CLASS_NAME, "reportSceneSwitch failed!");
			}
		}

		return flag;
	}
	
	/**
	 * callback
	 * @param serial: corresponded to 'serial' sent in CMD_QUERY_CUSTOMIZED_OBJ_REQ command
	 * @param content
	 * @return
	 */
	boolean replyQueryCustomizedObj(final int serial, final String content) {
		boolean flag = false;
		
		if(mSocket != null && content != null) {
			try {
				DataOutputStream dops = new DataOutputStream(mSocket.getOutputStream());
				Object[] cmdArr = {Util.TYPE_SHORT, Util.CMD_QUERY_CUSTOMIZED_OBJ_RSP};
				Object[] serialArr = {Util.TYPE_SHORT, serial};
				Object[] contentArr = {Util.TYPE_STRING, content};
				
				byte[] msg = Util.generateMsgArr(cmdArr, serialArr, contentArr);
				dops.write(msg);
				dops.flush();
				flag = true;
			} catch (IOException e) {
				Log.w(Util.LOG_HEAD + CLASS_NAME, "replyQueryCustomizedObj failed!");
			}
		}
		
		return flag;
	}
	
	/**
	 * Also sent unprompted by UiSupport.sendUserEvent; a null info sends nothing and returns
	 * false.
	 */
	boolean replyQueryUserOperation(final int protocol, final int screenX, final int screenY, final String info) {
		boolean flag = false;
		
		if(mSocket != null && info != null) {
			try {
				DataOutputStream dops = new DataOutputStream(mSocket.getOutputStream());
				Object[] cmdArr = {Util.TYPE_SHORT, Util.CMD_QUERY_USER_OPERATION_RSP};
				Object[] protocolArr = {Util.TYPE_BYTE, protocol};
				Object[] xArr = {Util.TYPE_SHORT, screenX};
				Object[] yArr = {Util.TYPE_SHORT, screenY};
				Object[] infoArr = {Util.TYPE_STRING, info};
				
				byte[] msg = Util.generateMsgArr(cmdArr, protocolArr, xArr, yArr, infoArr);
				dops.write(msg);
				dops.flush();
				flag = true;
			} catch (IOException e) {
				Log.w(Util.LOG_HEAD + CLASS_NAME, "replyQueryUserOperation failed!");
			}
		}
		
		return flag;
	}
	
	boolean replyQueryCoordinate(final int serial, final int flag, final int x, final int y, final boolean visible, final boolean enable) {
		boolean res = false;
		
		if(mSocket != null) {
			try {
				DataOutputStream dops = new DataOutputStream(mSocket.getOutputStream());
				
				Object[] cmdArr = {Util.TYPE_SHORT, Util.CMD_QUERY_XY_RSP};
				Object[] serialArr = {Util.TYPE_SHORT, serial};
				Object[] flagArr = {Util.TYPE_BYTE, flag};
				// writeShort keeps only the low 16 bits, so x = 70000 goes out as 4464.
				Object[] xArr = {Util.TYPE_SHORT, x};
				Object[] yArr = {Util.TYPE_SHORT, y};
				// Booleans go out as one byte, 1 or 0, and the whole payload totals 11 bytes.
				Object[] visibleArr = {Util.TYPE_BYTE, visible ? 1 : 0};
				Object[] enableArr = {Util.TYPE_BYTE, enable ? 1 : 0};
				
				byte[] msg = Util.generateMsgArr(cmdArr, serialArr, flagArr, xArr, yArr, visibleArr, enableArr);
				dops.write(msg);
				dops.flush();
				res = true;
			} catch (IOException e) {
				Log.w(Util.LOG_HEAD + CLASS_NAME, "replyQueryCoordinate failed!");
			}
		}
		
		return res;
	}
	
	/**
	 * Closing the socket makes a running reader thread's read fail, which stops the pump and wakes
	 * UiSupport's reconnect loop.
	 */
	synchronized void close() throws IOException {
		if(mSocket != null) {
			mSocket.close();
		}
		
		if(mPump != null) {
			mPump.stop();
		}
	}
}
