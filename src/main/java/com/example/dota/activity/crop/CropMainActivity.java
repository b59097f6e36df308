/*
 * Hosts the crop screens: a row of five tab titles, up to four large buttons and a content area,
 * with the starting tab read from the intent extra "crop_title_inex". onStart paints the
 * backgrounds, builds the titles and buttons, attaches refreshHandler to the shared CropPort
 * instance and, for the LIST tab, inserts a CropListActivity and requests page 1. Button taps and
 * page turns send requests through CropPort. Replies arrive as Messages on refreshHandler, which
 * rebuilds titles and buttons or passes ids and page counts to the list panel. onDestroy clears
 * the port's handler so it no longer refers to this activity.
 */
package com.example.dota.activity.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CropFunctionDialog;
import com.example.dota.port.CropPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.view.CropBtn;
import com.example.dota.view.CropTitle;
import com.example.dota.ww.fight.FightArray;

public class CropMainActivity extends MActivity implements View.OnClickListener{

	/**
	 * Tab indexes; they are also the row indexes of allStuffs in loadCropTitle and the values read
	 * from the intent.
	 */
	public static int LIST = 0;
	public static int ME = 1;
	public static int MEMBER = 2;
	public static int AC = 3;
	public static int APPLY = 4;
	
	private CropListActivity listActivity;
	
	/**
	 * Current tab, set from the intent in onStart; onClick acts on buttons 1 to 3 only while it is
	 * LIST.
	 */
	private int type = LIST;
	
	/**
	 * One slot per button, indexed by record minus one; a slot stays null while its tab gives it
	 * no icon.
	 */
	private CropBtn[] btns = null;
	private CropTitle[] titles = null;
	
