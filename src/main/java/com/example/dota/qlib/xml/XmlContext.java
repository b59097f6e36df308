/*
 * Holds named parsers and parsed objects for an XML load; lookups fall back to a parent context,
 * while writes stay local. parse(InputStream) reads a whole document and hands each element child
 * of the root to the parser registered under its element name. Parsers may store results back into
 * the context, so objects from earlier elements are available when later ones are parsed. The
 * class loader is resolved the same way, ending at this class's own loader.
 */
package com.example.dota.qlib.xml;

import java.io.InputStream;
import java.util.HashMap;

import com.example.dota.qlib.log.LogFactory;
import com.example.dota.qlib.log.Logger;
import com.example.dota.qlib.xml.base.Document;
import com.example.dota.qlib.xml.base.Element;
import com.example.dota.qlib.xml.base.XmlReader;

/**
 * Xml解析上下文, 存放解析器和对象, 找不到时到父上下文中找
 * @see com.example.dota.qlib.xml.Parser
 */
public class XmlContext {
  private static final Logger log = LogFactory.getLogger(XmlContext.class);

  XmlContext parent;
  ClassLoader classLoader;
  HashMap<String, Object> objects = new HashMap<String, Object>();
  HashMap<String, Parser> parsers = new HashMap<String, Parser>();

  /**
   * @param parent 父上下文, 可以为null
   */
  public XmlContext(XmlContext parent) {
    this.parent = parent;
  }

  public ClassLoader getClassLoader() {
    if (classLoader != null) {
      return classLoader;
    }
    return parent != null ? parent.getClassLoader() : XmlContext.class.getClassLoader();
  }

  public void setClassLoader(ClassLoader loader) {
    this.classLoader = loader;
  }

  /**
   * 获取对象, 没有时为null
   */
  public Object get(String key) {
    Object value = objects.get(key);
    // A key mapped to null locally also falls through to the parent, because null is treated as
    // absent.
    if (value == null && parent != null) {
      value = parent.get(key);
    }
    return value;
  }

  /**
   * 获取对象, 没有时把value放入并返回value
   */
  public Object get(String key, Object value) {
    // Checks the parent chain first, so an ancestor's value wins and nothing is stored.
    Object old = get(key);
    if (old != null) {
      return old;
    }
    objects.put(key, value);
    return value;
  }

  /**
   * 放入对象
   * @return 原来的对象
   */
  public Object set(String key, Object value) {
    return objects.put(key, value);
  }

  /**
   * 获取元素名对应的解析器, 没有时为null
   */
  public Parser getParser(String name) {
    Parser parser = parsers.get(name);
    if (parser == null && parent != null) {
      parser = parent.getParser(name);
    }
    return parser;
  }

  public void setParser(String name, Parser parser) {
    parsers.put(name, parser);
  }

  /**
   * 加载类
   * @return 没有时为null
   */
  Class<?> findClass(String name) {
    try {
      // Initializes the class on load, so static initializers run here; a missing class yields
      // null instead of an exception.
      return Class.forName(name, true, getClassLoader());
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * 用元素名对应的解析器解析元素
   */
  public Object parse(Element el) {
    return parse(el, null);
  }

  /**
   * 用元素名对应的解析器解析元素, 没有解析器时返回null
   * @param arg 自定义参数
   */
  public Object parse(Element el, Object arg) {
    Parser parser = getParser(el.getName());
    if (parser == null) {
      if (log.isWarnEnabled()) {
        log.warn(new StringBuilder("parse error, no parser, ").append(el).toString(), null);
      }
      return null;
    }
    return parser.parse(el, this, arg);
  }

  /**
   * 读取xml文档, 依次解析根元素的每个子元素
   */
  public void parse(InputStream in) {
    Document doc = new Document();
    doc.read(new XmlReader(in));
    Element root = doc.getRootElement();
    for (int i = 0, n = root.getContentCount(); i < n; i++) {
      if (root.getContent(i) instanceof Element) {
        // Text children of the root are skipped and each result is discarded here; parsers keep
        // what they need in the context.
        parse((Element)root.getContent(i));
      }
    }
  }
}
