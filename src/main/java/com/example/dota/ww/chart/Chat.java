/*
 * Keeps one process-wide chat store, created when the class loads, which also starts its
 * background thread. Each added message goes into a bounded list of all messages and, by its type
 * 3, 4 or 5, into one of three bounded channel lists. After startGetMsg, the thread calls
 * MassagePort heart every 3 seconds and addMessage posts updates to the Handler from setHandler;
 * stopGetMsg turns both off.
 */
package com.example.dota.ww.chart;

import android.os.Handler;

import com.example.dota.port.MassagePort;

import java.util.Vector;

public class Chat extends Thread{
	public static int MSG=100;
	public static int STOBN=101;
	private static Chat chat=new Chat();
	public static int MAX_SIZE=50;
	private Handler handler;
	private boolean getMsg=false;
	private boolean havemsg = false;
	public Vector<Message> allMessage=new Vector<Message>();
	public Vector<Message> worldMessage=new Vector<Message>();
	public Vector<Message> siMessage=new Vector<Message>();
	public Vector<Message> junMessage=new Vector<Message>();
	public static Chat getInstance(){
		return chat;
	}
	private Chat(){
		start();
	}
	public void setHandler(Handler handler){
		this.handler=handler;
	}
	public void startGetMsg(){
		getMsg=true;
	}
	public void stopGetMsg(){
		getMsg=false;
	}
	public boolean isHavemsg() {
		return havemsg;
	}

	public void addMessage(Message message){
		if(message!=null){
			// Evicts the oldest entry before adding, so a list holds at most MAX_SIZE: the 51st
			// message removes index 0 and leaves 50.
			if(allMessage.size()==MAX_SIZE){
				allMessage.remove(0);
			}
			allMessage.add(message);
			if(message.type==3){
				if(worldMessage.size()==MAX_SIZE){
					worldMessage.remove(0);
				}
				worldMessage.add(message);
			}else if(message.type==4){
				if(siMessage.size()==MAX_SIZE){
					siMessage.remove(0);
				}
				siMessage.add(message);
			}else if(message.type==5){
				if(junMessage.size()==MAX_SIZE){
					junMessage.remove(0);
				}
				junMessage.add(message);
			}
			if(getMsg){
				change(MSG,message);
				change(STOBN,null);
			}
		}
	}
	/**
	 * Files every message under siMessage whatever its type, and sends STOBN even while polling is
	 * off.
	 */
	public void addSLMessage(Message message){
		if(message!=null){
			if(allMessage.size()==MAX_SIZE){
				allMessage.remove(0);
			}
			allMessage.add(message);

				if(siMessage.size()==MAX_SIZE){
					siMessage.remove(0);
				}
				siMessage.add(message);


			
			change(STOBN,null);
		}
	}
	public void change(int what,Message msg){
		// With no handler set, updates are dropped, not queued.
		if(handler!=null){
			android.os.Message message=handler.obtainMessage();
			message.what=what;
			message.obj=msg;
			  handler.sendMessage(message);
		}
	}

	@Override
	public void run() {
		while(true){
			try {
				if(getMsg){
					MassagePort.getInstance().heart();
				}
				 Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void clear(){
		allMessage.clear();
		worldMessage.clear();
		siMessage.clear();
		junMessage.clear();
		
	}
	
}
