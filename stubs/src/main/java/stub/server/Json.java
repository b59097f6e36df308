/*
 * Stand-in: part of the stand-in game server (see GameServer). A tiny JSON writer, so that the
 * server needs nothing but the JDK.
 */
package stub.server;

import java.util.Collection;

/** One JSON object, written in the order its keys are put. */
final class Json {
	private final StringBuilder b = new StringBuilder();

	/** Puts a value: null, a Number, a Boolean, a Json, a Collection (array) or text. */
	Json put(String key, Object value) {
		if (b.length() > 0)
			b.append(',');
		quote(b, key);
		b.append(':');
		value(b, value);
		return this;
	}

	/** A reply with the given result code (sent as a string, as the client compares it). */
	static Json result(String code) {
		return new Json().put("result", code);
	}

	static Json ok() {
		return result("0");
	}

	@Override
	public String toString() {
		return "{" + b + "}";
	}

	private static void value(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Number || v instanceof Boolean || v instanceof Json) {
			b.append(v);
		} else if (v instanceof Collection) {
			b.append('[');
			int i = 0;
			for (Object o : (Collection<?>) v) {
				if (i++ > 0)
					b.append(',');
				value(b, o);
			}
			b.append(']');
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		b.append('"');
	}
}
