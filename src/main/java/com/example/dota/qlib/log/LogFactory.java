/*
 * Creates a Logger named after the given class's fully qualified name.
 */
package com.example.dota.qlib.log;

/**
 * 日志工厂
 * 
 *
 */
public final class LogFactory {
	public static Logger getLogger(Class<?> c) {
		return new Logger(c.getName());
	}
}
