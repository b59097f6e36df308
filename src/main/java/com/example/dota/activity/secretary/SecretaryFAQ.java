/*
 * Drives the FAQ search inside the secretary screen. init must run after the FAQ layout is in the
 * activity, because it finds the edit field and button through the activity; the button then calls
 * serch. serch clears the results and adds one FaqFindNode for each HelpContent whose content
 * contains the trimmed query. Tapping a row opens HelpContentActivity with that entry's title,
 * content and sid, and finishes this screen.
 */
package com.example.dota.activity.secretary;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.HelpContentActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.HelpContent;

public class SecretaryFAQ {
	private int layoutId = R.layout.secretary_faq;
	private MActivity ma;
	EditText tv;
	public SecretaryFAQ(MActivity context) {
		this.ma=context;
	}

	public int getLayoutId() {
		return layoutId;
	}
	
	public void init(){
		tv=(EditText) ma.findViewById(R.id.editText1);
		Button btn=(Button) ma.findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				serch();				
			}
		});
	}
	
	public void serch(){
		LinearLayout lin=(LinearLayout) ma.findViewById(R.id.results);
		lin.removeAllViews();
		final String str=tv.getText().toString().trim();
		// An empty or blank query leaves the list cleared and adds no not-found message.
		if(str.length()<1){
			return ;
		}
		ArrayList list=HelpContent.list;
		int len=list.size();
		boolean isFind=false;
		
		for (int i = 0; i < len; i++) {
			final HelpContent helpContent = (HelpContent) list.get(i);
			// Matching is a case-sensitive substring test on the content alone, not the name, so
			// one query can match several entries.
			if(helpContent!=null&&helpContent.getContent().contains(str)){
				isFind=true;
				FaqFindNode ffn=new FaqFindNode(ma);
				ffn.setData(helpContent.getName());
				lin.addView(ffn);
				ffn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The help screen opens only when MActivity.addClass accepts
						// SecretaryActivity; otherwise the tap does nothing.
						if(MActivity.addClass(SecretaryActivity.class)){
							Intent intent=new Intent();
							intent.putExtra("helpTitle",helpContent.getName());
							intent.putExtra("helpContent",helpContent.getContent());
							intent.putExtra("sid",helpContent.getSid());
							intent.setClass(ma, HelpContentActivity.class);
							ma.startActivity(intent);	
							ma.finish();
						}
					}
				});
				
			}
		}
		if(!isFind){
			String nstr=ma.getString(R.string.not_find);
			TextView txt=new TextView(ma);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			txt.setPadding(20, 20, 20, 20);
			txt.setLayoutParams(lp1);
			txt.setTextSize(24f);
			txt.setTextColor(Color.WHITE);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(nstr);
			lin.addView(txt);
		}
	}

}
