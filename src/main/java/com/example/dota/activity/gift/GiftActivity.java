/*
 * Lists gifts as GiftNode rows and lets the player claim one gift or all of them. The mode comes
 * from the "type" bundle value. With type 0, GiftPort loads the list asynchronously, and replies
 * arrive on updateHandler: what 1 delivers the list, 2 reports claim-all and 3 reports a single
 * claim. With type 1, init builds the list locally from Prize.getOnlinePrize, starting at the
 * player's online gift index, and hides the claim controls and counters; the first onStart then
 * shows it. The selected row is held in curNode, and its highlight is mirrored across giftNodes.
 */
package com.example.dota.activity.gift;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.GiftPort;
import com.example.dota.port.LineUpPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.award.Gift;
import com.example.dota.ww.award.Prize;

import java.util.Vector;

/**
 * 领取奖励主界面
 * 
 */
public class GiftActivity extends MActivity implements View.OnClickListener {

	ImageButton back;
	ImageButton get;
	ImageButton getAll;
	LinearLayout listView;
	Vector<Gift> gifts = new Vector<Gift>();
	Handler handler;
	GiftPort port;
	// 0 正常获取奖励 1在线奖励
	int type = 0;

	/**
	 * showNodes appends every row it creates here, and selectNode walks this list to move the
	 * highlight.
	 */
	Vector<GiftNode> giftNodes = new Vector<GiftNode>();

