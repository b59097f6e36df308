/*
 * Holds one shared WebMsgKit, created eagerly and reached through getInstence; the private
 * constructor prevents other instances.
 */
package com.example.dota.kit;

public class WebMsgKit {

	private static WebMsgKit webkit = new WebMsgKit();
	
	private WebMsgKit() {}
	
	public static WebMsgKit getInstence(){
		return webkit;
	}
	
	public void sendMsgToWeb(final String webContent){
	}
	
	
	class WebThread extends Thread{
		String webContent;
		public WebThread(String webContent){
			this.webContent = webContent;
		}
		public void run(){
			int platformId = GameConfig.PLATFORM;
		}
	}
}
