/*
 * A single chat row. It inflates the message layout and renders a chat Message as HTML text,
 * coloured by message kind, with its links made clickable. setMsg builds the string from
 * MsgStringKit's header and parsed content. It then replaces each URLSpan with an MUrlSpan over
 * the same range, so link taps go through that class.
 */
package com.example.dota.activity.chat;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MUrlSpan;
import com.example.dota.d360.R;
import com.example.dota.kit.MsgStringKit;
import com.example.dota.ww.chart.Message;

public class MessageNode extends RelativeLayout{
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	Message msg;
	TextView msg_content;
	Handler handler;
	Context context;
	public MessageNode(Context context) {
		this(context,null);
	}
	public MessageNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.message, this, true);
		this.msg_content=(TextView) findViewById(R.id.msg_content);
	}
	public void setMsg(Message msg){
		this.msg=msg;
		// A null msg is stored but leaves the displayed text unchanged.
		if(msg!=null){
			String msgStr = MsgStringKit.paseMsgHead(msg);
			// Type 3 messages get ": " between header and body; other types rely on the header
			// alone.
			if(msg.getType()==3){
				msgStr=msgStr+": ";
			}
			msgStr=msgStr+MsgStringKit.paseStr(msg.getContent());
			msg_content.setText(Html.fromHtml(msgStr));
			msg_content.setTextColor(MsgStringKit.getMessageColor(msg));
			msg_content.setMovementMethod(LinkMovementMethod.getInstance());
			
			CharSequence text = msg_content.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) msg_content.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				// Copies the text, clears every span, then adds back only the link replacements.
				// Any other formatting produced by fromHtml is dropped.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan url : urls) {
					MUrlSpan myURLSpan = new MUrlSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}			
				msg_content.setText(style);
				msg_content.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
	public String getName(){
		return this.msg==null?null:this.msg.getName();
	}
}
