package com.example.dota.qlib.xml;

import com.example.dota.qlib.xml.base.Element;

/**
 * XmlRun can put an instance in Executor for execution, who parses its element
 * with its XmlContext.<br>
 * XmlRun可以实例化以后这传递给Executor线程池执行, 它会用设置的上下文解析设置的元素
 */
public class XmlRun implements Runnable {
  XmlContext context;
  Element element;

  /**
   * 获取Xml解析上下文
   */
  public XmlContext getXmlContext() {
    return context;
  }

  /**
   * 设置Xml解析上下文
   */
  public void setXmlContext(XmlContext context) {
    this.context = context;
  }

  /**
   * 获取要解析的元素
   */
  public Element getElement() {
    return element;
  }

  /**
   * 设置要解析的元素
   */
  public void setElement(Element el) {
    this.element = el;
  }

  @Override
  public void run() {
    // Both the context and the element must be set before running; a null context throws
    // NullPointerException here.
    context.parse(element);
  }
}
