/*
 * Keeps one prototype Sample per sid in a fixed array that is filled during XML parsing, and hands
 * out clones of those prototypes. init registers this object as the "sample" parser. loadObject
 * then builds each instance, sets its sid and other attributes through listAttributes, and stores
 * it with setSample. Every lookup reads that same shared array.
 */
package com.example.dota.qlib.util;

import com.example.dota.qlib.field.FieldKit;
import com.example.dota.qlib.field.FieldValue;
import com.example.dota.qlib.log.LogFactory;
import com.example.dota.qlib.log.Logger;
import com.example.dota.qlib.xml.ObjParser;
import com.example.dota.qlib.xml.XmlContext;
import com.example.dota.qlib.xml.base.Element;

/**
 * 样本设置
 * 
 *
 */
public class SampleFactory extends ObjParser{
	/** 最大编号 */
	public static final int COUNT = Short.MAX_VALUE * 2 + 1;
	public static final String SID = "sid";
	public static final Sample[] EMPTY_ARRAY = new Sample[0];
	private static final Logger log = LogFactory.getLogger(SampleFactory.class);
	
	/** 内容 */
	Sample[] sampleArray = new Sample[COUNT];
	
	/**
	 * 获得样本
	 * @param sid
	 * @return
	 */
	public Sample getSample(int sid) {
		return sampleArray[sid];
	}
	
	/**
	 * 获得样本
	 * @return
	 */
	public Sample[] getSamples() {
		// Returns the backing array itself, so writes by callers change what every lookup sees.
		return sampleArray;
	}
	
	/**
	 * 设置样本
	 * @param sample
	 */
	public void setSample(Sample sample) {
		sampleArray[sample.sid] = sample;
	}
	
	/**
	 * 克隆样本
	 * @param sid
	 * @return
	 */
	public Sample newSample(int sid) {
		Sample result = getSample(sid);
		if(result == null) {
			return null;
		}
		return (Sample)result.clone();
	}
	
	
	/**
	 * Clamps start to 0 and end to the array length, then clones the slots from start to end-1.
	 * For start -3 and end 2 it returns two entries from slots 0 and 1, and empty slots stay null.
	 */
	public Sample[] newSamples(int  start, int end) {
		if (start < 0) {
			start = 0;
		}
		Sample[] result;
		if (start >= end || start >= sampleArray.length) {
			result = EMPTY_ARRAY;
		} else {
			if (end > sampleArray.length) {
				end = sampleArray.length;
			}
			result = new Sample[end - start];
			for(int i = start, k = 0; i< end; ++i, ++k) {
				Sample sample = sampleArray[i];
				if (sample != null) {
					result[k] = (Sample)sample.clone();
				}
			}
		}
		return result;
	}
	
	public void init(XmlContext context) {
		context.setParser("sample", this);
	}

	@Override
	public Object loadObject(Element el, Class<?> trueClass, XmlContext context) {
		Object obj;
		try {
			obj = FieldKit.constructDeclared(trueClass, null);
		} catch (Exception e) {
			if(log.isWarnEnabled()) {
				log.warn(new StringBuilder("loadObject error, construct instance, ").append(el).toString(), e);
			}
			return null;
		}
		
		if(!(obj instanceof Sample)) {
			if(log.isWarnEnabled()) {
				log.warn(new StringBuilder("normalParse error, not Sample, ").append(el).toString(), null);
			}
			obj = null;
		} else {
			Sample sample = (Sample)obj;
			String sidStr = getAttribute(el, context, SID);
			if(sidStr == null) {
				if(log.isWarnEnabled()) {
					log.warn(new StringBuilder("normalParse error, null sid, ").append(el).toString(), null);
				}
				obj = null;
			} else {
				// The sid must be set before setSample, which uses it as the array index.
				sample.sid = TextKit.parseInt(sidStr);
				listAttributes(el, context, sample, ArrayListThreadLocal.getArrayList());
				
				setSample(sample);
			}
		}
		
		return obj;
	}
	
	/**
	 * 枚举属性和原始属性
	 * @param el
	 * @param context
	 * @param sample
	 */
	public static void listAttributes(Element el, XmlContext context, Sample sample, ArrayList strings) {
		strings.clear();
		while(true) {
			for(int i = el.getAttributeCount() - 1; i >= 0; --i) {
				String name = el.getAttributeName(i);
				// Reserved names and names already taken are skipped, so an attribute on the
				// element wins over the same one on its macro source.
				if("id".equalsIgnoreCase(name) || SID.equalsIgnoreCase(name) || "class".equalsIgnoreCase(name) || 
						"macro".equalsIgnoreCase(name) || "load".equalsIgnoreCase(name) || strings.contain(name)) {
					continue;
				}
				strings.add(name);
				String strValue = el.getAttributeValue(i);
				FieldKit.setDeclaredField(sample.getClass(), sample, name, new FieldValue(null, strValue));
			}
			if(el.getSource() == NONE) {
				return;
			}
			// A null source means the macro has not been resolved yet. The lookup result, or NONE
			// when it is absent, is cached on the element so that later calls skip the lookup.
			Element macroEl = (Element)el.getSource();
			if(macroEl == null) {
				String macroid = el.getAttribute("macro");
				if(macroid != null) {
					macroEl = (Element)context.get(macroid);
					if(macroEl != null) {
						el.setSource(macroEl);
					} else {
						el.setSource(NONE);
					}
				} else {
					el.setSource(NONE);
				}
			}
			el = macroEl;
			if(el == null) {
				break;
			}
		}
	}
}
