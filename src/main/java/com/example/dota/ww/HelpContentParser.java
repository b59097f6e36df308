/*
 * Turns an XML element into a HelpContent entry with sid, name and text, and appends it to the
 * static HelpContent.list, so the list follows parse order.
 */
package com.example.dota.ww;

import com.example.dota.qlib.xml.Parser;
import com.example.dota.qlib.xml.XmlContext;
import com.example.dota.qlib.xml.base.Element;

public class HelpContentParser implements Parser {

	@Override
	public Object parse(Element el, XmlContext c, Object return1) {

		      // Only a null return1 creates an entry; otherwise the passed object is returned as
		      // is.
		      if (return1==null) {
			 	return1 = new HelpContent();
		        HelpContent tempHelpContent = (HelpContent)return1;
			    String sid = el.getAttribute("sid");
		    if(sid!=null){
		        tempHelpContent.setSid(Integer.parseInt(sid));
		    }
			    String name = el.getAttribute("name");
		    if(name!=null){
		        tempHelpContent.setName(name);
		    }
			    String text = el.getAttribute("content");
		    if(text!=null){
		    	// A '|' in the attribute marks a line break, so "a|b" becomes two lines.
		    	text = (text).replace('|', '\n');
		        tempHelpContent.setContent(text);
		    }
			   
	    HelpContent.list.add(tempHelpContent);
		return1 = tempHelpContent;
	}

	return return1;

	}

}
