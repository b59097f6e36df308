/*
 * Extends XmlContext so that an element name with no registered parser gets one found by
 * reflection and cached. getParser first checks this context and its parents, then findParser
 * tries a class named prefix plus capitalized name plus "Parser". Next it tries the class for the
 * name itself: it is used if it is a Parser, otherwise its first public static Parser field,
 * otherwise the shared OBJ_PARSER. findClass tries each configured prefix before the bare name, so
 * prefix order decides which class wins.
 */
package com.example.dota.qlib.xml;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import android.content.res.AssetManager;

import com.example.dota.qlib.field.FieldKit;

/**
 * 按类名找解析器的上下文. 元素名name没有注册解析器时, 依次在每个前缀下找:
 * 1. 前缀+Name+"Parser"的解析器类, 如value为ValueParser, goods为GoodsParser;
 * 2. 前缀+name的类: 是解析器则创建, 有Parser类型的静态字段(如factory)则用它, 如card.Card为Card.factory;
 *    否则用ObjParser设置类的静态字段和调用静态方法, 如Player.
 * 找到的解析器以元素名注册.
 */
public class ClassNameXmlContext extends XmlContext {
  /** 没有自己的解析器的类用的解析器 */
  static final ObjParser OBJ_PARSER = new ObjParser();

  /**
   * Empty by default, so lookups use bare names only until setParserPrefixs is called.
   */
  String[] parserPrefixs = new String[0];

  /**
   * @param parent 父上下文, 可以为null
   * @param assets 资源管理器, 不用, 可以为null
   */
  public ClassNameXmlContext(XmlContext parent, AssetManager assets) {
    super(parent);
  }

  /**
   * 设置找类的包前缀, 如"com.example.dota.ww."
   */
  public void setParserPrefixs(String[] prefixs) {
    this.parserPrefixs = prefixs;
  }

  /**
   * 依次在每个前缀下找, 最后找name本身
   */
  @Override
  Class<?> findClass(String name) {
    for (int i = 0; i < parserPrefixs.length; i++) {
      Class<?> c = super.findClass(parserPrefixs[i] + name);
      if (c != null) {
        return c;
      }
    }
    return super.findClass(name);
  }

  @Override
  public Parser getParser(String name) {
    Parser parser = super.getParser(name);
    if (parser == null && name.length() > 0) {
      try {
        parser = findParser(name);
      } catch (Exception e) {
        throw new RuntimeException("getParser error, " + name, e);
      }
      if (parser != null) {
        // Cached in this context, not the parent, so later lookups skip reflection; a null result
        // is not cached and is searched for again next time.
        setParser(name, parser);
      }
    }
    return parser;
  }

  Parser findParser(String name) throws Exception {
    // For example "goods" becomes "GoodsParser"; the length check in getParser ensures charAt(0)
    // exists.
    String parserName = Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Parser";
    for (int i = 0; i < parserPrefixs.length; i++) {
      Class<?> c = super.findClass(parserPrefixs[i] + parserName);
      if (c != null && Parser.class.isAssignableFrom(c)) {
        return (Parser)FieldKit.constructDeclared(c, null);
      }
    }
    Class<?> c = findClass(name);
    if (c == null) {
      return null;
    }
    if (Parser.class.isAssignableFrom(c)) {
      return (Parser)FieldKit.constructDeclared(c, null);
    }
    Field[] fields = c.getFields();
    for (int i = 0; i < fields.length; i++) {
      if (Modifier.isStatic(fields[i].getModifiers()) && Parser.class.isAssignableFrom(fields[i].getType())) {
        return (Parser)fields[i].get(null);
      }
    }
    return OBJ_PARSER;
  }
}