	private CropPort port = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cropmain);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ImageView bg = (ImageView) this.findViewById(R.id.area_bg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_bk2", Bitmap.Config.RGB_565));
		ImageView bg1 = (ImageView) this.findViewById(R.id.bottom_bg);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_dw1", Bitmap.Config.RGB_565));
		
		Intent intent = this.getIntent();
		type = intent.getIntExtra("crop_title_inex", LIST);
		loadCropTitle(type);
		loadCropBtn(type);
		
		// loadContent uses port, so it can only run once onStart has set it.
		port = CropPort.getInstance();
		port.setHandler(refreshHandler);
		
		changeCenterView(type);
	}
	
	@Override
	protected void onDestroy() {
		if(port != null) port.setHandler(null);
		super.onDestroy();
	}
	
	/**
	 * Only LIST builds a view; the panel is created once and reused, and the getParent check keeps
	 * it from being added twice when onStart runs again, since adding a view that already has a
	 * parent throws.
	 */
	public void changeCenterView(int type){
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.content);
		
		if(type == LIST){
			if(listActivity == null ){
				listActivity = new CropListActivity(context);
				listActivity.setActivity(this);
			}
			if(listActivity.getParent() == null) rl.addView(listActivity);
			listActivity.changeSets(CropListActivity.CJGH);
			loadContent(1);
		}
	}
	
	public void loadCropTitle(int showSets){
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.crop_titles);
		if(ll!=null){
			// Each row gives four drawables for one tab, in the same order as the tab constants;
			// for example showSets 2 (MEMBER) puts the third title in its SHOW state and the other
			// four in NOT_SHOW.
			int[][] allStuffs = new int[][]{{R.drawable.announce_kk2,R.drawable.crop_list1,R.drawable.announce_kk1,R.drawable.crop_list2},
											{R.drawable.announce_kk2,R.drawable.crop_me1,R.drawable.announce_kk1,R.drawable.crop_me3},
											{R.drawable.announce_kk2,R.drawable.crop_member1,R.drawable.announce_kk1,R.drawable.crop_member2},
											{R.drawable.announce_kk2,R.drawable.crop_ac1,R.drawable.announce_kk1,R.drawable.crop_ac2},
											{R.drawable.announce_kk2,R.drawable.crop_apply1,R.drawable.announce_kk1,R.drawable.crop_apply2}};
			// The first call creates and adds the five titles; later calls only restyle the
			// existing ones, so the row never doubles.
			if(titles == null){
				titles = new CropTitle[5];
				for (int i = 0; i < titles.length; i++) {
					titles[i] = new CropTitle(context);
					titles[i].setStuffs(allStuffs[i]);
					if(i==showSets)titles[i].showView(CropTitle.SHOW);
					else titles[i].showView(CropTitle.NOT_SHOW);
					// Records start at 1, so tab i carries record i+1.
					titles[i].setRecord(i+1);
					ll.addView(titles[i]);
					titles[i].setOnClickListener(this);
					
				}
			}else{
				for (int i = 0; i < titles.length; i++) {
					titles[i].setStuffs(allStuffs[i]);
					if(i==showSets)titles[i].showView(CropTitle.SHOW);
					else titles[i].showView(CropTitle.NOT_SHOW);
					titles[i].setRecord(i+1);
					titles[i].setOnClickListener(this);
				}
			}
		}
	}
	
	public void loadCropBtn(int type){
		// bgs holds the frame for each slot and bgs1 the icon; only LIST and ME fill bgs1, so any
		// other tab leaves all four icons at zero.
		int[] bgs = new int[]{R.drawable.public_an1,R.drawable.public_an2,R.drawable.public_an3,R.drawable.public_an4};
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.content);
		if(rl!=null){
			int[] bgs1 = new int[4];
			if(type == LIST){
				bgs1[0] = R.drawable.an_cjgh;
				bgs1[1] = R.drawable.an_cztj;
				bgs1[2] = R.drawable.an_sqtz;
				bgs1[3] = R.drawable.an_fh;
			}else if(type == ME){
				bgs1[0] = R.drawable.an_sjhh;
				bgs1[1] = R.drawable.an_xghh;
				bgs1[2] = R.drawable.an_xgkh;
				bgs1[3] = R.drawable.an_fh;
			}
			if(btns == null){
				btns = new CropBtn[bgs.length];
				for (int i = 0; i < bgs.length; i++) {
					// A zero icon means no button: on the first build the slot stays null, and on
					// later builds an existing button is hidden. For example, a first build for
					// MEMBER creates no buttons.
					if(bgs1[i]==0)continue;
					btns[i] = new CropBtn(context);
					btns[i].setStuffs(new int[]{bgs[i],bgs1[i]});
					// The record ties a slot to its action in onClick: 1 create, 2 search, 3
					// apply, 4 back.
					btns[i].setRecord(i+1);
					int[] sets = btns[i].getThisSet(i+1);
					RelativeLayout.LayoutParams lp = initMlp(sets);
					
					rl.addView(btns[i],lp);
					btns[i].showView();
					btns[i].setOnClickListener(this);
				}
			}else{
				for (int i = 0; i < bgs.length; i++) {
					if(bgs1[i]==0){
						if(btns[i]!=null)btns[i].setVisibility(View.INVISIBLE);
					}else{
						if(btns[i]==null){
							btns[i] = new CropBtn(context);
							btns[i].setStuffs(new int[]{bgs[i],bgs1[i]});
							btns[i].setRecord(i+1);
							int[] sets = btns[i].getThisSet(i+1);
							RelativeLayout.LayoutParams lp = initMlp(sets);
							
							rl.addView(btns[i],lp);
							btns[i].showView();
							btns[i].setOnClickListener(this);
						}else{
							btns[i].setStuffs(new int[]{bgs[i],bgs1[i]});
							btns[i].showView();
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * 请求指定页的公会列表
	 * @param needPage
	 */
	public void loadContent(int needPage){
		// Sends the page request through the port set in onStart.
		port.loadCropList(needPage);
	}
	
	/**
	 * Places a 130dp square by left and top margins from the parent's corner; sets[1] is moved up
	 * 90dp, so sets {40, 200} gives left 40dp and top 110dp, each converted to px.
	 */
	private RelativeLayout.LayoutParams initMlp(int[] sets){
		FightArray array = FightArray.newInstance();
		RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(array.dipToPx(context, 130), array.dipToPx(context, 130));
		lp.leftMargin = array.dipToPx(context, sets[0]);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.topMargin = array.dipToPx(context, sets[1]-90);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.rightMargin = -10000;
		return lp;
	}

	@Override
	public void onClick(View v) {
		// Only CropBtn clicks are handled; the titles also send their taps here, but they fall
		// through with no effect.
		if(v instanceof CropBtn){//大按钮的管理
			CropBtn btn = (CropBtn)v;
			if(btn.getRecord()==4){//返回
				if(type == LIST){
					if(listActivity==null)back();
					// In CZTJ or SQJR mode, back returns the list to the CJGH layout and empties
					// it instead of leaving; in any other mode it calls back().
					if(listActivity.getType()==CropListActivity.CZTJ || listActivity.getType()==CropListActivity.SQJR){
						listActivity.changeSets(CropListActivity.CJGH);
						listActivity.showView(null,CropListActivity.CJGH);
					}else if(listActivity.getType()==CropListActivity.CJGH){
						back();
					}else{
						back();
					}
				}else back();
			}else if(btn.getRecord()==1){//创建公会
				if(type == LIST){
					CropFunctionDialog dialog = new CropFunctionDialog(context);
					dialog.show();
					dialog.init(CropFunctionDialog.CJGH);
				}
			}else if(btn.getRecord()==2){//查找公会
				if(type == LIST){
					if(listActivity!=null){
						listActivity.changeSets(CropListActivity.CZTJ);
						listActivity.showView(null,CropListActivity.CZTJ);
					}
				}
			}else if(btn.getRecord()==3){//申请加入
				if(type == LIST){
					if(listActivity!=null){
						// Applies for the crop of the highlighted row; nothing happens if no row
						// has been tapped yet.
						CropOneNode node = listActivity.getOneNode();
						if(node!=null){
							port.applyAdd(node.getCrop().getCropId());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Message codes: 1 and 3 rebuild titles and buttons for the tab in arg1, 1 also opens the
	 * KOUHAO dialog when the Long in obj is nonzero, and 3 requests page 1. Codes 2 and 4 carry
	 * crop ids in obj, the total page count in arg1 and the current page in arg2, for the plain
	 * list and the search list.
	 */
	private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	int result = msg.what;
        	if(result == 1){//换标题
        		int set = msg.arg1;
        		loadCropTitle(set);
        		loadCropBtn(set);
        		long cropid = (Long) msg.obj;
        		if(cropid!=0){
        			CropFunctionDialog dialog = new CropFunctionDialog(context);
        			dialog.show();
			  		dialog.init(CropFunctionDialog.KOUHAO);
        		}
        		
        	}else if(result == 2){//走内容
        		long[] ids = (long[])msg.obj;
        		
        		// changeSets must come first so that the type checks in showView and changePage
        		// pass; for example code 4 switches the panel to the CZTJ layout before the
        		// results are filled in.
        		listActivity.changeSets(CropListActivity.CJGH);
        		listActivity.showView(ids,CropListActivity.CJGH);
        		
        		int totalpage = msg.arg1;
        		int page = msg.arg2;
        		listActivity.changePage(page, totalpage, CropListActivity.CJGH);
        	}else if(result == 3){
        		int set = msg.arg1;
        		loadCropTitle(set);
        		loadCropBtn(set);
        		
        		loadContent(1);
        	}else if(result == 4){
        		long[] ids = (long[])msg.obj;
        		
        		listActivity.changeSets(CropListActivity.CZTJ);
        		listActivity.showView(ids,CropListActivity.CZTJ);
        		
        		int totalpage = msg.arg1;
        		int page = msg.arg2;
        		listActivity.changePage(page, totalpage, CropListActivity.CZTJ);
        	}
        	
        }
	};
}
