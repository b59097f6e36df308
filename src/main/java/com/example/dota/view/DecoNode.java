/*
 * Shows one decoration slot: the constructor inflates its layout into this view, and showInfo then
 * fills two numeric counters, a probability label chosen by level and a gem image chosen by type.
 * grayView switches the slot's background, gem and text colours to gray. The isGray1 flag, set
 * through setGray1, decides whether a non-gray level-1 slot hides its counters and gem, so it must
 * be set before showInfo runs. Because showInfo repaints the gem through showImg, grayView has to
 * run after showInfo or its gray gem is overwritten.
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

public class DecoNode extends RelativeLayout {
	
	/**
	 * Starts as deco_b and is switched to deco_g by grayView, but only when the deconode_bg image
	 * exists.
	 */
	private int bgId = R.drawable.deco_b;

	public DecoNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.deconode,this,true);
	}

	public DecoNode(Context context){
		this(context,null);
	}
	
	/**
	 * When false, a non-gray level-1 slot swaps its counters for the jbjl label. When true, the
	 * counters stay visible.
	 */
	private boolean isGray1 = false;
	
	/**
	 * Each counter needs at least two entries in nums and a non-gray slot. Otherwise both show
	 * "0". For example, nums {5, 8} with isGray false shows 5 and 8, while nums {5} shows 0 and 0.
	 */
	public void showInfo(int[] nums,int level ,int gemType ,boolean isGray){
		TextView txt1 = (TextView) findViewById(R.id.deconode_num1);
		if(txt1 != null && nums.length >= 2 && !isGray){
			txt1.setText(String.valueOf(nums[0]));
			txt1.setTypeface(ForeKit.getNumTypeface());
		}else{
			txt1.setText(String.valueOf(0));
			txt1.setTypeface(ForeKit.getNumTypeface());
		}
		txt1 = (TextView) findViewById(R.id.deconode_num2);
		if(txt1 != null && nums.length >= 2 && !isGray){
			txt1.setText(String.valueOf(nums[1]));
			txt1.setTypeface(ForeKit.getNumTypeface());
		}else{
			txt1.setText(String.valueOf(0));
			txt1.setTypeface(ForeKit.getNumTypeface());
		}
		txt1 = (TextView) findViewById(R.id.deconode_gl);
		if(txt1!=null){
			Resources res = getContext().getResources();
			// Level 3 maps to gailv1, 2 to gailv2 and 1 to gailv3, and a gray slot shows gailv0 at
			// any of these levels. Any other level leaves the label text as it was.
			if(level == 3){
				if(isGray){
					txt1.setText(String.valueOf(res.getString(R.string.gailv0)));
				}else{
					txt1.setText(String.valueOf(res.getString(R.string.gailv1)));
				}
				
				txt1.setTypeface(ForeKit.getWorldTypeface());
			}else if(level == 2){
				if(isGray){
					txt1.setText(String.valueOf(res.getString(R.string.gailv0)));
				}else{
					txt1.setText(String.valueOf(res.getString(R.string.gailv2)));
				}
				
				txt1.setTypeface(ForeKit.getWorldTypeface());
			}else if(level == 1){
				if(isGray){
					txt1.setText(String.valueOf(res.getString(R.string.gailv0)));
					txt1.setTypeface(ForeKit.getWorldTypeface());
				}else{
					txt1.setText(String.valueOf(res.getString(R.string.gailv3)));
					txt1.setTypeface(ForeKit.getWorldTypeface());
					
					// The counters and gem are only made INVISIBLE here and never made visible
					// again in this class, so a node reused for another level keeps them hidden.
					if(!isGray1){ 
						TextView nums1 = (TextView) findViewById(R.id.deconode_nums1);
						nums1.setText(res.getString(R.string.jbjl));
						nums1.setTypeface(ForeKit.getWorldTypeface());
						
						TextView numsTxt = (TextView) findViewById(R.id.deconode_nums);
						numsTxt.setVisibility(View.INVISIBLE);
						
						TextView num1 = (TextView) findViewById(R.id.deconode_num1);
						num1.setVisibility(View.INVISIBLE);
						
						TextView num2= (TextView) findViewById(R.id.deconode_num2);
						num2.setVisibility(View.INVISIBLE);
						
						ImageView image = (ImageView) findViewById(R.id.deco_baoshi);
						if(image!=null)
							image.setVisibility(View.INVISIBLE);
					}
					
				}
			}
			
			// The gem is refreshed only when the deconode_gl label exists.
			showImg(gemType);
		}
	}
	
	public boolean isGray1() {
		return isGray1;
	}

	/**
	 * Call this before showInfo, since the flag is read only inside showInfo's level-1 branch.
	 */
	public void setGray1(boolean isGray) {
		isGray1 = isGray;
	}

	/**
	 * Type 1 picks baoshi_h, 2 picks baoshi_g and 3 picks baoshi_l. Any other type, or a missing
	 * image view, leaves the current gem background unchanged.
	 */
	public void showImg(int type){
		ImageView img =  (ImageView)findViewById(R.id.deco_baoshi);   
		if(img != null){
			if(type == 1){
				img.setBackgroundResource(R.drawable.baoshi_h);
			}else if(type == 2){
				img.setBackgroundResource(R.drawable.baoshi_g);
			}else if(type == 3){
				img.setBackgroundResource(R.drawable.baoshi_l);
			}
		}
	}
	
	/**
	 * Each view is looked up and changed only when present. Running showInfo afterwards restores
	 * the coloured gem through showImg, but the gray text colours stay.
	 */
	public void grayView(){
		ImageView img =  (ImageView)findViewById(R.id.deconode_bg);   
		if(img != null){
			img.setBackgroundResource(R.drawable.deco_g);
			bgId = R.drawable.deco_g;
		}
		
		ImageView image =  (ImageView)findViewById(R.id.deco_baoshi);   
		if(image != null){
			image.setBackgroundResource(R.drawable.baoshihui);
		}
		
		Resources res = getContext().getResources();
		TextView txt = (TextView) findViewById(R.id.deconode_num1);
		if(txt != null){
			txt.setTextColor(res.getColor(R.color.gray));
		}
		TextView txt1 = (TextView) findViewById(R.id.deconode_nums);
		if(txt1 != null){
			txt1.setTextColor(res.getColor(R.color.gray));
		}
		TextView txt2 = (TextView) findViewById(R.id.deconode_num2);
		if(txt2 != null){
			txt2.setTextColor(res.getColor(R.color.gray));
		}
		TextView txt3 = (TextView) findViewById(R.id.deconode_nums1);
		if(txt3 != null){
			txt3.setTextColor(res.getColor(R.color.gray));
		}
		TextView txt4 = (TextView) findViewById(R.id.deconode_nums);
		if(txt4 != null){
			txt4.setTextColor(res.getColor(R.color.gray));
		}
		TextView txt5 = (TextView) findViewById(R.id.deconode_nums);
		if(txt5 != null){
			txt5.setTextColor(res.getColor(R.color.gray));
		}
		
		TextView txt6 = (TextView) findViewById(R.id.deconode_gl);
		if(txt6 != null){
			txt6.setTextColor(res.getColor(R.color.gray));
		}
	}
}
