/*
 * Turns the element's first text into a short array, one entry per comma separated piece, and
 * returns null when there is no text.
 */
package com.example.dota.qlib.xml;

import com.example.dota.qlib.util.TextKit;
import com.example.dota.qlib.xml.base.Element;

/**
 * Decodes a comma separated string as a short array.
 */
public final class ShortsParser extends NormalParser {
  @Override
  public Object normalParse(Element el, XmlContext context, Object arg) {
    short[] ret = null;
    String value = el.getFirstText();
    if (value != null) {
      String[] vs = TextKit.split(value, ',');
      ret = new short[vs.length];
      for (int i = 0; i < vs.length; i++) {
        // The long is narrowed, so out-of-range values wrap: 40000 becomes 40000 - 65536 = -25536.
        ret[i] = (short)TextKit.parseLong(vs[i]);
      }
    }
    return ret;
  }
}
