/*
 * Builds a panel, inflated from crop_list, that holds a scrolling list of crop rows, a search box
 * and a page-turn control, all driven by the mode held in type. The owning CropMainActivity calls
 * changeSets first to set the mode and its layout. showView then fills the list from ids looked up
 * in Crop.maps, and changePage refreshes the page turner. Both of these do nothing unless the mode
 * passed in equals the one already set. Tapping a row highlights it and stores it in oneNode for
 * the owner to read, and turning a page calls back into the owner's loadContent.
 */
package com.example.dota.activity.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.example.dota.d360.R;
import com.example.dota.port.CropPort;
import com.example.dota.view.CropTurn;
import com.example.dota.ww.crop.Crop;
import com.example.dota.ww.fight.FightArray;

public class CropListActivity extends RelativeLayout{

	/**
	 * Mode values compared with type; only CJGH and CZTJ have a layout branch in changeSets, while
	 * SQJR is only checked by the owner's back handling.
	 */
	public static int CJGH = 0;
	public static int CZTJ = 1;
	public static int SQJR = 2;
	
	/**
	 * -1 equals none of the mode constants, so the first changeSets call with any of them always
	 * applies its layout.
	 */
	private int type = -1; 
	
	private CropMainActivity activity;
	
	/**
	 * The row tapped most recently; the owner reads it to choose which crop to apply to.
	 */
	private CropOneNode oneNode = null;
	
	public CropListActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.crop_list, this, true);
	}

	public CropListActivity(Context context) {
		this(context,null);
		
	}
	/**
	 * 显示记录内容
	 */
	public void showView(long[] sids,int type){
		// Results for a different mode are dropped, so callers must run changeSets with the same
		// type before this.
		if(this.type == type){
			LinearLayout rl = (LinearLayout) this.findViewById(R.id.contents);
			if(rl!=null){
				// A null or empty sids just clears the list, as the owner does with showView(null,
				// CJGH) when leaving search.
				if(sids!=null && sids.length>0){
					rl.removeAllViews();
					
					for (int i = 0; i < sids.length; i++) {
						// Ids missing from Crop.maps are skipped, so the list can hold fewer rows
						// than sids has entries.
						Crop crop = Crop.maps.get(sids[i]);
						if(crop!=null){
							CropOneNode node = new CropOneNode(CropListActivity.this.getContext());
							node.setAi(crop);
							node.setOnClickListener( new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The old selection gets background 1 (unselected) and the
									// tapped row gets 0, so at most one row looks selected.
									if(oneNode!=null){
										oneNode.changeBg(1);
									}
									oneNode = (CropOneNode)v;
									oneNode.changeBg(0);
								}
							});
							rl.addView(node);
						}
					}
				}else{
					rl.removeAllViews();
				}
			}
			
		}
	}
	/**
	 * 换类型
	 * @param type
	 */
	public void changeSets(int type){
		// Only a real mode change re-lays out; the handler calls this with the same type for every
		// page, and those calls change nothing.
		if(this.type != type){
			this.type = type;
			ScrollView rl = (ScrollView) this.findViewById(R.id.content);
			ImageView img = (ImageView) this.findViewById(R.id.crop_search);
			// Pressing the search image sends the current box text to CropPort.searchCrop with 1
			// as its second argument.
			img.setOnClickListener(new ImageView.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					EditText txt = (EditText)CropListActivity.this.findViewById(R.id.crop_search_zhi);
					CropPort.getInstance().searchCrop(txt.getText().toString(), 1);
				}
			});
			EditText txt = (EditText)this.findViewById(R.id.crop_search_zhi);
			// Sizes are in dp and converted to px: CJGH gives a 450dp list 20dp from the top with
			// search hidden, and CZTJ gives 350dp at 100dp down with search shown.
			MarginLayoutParams mlp1 = (MarginLayoutParams) rl.getLayoutParams();
			if(type == CJGH){
				mlp1.height = FightArray.newInstance().dipToPx(this.getContext(), 450);
				mlp1.topMargin = FightArray.newInstance().dipToPx(this.getContext(), 20);
				img.setVisibility(View.INVISIBLE);
				txt.setVisibility(View.INVISIBLE);
			}else if(type == CZTJ){
				mlp1.height = FightArray.newInstance().dipToPx(this.getContext(), 350);
				mlp1.topMargin = FightArray.newInstance().dipToPx(this.getContext(), 100);
				img.setVisibility(View.VISIBLE);
				txt.setVisibility(View.VISIBLE);
			}
			rl.setLayoutParams(mlp1);
		}
	}
	/**
	 * 换页面
	 * @param page
	 */
	public void changePage(int page,int totalpage,int type){
		if(this.type == type){
			CropTurn turn = (CropTurn) this.findViewById(R.id.cropTurn1);
			if(turn!=null){
				// The listener is installed only once; later calls only refresh the page numbers
				// shown.
				if(!turn.isInit()){
					CropTurn.Listener listener = new CropTurn.Listener() {
						@Override
						public void turn(int n) {
							if(activity!=null){
								// The page number chosen in the turner is sent to the owner, which
								// requests that page.
								activity.loadContent(n);
							}
						}
					};
					turn.init(listener);
				}
				
				turn.showView(page,totalpage);
			}
		}
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public CropMainActivity getActivity() {
		return activity;
	}
	public void setActivity(CropMainActivity activity) {
		this.activity = activity;
	}
	public CropOneNode getOneNode() {
		return oneNode;
	}
	public void setOneNode(CropOneNode oneNode) {
		this.oneNode = oneNode;
	}
}
