/*
 * A small pull parser that loads the whole input into a string and walks it with a cursor, reading
 * one token per nextToken call. The constructor picks the encoding. nextToken dispatches on the
 * text at pos to text, declaration, comment, CDATA, doctype, end tag or start tag, consuming input
 * through until, readName, skipSpace and expect and expanding entities through resolve. A stack of
 * open element names checks that end tags match and that input does not end inside an element.
 * Errors report a row and column computed from pos.
 */
package com.example.dota.qlib.xml.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Xml pull reader. Token types are those of XmlPullParser: 0 START_DOCUMENT, 1 END_DOCUMENT,
 * 2 START_TAG, 3 END_TAG, 4 TEXT (entities resolved), 5 CDSECT, 7 IGNORABLE_WHITESPACE (outside
 * the root), 8 PROCESSING_INSTRUCTION, 9 COMMENT, 10 DOCDECL. No namespace processing.
 * Errors throw XmlReaderException with row and column.
 */
public class XmlReader {
  /**
   * Package-private so that Node and Element can compare token types against them.
   */
  static final int START_DOCUMENT = 0;
  static final int END_DOCUMENT = 1;
  static final int START_TAG = 2;
  static final int END_TAG = 3;
  static final int TEXT = 4;
  static final int CDSECT = 5;
  static final int IGNORABLE_WHITESPACE = 7;
  static final int PROCESSING_INSTRUCTION = 8;
  static final int COMMENT = 9;
  static final int DOCDECL = 10;
  static final String STANDALONE = "http://www.w3.org/XML/properties.html#xmldecl-standalone";

  String src;
  int pos;
  String encoding;
  /**
   * Set from the xml declaration: TRUE for yes, FALSE for any other value, and null when it is
   * absent or there is no declaration.
   */
  Boolean standalone;
  int type = START_DOCUMENT;
  String name;
  String text;
  /** attribute names and values, alternately */
  java.util.ArrayList<String> attributes = new java.util.ArrayList<String>();
  /** names of the open elements */
  java.util.ArrayList<String> stack = new java.util.ArrayList<String>();
  /** the last start tag was empty (&lt;a/&gt;), its end tag comes next */
  boolean empty;

