/*
 * Returns the element's first text unchanged, or null when it has none.
 */
package com.example.dota.qlib.xml;

import com.example.dota.qlib.xml.base.Element;

public final class StringParser extends NormalParser {
  @Override
  public Object normalParse(Element el, XmlContext context, Object arg) {
    return el.getFirstText();
  }
}
