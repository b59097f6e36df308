/*
 * Reflection helpers that find a constructor, field or method by name and parameter count. Each
 * argument is turned into the target's declared type through toType, and setAccessible opens
 * access before the call. Field and method lookup walks from the given class up through its
 * superclasses, so the nearest declaration wins. Text is converted only when the target type asks
 * for it.
 */
package com.example.dota.qlib.field;

import com.example.dota.qlib.log.LogFactory;
import com.example.dota.qlib.log.Logger;
import com.example.dota.qlib.util.TextKit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射工具, 可访问非公有的构造, 字段和方法. 文本按目标类型转换:
 * 基本类型, String, int[]("1,2,3"), int[][]("1,2;3,4"), String[]("a|b")
 * 
 *
 */
public final class FieldKit {
	private static final Logger log = LogFactory.getLogger(FieldKit.class);

	/**
	 * 用声明的构造方法创建实例
	 * @param c 类
	 * @param args 参数, null为无参数
	 */
	public static Object constructDeclared(Class<?> c, Object[] args) throws Exception {
		int n = args == null ? 0 : args.length;
		Constructor<?>[] cs = c.getDeclaredConstructors();
		Exception ex = null;
		for (int i = 0; i < cs.length; i++) {
			Class<?>[] types = cs[i].getParameterTypes();
			if (types.length != n) {
				continue;
			}
			try {
				Object[] vs = toTypes(types, args);
				cs[i].setAccessible(true);
				return cs[i].newInstance(vs);
			} catch (IllegalArgumentException e) {
				ex = e;
			}
		}
		throw ex != null ? ex : new NoSuchMethodException(c.getName() + ".<init>, args=" + n);
	}

	/**
	 * 设置类(或父类)声明的字段, 静态字段忽略obj. 失败时记录日志并跳过
	 * @param c 类
	 * @param obj 对象
	 * @param name 字段名
	 * @param v 值
	 */
	public static void setDeclaredField(Class<?> c, Object obj, String name, FieldValue v) {
		try {
			Field f = null;
			// Stops at the first class that declares the name, so a subclass field hides a field
			// of the same name higher up.
			for (Class<?> k = c; k != null && f == null; k = k.getSuperclass()) {
				try {
					f = k.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
					// 在父类中找
				}
			}
			if (f == null) {
				throw new NoSuchFieldException(name);
			}
			f.setAccessible(true);
			f.set(Modifier.isStatic(f.getModifiers()) ? null : obj, toType(f.getType(), v));
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder("setDeclaredField error, ").append(c.getName()).append('.').append(name)
						.append('=').append(v.value).toString(), e);
			}
		}
	}

	/**
	 * 调用类(或父类)声明的方法, 按名字和参数个数找, 参数转换为方法的参数类型. 静态方法忽略obj
	 * @param c 类
	 * @param obj 对象
	 * @param name 方法名
	 * @param args 参数
	 * @return 方法的返回值
	 */
	public static Object invokeDeclared(Class<?> c, Object obj, String name, Object[] args) throws Exception {
		int n = args == null ? 0 : args.length;
		Exception ex = null;
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			Method[] ms = k.getDeclaredMethods();
			for (int i = 0; i < ms.length; i++) {
				Class<?>[] types = ms[i].getParameterTypes();
				// Only the name and the argument count are compared. Among overloads with the same
				// count, the first whose arguments convert is called, in the order
				// getDeclaredMethods returns them.
				if (!ms[i].getName().equals(name) || types.length != n) {
					continue;
				}
				Object[] vs;
				try {
					vs = toTypes(types, args);
				} catch (IllegalArgumentException e) {
					// 同名的其他方法
					ex = e;
					continue;
				}
				ms[i].setAccessible(true);
				return ms[i].invoke(Modifier.isStatic(ms[i].getModifiers()) ? null : obj, vs);
			}
		}
		throw ex != null ? ex : new NoSuchMethodException(c.getName() + "." + name + ", args=" + n);
	}

	static Object[] toTypes(Class<?>[] types, Object[] args) {
		Object[] vs = new Object[types.length];
		for (int i = 0; i < vs.length; i++) {
			// args must be at least as long as types; callers check that the counts match first.
			vs[i] = toType(types[i], args[i]);
		}
		return vs;
	}

	/**
	 * 转换为类型t的值, 有类型的FieldValue取其值, 文本按t转换
	 * @throws IllegalArgumentException 文本不能转换时(包括NumberFormatException)
	 */
	static Object toType(Class<?> t, Object v) {
		if (v instanceof FieldValue) {
			FieldValue fv = (FieldValue)v;
			if (fv.type != null) {
				return fv.value;
			}
			v = fv.value;
		}
		// An Integer 5 going to an int parameter is returned unchanged, leaving any mismatch to
		// the reflective call.
		if (!(v instanceof String) || t == String.class || t == Object.class) {
			return v;
		}
		String s = (String)v;
		if (t == Integer.TYPE || t == Integer.class) {
			return TextKit.parseInt(s);
		} else if (t == Long.TYPE || t == Long.class) {
			return TextKit.parseLong(s);
		} else if (t == Boolean.TYPE || t == Boolean.class) {
			return TextKit.parseBoolean(s);
		} else if (t == Float.TYPE || t == Float.class) {
			return Float.valueOf(s.trim());
		} else if (t == Double.TYPE || t == Double.class) {
			return Double.valueOf(s.trim());
		} else if (t == Short.TYPE || t == Short.class) {
			// Short and byte keep only the low bits of the parsed int, with no range check.
			return (short)TextKit.parseInt(s);
		} else if (t == Byte.TYPE || t == Byte.class) {
			return (byte)TextKit.parseInt(s);
		} else if (t == Character.TYPE || t == Character.class) {
			return s.charAt(0);
		} else if (t == int[].class) {
			return toInts(s);
		} else if (t == int[][].class) {
			// Each ';' row goes through toInts, so an empty row becomes an empty int array.
			String[] rows = TextKit.split(s, ";");
			int[][] ret = new int[rows.length][];
			for (int i = 0; i < rows.length; i++) {
				ret[i] = toInts(rows[i]);
			}
			return ret;
		} else if (t == String[].class) {
			return TextKit.split(s, "|");
		}
		// Reached for any other target type, such as List or an enum; the IllegalArgumentException
		// lets invokeDeclared try the next overload.
		throw new IllegalArgumentException("can't convert to " + t.getName() + ": " + s);
	}

	/** "1,2,3", 空文本为空数组 */
	static int[] toInts(String s) {
		// Checked before splitting, so "" or "  " gives an empty array instead of going through
		// the parse.
		if (s.trim().length() == 0) {
			return new int[0];
		}
		return TextKit.parseIntArray(TextKit.split(s, ","));
	}
}
