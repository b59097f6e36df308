/*
 * Shows a result popup: the constructor inflates the layout, makes the bg image close the dialog
 * when tapped, and fills the views right away through showResult. The branch showResult takes
 * depends on isSucc, which starts true. The success branch shows the player's current value and an
 * icon chosen from the player's type.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;

public class WakeDialog extends Dialog implements View.OnClickListener {
	private ImageView bg;
	/**
	 * Chooses the branch in showResult; it is set only here and read only there.
	 */
	private boolean isSucc =true;
	public WakeDialog(Context context) {
		// Delegates with the pointDilog style, so both constructors build the same view tree.
		this(context, R.style.pointDilog);
	}

	public WakeDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.wakediaolog);
		bg=(ImageView) findViewById(R.id.bg);
		bg.setOnClickListener(this);
		// Must come after setContentView, because showResult looks up views in the inflated
		// layout.
		showResult();
	}
	
	public void showResult(){
		Resources res = getContext().getResources();
		if(isSucc) {
			TextView txt = (TextView)findViewById(R.id.result);
			if(txt != null){
				String mag = res.getString(R.string.fjcg);
				txt.setText(mag);
				txt.setTypeface(ForeKit.getWorldTypeface());
			}
			
			TextView txt1 = (TextView)findViewById(R.id.nums);
			if(txt1 != null){
				String mag = "";
				mag = String.valueOf(Player.getPlayer().getValue());
				txt1.setText(mag);
				txt1.setTypeface(ForeKit.getNumTypeface());
			}	
			// The icon comes from the player's type; showImg holds the mapping.
			showImg(Player.getPlayer().getType());
		}else {
			TextView txt = (TextView)findViewById(R.id.result);
			if(txt != null){
				String mag = res.getString(R.string.fjsb);
				txt.setText(mag);
				txt.setTypeface(ForeKit.getWorldTypeface());
			}
			
			TextView txt1 = (TextView)findViewById(R.id.nums);
			if(txt1 != null){
				// INVISIBLE hides the count but keeps its space in the layout.
				txt1.setVisibility(View.INVISIBLE);
			}	
			
			ImageView img = (ImageView) findViewById(R.id.imageView1);
			img.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Maps type 1, 2 and 3 to three background drawables; any other value leaves the background as
	 * the layout set it.
	 */
	public void showImg(int type){
		ImageView img = (ImageView) findViewById(R.id.imageView1);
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Only taps on the bg image close the dialog; no other view is given this listener here.
		if (v.equals(bg)) {
			this.dismiss();
		}
	}
}
