/*
 * Holds the top of a node tree along with the encoding and standalone flag of the XML declaration.
 * Reading checks for a start-of-document token, advances, copies those two values from the reader,
 * reads the children and then requires an end-of-document token; writing emits the same values
 * around the children.
 */
package com.example.dota.qlib.xml.base;

/**
 * DOM document.
 */
public class Document extends Node {
  /**
   * Document encoding
   */
  String encoding;
  Boolean standalone;

  /**
   * Gets document of the node.
   */
  public static final Document getDocument(Node node) {
    // Walks up the parent links, returning null when no ancestor is a Document.
    for (; node != null; node = node.parent) {
      if (node instanceof Document) { return (Document)node; }
    }
    return null;
  }

  /**
   * Gets document encoding.
   */
  public String getEncoding() {
    return encoding;
  }

  /**
   * Sets document encoding.
   */
  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /**
   * Gets document standalone.
   */
  public Boolean getStandalone() {
    return standalone;
  }

  /**
   * Sets document standalone.
   */
  public void setStandalone(Boolean standalone) {
    this.standalone = standalone;
  }

  /**
   * Gets root element.
   */
  public Element getRootElement() {
    int index = indexElement(null, null);
    // A negative index means there is no element child.
    return index < 0 ? null : (Element)getContent(index);
  }

  /**
   * Sets root element.
   */
  public void setRootElement(Element rootElement) {
    int index = indexElement(null, null);
    // Replacing keeps the old root's position; with no root yet, the new one is appended after all
    // existing content.
    if (index >= 0) {
      removeContent(index);
    } else {
      index = getContentCount();
    }
    addContent(index, rootElement);
  }

  @Override
  public void read(XmlReader in) {
    // 0: start of document
    in.require(0, null, null);
    in.nextToken();
    this.encoding = in.getInputEncoding();
    this.standalone = (Boolean)in.getProperty("http://www.w3.org/XML/properties.html#xmldecl-standalone");
    readContent(in);
    // 1: end of document
    if (in.getTokenType() != 1) { 
      throw new XmlReaderException(this+" read, document end unexpected!");
    }
  }

  @Override
  public void write(XmlWriter out) {
    out.startDocument(encoding, standalone);
    writeContent(out);
    out.endDocument();
  }
}
