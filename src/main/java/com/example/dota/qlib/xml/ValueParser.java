/*
 * Converts an element's first text into a FieldValue whose type comes from the "type" attribute,
 * matched without regard to case; without that attribute the raw string is wrapped with a null
 * type.
 */
package com.example.dota.qlib.xml;

import com.example.dota.qlib.field.FieldValue;
import com.example.dota.qlib.util.TextKit;
import com.example.dota.qlib.xml.base.Element;

/**
 * <pre>
 * 取内容文本并根据"type"属性把文本转换为对像. "type"取值有:boolean, byte, short, int, long, char, float, double.
 * 
 * 如: &lt;value type="int"&gt;100&lt;/value&gt; 解析后把100当int类型
 * 
 * 当没有指定"type"属性时, 由FieldValue取value的类型
 *</pre>
 */
public class ValueParser extends NormalParser {
  @Override
  public Object normalParse(Element el, XmlContext context, Object arg) {
    Object ret = null;
    String value = el.getFirstText();
    if (value != null) {
      String type = el.getAttribute("type");
      if (type == null) {
        ret = new FieldValue(null, value);
      } else if (value.length() > 0) {
        if ("int".equalsIgnoreCase(type)) {
          ret = new FieldValue(Integer.TYPE, TextKit.parseInt(value));
        } else if ("long".equalsIgnoreCase(type)) {
          ret = new FieldValue(Long.TYPE, TextKit.parseLong(value));
        } else if ("boolean".equalsIgnoreCase(type)) {
          ret = new FieldValue(Boolean.TYPE, TextKit.parseBoolean(value));
        } else if ("byte".equalsIgnoreCase(type)) {
          // The cast keeps the low eight bits, so "300" becomes 300 - 256 = 44.
          ret = new FieldValue(Byte.TYPE, (byte)TextKit.parseInt(value));
        } else if ("short".equalsIgnoreCase(type)) {
          ret = new FieldValue(Short.TYPE, (short)TextKit.parseInt(value));
        } else if ("char".equalsIgnoreCase(type)) {
          // Only the first character is kept, so "abc" yields 'a'.
          ret = new FieldValue(Character.TYPE, value.charAt(0));
        } else if ("float".equalsIgnoreCase(type)) {
          // Float.valueOf throws NumberFormatException on text it cannot read, and Double.valueOf
          // below does the same.
          ret = new FieldValue(Float.TYPE, Float.valueOf(value));
        } else if ("double".equalsIgnoreCase(type)) {
          ret = new FieldValue(Double.TYPE, Double.valueOf(value));
        }
      }
    }
    return ret;
  }
}
