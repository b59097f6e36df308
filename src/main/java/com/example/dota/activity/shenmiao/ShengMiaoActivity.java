/*
 * Shows a temple screen with four part selectors, a row of buttons and a scrollable grid of item
 * slots, and hands exploring, fast exploring and completing to ShenMiaoPort. The public methods
 * flushNodes, addTalisman, clearTalismanList and changeIndex only post a Message to
 * updateBarHandler. Its handleMessage does the view work for each code, and only while the
 * activity is not finishing. The ids vector holds the sample ids collected so far, and itemNodes
 * holds the grid slots in display order. The grid starts as two rows of five and grows one row of
 * five at a time. onStart registers updateBarHandler with BaseInfoPort, and onStop removes it and
 * clears the port.
 */
package com.example.dota.activity.shenmiao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.kit.TipKit;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.ShenMiaoPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.FunctionOpen;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.StateType;
import com.example.dota.ww.talisman.Talisman;

import java.util.Vector;

public class ShengMiaoActivity extends MActivity implements View.OnClickListener{
	/**
	 * Selected part, 0 to 3. changeIndex1 compares it with each selector, and no range check is
	 * made.
	 */
	int partIndex;
	public int getPartIndex() {
		return partIndex;
	}

	/**
	 * Stores the index, saves it in the player state under TEMPLE_INDEX, and then posts code 1 so
	 * the highlight is redrawn on the handler's thread.
	 */
	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
		Player.getPlayer().setStates(StateType.TEMPLE_INDEX, partIndex);
		changeIndex();
	}

	Handler handler;
	ShenMiaoPort port;

	TextView money_text;
	ImageView part1;
	ImageView part_select1;

	TextView name1; 
	TextView att1;
	ImageView part2;
	ImageView part_select2;
	TextView name2; 
	TextView att2;
	ImageView part3;
	ImageView part_select3;
	TextView name3; 
	TextView att3;
	ImageView part4;
	ImageView part_select4;
	TextView name4; 
	TextView att4;
	
	ImageButton tansuo_btn;
	ImageButton done_btn;
	ImageButton duihuan_btn;
	ImageButton back_btn;
	ScrollView scrollView ;
	
	/**
	 * Shared by several paths: flushNodes(Vector) replaces it, addTalisman1 appends one entry per
	 * unit, and clearTalismanList1 empties it after building the result text.
	 */
	Vector<Integer> ids=new Vector<Integer>();
	/**
	 * Slots in grid order; each node's index equals its position here, because addRow continues
	 * numbering from the current size.
	 */
	Vector<ItemNode> itemNodes=new Vector<ItemNode>();
	ImageView part_select10;
	ImageView part_select20;
	ImageView part_select30;
	ImageView part_select40;
	
	Button switchButton;
	/**
	 * Toggled by switchButton; decides whether the explore button calls fastTansuo or tansuo.
	 */
	boolean yijiantansuo = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shrine);
		context=this;
		port = ShenMiaoPort.getInstance(this);
		init();
		
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The block runs only while the inherited isInOper flag is false, and it sets the flag. A
		// later onStart skips the backgrounds, guide check and fonts unless something else resets
		// it.
		if(isInOper==false)
		{
			isInOper=true;
		
		// Paired with remHandler in onStop; code 88 on this handler refreshes the money text.
		BaseInfoPort.getInstance().addHandler(updateBarHandler);
		
		ImageView bg = (ImageView) findViewById(R.id.sh_db);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
				+ "public_bk2", Bitmap.Config.RGB_565));
		
		ImageView bg1 = (ImageView) findViewById(R.id.imageView1);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
				+ "public_dw2", Bitmap.Config.RGB_565));

		ImageView bg2 = (ImageView) findViewById(R.id.imageView3);
		bg2.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "yj_jt", Bitmap.Config.ARGB_8888));
		
		ImageView bg3 = (ImageView) findViewById(R.id.ImageView05);
		bg3.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "yj_jzt", Bitmap.Config.ARGB_8888));
		
		ImageView bg4 = (ImageView) findViewById(R.id.ImageView06);
		bg4.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "yj_sm", Bitmap.Config.ARGB_8888));
		
		ImageView bg5 = (ImageView) findViewById(R.id.ImageView07);
		bg5.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "yj_mgq", Bitmap.Config.ARGB_8888));

		checkGuide(getClass().getName());		
		// Re-reads the saved part without posting code 1, so the selector views keep their current
		// visibility.
		partIndex=Player.getPlayer().getStates(StateType.TEMPLE_INDEX);
		
		TextView menu_cd = (TextView) findViewById(R.id.imageView2);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		
		TextView txt= (TextView) findViewById(R.id.textView1);
		txt.setTypeface(ForeKit.getWorldTypeface());
		TextView txt1= (TextView) findViewById(R.id.textView2);
		txt1.setTypeface(ForeKit.getWorldTypeface());
		TextView txt2= (TextView) findViewById(R.id.textView3);
		txt2.setTypeface(ForeKit.getWorldTypeface());
		TextView txt3= (TextView) findViewById(R.id.textView4);
		txt3.setTypeface(ForeKit.getWorldTypeface());
		TextView txt4= (TextView) findViewById(R.id.textView5);
		txt4.setTypeface(ForeKit.getWorldTypeface());
		
		TextView txt5= (TextView) findViewById(R.id.TextView01);
		txt5.setTypeface(ForeKit.getWorldTypeface());
		TextView txt6= (TextView) findViewById(R.id.TextView02);
		txt6.setTypeface(ForeKit.getWorldTypeface());
		TextView txt7= (TextView) findViewById(R.id.TextView03);
		txt7.setTypeface(ForeKit.getWorldTypeface());
		
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops money updates for this screen once it is no longer visible, then releases the
		// port's data.
		BaseInfoPort.getInstance().remHandler(updateBarHandler);
		port.clear();
	}

	/**
	 * Runs from onCreate. It binds views, builds the first ten slots, loads info through the port,
	 * then restores the saved part, which posts code 1.
	 */
	public void init() {
		money_text = (TextView) findViewById(R.id.money_text);
		money_text.setTypeface(ForeKit.getNumTypeface());
		money_text.setText(Player.getPlayer().getMoney()+"");
		part_select1=(ImageView)findViewById(R.id.part_select1);
		part_select1.setOnClickListener(this);
		part_select2=(ImageView)findViewById(R.id.part_select2);
		part_select2.setOnClickListener(this);
		part_select3=(ImageView)findViewById(R.id.part_select3);
		part_select3.setOnClickListener(this);
		part_select4=(ImageView)findViewById(R.id.part_select4);
		part_select4.setOnClickListener(this);
		
		part_select10=(ImageView)findViewById(R.id.part_select10);
		part_select20=(ImageView)findViewById(R.id.part_select20);
		part_select30=(ImageView)findViewById(R.id.part_select30);
		part_select40=(ImageView)findViewById(R.id.part_select40);
		
		tansuo_btn=(ImageButton)findViewById(R.id.tansuo_btn);
		tansuo_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		tansuo_btn.setOnClickListener(this);
		duihuan_btn=(ImageButton)findViewById(R.id.duihuan_btn);
		duihuan_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		duihuan_btn.setOnClickListener(this);
		back_btn=(ImageButton)findViewById(R.id.back_btn);
		back_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		back_btn.setOnClickListener(this);
		done_btn=(ImageButton)findViewById(R.id.done_btn);
		done_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		done_btn.setOnClickListener(this);
		
		// The switch button is shown and wired only when function 3 is open at the player's level.
		// Otherwise switchButton stays null, and yijiantansuo can never become true.
		if(FunctionOpen.checkOpen(3, Player.getPlayer().getLevel())){//开放一键探索
			switchButton = (Button)findViewById(R.id.swich);
			switchButton.setVisibility(View.VISIBLE);
			switchButton.setOnClickListener(this);
		}

		scrollView = (ScrollView) findViewById(R.id.item_list);
		TableLayout table = new TableLayout(context);
		scrollView.addView(table);
		int index = 0;
		for (int i = 0; i < 2; i++) {
			TableRow row = new TableRow(context);
			row.setPadding(5, 5, 5, 5);
			table.addView(row);
			for (int j = 0; j <5; j++) {
				// Caps the first grid at ten slots, numbered 0 to 9.
				if(index>=10){
					break;
				}
				ItemNode node = new ItemNode(context, null);
				node.setIndex(index);
				node.setPadding(10, 0, 0, 0);
				itemNodes.add(node);
				row.addView(node);
				index++;
			}
		}

		port.loadInfo();
		setPartIndex(Player.getPlayer().getStates(StateType.TEMPLE_INDEX));
		
	}

	public void flushMoney() {
		money_text.setText(Player.getPlayer().getMoney() + "");
	}

	public void clearTalismanList() {
		Message m = new Message();
		m.what = 4;
		updateBarHandler.sendMessage(m);
	}

	/**
	 * Walks backwards so that removing slot i never shifts a slot not yet visited. All slots are
	 * cleared and only the first ten are kept. Example with 13 ids: 15 slots are cleared, 14 down
	 * to 10 are removed, and the table drops from three rows to two.
	 */
	private void clearTalismanList1() {

		for (int i = itemNodes.size() - 1; i >= 0; i--) {
			ItemNode node = itemNodes.get(i);
			node.clear();
			
			if (i >= 10) {
				itemNodes.remove(i);
			}
		}

		// Extra rows only exist when more than 10 ids were collected. Row index 2 is removed until
		// only the two initial rows remain, because each removal shifts the next row down into
		// index 2.
		if (ids.size() > 10) {
			TableLayout table = (TableLayout) scrollView.getChildAt(0);
			while (table.getChildCount() > 2) {
				table.removeViewAt(2);
			}
		}

		// The result text is built from ids, so it must come before ids.clear().
		TipKit.showMsg(getResultStr());

		ids.clear();

	}
	
	public void flushNodes(Vector<Integer> ids)
	{
		// Keeps the caller's vector itself as the shared list, then posts code 2 to redraw.
		this.ids=ids;
		Message msg=new Message();
		msg.what=2;
		updateBarHandler.sendMessage(msg);
	}

	/**
	 * Grows the grid by rows of 5 until every id has a slot. For example, with n1=10: n2=13 adds
	 * one row (15 slots), and n2=17 adds two rows (20 slots).
	 */
	private void flushNodes() {
		int n1 = itemNodes.size();
		int n2 = ids.size();
		if (n2 > n1) {
			// The first row is added unconditionally once there are more ids than slots; the loop
			// adds more until the count is covered.
			addRow();
			while (itemNodes.size() < n2) {
				addRow();
			}
		}

		// Slot i shows ids entry i. An id with no sample leaves its slot unchanged, and only types
		// below 5 get a click listener, which matches onClick's type filter.
		for (int i = 0; i < n2; i++) {
			Talisman t=(Talisman)Talisman.factory.getSample(ids.get(i));
			if (t == null) {
				continue;
			}
			ItemNode node = itemNodes.get(i);
			node.setSid(t.getSid());
			node.setName(t.getName(), t.getStar());
			node.setPic(t.getPic());
			node.setStar(t.getStar());
			node.setPadding(10, 0, 0, 0);
			if (t.getType() < 5) {
				node.setOnClickListener(this);
			}
		}
		scrollView.invalidate();
	}

	/**
	 * Appends one row of five slots to the TableLayout, which is the scroll view's only child.
	 */
	private void addRow() {
		TableLayout table=(TableLayout)scrollView.getChildAt(0);

		TableRow row=new TableRow(context);
		row.setPadding(5, 5, 5, 5);
		table.addView(row);
		int index=itemNodes.size();
		for (int i = 0; i < 5; i++) {
			ItemNode node=new ItemNode(context, null);
			node.setIndex(index);
			node.setPadding(10, 0, 0, 0);
			itemNodes.add(node);
			row.addView(node);
			index++;
		}
	}
	
	public void addTalisman(int sid,int num)
	{
		Message msg=new Message();
		msg.what=3;
		msg.arg1=sid;
		msg.arg2=num;
		updateBarHandler.sendMessage(msg);
	}
	
	/**
	 * Records each unit in ids and fills the first empty slot, adding a row when none is empty.
	 * Example: ten full slots and num=2 adds slots 10 to 14 and fills 10 and 11. With more than
	 * five ids in total, code -1 scrolls to the bottom.
	 */
	private void addTalisman1(int sid,int num)
	{
		flushMoney();
		Talisman t=(Talisman)Talisman.factory.getSample(sid);
		if(t==null)
		{
			return;
		}
		for (int i = 0; i < num; i++) {
			ids.add(sid);
			int index = getEmptIndex();
			if (index == -1) {
				addRow();
				index = getEmptIndex();
			}
			// Stops if a new row still yields no empty slot, which also skips the scroll message.
			if (index == -1) {
				return;
			}
			
			ItemNode node=itemNodes.get(index);
			node.setSid(sid);
			node.setName(t.getName(), t.getStar());
			node.setPic(t.getPic());
			node.setStar(t.getStar());
			if (t.getType() < 5) {
				node.setOnClickListener(this);
			}
		}
		if (ids.size() > 5) {
			Message msg=new Message();
			msg.what=-1;
			updateBarHandler.sendMessage(msg);
		}
	}

	/**
	 * A slot is empty when its sid is 0. Returns the first such slot, or -1 when all are filled.
	 */
	public int getEmptIndex() {
		int n = itemNodes.size();
		for (int i = 0; i < n; i++) {
			if (itemNodes.get(i).getSid()==0) {
				return i;
			}
		}
		return -1;
	}

	public void changeIndex() {
		Message m = new Message();
		m.what = 1;
		updateBarHandler.sendMessage(m);
	}

	/**
	 * Exactly one numbered selector is shown for an index from 0 to 3, and the others show their
	 * *0 counterpart. An index outside that range shows all four counterparts.
	 */
	private void changeIndex1() {
		part_select1.setVisibility(partIndex==0?View.VISIBLE:View.INVISIBLE);
		part_select10.setVisibility(partIndex==0?View.INVISIBLE:View.VISIBLE);
		part_select2.setVisibility(partIndex==1?View.VISIBLE:View.INVISIBLE);
		part_select20.setVisibility(partIndex==1?View.INVISIBLE:View.VISIBLE);
		part_select3.setVisibility(partIndex==2?View.VISIBLE:View.INVISIBLE);
		part_select30.setVisibility(partIndex==2?View.INVISIBLE:View.VISIBLE);
		part_select4.setVisibility(partIndex==3?View.VISIBLE:View.INVISIBLE);
		part_select40.setVisibility(partIndex==3?View.INVISIBLE:View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every click is reported to SearchManager before any branch runs.
		SearchManager.getInstance().click(v);
		if (v.equals(tansuo_btn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");

			//一键探索
			if(yijiantansuo){
				// Fast exploration needs at least 20000 money; with less, tip "17" is shown and
				// nothing is sent.
				if(Player.getPlayer().getMoney() < 20000){
					TipKit.showMsg("17");
				}else{
					port.fastTansuo();
				}
			}else{
				port.tansuo();
			}
		}else if(v.equals(switchButton)){//一键转换
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			ImageView img = (ImageView)findViewById(R.id.tansuo_img);
			if(yijiantansuo){
				yijiantansuo = false;
				img.setBackgroundResource(R.drawable.an_ts);
			}else{
				yijiantansuo = true;
				img.setBackgroundResource(R.drawable.an_yjts);
			}
		}else if (v.equals(done_btn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Completing with nothing collected is ignored.
			if (ids.size() == 0) {
				return;
			}
			port.done();
		} else if(v.equals(duihuan_btn)){
			// Disables the button before starting DuiHuanActivity, so a second tap cannot launch
			// it twice, and finishes this screen.
			if (MActivity.addClass(ShengMiaoActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, DuiHuanActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v.equals(back_btn)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			ids.clear();
			itemNodes = null;
			back();
		}else if(v instanceof ItemNode){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			ItemNode node = (ItemNode)v;
			Talisman t = (Talisman) Talisman.factory.getSample(node.getSid());
			// Types above 4 have no detail dialog, the same split used when listeners are
			// attached.
			if (t == null || t.getType() > 4) {
				return;
			}
			BallDialog dialog = new BallDialog(this);
			dialog.setTalisman(t);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}else if ((v.equals(part_select1) && partIndex == 0)
				|| (v.equals(part_select2) && partIndex == 1)
				|| (v.equals(part_select3) && partIndex == 2)
				|| (v.equals(part_select4) && partIndex == 3)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			port.tansuo();
		}
	}

	/**
	 * Tallies ids: types below 5 count as items, type 5 adds its sale money, and sids 2100, 2101
	 * and 2102 are counted separately. Example: one type-3 item plus type-5 items selling for 100
	 * and 50 give n1=1 and n2=150.
	 */
	private String getResultStr(){
		int n1 = 0;
		int n2 = 0;
		int n3 = 0;
		int n4 = 0;
		int n5=0;
		for (int i = 0; i < ids.size(); i++) {
			if(ids.get(i)==null)
			{
				continue;
			}
			Talisman t = (Talisman) Talisman.factory.getSample(ids.get(i));
			if (t == null) {
				continue;
			}
			if (t.getType() < 5) {
				n1++;
			} else if (t.getType() == 5) {
				n2 += t.getSaleMoney();
			}else if(t.getSid()==2100){
				n3++;
			}else if(t.getSid()==2101){
				n4++;
			}else if(t.getSid()==2102){
				n5++;
			}
		}
		
		String str = getString(R.string.fastDoAward);
		if (n1 > 0) {
			str += n1 + getString(R.string.ge)+getString(R.string.fq) + "、";
		}
		if(n3 > 0){
			str += n3 + getString(R.string.ge)+getString(R.string.lssp) + "、";
		}
		if(n4 > 0){
			str += n4 + getString(R.string.ge)+getString(R.string.zssp) + "、";
		}
		if(n5 > 0){
			str += n5 + getString(R.string.ge)+getString(R.string.jssp) + "、";
		}
		if (n2 > 0) {
			str += n2 + getString(R.string.jb) + "、";
		}
		// Each part ends with "、"; the last character is dropped before "!" is added.
		str = str.substring(0, str.length() - 1);
		str += "!";
		return str;
	}
	
	@Override
	public void clearField() {
		super.clearField();
		handler = null;
		port = null;
		money_text = null;
		part1 = null;

		part_select1 = null;
		name1 = null;
		att1 = null;
		part2 = null;

		part_select2 = null;
		name2 = null;
		att2 = null;
		part3 = null;

		part_select3 = null;
		name3 = null;
		att3 = null;
		part4 = null;

		part_select4 = null;
		name4 = null;
		att4 = null;
		tansuo_btn = null;
		done_btn = null;
		duihuan_btn = null;
		back_btn = null;
		scrollView = null;
		if (ids != null) {
			ids.clear();
			ids = null;
		}
		if (itemNodes != null) {
			itemNodes.clear();
			itemNodes = null;
		}
	

		part_select10 = null;

		part_select20 = null;

		part_select30 = null;

		part_select40 = null;
		
		switchButton = null;
	
	}
	

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates the activity. Messages that arrive after finishing starts are ignored.
	 */
	Handler updateBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
					case 1:
						changeIndex1();
					break;
					case 2:
						flushNodes();
						// Loading is stopped only after the grid is refilled for codes 2 and 3.
						stopLoading();
						break;
					case 3:
						int sid=msg.arg1;
						int num=msg.arg2;
						addTalisman1(sid, num);
						stopLoading();
						break;
					case 4:
						clearTalismanList1();
						break;
					case 88:
						money_text.setText(Player.getPlayer().getMoney() + "");
						break;
					case -1:
						TableLayout table = (TableLayout) scrollView
								.getChildAt(0);
						// Scrolls to the bottom. Example: a table measured at 900 in a 600-high
						// view gives toY=300.
						int toY = table.getMeasuredHeight()
								- scrollView.getHeight();
						scrollView.scrollTo(0, toY);
						scrollView.invalidate();
						break;
				}
			}
		}

	};
}
