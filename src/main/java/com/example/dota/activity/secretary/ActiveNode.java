/*
 * A row view for one activity entry. setData looks up the Brisk sample by sid and, if one exists,
 * shows its name, the progress as jilu over its count, and its value prefixed with a plus sign. An
 * unknown sid leaves the inflated layout as it is.
 */
package com.example.dota.activity.secretary;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.secratary.Brisk;

public class ActiveNode extends RelativeLayout{
	int sid;
	int num;
	public ActiveNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.secretary_huoyue_info, this, true);		
	}

	public ActiveNode(Context context) {
		this(context, null);
	}
	


	public void setData(int sid,int jilu) {
		Brisk brisk= (Brisk) Brisk.factory.getSample(sid);
		if(brisk!=null){
			TextView txt = (TextView) findViewById(R.id.secretary_huoyueinfo_name);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(brisk.getName());
			
			TextView txt_jindu = (TextView) findViewById(R.id.secretary_huoyue_jinduz);
			txt_jindu.setTypeface(ForeKit.getWorldTypeface());
			// Two coloured spans are rendered through Html.fromHtml. For example, jilu 3 and count
			// 5 show 3 in #ffffff followed by /5 in #fcb305.
			String str="<font color=\"#ffffff\">"+jilu+"</font>"
					+"<font color=\"#fcb305\">/"+brisk.getCount()+"</font>";	
			txt_jindu.setText(Html.fromHtml(str));
			
			TextView txt_huoyuedu = (TextView) findViewById(R.id.secretary_huoyue_huoyueduz);
			txt_huoyuedu.setTypeface(ForeKit.getWorldTypeface());
			txt_huoyuedu.setText("+"+brisk.getValue());
			
		}
	}
	
}
