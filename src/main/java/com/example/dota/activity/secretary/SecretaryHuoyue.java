/*
 * Builds the secretary page with a list of per-item counts, a progress bar with award nodes placed
 * along it, and a weekly chest. showActives fills the list from the Brisk.factory samples. showPro
 * sets the progress value, adds one ActiveAwardNode per value pair and keeps each node in
 * awardNode. showZhouBaoxiang switches the chest between a claimable look and a locked look.
 * getAward then acts on those results: type 1 tells the matching stored node to take its award,
 * and any other type puts the chest back in its locked look.
 */
package com.example.dota.activity.secretary;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.SecrataryPort;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.secratary.Brisk;

import java.util.Vector;

public class SecretaryHuoyue {

	private int layoutId = R.layout.secretary_huoyue;

	/**
	 * This field is shared by every instance. getAward(1) picks the stored node whose getIndex
	 * equals this value at the time of the call.
	 */
	public static int index;
	/**
	 * Only showPro fills this, in the same order as it adds the nodes to the layout.
	 */
	Vector<ActiveAwardNode> awardNode = new Vector<ActiveAwardNode>();
	private SecretaryActivity activity;

	public SecretaryHuoyue(SecretaryActivity activity) {
		this.activity = activity;
	}

	public void init(){
		TextView txt = (TextView)activity.findViewById(R.id.secretary_huoyue_jindu);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView)activity.findViewById(R.id.secretary_huoyue_huoyuedu);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView)activity.findViewById(R.id.secretary_huoyue_desc1);
		txt.setTypeface(ForeKit.getWorldTypeface());
	}

	/**
	 * 显示活跃统计信息
	 * @param sids
	 */
	public void showActives(Vector<Integer> sids){	

		if(activity!=null){
			LinearLayout lin = (LinearLayout) activity.findViewById(R.id.secretary_huoyue_scro2);

			if(lin!=null){
				lin.removeAllViews();
				Object[] objs = Brisk.factory.getSamples();
				int l = objs.length;
				for(int i=0;i<l;i++){
					if(objs[i] instanceof Brisk){
						Brisk brisk = (Brisk) objs[i];
						// A sample gets a row only if isNotAccess returns false at the player's
						// current brisk level.
						if(!brisk.isNotAccess(Player.getPlayer().getSecrataryInfo().getBrisklevel()))
						{					
							ActiveNode an = new ActiveNode(activity);
							an.setData(brisk.getSid(),getCount(sids , brisk.getSid()));
							lin.addView(an);
						}

					}
				}
			}
		}
	}
	/**
	 * sids is read as flat pairs of id then count. For [5, 3, 7, 1] and sid 7, the loop checks 5,
	 * then 7, and returns 1. A null list or an id that is not found gives 0. The == comparison
	 * unboxes the Integer before comparing.
	 */
	private int getCount(Vector<Integer> sids , int sid ){
		if(sids!=null){
			int l = sids.size();
			for(int i=0;i<l;i=i+2){
				if(sids.get(i)==sid)return sids.get(i+1);
			}
			return 0;
		}
		return 0;
	}


	/**
	 * 是否可以领取
	 */
	int weekIndex;
	public void showZhouBaoxiang(int weekPoint ,int index,boolean isShow){
		if(activity!=null){

			this.weekIndex = index;

			ImageView img = (ImageView)activity.findViewById(R.id.secretary_huoyue_baoxiangzhou);
			if(img!=null){
				TextView txt = (TextView)activity.findViewById(R.id.secretary_huoyue_lingqu);
				if(txt!=null){	
					// In the claimable state the label is shown and a listener asks SecrataryPort
					// for the award through the activity's handler. Otherwise the listener is
					// removed, so taps do nothing.
					if(isShow){
						img.setBackgroundResource(R.drawable.secretary_huoyue_baoxiangs3);
						txt.setVisibility(View.VISIBLE);
						img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								SecrataryPort.getInstance().getAward(activity.getHandler(),3, 0);
							}
						});
					}
					else {
						img.setOnClickListener(null);
						img.setBackgroundResource(R.drawable.secretary_huoyue_baoxiangs4);
						txt.setVisibility(View.INVISIBLE);
					}
					showZhouJiangli(weekPoint , index);
				}
			}
		}
	}

	/**
	 * 显示周宝箱奖励信息
	 */
	public void showZhouJiangli(int weekPoint ,int index){
		if(activity!=null){
			TextView txt = (TextView)activity.findViewById(R.id.secretary_huoyue_desc2);
			String str = activity.getResources().getString(R.string.baoxiang2);
			str = str+"<font color=\"#fcb305\">"+weekPoint+"</font>";

			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(Html.fromHtml(str));

			txt = (TextView)activity.findViewById(R.id.secretary_huoyue_desc3);
			str = activity.getResources().getString(R.string.baoxiang3);
			// String.replace swaps every % in the resource text for index.
			str = str.replace("%", String.valueOf(index));

			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(str);
		}
	}

	/**
	 * 设置进度条
	 * @param day
	 */
	public void showPro(int day , Vector<Integer> dayawards){
		if(activity!=null){

			TextView txt = (TextView)activity.findViewById(R.id.secretary_huoyue_dian);
			if(txt!=null){
				txt.setText(String.valueOf(day));
			}
			ProgressBar pbar = (ProgressBar) activity.findViewById(R.id.secretary_huoyue_proshow);
			pbar.setProgress(day);	

			RelativeLayout view = (RelativeLayout) activity.findViewById(R.id.secretary_pro);
			if(view!=null && dayawards!=null){

				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pbar.getLayoutParams();

				int width = FightArray.newInstance().dipToPx(activity , 150);
				int height = FightArray.newInstance().dipToPx(activity , 50);
				int left = FightArray.newInstance().dipToPx(activity , 30);
				int len = dayawards.size();
				// This counts pairs, so each node's index is the position of its pair, not of the
				// list element.
				int index = 0;
				for(int i=0;i<len;i=i+2){
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							width, height);
					lp1.leftMargin = left;
					lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// The first value of each pair is a percentage measured up from the bar's
					// bottom edge, and the node is centred on that point. With a bar topMargin of
					// 10, a height of 200 and a value of 25, the top is 10 + 200 × 0.75 = 160,
					// minus half the node height.
					lp1.topMargin = (int) (mlp.topMargin + mlp.height * (1 - dayawards.get(i)/100.0)) - lp1.height/2;
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);					

					ActiveAwardNode aan = new ActiveAwardNode(activity);
					aan.setData(activity.getHandler(),index, dayawards.get(i), dayawards.get(i+1));
					index++;
					view.addView(aan, lp1);
					// Nodes are appended to both the layout and awardNode, and neither is cleared
					// first.
					awardNode.add(aan);
				}
			}
		}
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void getAward(int type) {
		if (type == 1) {
			// The search runs from the end, so if several nodes share the index, the most recently
			// added one wins.
			for (int i = awardNode.size()-1; i >= 0; i--) {
				if (awardNode.get(i).getIndex() == index) {
					awardNode.get(i).getAward();
					return;
				}
			}
		}else {
			ImageView img = (ImageView)activity.findViewById(R.id.secretary_huoyue_baoxiangzhou);
			img.setOnClickListener(null);
			img.setBackgroundResource(R.drawable.secretary_huoyue_baoxiangs4);
			
			TextView txt = (TextView)activity.findViewById(R.id.secretary_huoyue_lingqu);
			txt.setVisibility(View.INVISIBLE);
		}
	}

}
