/*
 * Turns an element into a class, or whatever an overriding loadObject returns, and then runs its
 * call children as method invocations. normalParse resolves the class from the class attribute or
 * the element name and lets loadObject apply the attributes. It then parses each child of every
 * call through the context and invokes the named method; a failure is logged and the next call
 * still runs. getAttribute separately resolves attribute values through a chain of macro elements
 * looked up by id.
 */
package com.example.dota.qlib.xml;

import com.example.dota.qlib.field.FieldKit;
import com.example.dota.qlib.field.FieldValue;
import com.example.dota.qlib.log.LogFactory;
import com.example.dota.qlib.log.Logger;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.qlib.xml.base.Element;

/**
 *<pre>
 * 对象解析器. 类由"class"属性或元素名得到, 由loadObject生成对象并设置属性, 然后依次执行子元素
 * &lt;call name="方法名"&gt;参数元素...&lt;/call&gt;, 参数由各自的解析器解析(value, string, strings, shorts, ref),
 * 无类型的value按方法的参数类型转换. 如:
 * &lt;FightPlay sid="1001"&gt;&lt;call name="setAttName"&gt;&lt;string&gt;名字&lt;/string&gt;&lt;/call&gt;&lt;/FightPlay&gt;
 * "macro"属性为上下文中的元素(由ref放入), 没有的属性从它取.
 *</pre> */
public class ObjParser extends NormalParser {
  private static final Logger log = LogFactory.getLogger(ObjParser.class);
  /** 表示没有宏 */
  protected static final Object NONE = new Object();

  @Override
  public Object normalParse(Element el, XmlContext context, Object arg) {
    String className = el.getAttribute("class");
    Class<?> c = context.findClass(className != null ? className : el.getName());
    if (c == null) {
      if (log.isWarnEnabled()) {
        log.warn(new StringBuilder("normalParse error, no class, ").append(el).toString(), null);
      }
      return null;
    }
    Object obj = loadObject(el, c, context);
    if (obj == null) {
      return null;
    }
    for (int i = 0, n = el.getContentCount(); i < n; i++) {
      if (!(el.getContent(i) instanceof Element)) {
        continue;
      }
      Element call = (Element)el.getContent(i);
      if (!"call".equals(call.getName())) {
        if (log.isWarnEnabled()) {
          log.warn(new StringBuilder("normalParse error, not call, ").append(call).toString(), null);
        }
        continue;
      }
      ArrayList args = new ArrayList();
      for (int j = 0, m = call.getContentCount(); j < m; j++) {
        if (call.getContent(j) instanceof Element) {
          // Each element argument is added even when its parser returns null, so argument
          // positions match the call's element children.
          args.add(context.parse((Element)call.getContent(j), arg));
        }
      }
      try {
        // When loadObject returned the class itself, a null target makes this a static invocation.
        FieldKit.invokeDeclared(c, obj == c ? null : obj, call.getAttribute("name"), args.toArray());
      } catch (Exception e) {
        if (log.isWarnEnabled()) {
          log.warn(new StringBuilder("normalParse error, call, ").append(call).append(" in ").append(el).toString(), e);
        }
      }
    }
    return obj;
  }

  /**
   * 生成对象并设置属性. 这里没有生成对象, 属性设置为类的静态字段, 返回类本身
   * @param el 元素
   * @param trueClass 类
   * @param context 上下文
   * @return 对象, null为失败
   */
  public Object loadObject(Element el, Class<?> trueClass, XmlContext context) {
    for (int i = 0, n = el.getAttributeCount(); i < n; i++) {
      String name = el.getAttributeName(i);
      // id is consumed by NormalParser and class by normalParse, so neither is set as a field.
      if (!"id".equals(name) && !"class".equals(name)) {
        FieldKit.setDeclaredField(trueClass, null, name, new FieldValue(null, el.getAttributeValue(i)));
      }
    }
    return trueClass;
  }

  /**
   * 获得属性, 元素没有时从宏中取
   * @return 没有时为null
   */
  public static String getAttribute(Element el, XmlContext context, String name) {
    while (el != null) {
      String value = el.getAttribute(name);
      if (value != null) {
        return value;
      }
      // 宏缓存在source中, NONE为没有宏
      Object source = el.getSource();
      if (source == null) {
        String macroid = el.getAttribute("macro");
        // For example macro="m" looks up "m"; anything that is not an Element, including a missing
        // key, is cached as NONE.
        source = macroid == null ? null : context.get(macroid);
        if (!(source instanceof Element)) {
          source = NONE;
        }
        el.setSource(source);
      }
      // Continues with the macro element, so macros can chain; because source is cached, later
      // changes to the context are not seen.
      el = source == NONE ? null : (Element)source;
    }
    return null;
  }
}
