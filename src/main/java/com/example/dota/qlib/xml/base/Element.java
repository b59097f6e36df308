/*
 * A parsed XML element holding its name, its attributes in document order and child content from
 * Node; read builds it from an XmlReader and write emits it. Attributes sit in one list as name,
 * value pairs, so attribute i is at 2i and 2i+1. source is a free slot that ObjParser uses to
 * cache macro resolution.
 */
package com.example.dota.qlib.xml.base;

import java.util.ArrayList;

/**
 * DOM element.
 */
public class Element extends Node {
  String name;
  /** attribute names and values, alternately, in document order */
  ArrayList<String> attributes = new ArrayList<String>();
  /** transient slot, e.g. the resolved macro element */
  Object source;

  /**
   * Gets element name.
   */
  public String getName() {
    return name;
  }

  public int getAttributeCount() {
    return attributes.size() / 2;
  }

  public String getAttributeName(int index) {
    return attributes.get(index * 2);
  }

  public String getAttributeValue(int index) {
    return attributes.get(index * 2 + 1);
  }

  /**
   * Gets attribute value, null if absent.
   */
  public String getAttribute(String name) {
    for (int i = 0; i < attributes.size(); i += 2) {
      // Linear scan of the name slots; with duplicate names the first one wins.
      if (attributes.get(i).equals(name)) {
        return attributes.get(i + 1);
      }
    }
    return null;
  }

  public Object getSource() {
    return source;
  }

  public void setSource(Object source) {
    this.source = source;
  }

  @Override
  public void read(XmlReader in) {
    in.require(XmlReader.START_TAG, null, null);
    name = in.getName();
    // Copied before nextToken because the reader clears its attributes on the next token.
    for (int i = 0, n = in.getAttributeCount(); i < n; i++) {
      attributes.add(in.getAttributeName(i));
      attributes.add(in.getAttributeValue(i));
    }
    in.nextToken();
    readContent(in);
    // readContent stops at an end tag, which must close this element; the final nextToken leaves
    // the reader on the following token for the parent's loop.
    in.require(XmlReader.END_TAG, null, name);
    in.nextToken();
  }

  @Override
  public void write(XmlWriter out) {
    out.startTag(name);
    for (int i = 0; i < attributes.size(); i += 2) {
      out.attribute(attributes.get(i), attributes.get(i + 1));
    }
    writeContent(out);
    out.endTag(name);
  }

  @Override
  public String toString() {
    // Start tag only, without children or escaping, e.g. <call name="setX">; ObjParser uses this
    // text in its log messages.
    StringBuilder sb = new StringBuilder("<").append(name);
    for (int i = 0; i < attributes.size(); i += 2) {
      sb.append(' ').append(attributes.get(i)).append("=\"").append(attributes.get(i + 1)).append('"');
    }
    return sb.append('>').toString();
  }
}
