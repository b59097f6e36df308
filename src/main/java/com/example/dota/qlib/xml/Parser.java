package com.example.dota.qlib.xml;

import com.example.dota.qlib.xml.base.Element;

/**
 * 规定Xml解析要实现的方法
 * @see com.example.dota.qlib.xml.XmlContext
 */
public interface Parser {
  /**
   * 解析el返回对应的对像
   * @param el 解析的元素
   * @param context 被解析的上下文
   * @param arg 自定义参数(可用在XmlContext的parse上)
   */
  Object parse(Element el, XmlContext context, Object arg);
}
