/*
 * A row for one skill. showView stores the skill and sort, writes the name, books text and gem
 * count, picks the gem image by type and clears the selection highlight. selectOrNot toggles that
 * highlight only while the node is not gray. grayView sets the gray flag, hides both selection
 * images, and switches the background and texts to gray. Plain getters and setters expose sort,
 * skill and the gray flag.
 */
package com.example.dota.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Skill;

public class WakeNode extends RelativeLayout {

	private int sort;
	private Skill skill;
	/**
	 * Set by grayView or setGray. setGray(false) lets selectOrNot work again but doesn't restore
	 * the colors or background.
	 */
	private boolean isGray = false;
	
	public WakeNode(Context context) {
		this(context, null);
	}

	public WakeNode(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.wakenode, this, true);
	}

	public void selectOrNot(boolean b){
		// A gray node ignores the call, so its highlight stays hidden.
		if(!isGray){
			ImageView iv1 = (ImageView) this.findViewById(R.id.wakenode_selectz);
			if(iv1 != null){
				if(b){
					iv1.setVisibility(View.VISIBLE); 
				}else {
					iv1.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	public void showView(Skill skill, int sort, int type, int def){
		
		// A null skill leaves the fields and every view unchanged.
		if(skill != null){
			this.sort = sort;
			this.skill = skill;
			
			TextView name = (TextView) this.findViewById(R.id.wakenode_name);
			if(name != null){
				name.setText(skill.getName());	 
				name.setTypeface(ForeKit.getWorldTypeface());
			}
			
			TextView desc = (TextView) this.findViewById(R.id.wakenode_desc);
			if(desc != null){
				// The description line shows getBooks() of the skill.
				desc.setText(skill.getBooks());	
				desc.setTypeface(ForeKit.getWorldTypeface());
			}
			
			TextView num = (TextView) this.findViewById(R.id.wakenode_baoshiz);
			if(num != null){
				num.setText(String.valueOf(def));
				num.setTypeface(ForeKit.getNumTypeface());
			}
			 
			// 根据type设置宝石图片
			showImg(type);
			// Clears the highlight after filling; on a gray node this call does nothing.
			selectOrNot(false);
		}
	}
	
	public void showImg(int type){
		
		ImageView baoshi = (ImageView) this.findViewById(R.id.wakenode_baoshi);
		if(baoshi != null){
			// Types 1, 2 and 3 map to baoshi_l, baoshi_g and baoshi_h. Any other value leaves the
			// gem image as it was.
			if(type ==1)
				baoshi.setBackgroundResource(R.drawable.baoshi_l);
			else if(type == 2)
				baoshi.setBackgroundResource(R.drawable.baoshi_g);
			else if(type == 3)
				baoshi.setBackgroundResource(R.drawable.baoshi_h);
		}
	}
	
	public void grayView(){
		
		// The flag is set before hiding, so later selectOrNot(true) calls stay no-ops.
		this.isGray = true;
		ImageView iv1 = (ImageView) this.findViewById(R.id.wakenode_selectz);
		if(iv1 != null)
			iv1.setVisibility(View.INVISIBLE);
		
		// Both selection images are hidden, not only the one selectOrNot controls.
		iv1 = (ImageView) this.findViewById(R.id.wakenode_select);
		if(iv1 != null)
			iv1.setVisibility(View.INVISIBLE);
		
		// 背景
		iv1 = (ImageView) this.findViewById(R.id.wakenode_bg);
		if(iv1 != null)
			iv1.setBackgroundResource(R.drawable.wake_g);
		
		Resources resources = this.getContext().getResources();
		
		TextView name = (TextView) this.findViewById(R.id.wakenode_name);
		if(name != null)
			name.setTextColor(resources.getColor(R.color.gray));
		TextView num = (TextView) this.findViewById(R.id.wakenode_baoshiz);
		if(num != null)
			num.setTextColor(resources.getColor(R.color.gray));
		
		TextView desc = (TextView) this.findViewById(R.id.wakenode_desc);
		if(desc != null)
			desc.setTextColor(resources.getColor(R.color.gray));
	}

	public Skill getSkill() {
		return skill;
	}

	public void setSkill(Skill skill) {
		this.skill = skill;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isGray() {
		return isGray;
	}

	public void setGray(boolean isGray) {
		this.isGray = isGray;
	}
	
	
}
