package com.example.dota.qlib.xml;

import com.example.dota.qlib.util.TextKit;
import com.example.dota.qlib.xml.base.Element;

/**
 * Splits character data according to "separator" attribute and returns
 * the result as an array of strings.
 * The separator defaults to the vertical bar character "|".
 */
public final class StringsParser extends NormalParser {
  /** Value of the default separator. */
  public static final String SEPARATOR = "|";
  @Override
  public Object normalParse(Element el, XmlContext context, Object arg) {
    // Null text yields a null array, not an empty one.
    String[] ret = null;
    String value = el.getFirstText();
    if (value != null) {
      // Only the absence of the attribute selects the default bar; any given separator is used as
      // is.
      String separator = el.getAttribute("separator");
      if (separator == null) {
        separator = SEPARATOR;
      }
      ret = TextKit.split(value, separator);
    }
    return ret;
  }
}
