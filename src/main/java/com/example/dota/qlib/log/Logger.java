package com.example.dota.qlib.log;

import java.util.logging.Level;

/**
 * 日志, 用java.util.logging输出, 在android和桌面上都可用
 * 
 *
 */
public class Logger {
	java.util.logging.Logger log;

	Logger(String name) {
		log = java.util.logging.Logger.getLogger(name);
	}

	public boolean isWarnEnabled() {
		return log.isLoggable(Level.WARNING);
	}

	/**
	 * @param msg 信息
	 * @param t 异常, 可以为null
	 */
	public void warn(String msg, Throwable t) {
		log.log(Level.WARNING, msg, t);
	}
}
