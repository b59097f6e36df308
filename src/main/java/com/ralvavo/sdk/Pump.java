/*
 * Decodes binary command frames on one background worker and hands each to a Target callback.
 * putEvent enqueues byte arrays on an unbounded blocking queue, and the worker started by start
 * takes them in order. For each one it reads a 16-bit command code and the fields that follow,
 * then calls the matching Target method on the worker thread. stop sets a flag and enqueues
 * one-byte events to wake a worker that is blocked in take.
 */
package com.ralvavo.sdk;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class Pump {
	private static final String CLASS_NAME = Pump.class.getSimpleName();
	private static final int LEN_CMD = 2;
	private static final int LEN_SERIAL = 2;

	private Target mTarget = null;
	/**
	 * Checked only between events, so the worker exits after the event it is handling.
	 */
	private boolean mStopFlag = false;
	private BlockingQueue<byte[]> mBlockingQueue;

	Pump(Target target) {
		mTarget = target;
		mBlockingQueue = new LinkedBlockingQueue<byte[]>();
	}
	
	public void putEvent(byte[] event) throws InterruptedException {
	    mBlockingQueue.put(event);
	}
	
	public void start() {
		mStopFlag = false;
		Log.d(Util.LOG_HEAD + CLASS_NAME, "Pump start...");
		new Thread(new ProcessThread()).start();
	}
	
	public void stop() {
		mStopFlag = true;
		try {
			// A one-byte event fails readShort with an EOFException, which the worker swallows.
			// That wakes the worker so it sees the flag, and a leftover event is discarded the
			// same way after a later start.
			this.putEvent(new byte[1]);
		} catch (InterruptedException e) {
			// NOTHING
		} finally {
			mBlockingQueue.offer(new byte[1]);
		}
	}
	
	private class ProcessThread implements Runnable {
		@Override
		public void run() {
			while(!mStopFlag) {
				try {
					byte[] content = mBlockingQueue.take();
					int lenContent = content.length;
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(content));
					short cmd = dis.readShort();
					switch(cmd) {
						case Util.CMD_QUERY_XY_REQ: {
							// Read as a signed short, so a wire value of 40000 arrives as -25536;
							// writeShort in the reply restores the same two bytes.
							int serial = dis.readShort();
							// The condition is everything after the command and serial, decoded
							// with the default charset. For example, 00 0A 00 07 61 62 gives cmd
							// 10, serial 7 and "ab", and a four-byte frame gives an empty string.
							String condition = new String(content, LEN_CMD+LEN_SERIAL, lenContent-(LEN_CMD+LEN_SERIAL));
							if(mTarget != null) {
								mTarget.processQueryCoordinate(serial, condition);
							}else {
								Log.w(Util.LOG_HEAD + CLASS_NAME, "CMD_QUERY_XY_REQ ==>> Target is null!!!!!");
							}
						} break;
						
						case Util.CMD_QUERY_CUSTOMIZED_OBJ_REQ: {
							int serial = dis.readShort();
							String condition = new String(content, LEN_CMD+LEN_SERIAL, lenContent-(LEN_CMD+LEN_SERIAL));
							if(mTarget != null) {
								mTarget.processQueryCustomObj(serial, condition);
							}else {
								Log.w(Util.LOG_HEAD + CLASS_NAME, "CMD_QUERY_CUSTOMIZED_OBJ_REQ ==>> Target is null!!!!!");
							}
						} break;
						
						case Util.CMD_QUERY_USER_OPERATION_REQ: {
							int screenX = dis.readShort();
							int screenY = dis.readShort();
							if(mTarget != null) {
								mTarget.processQueryUserOperation(screenX, screenY);
							}else {
								Log.w(Util.LOG_HEAD + CLASS_NAME, "CMD_QUERY_USER_OPERATION_REQ ==>> Target is null!!!!!");
							}
						} break;
						
						default: {
							Log.w(Util.LOG_HEAD + CLASS_NAME, "Unknown CMD received -- " + cmd);
						} break;
					}

					dis.close();
				} catch (InterruptedException e) {
				} catch (IOException e) {
					
				}
			}

			Log.d(Util.LOG_HEAD + CLASS_NAME, "Pump stop...");
		}
	}
	
	abstract static class Target {
		abstract void processQueryCoordinate(int serial, String condition);
		abstract void processQueryCustomObj(int serial, String condition);
		abstract void processQueryUserOperation(int screenX, int screenY);
	}
	
}
