/*
 * Lets the player pick one card from the lineup and either decompose it or wake one of its first
 * three skills, switching between the two modes with tabs. onStart reads the mode and selected
 * card uid from static Player fields, then changeView sets the mode visuals and showInfo fills the
 * card, node list, cost and help panel. The confirm button sends a request through WakePort with a
 * handler, and the handler's message args decide whether to reset the selection, refresh, show the
 * award dialog or re-enable the button. Picking a card writes the mode flags back to Player, opens
 * Strengthen_clActivity and finishes this screen.
 */
package com.example.dota.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.dota.activity.strengthen.Strengthen_clActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.CardWakeDialog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.port.WakePort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.DecoNode;
import com.example.dota.view.MidCard;
import com.example.dota.view.WakeNode;
import com.example.dota.ww.Award;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.Player;
import com.example.dota.ww.Skill;
import com.example.dota.ww.StateType;
import com.example.dota.ww.Wake;
import com.example.dota.ww.card.Card;

public class WakeActivity extends MActivity implements View.OnClickListener{
	private ImageView select;
	/**
	 * Zero means no card is selected; showInfo, showHelp and the confirm click all branch on that.
	 */
	private long sid;	//选择的英雄UID
	private MidCard midCard;
	private ImageView btn2;
	private WakeNode wakeNode;
	private ImageView btnOk;
	/**
	 * Only a start value; onStart replaces it with Player.isDeco before anything is drawn.
	 */
	private boolean isDeco=true;	//是首先是皮肤分解页面	
	private ImageView deco;
	private ImageView wake;
	private ImageView yulan;
	/**
	 * node1 and node2 cache the help layouts for decomposition and wake mode; showHelp builds each
	 * once and clearField drops them.
	 */
	private LinearLayout node1=null;
	private LinearLayout node2=null;	//帮助数据
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wake);	//加载view
		setOnclick();//设置点击事件
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Setup runs only while isInOper is false, so a later onStart with the flag still set does
		// not reload backgrounds or Player state.
		if(isInOper==false){//用于判断当前activity是否活跃
			isInOper=true;	//设置当前activity活跃
			ImageView title_bg = (ImageView) findViewById(R.id.wake_title);	//获取标题
			title_bg.setBackgroundDrawable(MBitmapfactory.getDrawable((MBitmapfactory.BACKGROUD+"public_bk2"),Bitmap.Config.RGB_565));	//设置标题背景
			
			title_bg = (ImageView)findViewById(R.id.wake_bg);
			title_bg.setBackgroundDrawable(MBitmapfactory.getDrawable((MBitmapfactory.BACKGROUD+"public_dw1"),Bitmap.Config.RGB_565));
			
			// Mode and selection travel between screens through Player statics. changeView runs
			// before showInfo because changeView shows the preview button in wake mode and
			// showInfo then hides it again when nothing is selected.
			isDeco = Player.isDeco;
			sid = Player.mainCardTalismanUid;
			/**
			 * 变换view
			 */
			changeView();
			/**
			 * 显示信息
			 */
			showInfo();
			init();	//初始化字体
		}
	}
	private void init(){
		TextView text = (TextView) findViewById(R.id.wake_select_name);
		text.setTypeface(ForeKit.getWorldTypeface());
		
		text = (TextView) findViewById(R.id.textView1);
		text.setTypeface(ForeKit.getWorldTypeface());
		
		text = (TextView) findViewById(R.id.textView2);
		text.setTypeface(ForeKit.getWorldTypeface());
		
		text = (TextView) findViewById(R.id.wake_yls);
		text.setTypeface(ForeKit.getWorldTypeface());
	}
	/**
	 * Refreshes only when Player.isDeco is true; in wake mode the handler's call leaves the screen
	 * as it is.
	 */
	public void clearView()
	{
		if(Player.isDeco)
		{
			isDeco = Player.isDeco;
			sid = Player.mainCardTalismanUid;
			/**
			 * 显示信息
			 */
			showInfo();
		}
	}
	private void setOnclick(){
		select = (ImageView) findViewById(R.id.wake_select);
		select.setOnClickListener(this);
		
		btn2 = (ImageView) findViewById(R.id.wake_select_btn2);
		btn2.setOnClickListener(this);
		btnOk = (ImageView) findViewById(R.id.wake_select_btn1);
		btnOk.setOnClickListener(this);
		deco = (ImageView) findViewById(R.id.deco);
		deco.setOnClickListener(this);
		wake = (ImageView) findViewById(R.id.wake);
		wake.setOnClickListener(this);
		
		yulan = (ImageView) findViewById(R.id.wake_yl);
		yulan.setOnClickListener(this);
		// onStart has not run yet, so isDeco still holds its start value true and the preview
		// starts hidden; changeView shows it later in wake mode.
		if(isDeco)//如果是分解
		{
			yulan.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 显示帮助
	 */
	public void showHelp(){
		ScrollView scroll = (ScrollView) findViewById(R.id.scrollView1);	//标签说明的滑动
		// A ScrollView holds only one child, and a cached node would still have this scroll as its
		// parent, so the old child is detached before re-adding.
		scroll.removeAllViews();
		// Help is shown only with no card selected; once a card is chosen the panel is hidden.
		if(sid==0)	//如果选择的英雄为空
		{
			if(isDeco)	//分解
			{
				if(node1==null)
				{
					String temp = Wake.FENJIE;
					String[] strs = getString(temp);
					node1=getHelpLayout(strs);
				}					
				scroll.addView(node1);
				scroll.setVisibility(View.VISIBLE);
			}
			else
			{
				if(node2==null)
				{
					String temp = Wake.JUEXING;
					String[] strs = getString(temp);
					node2=getHelpLayout(strs);
				}					
				scroll.addView(node2);
				scroll.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			scroll.setVisibility(View.INVISIBLE);
		}		
	}
	
	
	/**
	 * Expects a name and a description in turn, so an even count: "A@B@C@D" split gives two nodes,
	 * A/B and C/D. A null array returns null.
	 */
	public LinearLayout getHelpLayout(String[] strs){
		LinearLayout linearLayout;
		if (strs == null) {
			return null;
		}
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		SkillNode skillNode;
		for (int i = 0; i < strs.length; i = i + 2) {
			skillNode = new SkillNode(this);			
			// The index is passed so SkillNode can give the first entry (i == 0) a different
			// background from the rest.
			skillNode.setSkill(strs[i], changeStr(strs[i + 1]),i);
						
			linearLayout.addView(skillNode);
		}
		return linearLayout;
	}
	
	/**
	 * Turns colour markers into HTML: #1, $1 and %1 open yellow, green and cyan font tags, #2, $2
	 * and %2 close them, and "!" becomes a line break. Example: "a#1b#2!c" gives "a  <font
	 * color="#ffff00"> b</font><br>c".
	 */
	public String changeStr(String string){
		String[] before = { "#1", "#2", "$1", "$2", "%1", "%2"};
		String[] end = { " <font color=\"#ffff00\"> ", " <font color=\"#00ff0c\"> ", " <font color=\"#00fcff\"> "};
		String after = "</font>";
		for (int i = 0; i < 6; i = i + 2) {
			string = string.replace(before[i], end[i/2]);
			string = string.replace(before[i + 1], after);
			string = string.replace("!", "<br>");
		}
		return string;
	}
	
	/**
	 * String.split drops trailing empty pieces, so a text ending in "@" gives no empty last entry.
	 */
	public String[] getString(String string) {
		return string.split("@");
	}
	class SkillNode extends RelativeLayout{
		public SkillNode(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.wakehelp, this,true);
		}
		
		/**
		 * A null name or description leaves the inflated text untouched.
		 */
		public void setSkill(String name,String desc,int r){
			TextView Tname=(TextView) findViewById(R.id.name);	//标签上的名字
			if(name!=null){
				Tname.setText(name);
				Tname.setTypeface(ForeKit.getWorldTypeface());
			}
			
			TextView Tdesc=(TextView) findViewById(R.id.desc);	//标签上的描述
			if(desc!=null){
				Tdesc.setText(Html.fromHtml(desc));
				Tdesc.setTypeface(ForeKit.getWorldTypeface());
			}
			ImageView iv=(ImageView) findViewById(R.id.desc1);
			if(r==0){
				iv.setBackgroundResource(R.drawable.db4);
			}else{
				iv.setBackgroundResource(R.drawable.db5);
			}
		}
	}
	/**
	 * 显示信息
	 */
	public void showInfo(){
		midCard = (MidCard) findViewById(R.id.midCard1);//中间状态页
		
		if(sid!=0)
		{	
			LineUpBox lineUpBox = Player.getPlayer().getLineUpBox();
			Card card=lineUpBox.getCard(sid);
			// A uid no longer in the lineup returns here, skipping the money and help refresh, so
			// the previous display stays.
			if(card==null)
			{
				return;
			}
			midCard.setCard(card);
			midCard.showView();
			addWakeNode(card);//游戏内词条
			midCard.setVisibility(View.VISIBLE);
			midCard.setOnClickListener(this);
			// Only decomposition has a cost; passing 0 in wake mode makes showMoney hide the cost
			// views.
			if(isDeco)
			{
				showMoney(card.getStar());
			}
			else
			{
				showMoney(0);
			}
		}
		else
		{
			midCard.setCard(null);
			midCard.setVisibility(View.INVISIBLE);
			
			LinearLayout link = (LinearLayout) findViewById(R.id.wake_node);
			link.removeAllViews();
			
			showMoney(0);
			yulan.setVisibility(View.INVISIBLE);
			
			TextView text = (TextView) findViewById(R.id.wake_yls);
			text.setVisibility(View.INVISIBLE);
			
		}
		
		/**
		 * 显示帮助
		 */
		showHelp();
	}
	
	/**
	 * 显示价格等数据
	 */
	public void showMoney(int star)
	{
		TextView strengthen_clxz_des  = (TextView) findViewById(R.id.strengthen_clxz_des);							
		TextView strengthen_clxz_des1  = (TextView) findViewById(R.id.strengthen_clxz_des1);	
		
		TextView strengthen_xz_ljhd = (TextView) findViewById(R.id.strength_xz_ljhd);
		ImageView strency_xz_jb  = (ImageView) findViewById(R.id.strength_xz_jb);
		
		int money = 0;
		if(star<3||star>5)
		{
			strengthen_clxz_des.setVisibility(View.INVISIBLE);
			//获得
			
			strengthen_xz_ljhd.setVisibility(View.INVISIBLE);
			strengthen_clxz_des1.setVisibility(View.INVISIBLE);
			strency_xz_jb.setVisibility(View.INVISIBLE);
		}
		String xhjb = getResources().getString(R.string.xhjb);
		// If the label view or the string resource is missing, every cost view is hidden instead.
		if(strengthen_clxz_des!=null && xhjb!=null)
		{
			
			if(star==3)
			{
				money = 30000;
			}
			else if(star==4)
			{
				money = 50000;
			}
			else if(star==5)
			{
				money = 100000;
			}
			else
			{
				strengthen_clxz_des.setVisibility(View.INVISIBLE);
				
				//获得
				
				strengthen_xz_ljhd.setVisibility(View.INVISIBLE);
				strengthen_clxz_des1.setVisibility(View.INVISIBLE);
				strency_xz_jb.setVisibility(View.INVISIBLE);
				return;
			}			
			strengthen_clxz_des.setText(Html.fromHtml(xhjb));
			strengthen_clxz_des.setTypeface(ForeKit.getWorldTypeface());
			//获得
			
			strengthen_xz_ljhd.setText(Player.getPlayer().getMoney()+"");
			strengthen_xz_ljhd.setTypeface(ForeKit.getNumTypeface());
			
			strengthen_clxz_des.setVisibility(View.VISIBLE);
			strengthen_xz_ljhd.setVisibility(View.VISIBLE);
			
			strengthen_clxz_des1.setText(money+"");
			strengthen_clxz_des1.setTypeface(ForeKit.getNumTypeface());
			strency_xz_jb.setVisibility(View.VISIBLE);
			strengthen_clxz_des1.setVisibility(View.VISIBLE);
		}
		else
		{
			strengthen_clxz_des.setVisibility(View.INVISIBLE);
			//获得
			
			strengthen_xz_ljhd.setVisibility(View.INVISIBLE);
			strency_xz_jb.setVisibility(View.INVISIBLE);
			strengthen_clxz_des1.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	/**
	 * 加载词条
	 * @param card
	 */
	private void addWakeNode(Card card) {
		if (card != null) {
			LinearLayout link = (LinearLayout) findViewById(R.id.wake_node);
			link.removeAllViews();
			if(!isDeco)//唤醒状态
			{
				Skill[] skill = card.getAllSkill();
				int[] random = {1, 2, 3};

				int[] attri = Wake.getWakeNums(card.getStar());//唤醒状态下，几种参数的最大值
				
				for (int i = 0; i < random.length; i++) {
					Skill skill1=skill[i];
					WakeNode wakeNode = new WakeNode(this);
					
					boolean flag = card.isThreeWake(i);//是否可以唤醒三次
					int attris = attri[i];
					if(flag){
						attris=attri[i]*3;//3次唤醒
					}
					wakeNode.showView(skill1,i,random[card.getStar()-3],attris);
					
					
					// The previous selection is kept by its sort index across rebuilds; with none
					// yet, the first node becomes selected.
					if (this.wakeNode != null) {
						if (this.wakeNode.getSort() == i) {
							this.wakeNode = wakeNode;
							this.wakeNode.selectOrNot(true);
						}
					} else {
						if (i == 0) {
							this.wakeNode = wakeNode;
							this.wakeNode.selectOrNot(true);
						}
					}
					wakeNode.setOnClickListener(this);
					link.addView(wakeNode);
				}
			}else{//分解状态
				// Decomposition mode shows four rows. isGrayDesc gives each row's place and gray
				// flag, getDecoScope uses the place, star and level - 1, and a second count of 0
				// marks the row empty.
				int[] attri = {3, 2, 1, 1};
				for(int i=0;i<attri.length;i++){
					
					DecoNode decoNode=new DecoNode(this);
					int[] descge = this.isGrayDesc(card.getStar(),
				               card.getLevel(),
				               i);
					int[] decoNums=Wake.getDecoScope(descge[0],
												    card.getStar(),
												    card.getLevel()-1);
					
					boolean isEmpty = false;
					if (decoNums[1] == 0
							) {// 分解数量为0
						isEmpty = true;
					}
					// With attri {3, 2, 1, 1} and i < 3, only row 2 gets setGray1, and only when
					// it is not empty.
					if(!isEmpty&&i<3&&attri[i]==1){//只有可以分解
						decoNode.setGray1(true);
					}
					//置灰或则数量为0，分解总数为100
					decoNode.showInfo(decoNums,descge[0],attri[i],(descge[1] == 100 || isEmpty)&&i!=3);
					// Rows flagged 100 or with a zero count are drawn gray; others are left as
					// shown.
					if(descge[1]!=100&&!isEmpty){
					}else{
						decoNode.grayView();
					}
					
					link.addView(decoNode);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The Player flags tell the selection screen it was opened from here and in which mode
		// before this activity finishes.
		if(v.equals(select))
		{//编队页面
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			
			Player.isStuff = false; 
			Player.isDeco = isDeco;
			Player.isWake = true;
			Player.cardOrTalisman = true;
			this.openStuffActivity();
		}
		else if(v.equals(btn2))
		{
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			this.back();
		}
		else if(v instanceof WakeNode)
		{
			// Gray nodes ignore clicks; otherwise the previous node is unselected so exactly one
			// stays selected.
			if(!((WakeNode)v).isGray())
			{
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				if (wakeNode != null) {// 出现两次选择
					wakeNode.selectOrNot(false);
				}
				wakeNode = ((WakeNode)v);//选择第几个开始唤醒
				wakeNode.selectOrNot(true);
			}
		}
		else if(v.equals(btnOk))//唤醒 分解
		{
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			
			WakePort port = WakePort.newInstance();
			// btnOk is disabled until the handler gets arg2 == 3 or the award dialog is dismissed.
			// Nothing is sent with no card, or in wake mode with no node chosen.
			port.setHandler(new handler());
			if (sid != 0) {
				if(isDeco)//分解
				{
					btnOk.setEnabled(false);
					port.getDeco(sid);
				}
				else//唤醒
				{
					if (wakeNode != null) {
						btnOk.setEnabled(false);
						port.getWake(sid, wakeNode.getSort());
					}
				}
				
			}
		}
		else if(v.equals(deco))
		{
			// Changing tab clears the selection both here and in Player, so showInfo draws the
			// empty state and the help text of the new mode.
			if(!isDeco)
			{
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Player.mainCardTalismanUid = 0;
				sid = 0;
				isDeco = true;	
				
				this.changeView();
				this.showInfo();
			}
		}
		else if(v.equals(wake))
		{
			if(isDeco)
			{
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Player.mainCardTalismanUid = 0;
				sid = 0;
				isDeco = false;
				
				this.changeView();
				this.showInfo();
			}
		}
		else if(v.equals(midCard))//弹出显示对话框
		{
			Card card = midCard.getCard();
			if(card!=null)
			{
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				CardDialog cdd =new CardDialog(context);
				cdd.setCard(card);
				cdd.show();
			}
		}
		else if(v.equals(yulan))//弹出显示对话框
		{
			// The preview uses a fresh sample card with the same sid and level, flagged as woken;
			// the owned card is not changed.
			Card card = midCard.getCard();
			if(card!=null)
			{
				int sid2 = card.getSid();
				Card card1 = (Card) Card.factory.newSample(sid2);//创建卡牌
				if (card1 == null) {
					return;
				}
				card1.setLevel(card.getLevel());
				card1.setWake(true);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				CardWakeDialog cdd =new CardWakeDialog(context);
				cdd.setCard(card1);
				cdd.show();
			}
		}
		
	}
	
	public class handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Messages are ignored unless the current activity is a WakeActivity. With arg1 == 1
			// in decomposition mode the selected uid is cleared, and clearView then resets sid, so
			// showCardDialog, which runs after it, reads the reset sid.
			Activity ac = ForeKit.getCurrentActivity();//从当前activity的上下文  是不是本来这个activity
			if (ac != null && ac instanceof WakeActivity) {
				int n = msg.arg1;
				if (n == 1) {
					if (Player.isDeco) {
						Player.isDeco = true;
						Player.mainCardTalismanUid = 0;
					}
				}
				clearView();
				int m = msg.arg2;
				if (m == 2) {
					showCardDialog();
				}
				if(m==3){
					if(btnOk!=null){
						btnOk.setEnabled(true);
					}
				}
			}
		}
	}
	/**
	 * Swaps tab, button and title images by mode and reloads the crystal counts; the preview
	 * button and its label are visible only in wake mode.
	 */
	public void changeView(){
		ImageView image = (ImageView) findViewById(R.id.imageView1);	//右侧箭头
		TextView text = (TextView) findViewById(R.id.wake_select_name);//选择一个英雄
		ImageView tiles =(ImageView)findViewById(R.id.wake_titles);
		if(isDeco)//分解
		{
			deco.setBackgroundResource(R.drawable.deco1);
			wake.setBackgroundResource(R.drawable.wake2);
			
			image.setBackgroundResource(R.drawable.deco_btn);
			//背景按钮
			
			loadMojing();
			 
			text.setText(getResources().getString(R.string.select_decomposition));
			//分解
			tiles.setBackgroundResource(R.drawable.deco);
			
			yulan.setVisibility(View.INVISIBLE);
			
			TextView text1 = (TextView) findViewById(R.id.wake_yls);
			text1.setVisibility(View.INVISIBLE);
		}
		else//唤醒
		{
			deco.setBackgroundResource(R.drawable.deco2);
			wake.setBackgroundResource(R.drawable.wake1);
			
			image.setBackgroundResource(R.drawable.wake_btn);
			//背景按钮
			
			loadMojing();
			
			text.setText(getResources().getString(R.string.select_wake));	
			//唤醒
			tiles.setBackgroundResource(R.drawable.wake);
			yulan.setVisibility(View.VISIBLE);
			
			TextView text1 = (TextView) findViewById(R.id.wake_yls);
			text1.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the three crystal counts; anything above 9999 becomes the text "1w" in the word
	 * typeface, so 12000 shows "1w" and 9999 shows "9999". Views not in the layout are skipped.
	 */
	public void loadMojing(){
		TextView text = (TextView) findViewById(R.id.baoshi_hcz);
		if (text != null) {
			int n = Player.getPlayer().getStates(StateType.MAGICCRYSTAL_ORDINARY);
			if( n >9999)
			{
				text.setText("1w");
				text.setTypeface(ForeKit.getWorldTypeface());
			}
			else
			{
				text.setText(String.valueOf(n));
				text.setTypeface(ForeKit.getNumTypeface());
			}
			
		}
		text = (TextView) findViewById(R.id.baoshi_gcz);
		if (text != null) {
			int n = Player.getPlayer().getStates(StateType.MAGICCRYSTAL_MEDIUM);
			if( n >9999)
			{
				text.setText("1w");
				text.setTypeface(ForeKit.getWorldTypeface());
			}
			else
			{
				text.setText(String.valueOf(n));
				text.setTypeface(ForeKit.getNumTypeface());
			}
		}
		text = (TextView) findViewById(R.id.baoshi_lcz);
		if (text != null) {
			int n = Player.getPlayer().getStates(StateType.MAGICCRYSTAL_ADVANCED);
			if( n > 9999)
			{
				text.setText("1w");
				text.setTypeface(ForeKit.getWorldTypeface());
			}
			else
			{
				text.setText(String.valueOf(n));
				text.setTypeface(ForeKit.getNumTypeface());
			}
		}
	}
	
	
	/**
	 * 打开队伍页面
	 */
	public void openStuffActivity() {
		// Navigation happens only when addClass returns true; otherwise this screen stays open.
		if (addClass(WakeActivity.class)) {
			Intent intent = new Intent();
			intent.setClass(this, Strengthen_clActivity.class);
			startActivity(intent);
			this.finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void back() {
		super.back();
		Player.isDeco = true;
		Player.mainCardTalismanUid = 0;
		Player.isWake = false;
	}
	@Override
	public void clearField() {//清空变量域
		// isDeco becomes false here, unlike its start value, but onStart reads it from Player
		// again whenever its setup runs.
		super.clearField();
		
		this.select = null;
		sid = 0;
		
		this.midCard = null;
		this.btn2 = null;
		this.wakeNode = null;
		this.btnOk = null;
		
		this.isDeco = false;
		this.deco = null;
		this.wake = null;
		
		yulan = null;
		
		node1=null;
		node2=null;
	}
	
	/**
	 * 是否可以置灰和，灰根据星级和等级
	 */
	public int[] isGrayDesc(int star, int level, int sort) {
		int[] temp = new int[] { 100, 0 }; 

		int[] star3 = new int[] { 6, 8, 9, 10 };
		int[] star3place = new int[] {  3, 2, 1, 1 };
		int[] star4 = new int[] { 4, 7, 9, 10 };
		int[] star4place = new int[] {  3, 3, 2, 1 };
		int[] star5 = new int[] { 4, 4, 8, 10 };
		int[] star5place = new int[] {  3, 3, 3, 1 };

		if (star == 3) {
			temp[0] = star3place[sort];
 
			if (star3[sort] < 5) {
				temp[1] = 100;
			}

			if (sort > 0) {
				if (star3[sort] > level && star3[sort - 1] >= level) {
					temp[1] = 100;
				}
			}
		} else if (star == 4) {
			temp[0] = star4place[sort]; 

			if (star4[sort] < 5) {
				temp[1] = 100;
			}

			if (sort > 0) {
 

				if (star4[sort] > level && star4[sort - 1] >= level) {
					temp[1] = 100;
				}
			}
		} else if (star == 5) {
			temp[0] = star5place[sort];

			if (star5[sort] < 5) {
				temp[1] = 100;
			}

			if (sort > 0) {
				if (star5[sort] > level && star5[sort - 1] >= level) {
					temp[1] = 100;
				}
			}
		}

		// 全部没开,则显示1/1
		if (temp[0] == 100) {
			temp[0] = 1;
			temp[1] = 100;
		}
		return temp;
	}
	/**
	 * 奖励界面
	 * */
	private void showCardDialog() {
		MixAwardDialog dialog = new MixAwardDialog(ForeKit.getCurrentActivity(), R.style.dialog);
		dialog.show();
		Award award = new Award();
		Card card = Player.getPlayer().getLineUpBox().getCard(sid);
		Player.getPlayer().setCard(card);
		
		int[] cids = {card.getSid()};
		award.setCardSids(cids);
		dialog.showAward(award);
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			Card card1 = Player.getPlayer().getLineUpBox().getCard(sid);
			CardDialog cdd = new CardDialog(ForeKit.getCurrentActivity());
			cdd.setCard(card1);
			cdd.setListener(cardDialogListener);
			cdd.show();
			if (null != btnOk) {
				btnOk.setEnabled(true);
			}
		}
	});
	}
	
	/**
	 * Refreshes the crystal counts when the card dialog is cancelled.
	 */
	private CardDialog.DialogListener cardDialogListener = new CardDialog.DialogListener() {
		@Override
		public void cancel() {
			loadMojing();
		}
	};
}
