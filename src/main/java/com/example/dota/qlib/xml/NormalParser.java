/*
 * Base parser that runs normalParse and then stores a non-null result in the given context under
 * the element's id attribute, so later lookups by that id find it.
 */
package com.example.dota.qlib.xml;

import com.example.dota.qlib.xml.base.Element;

/**
 * 解析器的基类, 解析结果有"id"属性时以id为key放入上下文
 */
public abstract class NormalParser implements Parser {
  @Override
  public Object parse(Element el, XmlContext context, Object arg) {
    Object ret = normalParse(el, context, arg);
    String id = el.getAttribute("id");
    if (id != null && ret != null) {
      context.set(id, ret);
    }
    return ret;
  }

  /**
   * 解析el返回对应的对像
   */
  public abstract Object normalParse(Element el, XmlContext context, Object arg);

  /**
   * 获得第一个子元素, 没有时为null
   */
  public static Element getFirstElement(Element el, XmlContext context) {
    return el.getFirstElement();
  }
}
