/*
 * Shows one monster stage of a crusade (Jihad), where the player fights for the next star,
 * explores the stage once it has a star, asks for a strategy guide, buys stamina, or leaves for
 * the lineup or shop screens. The jihad and monster ids come from the intent extras, or from
 * static Player fields when the extras are absent, and are written back to Player. onStart
 * registers updateHandler with BaseInfoPort for stamina refreshes, and onStop removes it.
 * Exploration results reach showResult, which posts them through the same handler. Battle outcomes
 * arrive in onActivityResult and are handed back to the caller with a fightResult code.
 */
package com.example.dota.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.activity.wrrant.NeutralActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.JihadPort;
import com.example.dota.port.RefreshPlayerPort;
import com.example.dota.port.StorePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.ActivityRequestType;
import com.example.dota.ww.ActivityResultType;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.match.Jihad;
import com.example.dota.ww.match.Monster;
import com.example.dota.ww.match.WinCondition;
import com.example.dota.ww.thief.Thief;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseFightActivity extends MActivity implements View.OnClickListener{
	
	MActivity activity;
	Monster monster = null;
	ImageButton btn_retu, fightbtn, lineButton,
			shopbtn, addbtn, btn_search, glBtn;
	int jihadSid = 0;
	/**
	 * Number of difficulty slots drawn by initShow; each id array there has exactly three entries,
	 * so this must not exceed three.
	 */
	int size = 3;
	/**
	 * Static and public so other screens can read it. onCreate resets it to 0, and initShow sets
	 * it to the sid of the win condition at index monster.getStar().
	 */
	public static int winConditionId;
	/**
	 * Stamina a fight costs. It is displayed in fuben_xhtlz and compared against the player's
	 * stamina in startFight.
	 */
	int needDynamic=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuben);
		winConditionId = 0;
		int ms;
		// getExtras() is null when the intent has no extras, and the resulting exception drops to
		// the catch, which restores the last ids kept in Player. A missing key reads as 0, which
		// the check below treats as invalid.
		try{
			jihadSid = getIntent().getExtras().getInt(
					"jihadSid");
			Player.jihadSid = jihadSid;
			ms = getIntent().getExtras().getInt(
							"monsterSid");
			Player.monsterIndex = ms;
		}catch (Exception e) {
			jihadSid = Player.jihadSid;
			ms = Player.monsterIndex;
		}
		
		// A jihadSid of 0 or a negative monster index cannot name a stage, so the screen closes at
		// once.
		if (jihadSid == 0 || ms < 0) {
			back();
			return;
		} else {
			Player player = Player.getPlayer();
			Jihad jihad = player.getJihadbox().getLea(jihadSid);
			monster = null;
			if (jihad != null) {
				monster = jihad.getMonsterBySid(ms);
			}
			// If no monster is found the buttons are never wired; initShow checks monster for null
			// for this path.
			if (monster == null) {
				return;
			}
		}
		
		btn_retu = (ImageButton) findViewById(R.id.fuben_fh);
		btn_retu.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		btn_retu.setOnClickListener(this);
		
		fightbtn = (ImageButton) findViewById(R.id.fuben_zd);
		fightbtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		btn_search = (ImageButton)findViewById(R.id.fuben_ts);
		ImageView ts1 = (ImageView) findViewById(R.id.fuben_ts1);
		ImageView zd1 = (ImageView) findViewById(R.id.fuben_zd1);
		
		glBtn = (ImageButton) findViewById(R.id.fuben_gl);
		glBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		glBtn.setOnClickListener(this);
		fightbtn.setOnClickListener(this);
		
		// A stage with no stars greys the explore button with level 100 and closes any running
		// guide; otherwise level 255 is applied.
		if (monster.getStar()<=0) {
			MBitmapfactory.grayView(btn_search, 100);
			MBitmapfactory.grayView(ts1, 100);
			if (haveGuide) {
				closeGuide();
			}
		}else {
			MBitmapfactory.grayView(btn_search, 255);
			MBitmapfactory.grayView(ts1, 255);
		}
		// Exploring is clickable from the first star onward.
		if (monster.getStar()>=1) {
			btn_search.setVisibility(View.VISIBLE);
			ts1.setVisibility(View.VISIBLE);
		     btn_search.setOnTouchListener(new MOnClickListener("button_h1".intern()));
				btn_search.setOnClickListener(this);
		}
		// With all three stars there is nothing left to fight, so the fight button and its label
		// are hidden and only exploring remains.
		if (monster.getStar()>=3) {
			fightbtn.setVisibility(View.INVISIBLE);
			zd1.setVisibility(View.INVISIBLE);
				btn_search.setOnTouchListener(new MOnClickListener("button_h1".intern()));
				btn_search.setOnClickListener(this);
		}
		lineButton = (ImageButton) findViewById(R.id.ImageButton01);
		lineButton.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		lineButton.setOnClickListener(this);
		shopbtn = (ImageButton) findViewById(R.id.main_bottom_caidan);
		shopbtn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		shopbtn.setOnClickListener(this);
		addbtn = (ImageButton) findViewById(R.id.imageButton1);
		addbtn.setOnClickListener(this);

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registered before the isInOper check, so stamina updates are received on every start,
		// not only the first.
		BaseInfoPort.getInstance().addHandler(updateHandler);
		// Once isInOper is set, later starts skip reloading the backgrounds and rebuilding the
		// slots.
		if(isInOper){
			return;
		}
		isInOper=true;
		ImageView bg = (ImageView) findViewById(R.id.fuben_bgg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_bk2",
				Bitmap.Config.RGB_565));
		bg = (ImageView) findViewById(R.id.fuben_dk);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_dw2",
				Bitmap.Config.RGB_565));
		initShow(Player.getPlayer());

		// 检查引导id
		checkGuide(getClass().getName());
		
        //检查是否需要显示"抽卡"图标
        ImageView newcard = (ImageView)findViewById(R.id.newcards);
        // The new-card icon is visible only while the player's getNewCardID_f5 list is non-empty.
        if(Player.getPlayer().getNewCardID_f5().size()>0){
            newcard.setVisibility(ImageView.VISIBLE);
        }else{
            newcard.setVisibility(ImageView.INVISIBLE);
        }
        
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Balances the addHandler in onStart so no refresh reaches a stopped screen.
		BaseInfoPort.getInstance().remHandler(updateHandler);
	}
	

	/**
	 * Draws the three difficulty slots from monster.getStar(). Slots below the star count show
	 * their finish mark and star, the slot equal to it becomes the clickable next challenge, and
	 * the rest get the locked background. For example, with star 1: slot 0 is done, slot 1 is
	 * clickable and sets winConditionId, and slot 2 is locked.
	 */
	public void initShow(Player player) {
	   if(monster == null){
	        return;
	    }
		int[] starImageIds = new int[] { R.id.fuben_star1, R.id.fuben_star2,
				R.id.fuben_star3 };
		int[] finishIds = new int[] { R.id.fuben_flish1, R.id.fuben_flish2,
				R.id.fuben_flish3 };
		int[] bgIds = new int[] { R.id.fuben_putong, R.id.fuben_jingying,
				R.id.fuben_lingzhu };
		int[] anIds = new int[] { R.id.fuben_jd, R.id.fuben_pt,
				R.id.fuben_kn };
		TextView useforetxt = (TextView) findViewById(R.id.fuben_xhtlz);
		useforetxt.setText(String.valueOf(needDynamic));
		useforetxt.setTypeface(ForeKit.getNumTypeface());
		useforetxt = (TextView) findViewById(R.id.fuben_xhtl);
		useforetxt.setTypeface(ForeKit.getWorldTypeface());
		flushBar();
		TextView nametext = (TextView) findViewById(R.id.fuben_qmycy);
		nametext.setTypeface(ForeKit.getWorldTypeface());
		nametext.setText(monster.getName());

		for (int i = 0; i < size; i++) {
			ImageView bimage = (ImageView) findViewById(bgIds[i]);
			WinCondition winCon = monster.getWindCondition(i);
			if (i < monster.getStar()) {
				bimage.setBackgroundResource(R.drawable.fuben_hk2);
				showImageView(finishIds[i]);
				showImageView(starImageIds[i]);
			} else if (i == monster.getStar()) {// 下一颗星挑战
				bimage.setBackgroundResource(R.drawable.fuben_hk2);
				bimage.setOnClickListener(this);
				bimage.setTag("fightstar");
				winConditionId = winCon.getSid();
			} else {// 未开启
				bimage.setBackgroundResource(R.drawable.fuben_hk1);
			}
			if (winCon != null) {
				showCondtion(i, winCon, (i < monster.getStar()) ? true : false);
			}
			ImageView img = (ImageView) findViewById(anIds[i]);
			// Uses <= so the next-challenge slot also shows its open difficulty image. With star 1
			// this gives an_jd, an_pt and an_kn1.
			img.setBackgroundResource(this.getImgId(i, (i <= monster.getStar()) ? true : false));
		}
	}
	
	/**
	 * Maps slot 0, 1 and 2 to the open or closed difficulty drawable; any other index returns 0.
	 */
	public int getImgId(int index,boolean open){
	    if(index==0){
	        return open?R.drawable.an_jd:R.drawable.an_jd1;
	    }
        if(index==1){
            return open?R.drawable.an_pt:R.drawable.an_pt1;
        }
        if(index==2){
            return open?R.drawable.an_kn:R.drawable.an_kn1;
        }
	    return 0;
	}
	
	/**
	 * Captured when the activity is built; flushBar and the explore stamina check read this
	 * reference rather than calling getPlayer() again.
	 */
	Player player = Player.getPlayer();
    Handler updateHandler=new Handler(){
        public void handleMessage(Message msg){
	        if(!isFinishing()){
	        	switch(msg.what){
	        	// addbtn is null when onCreate returned early or after clearField, and flushBar
	        	// uses it, so the refresh is skipped then.
	        	case 88:// 体力刷新
	        		if (addbtn != null) {
	        			flushBar();
	        		}
	        	break;
	        	// Posted by showResult with the explore response.
	        	case 321:
	        		showResult1((JSONObject)msg.obj);
	        		break;
	        	}
	        }
        }
    };

	public void flushBar() {
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.duplicate_exp);
		long exp = player.getDynamic();
		long upexp = 50;
		// Percentage of a fixed cap of 50. For example, stamina 25 gives 50, and stamina 60 gives
		// 120, which ProgressBar clamps to its maximum.
		int progress = (int) (exp * 100.0 / upexp);

		progressbar.setProgress(progress);
		TextView foretxt = (TextView) findViewById(R.id.duplicate_power_size1);
		foretxt.setTypeface(ForeKit.getNumTypeface());
		// From here foretxt refers to duplicate_power_size, so only that view receives the colour
		// and value below.
		foretxt = (TextView) findViewById(R.id.duplicate_power_size);
		foretxt.setTypeface(ForeKit.getNumTypeface());
		// Above 50 stamina the add button is greyed and disabled and the count turns blue; at
		// exactly 50 buying is still allowed.
		if(player.getDynamic()>50){
			MBitmapfactory.grayView(addbtn);
			addbtn.setEnabled(false);
			foretxt.setTextColor(getResources().getColor(R.color.bules));
		}else{
			addbtn.getBackground().clearColorFilter();
			addbtn.setEnabled(true);
			foretxt.setTextColor(getResources().getColor(R.color.white));
		}
		foretxt.setText(String.valueOf(player.getDynamic()));
	}

	public ChooseFightActivity getSelfActivity() {
		return this;
	}

	private ImageView showImageView(int id) {
		ImageView image = (ImageView) findViewById(id);
		image.setVisibility(View.VISIBLE);
		return image;
	}
	
	/**
	 * Starts a battle for the current stage. With too little stamina it opens the buy-stamina
	 * dialog and stops. The stage can also refuse through checkJihadFight. Otherwise the fight
	 * request is sent and the ids are recorded in Player.
	 */
	public void startFight() {
	    if(haveGuide){
	          // Set before the stamina check, so the flag stays set even when no battle starts.
	          FightActivity.ISGUIDEFIGHT=true;
	        }
	    if(Player.getPlayer().getDynamic()<needDynamic){
	    	String txtd = getString(R.string.buy_tili);
	        String tili = getString(R.string.buy_tl);
	        int txtz = Player.getPlayer().getBuyDynamicCost();
	        InfoDailog bd = new InfoDailog(context,new InfoDailog.DialogListener() {
				@Override
				public void onClickOk() {
					StorePort.newInstance().buyDynamic();
				}
				@Override
				public void onClickCancel() {
				}
			});
	        bd.show();
	        bd.setText(tili);
	        bd.setTitle(txtd);
	        bd.setHuaFei("×"+String.valueOf(txtz));
	        bd.setImg(1);
	        return;
	    }
        if (!monster.checkJihadFight()) {
            return;
        }

        // Disabled so repeated taps cannot send more requests; doMsgErr enables it again when a
        // request fails.
        fightbtn.setEnabled(false);
        JihadPort jihadPort = new JihadPort(getSelfActivity());
        jihadPort.createJihadFight(jihadSid, monster.getSid());

        // Stored in static Player fields together with backFromWar when the fight request is made.
        Player.setJihadSids(jihadSid);
        Player.backFromWar = true;
        Player.monsterSid = monster.getSid();
    }
	
	/**
	 * Dispatches on view identity. SearchManager sees every click before any branch runs.
	 */
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(btn_retu)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit
			        .getAssets(),"click_return");
			back();
		} else if (v.equals(fightbtn)) {
			if (monster != null) {
				SoundKit.playSound(ForeKit
				        .getAssets(),"click_button");
				startFight();
			}
		} 
		else if(v.equals(btn_search))
		{
			if (haveGuide) {
				closeGuide();
			}
		    SoundKit.playSound(ForeKit
			        .getAssets(),"click_button");
		  if (monster != null) {
              // Exploring needs 2 stamina, a fixed value that is separate from needDynamic.
              if(player.getDynamic()<2){
            	  String txtd = getString(R.string.buy_tili);
                  String tili = getString(R.string.buy_tl);
                  int txtz = Player.getPlayer().getBuyDynamicCost();
                  InfoDailog bd = new InfoDailog(context,new InfoDailog.DialogListener() {
      				@Override
      				public void onClickOk() {
      					StorePort.newInstance().buyDynamic();
      				}
      				@Override
      				public void onClickCancel() {
      				}
      			});
                  bd.show();
                  bd.setText(tili);
                  bd.setTitle(txtd);
                  bd.setHuaFei("×"+String.valueOf(txtz));
                  bd.setImg(1);
                  return;
              }
              
              // The explore button stays disabled until the award dialog is dismissed or doMsgErr
              // runs.
              v.setEnabled(false);
        
            JihadPort jihadPort = new JihadPort(getSelfActivity());
            jihadPort.serach(jihadSid,monster.getSid());
		  }
		}
		else if (v.equals(lineButton)) {
			// The lineup screen opens only when addClass returns true; the shop branch ignores
			// that result.
			if(!addClass(ChooseFightActivity.class)){
				return;
			}
			v.setEnabled(false);
			SoundKit.playSound(ForeKit
			        .getAssets(),"click_button");
			Intent intent = new Intent();
			intent.setClass(this, LineUpActivity.class);
			startActivity(intent);
			finish();
		} else if (v.equals(addbtn)) {
			SoundKit.playSound(ForeKit
			        .getAssets(),"click_button");
			String txtd = getString(R.string.buy_tili);
            String tili = getString(R.string.buy_tl);
            int txtz = Player.getPlayer().getBuyDynamicCost();
            InfoDailog bd = new InfoDailog(context,new InfoDailog.DialogListener() {
				@Override
				public void onClickOk() {
					StorePort.newInstance().buyDynamic();
				}
				@Override
				public void onClickCancel() {
				}
			});
            bd.show();
            bd.setText(tili);
            bd.setTitle(txtd);
            bd.setHuaFei("×"+String.valueOf(txtz));
            bd.setImg(1);
		} 
		else if (v.equals(shopbtn)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit
			        .getAssets(),"click_button");
			Intent intent = new Intent();
			intent.setClass(this, ShopActivity.class);
			startActivity(intent);
			addClass(ChooseFightActivity.class);
			finish();
		} else if(v.equals(glBtn)){
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			
			JihadPort jihadPort=new JihadPort(this);
			jihadPort.gonglue(jihadSid, monster.getSid());
			
		}
		else if (v instanceof ImageView && ((String) v.getTag()).equalsIgnoreCase("fightstar") && monster != null) {
			SoundKit.playSound(ForeKit
			        .getAssets(),"click_button");
			startFight();
		}

	}

	/**
	 * Handles only a jihad request that returns a war result. A win refreshes the player and
	 * passes on the monster sid, or 0 if the monster was cleared. A loss always passes 0.
	 */
	@Override
	public void onActivityResult(int request, int result, Intent data) {
		if (request == ActivityRequestType.jihad.ordinal()
				&& result == ActivityResultType.war.ordinal()) {
			if (data.getExtras().getBoolean("isWin")) {
				System.out.println("==========jihadover win============");
				RefreshPlayerPort.newInstance().refreshExtra(null);
				// 处理胜利条件
				Intent data1 = new Intent();
				data1.putExtra("isWin", true);
				if (monster == null) {
					data1.putExtra("monsterSid", 0);
				} else {
					data1.putExtra("monsterSid", monster.getSid());
				}
				back(ActivityResultType.fightResult.ordinal(), data1);
			} else {
				Intent data1 = new Intent();
				data1.putExtra("isWin", false);
				data1.putExtra("monsterSid", 0);
				back(ActivityResultType.fightResult.ordinal(), data1);
			}

		}
	}

	/**
	 * Index 0 and 1 use their own views, and any other index uses the third set. The extra-gift
	 * icon is shown only for an unfinished condition with a gift, and it is never hidden here.
	 */
	private void showCondtion(int index, WinCondition winCon, boolean finish) {
		TextView cdt;
		ImageView image;
		if (index == 0) {
			cdt = (TextView) findViewById(R.id.fuben_cd1);
			image = (ImageView) findViewById(R.id.fuben_extra1);
		} else if (index == 1) {
			cdt = (TextView) findViewById(R.id.fuben_cd2);
			image = (ImageView) findViewById(R.id.fuben_extra2);
		} else {
			cdt = (TextView) findViewById(R.id.fuben_cd3);
			image = (ImageView) findViewById(R.id.fuben_extra3);
		}
		cdt.setTypeface(ForeKit.getWorldTypeface());
		cdt.setText(winCon.getDescription());
		if (!finish && winCon.getExtraGift() > 0) {
			image.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Entry point for the explore response, wrapped as message 321 so the dialog work runs in
	 * updateHandler.
	 */
	public void showResult(JSONObject obj){
		Message msg=new Message();
		msg.what=321;
		msg.obj=obj;
		updateHandler.sendMessage(msg);
	}
	
	/**
	 * When thief is 1, the screen switches to NeutralActivity with the raw JSON and a Thief stored
	 * in Player. A response without a thief key throws JSONException, which is caught, and the
	 * normal award dialog is shown instead.
	 */
	private void showResult1(JSONObject obj){
		
		try {
			if(obj.getInt("thief")==1){
				if (!addClass(ChooseFightActivity.class)) {
					return ;
				}
				Intent intent=new Intent();
				intent.putExtra("obj", obj.toString());
				Thief thief=new Thief();
				thief.readData(obj);
				Player.getPlayer().setThief(thief);
				intent.setClass(this, NeutralActivity.class);
				startActivity(intent);
				finish();
				return;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showTopInfo(getString(R.string.tansuo_ok));
		MixAwardDialog dialog = new MixAwardDialog(this, R.style.dialog);
		dialog.show();
		dialog.setShowData(true,null, true,obj);
		dialog.showAward(obj);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
				// Dismissing the award dialog is what re-enables exploring.
				btn_search.setEnabled(true);
			}
		});
	}
	
	@Override
	public void doMsgErr() {
		fightbtn.setEnabled(true);
		btn_search.setEnabled(true);
	}

	@Override
	public void clearField() {
		super.clearField();
		monster = null;
		btn_retu = null;
		fightbtn = null;
		btn_search = null;
		lineButton = null;
		shopbtn = null;
		addbtn = null;
		glBtn = null;
		activity = null;
		player = null;
	}

}
