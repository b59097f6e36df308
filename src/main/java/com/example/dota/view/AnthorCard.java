/*
 * Card tile that shows a card portrait with rounded corners and its star markers, inflated from
 * card_nodes. The overriding setCard(Card) passes star and pic to setCard(int, String), which
 * finds the image view on first use. clear frees the portrait drawable.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.card.Card;

public class AnthorCard extends RelativeLayout implements CardAttr {

    Card card=null;
	ImageView card_image;
	boolean isOpen;
	int star=-1;
	int type;

	public AnthorCard(Context context) {
		this(context,null);
	}

	public AnthorCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.card_nodes, this, true);

	}

	@Override
	public void setCard(Card card) {
		// Does nothing for the same card reference; a null card is stored but the shown image
		// stays.
		if(this.card!=card){
			this.card = card;
			if (card != null) {
				setCard(card.getStar(), card.getPic());
			}
		}
	}

	/**
	 * Hides the foreground cover whatever value is passed.
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
		final ImageView fore_image = (ImageView) 
				findViewById(R.id.foreground);
		fore_image.setVisibility(INVISIBLE);
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setCard(int star, String pic) {
		// The image view is looked up once and reused afterwards.
		if(checkisNUll(card_image)){
			card_image=(ImageView)findViewById(R.id.card_kptp);
		}
		setStar(star);
		// Corner radius 10; a missing or recycled bitmap leaves the old image in place.
		Bitmap bt=MBitmapfactory.getRoundedCornerBitmap(MBitmapfactory.KAPAI_TOUXIANG
				+ pic, 10);
		if(bt!=null&&!bt.isRecycled()){
			card_image.setImageBitmap(bt);
		}
	}
	private boolean checkisNUll(View view){
		return view==null;
	}
	
	@Override
	public Card getCard() {
		return card;
	}

	/**
	 * Turns on the first star markers; none are turned off here.
	 */
	private void setStar(int star) {
		int[] ids = { R.id.wx1, R.id.wx2, R.id.wx3, R.id.wx4, R.id.wx5 };
		for (int i = 0; i < star; i++) {
			View view=findViewById(ids[i]); 
			if(view!=null)
			view.setVisibility(VISIBLE);
		}
	}
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public void clear(){
		if(card_image!=null)
			MBitmapfactory.clear(card_image.getDrawable());
	}
}
