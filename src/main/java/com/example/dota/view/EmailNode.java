/*
 * Shows one mail entry as a list row: setMail stores the Mail and writes its time and title into
 * the row, and swaps the unopened icon for the opened one when the mail's state is non-zero.
 * select switches the row frame between its selected and unselected backgrounds.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.ww.Mail;

public class EmailNode extends RelativeLayout {
	
	Mail mail ;

	public EmailNode(Context context) {
		this(context,null);
	}
	
	public EmailNode(Context context,AttributeSet attr) {
		super(context,attr);
		LayoutInflater.from(context).inflate(R.layout.emailnode,this,true);
	}

	/**
	 * true picks email_k1 and false picks email_k3.
	 */
	public void select(boolean b){
		ImageView node_bg1 = (ImageView)findViewById(R.id.emailnode_bg1);
		node_bg1.setBackgroundResource(b?R.drawable.email_k1:R.drawable.email_k3);
	}
	
	
	public Mail getMail() {
		return mail;
	}

	/**
	 * A null mail is stored but leaves every view as it was.
	 */
	public void setMail(Mail mail) {
		this.mail = mail;
		if(mail!=null){
			TextView title = (TextView)findViewById(R.id.emailnode_title);
			title.setText(mail.getTime()+" "+mail.getTitle());
			// Only a non-zero state changes the icons, so the row's icons stay as they were when
			// the state is 0.
			if(mail.getState()!=0){
				ImageView no = (ImageView) findViewById(R.id.emailnode_noopen);
				no.setVisibility(View.INVISIBLE);
				ImageView yes = (ImageView) findViewById(R.id.emailnode_open);
				yes.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
}
