/*
 * One exchange entry in the list: setInfo stores sid, chip type and cost, looks up the Talisman
 * sample for the sid and fills name, cost, description, type label and picture, and tapping the
 * picture opens a BallDialog with that talisman. setSelected swaps between two backgrounds to mark
 * the chosen entry, and canBuy checks the cost against a three-entry chip array.
 */
package com.example.dota.activity.shenmiao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.talisman.Talisman;

public class PatchCardNode extends RelativeLayout{
    TextView nameView, numView, typeView, decView;
    ImageView patch_bg, patch_pic;
    int sid; //ID
    int index;
    int type;
    int num;
    Talisman talisman;

    public PatchCardNode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.patch_item, this, true);
        nameView = (TextView)findViewById(R.id.patch_name);
        nameView.setTypeface(ForeKit.getWorldTypeface());
        numView = (TextView)findViewById(R.id.patch_num);
        typeView = (TextView)findViewById(R.id.patch_type);
        decView = (TextView)findViewById(R.id.patch_dec);
        patch_bg = (ImageView)findViewById(R.id.patch_bg);
        patch_pic = (ImageView)findViewById(R.id.patch_pic);
    }
    
    @Override
    public void setSelected(boolean isSelected) {
    	if(isSelected){
    		patch_bg.setBackgroundResource(R.drawable.shopping_r);
    	} else {
    		patch_bg.setBackgroundResource(R.drawable.shopping_g);
    	}
    }
    
    public void setInfo(int sid, int type, int num){
    	this.sid = sid;
    	this.type = type;
    	this.num = num;
    	talisman = (Talisman)Talisman.factory.getSample(sid);
    	// With no sample for the sid the views stay as inflated and no picture listener is set.
    	if(talisman!=null){
    		nameView.setText(talisman.getName());
    		numView.setText(num+"");
    		decView.setText(talisman.getBooks());
    		// Types 1, 2 and 3 pick the label strings dh_blue, dh_pule and dh_gold; any other type
    		// leaves the label unset.
    		if(type==1){
    			typeView.setText(getContext().getString(R.string.dh_blue));
    		} else if(type==2){
    			typeView.setText(getContext().getString(R.string.dh_pule));
    		} else if(type==3){
    			typeView.setText(getContext().getString(R.string.dh_gold));
    		}
    		Drawable db = MBitmapfactory
                    .getDrawable(new StringBuilder().append(MBitmapfactory.FAQIU_TOUXIANG).append(talisman.getPic()).toString());
            patch_pic.setBackgroundDrawable(db);
            patch_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BallDialog dialog = new BallDialog(PatchCardNode.this.getContext());
					dialog.setTalisman(talisman);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
    	}
    }
    
    public boolean canBuy(int[] chips){
    	boolean result = false;
    	// Compares num with chips[type-1], e.g. type 3 with num 10 and chips {0, 0, 12} gives
    	// true; null chips or a type outside 1 to 3 gives false.
    	if(chips!=null){
    		if(type==1 && num<=chips[0]){
    			result = true;
    		} else if(type==2 && num<=chips[1]){
    			result = true;
    		} else if(type==3 && num<=chips[2]){
    			result = true;
    		}
    	}
    	return result;
    }
    
    public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	

	public int getType() {
		return type;
	}

	public int getNum() {
		return num;
	}

	public int getSid() {
		return sid;
	}

	public void clear() {
    	sid = 0;
    }
}
