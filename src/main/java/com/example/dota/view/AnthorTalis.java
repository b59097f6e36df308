/*
 * Talisman tile that shows the talisman portrait as the image background plus its star markers,
 * inflated from faqiu_nodes. setTalisman finds the image view and fills it. clear frees that
 * background and relies on setTalisman having run with a non-null talisman.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.talisman.Talisman;

public class AnthorTalis extends RelativeLayout {

	Talisman talisman;
	ImageView talis_image;
    boolean isOpen;
    int type;
	public AnthorTalis(Context context) {
		this(context,null);
	}

	public AnthorTalis(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.faqiu_nodes, this, true);
	}

	public void setTalisman(Talisman talisman) {
			this.talisman = talisman;
			// A null talisman is stored, but the view and the image field are left unchanged.
			if(talisman!=null){
				talis_image=(ImageView) findViewById(R.id.faqiu_fqtp);
			talis_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.FAQIU_TOUXIANG + talisman.getPic()
					));
			talis_image.setVisibility(VISIBLE);
			setStar(talisman.getStar());
			}
	}


	/**
	 * Hides the foreground cover whatever value is passed.
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
		final ImageView fore_image = (ImageView)findViewById(R.id.foreground);
		fore_image.setVisibility(INVISIBLE);
	}

	public boolean isOpen() {
		return isOpen;
	}
	
	public Talisman getTalisman() {
		return talisman;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Turns on the first star markers without hiding any.
	 */
	private void setStar(int star) {
		int[] ids = { R.id.wx1, R.id.wx2, R.id.wx3, R.id.wx4, R.id.wx5 };
		for (int i = 0; i < star; i++) {
			View view=findViewById(ids[i]); 
			if(view!=null)
			view.setVisibility(VISIBLE);
		}
	}
	
	public void clear(){
		if(talis_image.getBackground()!=null)
		MBitmapfactory.clear(talis_image.getBackground());
	}

}
