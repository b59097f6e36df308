/*
 * Resolves an element to a context object keyed by its "id" attribute; when a child element
 * exists, its parsed value, or the raw child if no parser fits its name, goes into the context
 * first.
 */
package com.example.dota.qlib.xml;

import com.example.dota.qlib.xml.base.Element;

/**
 *<pre>
 * 从内容中根据"id"属性获取上下文中的对象. 如 &lt;ref id="text"/&gt;. 如果ref元素中有子元素, 则把子元素解析后的对象以id为key放入上下文.
 * 子元素没有对应的解析器时, 直接把子元素放入上下文.
 *</pre> */
public final class RefParser implements Parser {
  @Override
  public Object parse(Element el, XmlContext context, Object arg) {
    // Stays null when the "id" attribute is missing.
    Object ret = null;
    String key = el.getAttribute("id");
    if (key != null) {
      Element vel = NormalParser.getFirstElement(el, context);
      if (vel != null) {  // 有元素标签时把对象加入上下文
        Parser parser = context.getParser(vel.getName());
        ret = context.get(key, parser == null ? vel : parser.parse(vel, context, arg));
      } else {
        ret = context.get(key);
      }
    }
    return ret;
  }
}
