package com.example.dota.qlib.xml.base;

import java.util.ArrayList;

/**
 * DOM node with content: elements and text. Content types are XmlReader's: 2 element, 4 text.
 */
public abstract class Node {
  /** parent node */
  Node parent;
  /** content, Element or String */
  ArrayList<Object> contents = new ArrayList<Object>();

  /**
   * Gets content count.
   */
  public int getContentCount() {
    return contents.size();
  }

  /**
   * Gets content at index, an Element or a String.
   */
  public Object getContent(int index) {
    return contents.get(index);
  }

  /**
   * Gets content type at index: 2 element, 4 text.
   */
  public int getType(int index) {
    return contents.get(index) instanceof Element ? XmlReader.START_TAG : XmlReader.TEXT;
  }

  /**
   * Inserts an Element or a String at index.
   */
  public void addContent(int index, Object child) {
    if (child instanceof Node) {
      ((Node)child).parent = this;
    }
    contents.add(index, child);
  }

  /**
   * Removes content at index.
   */
  public Object removeContent(int index) {
    Object child = contents.remove(index);
    if (child instanceof Node) {
      ((Node)child).parent = null;
    }
    return child;
  }

  /**
   * Index of the first element with the name, null for any; -1 if none.
   * @param namespace ignored (no namespace processing)
   */
  public int indexElement(String namespace, String name) {
    for (int i = 0; i < contents.size(); i++) {
      Object o = contents.get(i);
      if (o instanceof Element && (name == null || name.equals(((Element)o).getName()))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Gets the first element content, or null.
   */
  public Element getFirstElement() {
    int i = indexElement(null, null);
    return i < 0 ? null : (Element)contents.get(i);
  }

  /**
   * Gets the first text content as is, or null.
   */
  public String getFirstText() {
    for (int i = 0; i < contents.size(); i++) {
      if (contents.get(i) instanceof String) {
        return (String)contents.get(i);
      }
    }
    return null;
  }

  /**
   * Reads content until an end tag or the document end; comments, processing instructions and
   * document type are skipped.
   */
  public void readContent(XmlReader in) {
    while (true) {
      int type = in.getTokenType();
      if (type == XmlReader.END_TAG || type == XmlReader.END_DOCUMENT) {
        return;
      }
      if (type == XmlReader.START_TAG) {
        Element el = new Element();
        addContent(contents.size(), el);
        // reads past its end tag
        el.read(in);
      } else {
        if (type == XmlReader.TEXT || type == XmlReader.CDSECT) {
          addContent(contents.size(), in.getText());
        }
        in.nextToken();
      }
    }
  }

  /**
   * Writes content.
   */
  public void writeContent(XmlWriter out) {
    for (int i = 0; i < contents.size(); i++) {
      Object o = contents.get(i);
      if (o instanceof Node) {
        ((Node)o).write(out);
      } else {
        out.text((String)o);
      }
    }
  }

  public abstract void read(XmlReader in);

  public abstract void write(XmlWriter out);
}
