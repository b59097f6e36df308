/*
 * Fills one daily prize entry: the day number, the prize name and value, a type icon and up to
 * five stars. The views are looked up inside setPrizenode, so those fields stay null until it has
 * run. Prize types 1 to 3 use fixed drawables. Types 4 and 5 treat the value as a sample id, look
 * up a card or talisman, and show its rounded portrait, name and stars in place of the value. Type
 * 0 hides the icon.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.award.Prize;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

public class Prizenode extends RelativeLayout {
    TextView number;
    TextView daynumber;
    TextView jl_context1;
    TextView condition;
    ImageView jl_tp;
    private Prize prize;

    public Prizenode(Context context) {
        this(context, null);
    }
    
    
    public Prizenode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.activity_daynode, this, true);
    }

    /**
     * The typefaces are set before the null check, so they apply even to an empty entry.
     */
    public void setPrizenode(Prize prize,int day){
    	this.prize=prize;
    	TextView text=(TextView) this.findViewById(R.id.namcontent1);
    	text.setTypeface(ForeKit.getWorldTypeface());
    	TextView text1=(TextView) this.findViewById(R.id.namcontent2);
    	text1.setTypeface(ForeKit.getWorldTypeface());
    	
    	daynumber=(TextView) this.findViewById(R.id.jl_day);
    	// A null prize leaves the day text unset and returns once jl_context1 has been found.
    	if(prize!=null)
    	{
    		daynumber.setTypeface(ForeKit.getWorldTypeface());
    		daynumber.setText(String.valueOf(day));
    	}
    	jl_context1=(TextView) this.findViewById(R.id.jl_context1);
    	if(prize==null)
    	{
    		return;
    	}
    	
    	condition=(TextView) this.findViewById(R.id.jl_context);
    	condition.setText(prize.getName());
    	number=(TextView) this.findViewById(R.id.jl_context2);
    	// The number text holds the prize value, but types 4 and 5 replace it with the item's
    	// name.
    	number.setText(String.valueOf(prize.getValue()));
    	
    	jl_tp=(ImageView) this.findViewById(R.id.jl_tp);
    	if(prize.getType()==1)
    	{
    		jl_tp.setBackgroundResource(R.drawable.public_new_large_jb);
    	}else if(prize.getType()==2)
    	{
    		jl_tp.setBackgroundResource(R.drawable.public_new_large_bs);
    	}else if(prize.getType()==3)
    	{
    		jl_tp.setBackgroundResource(R.drawable.public_new_large_mhk);
    	}else if(prize.getType()==4 && prize.getValue()!=0)
    	{
    		jl_context1.setVisibility(View.INVISIBLE);
    		// The prize value is the card's sample id; if the lookup returns null, the icon, value
    		// text and stars are left as they were, but jl_context1 is already hidden.
    		Card card=(Card)Card.factory.getSample(prize.getValue());
    		if(card!=null)
    		{
    		// Corner radius 30 is passed with the card's portrait name, KAPAI_TOUXIANG plus the
    		// pic value.
    		Bitmap bt = MBitmapfactory.getRoundedCornerBitmap(MBitmapfactory.KAPAI_TOUXIANG+card.getPic(), 30);
    		jl_tp.setBackgroundDrawable(new BitmapDrawable(bt));
    		number.setText(card.getName());
    		setStar(card.getStar());
    		}
    	}else if(prize.getType()==5 && prize.getValue()!=0)
    	{
    		jl_context1.setVisibility(View.INVISIBLE);
    		Talisman ta=(Talisman)Talisman.factory.getSample(prize.getValue());
    		if(ta!=null)
    		{
    			// Same as the card branch, using the talisman portrait prefix FAQIU_TOUXIANG.
    			Bitmap bt = MBitmapfactory.getRoundedCornerBitmap(MBitmapfactory.FAQIU_TOUXIANG+ta.getPic(), 30);
    			jl_tp.setBackgroundDrawable(new BitmapDrawable(bt));
    			number.setText(ta.getName());
    			setStar(ta.getStar());
    		}
    	}else if(prize.getType()==0)
    	{
    		jl_tp.setVisibility(View.INVISIBLE);
    	}
    }
    public void setStar(int star) {
    	//图标
		int[] ids = { R.id.wx1, R.id.wx2, R.id.wx3,
				R.id.wx4, R.id.wx5 };
		// Always walks all five star views: star 2 shows wx1 and wx2 and hides wx3 to wx5.
		for (int i = 0; i < 5; i++) {
			View view = this.findViewById(ids[i]);
			if (i < star)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.INVISIBLE);
		}
    }


	public Prize getPrize() {
		return prize;
	}


	/**
	 * Only replaces the stored prize; unlike setPrizenode it redraws nothing.
	 */
	public void setPrize(Prize prize) {
		this.prize = prize;
	}
}
