/*
 * Turns chat data into HTML for display. paseStr escapes the text and replaces each [..] token
 * with a coloured link for a player, card or talisman. paseMsgHead builds the coloured channel
 * prefix with clickable names for message types 1 to 4, and getMessageColor returns the matching
 * ARGB colour. Link targets use the schemes p, c, t and pn with colon-separated fields.
 */
package com.example.dota.kit;

import android.text.TextUtils;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.chart.Message;
import com.example.dota.ww.talisman.Talisman;

public class MsgStringKit {

	public static final String S = "[";
	public static final String E = "]";
	public static final String P = "p";//英雄
	public static final String C = "c";//卡牌
	public static final String T = "t";//魔符
	
	/**
	 * Regex for a literal '*', the field separator inside a token, escaped because split takes a
	 * pattern.
	 */
	public static final String X = "\\*";
	
	/**
	 * 把聊天窗口的消息解码
	 * @param str
	 * @return
	 */
	public static String paseStr ( String str )
	{
		if ( null != str )
		{
			// Escaping first makes typed markup show as plain text; square brackets are not
			// escaped, so tokens survive.
			str = TextUtils.htmlEncode( str );
			int s1 = str.indexOf( S );
			// The closing bracket is searched from the opening one, so a ']' before the first '['
			// is ignored.
			int e1 = str.indexOf( E, s1 );
			if( -1!= s1 && -1 != e1 )
			{
				while( -1!= s1 && -1!= e1 )
				{
					String temp = str.substring(s1+1, e1);
					String temp1 = changeProp( temp );
					// replace swaps every copy of the same token at once, and the scan restarts
					// from the start. "[p*Bob*12]" becomes a link with href "p:Bob:12" showing
					// "Bob". A token with an unknown type loses its brackets, so the loop still
					// advances.
					str = str.replace("["+temp+"]", temp1);
					
					s1 = str.indexOf( S );
					e1 = str.indexOf( E, s1 );
				}
			}
		}
		return str;
	}
	
	private static String changeProp ( String str )
	{
		// Splitting a string of only '*' characters, such as "**", gives an empty array; that case
		// returns the text unchanged.
		String[] strs = str.split( X );
		if( strs.length != 0)
		{
			String temp = str;
			try {
			if( strs[0].equals( P ) )
			{
				temp = "<a href=\"p:"+strs[1]+":"+strs[2]+"\"><font color=\"#fb91ff\">"+strs[1]+"</font></a>";
			}else if( strs[0].equals( C) )
			{
				// Card tokens need four fields, c*id*x*y. An id with no sample card turns the
				// token into an empty string.
				Card card = (Card)Card.factory.getSample(Integer.parseInt(strs[1]));
				if( card == null )
					temp = "";
				else
					temp = "<a href=\"c:"+strs[1]+":"+strs[2]+":"+strs[3]+"\"><font color=\"#fb91ff\">"+"【"+card.getName()+"】"+"</font></a>";
			}else if( strs[0].equals( T) )
			{
				Talisman ta = (Talisman)Talisman.factory.getSample(Integer.parseInt(strs[1]));
				if( ta == null )
					temp = "";
				else
					temp = "<a href=\"t:"+strs[1]+":"+strs[2]+":"+strs[3]+"\"><font color=\"#fb91ff\">"+"【"+ta.getName()+"】"+"</font></a>";
			}
			} catch ( ArrayIndexOutOfBoundsException e ) {
				temp = str;
			} catch ( NumberFormatException e ) {
				temp = str;
			}
			return temp;
		}else
			return str;
	}
	
	public static String paseMsgHead( Message msg )
	{
		String h = null;
		
		// Type 1 gets a red label, type 2 yellow, type 3 white and type 4 cyan; any other type
		// returns null.
		int chanel = msg.getType();
		if( chanel == 1 )
		{
			h = "<font color=\"#ff2f2f\">"+ForeKit.getAndroidContext().getString(R.string.msg_announce)+"</font> " ;
		}else if( chanel == 2 )
		{
			h = "<font color=\"#ffff48\">"+ForeKit.getAndroidContext().getString(R.string.msg_system)+"</font> " ;
		}else if( chanel == 3 )
		{
			// The local player's own world message gets a plain label; anyone else's gets a
			// "pn:name:srcId:content" link on their name.
			if( msg.getName().equals( Player.getPlayer().getName() ))
			{
				h = "<font color=\"#ffffff\">"+ForeKit.getAndroidContext().getString(R.string.msg_world)+ForeKit.getAndroidContext().getString(R.string.ni)+"</font> ";
			}else{
				String name = TextUtils.htmlEncode( msg.getName() );
				h = "<font color=\"#ffffff\">"+ForeKit.getAndroidContext().getString(R.string.msg_world)+"</font> "
						  +"<a href=\"pn:"+name+":"+msg.getSrcId()+":"+TextUtils.htmlEncode( msg.getContent() )+"\">"+name+"</a>" ;
			}
		}else if( chanel == 4 )
		{
			String temp;
			// For a private message the local player sent, the link points to the recipient;
			// otherwise it points to the sender.
			if( Player.getPlayer().getName().equals( msg.getName() ))
			{
				String destName = TextUtils.htmlEncode( msg.getDestName() );
				temp = ForeKit.getAndroidContext().getString(R.string.youto)+"<a href=\"pn:"+destName+":"+msg.getDestId()+":"+TextUtils.htmlEncode( msg.getContent() )+"\">"+destName+"</a>"+ForeKit.getAndroidContext().getString(R.string.talk);
			}else
			{
				String name = TextUtils.htmlEncode( msg.getName() );
				temp = "<a href=\"pn:"+name+":"+msg.getSrcId()+":"+TextUtils.htmlEncode( msg.getContent() )+"\">"+name+"</a>"+ForeKit.getAndroidContext().getString(R.string.toyou);
			}
			h = "<font color=\"#0dffff\">"+ForeKit.getAndroidContext().getString(R.string.msg_si)+"</font> "+temp+" ";
		}
		return h;
	}
	
	/**
	 * 获得消息的颜色
	 * @param msg
	 * @return
	 */
	public static int getMessageColor( Message msg )
	{
		// White is the default for type 3 and unknown types; each colour matches the font colour
		// paseMsgHead uses for that type.
		int color = 0xffffffff;
		
		int chanel = msg.getType();
		if( chanel == 1 )
		{
			color = 0xffff2f2f;
		}else if( chanel == 2 )
		{
			color = 0xffffff48;
		}else if( chanel == 3 )
		{
			
		}else if( chanel == 4 )
		{
			color = 0xff0dffff;
		}
		
		return color;
	}

}
