/*
 * One entry of the server list: an id, the server id, a display name and the game server URL.
 */
package com.example.dota.ww.server;

/**
 * 服务器,由ServerListKit从serverlist.xml读出
 */
public class Server {
	int id;
	int serverId;
	String name;
	String url;// 游戏服务器地址,不带结尾的/

	public void setId(int id) {
		this.id = id;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
