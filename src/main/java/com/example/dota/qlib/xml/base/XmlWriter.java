/*
 * Writes XML text straight to a Writer and keeps one flag for a start tag whose closing '>' is
 * still pending, so attributes can follow it. startTag leaves the tag open and attribute appends
 * to it. The next text, startTag, endTag or endDocument closes it, and endTag turns a tag that is
 * still open into "/>". Write errors come out as the unchecked XmlReaderException.
 */
package com.example.dota.qlib.xml.base;

import java.io.IOException;
import java.io.Writer;

/**
 * Xml serializer over a Writer. IO errors throw XmlReaderException.
 */
public class XmlWriter {
  Writer out;
  /** a start tag is open, waiting for '>' or "/>" */
  boolean open;

  public XmlWriter(Writer out) {
    this.out = out;
  }

  void write(String s) {
    try {
      out.write(s);
    } catch (IOException e) {
      throw new XmlReaderException(e);
    }
  }

  /**
   * Emits the pending '>' only once, and runs before any content, so attributes can only be added
   * right after startTag.
   */
  void close() {
    if (open) {
      open = false;
      write(">");
    }
  }

  /**
   * Attribute values also escape '"' and control characters below space as numeric references, so
   * a tab becomes &#9;. Text escapes only <, > and &.
   */
  static String escape(String s, boolean attribute) {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '<') {
        sb.append("&lt;");
      } else if (c == '>') {
        sb.append("&gt;");
      } else if (c == '&') {
        sb.append("&amp;");
      } else if (c == '"' && attribute) {
        sb.append("&quot;");
      } else if (c < ' ' && attribute) {
        sb.append("&#").append((int)c).append(';');
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the xml declaration.
   * @param encoding null leaves it out
   * @param standalone null leaves it out
   */
  public void startDocument(String encoding, Boolean standalone) {
    write("<?xml version='1.0'" + (encoding == null ? "" : " encoding='" + encoding + "'")
        + (standalone == null ? "" : " standalone='" + (standalone.booleanValue() ? "yes" : "no") + "'") + "?>");
  }

  public void endDocument() {
    close();
    try {
      out.flush();
    } catch (IOException e) {
      throw new XmlReaderException(e);
    }
  }

  void startTag(String name) {
    close();
    write("<" + name);
    open = true;
  }

  void attribute(String name, String value) {
    write(" " + name + "=\"" + escape(value, true) + "\"");
  }

  void text(String text) {
    close();
    write(escape(text, false));
  }

  /**
   * An element with nothing written since its startTag becomes self-closing, so the output is <a/>
   * rather than <a></a>.
   */
  void endTag(String name) {
    if (open) {
      open = false;
      write("/>");
    } else {
      write("</" + name + ">");
    }
  }
}