  /**
   * Reads the whole stream; the encoding comes from a byte order mark or the xml declaration,
   * UTF-8 by default.
   */
  public XmlReader(InputStream in) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0;) {
        out.write(buf, 0, n);
      }
      byte[] bytes = out.toByteArray();
      int off = 0;
      encoding = "UTF-8";
      // A UTF-8 byte order mark is skipped and keeps UTF-8; UTF-16 marks choose the byte order and
      // are skipped too.
      if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf) {
        off = 3;
      } else if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
        encoding = "UTF-16BE";
        off = 2;
      } else if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe) {
        encoding = "UTF-16LE";
        off = 2;
      } else {
        // the declaration is ASCII in every 8 bit encoding
        String head = new String(bytes, 0, Math.min(bytes.length, 200), "ISO-8859-1");
        // The declaration must start the data and close within those 200 bytes, otherwise the
        // UTF-8 default stands.
        int end = head.indexOf("?>");
        if (head.startsWith("<?xml") && end > 0) {
          String enc = declValue(head.substring(0, end), "encoding");
          if (enc != null) {
            encoding = enc;
          }
        }
      }
      // An unknown encoding name throws UnsupportedEncodingException, which is an IOException, so
      // it is wrapped like read errors.
      src = new String(bytes, off, bytes.length - off, encoding);
    } catch (IOException e) {
      throw new XmlReaderException(e);
    }
  }

  /**
   * Finds key, moves past the following '=' and any whitespace, then returns the text between
   * matching quotes, e.g. encoding='UTF-8' gives UTF-8; returns null if the key, the value or the
   * closing quote is missing.
   */
  static String declValue(String decl, String key) {
    int i = decl.indexOf(key);
    if (i < 0) {
      return null;
    }
    i = decl.indexOf('=', i) + 1;
    while (i < decl.length() && decl.charAt(i) <= ' ') {
      i++;
    }
    if (i >= decl.length()) {
      return null;
    }
    char q = decl.charAt(i);
    int end = decl.indexOf(q, i + 1);
    return end < 0 ? null : decl.substring(i + 1, end);
  }

  public String getInputEncoding() {
    return encoding;
  }

  /**
   * Supports the standalone property of the xml declaration (Boolean or null).
   */
  public Object getProperty(String property) {
    return STANDALONE.equals(property) ? standalone : null;
  }

  public int getTokenType() {
    return type;
  }

  /** element name of START_TAG and END_TAG */
  public String getName() {
    return name;
  }

  /** text of TEXT, CDSECT, COMMENT, PROCESSING_INSTRUCTION and DOCDECL */
  public String getText() {
    return text;
  }

  public int getAttributeCount() {
    return type == START_TAG ? attributes.size() / 2 : -1;
  }

  public String getAttributeName(int i) {
    return attributes.get(i * 2);
  }

  public String getAttributeValue(int i) {
    return attributes.get(i * 2 + 1);
  }

  /**
   * Checks the current token.
   * @param type token type
   * @param namespace ignored (no namespace processing)
   * @param name element name, null for any
   */
  public void require(int type, String namespace, String name) {
    // Throws with both token types as numbers plus the position, e.g. "expected 3 a, found 2 b".
    if (type != this.type || (name != null && !name.equals(this.name))) {
      throw error("expected " + type + (name == null ? "" : " " + name) + ", found " + this.type
          + (this.name == null ? "" : " " + this.name));
    }
  }

  XmlReaderException error(String msg) {
    // Counts rows and 1-based columns by scanning src up to pos, e.g. pos 4 in "ab\nc" gives 2:2.
    int row = 1, column = 1;
    for (int i = 0; i < pos && i < src.length(); i++) {
      if (src.charAt(i) == '\n') {
        row++;
        column = 1;
      } else {
        column++;
      }
    }
    return new XmlReaderException(msg + " (" + row + ":" + column + ")", row, column);
  }

  /**
   * Reads the next token.
   * @return its type
   */
  public int nextToken() {
    text = null;
    if (type == END_DOCUMENT) {
      throw error("read past end of document");
    }
    // A self-closing tag reports a separate END_TAG next; name is kept, so require(END_TAG, name)
    // in Element.read matches.
    if (empty) {
      empty = false;
      type = END_TAG;
      return type;
    }
    if (type == END_TAG) {
      // An element's name stays on the stack while its END_TAG is current and is popped on the
      // following call, for real and self-closing tags alike.
      stack.remove(stack.size() - 1);
    }
    name = null;
    attributes.clear();
    if (pos >= src.length()) {
      if (!stack.isEmpty()) {
        throw error("unexpected end, open element " + stack.get(stack.size() - 1));
      }
      type = END_DOCUMENT;
    } else if (src.charAt(pos) != '<') {
      int end = src.indexOf('<', pos);
      if (end < 0) {
        end = src.length();
      }
      text = resolve(src.substring(pos, end));
      pos = end;
      // Whitespace-only text outside every element is IGNORABLE_WHITESPACE; text inside the root
      // is TEXT even if it is blank.
      type = stack.isEmpty() && text.trim().length() == 0 ? IGNORABLE_WHITESPACE : TEXT;
    } else if (src.startsWith("<?", pos)) {
      text = until("?>");
      // Only a target of exactly xml is the declaration; it sets standalone and is skipped by
      // recursing, so the caller never sees it.
      if (text.startsWith("xml") && (text.length() == 3 || text.charAt(3) <= ' ')) {
        String s = declValue(text, "standalone");
        standalone = s == null ? null : Boolean.valueOf("yes".equals(s));
        return nextToken();
      }
      type = PROCESSING_INSTRUCTION;
    } else if (src.startsWith("<!--", pos)) {
      // Because until starts at pos+2, these 2 skip all 4 characters of <!--, e.g. <!-- x -->
      // gives " x ".
      pos += 2;
      text = until("-->");
      type = COMMENT;
    } else if (src.startsWith("<![CDATA[", pos)) {
      // These 7 plus the 2 that until skips cover the 9 characters of <![CDATA[; the content is
      // not entity-resolved.
      pos += 7;
      text = until("]]>");
      type = CDSECT;
    } else if (src.startsWith("<!", pos)) {
      // Bracket depth keeps a > inside an internal subset [...] from ending the declaration; the
      // text runs from after <! to the closing >.
      int start = pos + 2, depth = 0;
      for (; pos < src.length(); pos++) {
        char c = src.charAt(pos);
        if (c == '[') {
          depth++;
        } else if (c == ']') {
          depth--;
        } else if (c == '>' && depth == 0) {
          break;
        }
      }
      if (pos >= src.length()) {
        throw error("unclosed <!");
      }
      text = src.substring(start, pos++);
      type = DOCDECL;
    } else if (src.startsWith("</", pos)) {
      pos += 2;
      name = readName();
      skipSpace();
      expect('>');
      // The end tag must match the name of the innermost open element exactly.
      if (stack.isEmpty() || !name.equals(stack.get(stack.size() - 1))) {
        throw error("unexpected end tag </" + name + ">");
      }
      type = END_TAG;
    } else {
      pos++;
      name = readName();
      while (true) {
        skipSpace();
        if (src.startsWith("/>", pos)) {
          pos += 2;
          empty = true;
          break;
        } else if (src.startsWith(">", pos)) {
          pos++;
          break;
        }
        String an = readName();
        skipSpace();
        expect('=');
        skipSpace();
        // A value must be quoted with ' or " and ends at the next matching quote.
        char q = pos < src.length() ? src.charAt(pos) : 0;
        if (q != '"' && q != '\'') {
          throw error("attribute value not quoted: " + an);
        }
        int end = src.indexOf(q, pos + 1);
        if (end < 0) {
          throw error("unclosed attribute value: " + an);
        }
        // Raw tabs and line breaks become spaces before entities are resolved, so an encoded &#10;
        // still yields a newline.
        String v = resolve(src.substring(pos + 1, end).replace('\t', ' ').replace('\n', ' ').replace('\r', ' '));
        pos = end + 1;
        attributes.add(an);
        attributes.add(v);
      }
      // Pushed even for self-closing tags; the synthetic END_TAG pops it later.
      stack.add(name);
      type = START_TAG;
    }
    return type;
  }

  /** text from pos to the end mark, pos moved past the mark */
  String until(String mark) {
    // Content starts at pos+2, just past a two-character opener such as <?; callers with longer
    // openers advance pos first.
    int end = src.indexOf(mark, pos + 2);
    if (end < 0) {
      throw error("missing " + mark);
    }
    String s = src.substring(pos + 2, end);
    pos = end + mark.length();
    return s;
  }

  String readName() {
    int start = pos;
    while (pos < src.length()) {
      char c = src.charAt(pos);
      // Stops at whitespace or any control character, and at >, /, = or <, e.g. <a/> yields a.
      if (c <= ' ' || c == '>' || c == '/' || c == '=' || c == '<') {
        break;
      }
      pos++;
    }
    if (start == pos) {
      throw error("name expected");
    }
    return src.substring(start, pos);
  }

  void skipSpace() {
    while (pos < src.length() && src.charAt(pos) <= ' ') {
      pos++;
    }
  }

  void expect(char c) {
    if (pos >= src.length() || src.charAt(pos) != c) {
      throw error("'" + c + "' expected");
    }
    pos++;
  }

  /** resolves &lt; &gt; &amp; &quot; &apos; and character references */
  String resolve(String s) {
    int i = s.indexOf('&');
    if (i < 0) {
      return s;
    }
    StringBuilder sb = new StringBuilder(s.length());
    int start = 0;
    for (; i >= 0; i = s.indexOf('&', start)) {
      int end = s.indexOf(';', i);
      if (end < 0) {
        throw error("unclosed entity");
      }
      sb.append(s, start, i);
      String e = s.substring(i + 1, end);
      if ("lt".equals(e)) {
        sb.append('<');
      } else if ("gt".equals(e)) {
        sb.append('>');
      } else if ("amp".equals(e)) {
        sb.append('&');
      } else if ("quot".equals(e)) {
        sb.append('"');
      } else if ("apos".equals(e)) {
        sb.append('\'');
      } else if (e.startsWith("#x")) {
        // Numeric references become code points, e.g. &#65; and &#x41; both give A; digits that do
        // not parse throw NumberFormatException from Integer.parseInt.
        sb.appendCodePoint(Integer.parseInt(e.substring(2), 16));
      } else if (e.startsWith("#")) {
        sb.appendCodePoint(Integer.parseInt(e.substring(1)));
      } else {
        throw error("unknown entity &" + e + ";");
      }
      start = end + 1;
    }
    // Appends the text after the last reference, e.g. a&lt;b gives a<b.
    return sb.append(s, start, s.length()).toString();
  }
}
