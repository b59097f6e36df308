/*
 * Turns an XML element into a Goods object by copying its attributes, and registers it in the
 * static Goods.maps registry keyed by sid. The lookup methods then read that registry.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.IntKeyHashMap;
import com.example.dota.qlib.xml.Parser;
import com.example.dota.qlib.xml.XmlContext;
import com.example.dota.qlib.xml.base.Element;

public class GoodsParser implements Parser {

	@Override
	public Object parse(Element el, XmlContext c, Object return1) {

		      // A new Goods is built only when no object is passed in; a non-null return1 is
		      // returned unchanged.
		      if (return1==null) {
			 	return1 = new Goods();
		        Goods tempGoods = (Goods)return1;
			    String sid = el.getAttribute("sid");
		    if(sid!=null){
		        tempGoods.setSid(Integer.parseInt(sid));
		    }
			    String goodsPic = el.getAttribute("goodsPic");
		    if(goodsPic!=null){
		        tempGoods.setGoodsPic(goodsPic);
		    }
			    String name = el.getAttribute("name");
		    if(name!=null){
		        tempGoods.setName(name);
		    }
			    String smallGoodsPic = el.getAttribute("smallGoodsPic");
		    // smallGoodsPic is parsed as the money type and must be present as an integer,
		    // otherwise parseInt throws.
		    tempGoods.setMoneytype(Integer.parseInt(smallGoodsPic));
			    String value = el.getAttribute("value");
		    if(value!=null){
		        tempGoods.setConsume(Integer.parseInt(value));
		    }
			    String description = el.getAttribute("description");
		    if(description!=null){
		        tempGoods.setDescription(description);
		    }
			   
			    String type = el.getAttribute("type");
		    if(type!=null){
		        tempGoods.setType(Integer.parseInt(type));
		    }
		    // Registration in the shared map happens as a side effect of parsing.
		    Goods.maps.put(tempGoods.getSid(), tempGoods);
		return1 = tempGoods;
	}

	return return1;

	}
	/**
	 * Scans linearly for the smallest key and returns 0 when the registry is empty. Keys 5, 2 and
	 * 9 give 2.
	 */
	public int getMinGoodsSid(){
		int re=0;
		IntKeyHashMap maps=Goods.maps;
		int[] keyArray = maps.keyArray();
		if(keyArray==null|| keyArray.length==0)return re;
		re=keyArray[0];
		for (int i = 1; i < keyArray.length; i++) {
			if(keyArray[i]<re){
				re=keyArray[i];
				
			}
		}
		return re;
	}
	public Goods getGoodsBySid(int sid){
		return (Goods) Goods.maps.get(sid);
	}

}