	/**
	 * The row the next single claim will use; it is null when nothing is selected.
	 */
	GiftNode curNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.award);
		context = this;
		// The "bundle" extra is optional; without it type stays 0. It must be read before init,
		// because init branches on type.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			type = bundle.getInt("type", 0);
		}
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper, from MActivity, limits background loading and the type-1 list display to the
		// first onStart, while the flag is still false.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) this.findViewById(R.id.award_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) this.findViewById(R.id.award_bg);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));
			// Type-1 gifts are already filled synchronously by init, so they can be shown here;
			// type 0 waits for message 1 instead.
			if (type == 1) {
				showNodes();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	Handler updateHandler = new Handler() {// 用于更新界面
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, so no views
			// are touched.
			if (!GiftActivity.this.isFinishing()) {
				switch (msg.what) {
				case 1:
					// 查询
					gifts = (Vector<Gift>) msg.obj;
					showNodes();
					break;
				// On claim-all success, cards and talismans are reloaded, a tip is shown, every
				// row is removed and the count is set to "0".
				case 2:
					// 领取所有奖励
					new LineUpPort(GiftActivity.this)
							.loadCardAndTalisMan(true);
					TipKit.showMsg(getString(R.string.get_gift));
					listView.removeAllViews();
					TextView txt = (TextView) findViewById(R.id.num);
					txt.setText("0");
					break;

				case 3:
					// 领取某个奖励
					new LineUpPort(GiftActivity.this)
							.loadCardAndTalisMan(true);
					// Only the claimed row is removed, and the count is recomputed from the
					// remaining children; for example, claiming one of 3 rows shows "2" and
					// highlights whichever row is now first.
					listView.removeView(curNode);
					// 领取奖励成功
					TipKit.showMsg(getString(R.string.get_gift));
					TextView txt1 = (TextView) findViewById(R.id.num);
					txt1.setText(String.valueOf(listView.getChildCount()));
					if (listView.getChildCount() > 0
							&& listView.getChildAt(0) instanceof GiftNode) {
						curNode = (GiftNode) listView.getChildAt(0);
						curNode.setSelected(true);
					} else {
						curNode = null;
					}
					break;
				}
			}
		}
	};

	/**
	 * In type 1 the claim buttons get no listeners and port stays null. In type 0 the shared
	 * GiftPort singleton has its handler replaced with this screen's updateHandler before loadInfo
	 * requests the list.
	 */
	public void init() {
		TextView award = (TextView) this.findViewById(R.id.imageView1);
		award.setTypeface(ForeKit.getWorldTypeface());
		back = (ImageButton) findViewById(R.id.back);
		back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		back.setOnClickListener(this);
		listView = (LinearLayout) this.findViewById(R.id.item_list);
		get = (ImageButton) findViewById(R.id.get_award);
		getAll = (ImageButton) findViewById(R.id.get_all);
		if (type == 1) {
			getOnlieGift();
			ImageView imageget = (ImageView) this.findViewById(R.id.imageget);
			imageget.setVisibility(View.INVISIBLE);
			ImageView imageget1 = (ImageView) this.findViewById(R.id.r1);
			imageget1.setVisibility(View.INVISIBLE);
			get.setVisibility(View.INVISIBLE);
			getAll.setVisibility(View.INVISIBLE);
			ImageView imageget2 = (ImageView) this.findViewById(R.id.imageget1);
			imageget2.setVisibility(View.INVISIBLE);
			TextView num1View = (TextView) this.findViewById(R.id.num1);
			num1View.setVisibility(View.INVISIBLE);
			TextView numView = (TextView) this.findViewById(R.id.num);
			numView.setVisibility(View.INVISIBLE);
			TextView textView1 = (TextView) this.findViewById(R.id.textView1);
			textView1.setVisibility(View.INVISIBLE);
			TextView textView2 = (TextView) this.findViewById(R.id.textView2);
			textView2.setVisibility(View.INVISIBLE);
		} else {
			get.setOnTouchListener(new MOnClickListener("button_h1".intern()));
			get.setOnClickListener(this);
			getAll.setOnTouchListener(new MOnClickListener("button_h1".intern()));
			getAll.setOnClickListener(this);
			port = GiftPort.getInstance();
			port.setHandler(updateHandler);
			port.loadInfo();
		}
	}

	/**
	 * Copies prizes from the player's current index to the end; for example, with 5 prizes and
	 * index 2, gifts holds prizes 2, 3 and 4. A null prize list leaves gifts empty.
	 */
	private void getOnlieGift() {
		gifts.clear();
		Vector<Prize> prizes = Prize.getOnlinePrize();
		if (prizes != null) {
			int index = Player.getPlayer().getOnLineGiftIndex();
			int count = prizes.size();
			for (int i = index; i < count; i++) {
				Gift g = new Gift();
				g.fromPrize(prizes.get(i));
				gifts.add(g);
			}
		}
	}

	/**
	 * Rebuilds every row from gifts. An empty list returns early and leaves the count text
	 * unchanged. Null entries get no row.
	 */
	public void showNodes() {
		listView.removeAllViews();
		int size = gifts.size();
		if (size == 0) {
			return;
		}
		for (int i = 0; i < size; i++) {
			if (gifts.get(i) == null) {
				continue;
			}
			GiftNode node = new GiftNode(context);
			node.setDate(gifts.get(i));
			node.setOnClickListener(this);
			node.setPadding(0, 0, 0, 3);
			listView.addView(node);
			giftNodes.add(node);
			// The first row is auto-selected only in type 0, and only when nothing is selected
			// yet.
			if (curNode == null && type != 1) {
				curNode = node;
				node.setSelected(true);
			}
		}
		listView.invalidate();
		TextView txt = (TextView) findViewById(R.id.num);
		txt.setText(String.valueOf(size));
	}

	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(back)) { // 退出界面
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			this.back();
		} else if (v.equals(getAll)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Claim-all is refused when the list shows no rows; otherwise the request goes to the
			// port, and the result comes back as message 2.
			if (listView.getChildCount() == 0) {
				TipKit.showMsg(getString(R.string.nogift));
				return;
			}
			port.getAward();
		} else if (v.equals(get)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// A single claim needs a selected row whose gift sid is nonzero (GiftNode returns 0
			// when it has no gift) and at least one visible row.
			if (curNode == null || curNode.getGiftSid() == 0
					|| listView.getChildCount() == 0) {
				TipKit.showMsg(getString(R.string.nogift));
				return;
			}
			port.getOneAward(curNode.getGiftSid());
		} else if (v instanceof GiftNode) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (type != 1) {
				if (curNode != null && curNode.equals(v)) {
					port.getOneAward(curNode.getGiftSid());
				} else {
					curNode = (GiftNode) v;
					selectNode();
				}
			}
		}
	}

	/**
	 * Highlights exactly curNode and clears the highlight on every other row in giftNodes; curNode
	 * must not be null here.
	 */
	private void selectNode() {
		int count = giftNodes.size();
		for (int i = 0; i < count; i++) {
			if (giftNodes.get(i) != null) {
				giftNodes.get(i).setSelected(curNode.equals(giftNodes.get(i)));
			}
		}
	}

	/**
	 * Clears and drops both lists after the superclass runs, so nothing may use gifts or giftNodes
	 * afterwards.
	 */
	public void clearField() {
		super.clearField();
		handler = null;
		get = null;
		getAll = null;
		back = null;
		if (gifts != null) {
			gifts.clear();
			gifts = null;
		}
		listView = null;
		port = null;
		if (giftNodes != null) {
			giftNodes.clear();
			giftNodes = null;
		}
		curNode = null;
	}

}
