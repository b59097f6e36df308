/*
 * Shows the maze floors of one jihad entry and sends the player on from them. onStart registers
 * the handler with BaseInfoPort and runs init, which takes the jihad and maze ids from intent
 * extras or from Player and then calls showInfo. showInfo reads the Player's JihadBox, redraws the
 * stamina bar and the buy button, and rebuilds one MazeNode row per maze. Every node shares the
 * activity's handler: message 1 or 88 redraws the list, and message 2, sent when an unpassed
 * node's background is tapped, opens MazeActivity with the current ids. onStop unregisters the
 * handler and drops the nodes, so each onStart rebuilds them.
 */
package com.example.dota.activity.maze;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.activity.LineUpActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.dialog.PointDailog;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.MazePort;
import com.example.dota.port.StorePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.DailyType;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.match.Jihad;
import com.example.dota.ww.match.JihadBox;
import com.example.dota.ww.maze.Maze;

import java.util.Vector;

@SuppressWarnings("deprecation")
public class MazeInfoActivity extends MActivity implements View.OnClickListener{

    /**
     * Keys for the two int extras; init reads them, and the handler's message 2 writes them into
     * the intent for MazeActivity.
     */
    final static public String JIHAD_ID = "jihad_Id";
    final static public String MAZE_ID = "maze_id";
    final static public int BOX = 100;
    final static public int MONSTER = 101;
    final static public int CROSS1 = 102;
    final static public int CROSS2 = 103;
    /**
     * Selected maze sid; set by init and replaced by select when a node is tapped, then sent with
     * reset and passed to MazeActivity.
     */
    int mazeId;
    int jihadId;

    TextView name;
    TextView lnumText;
    TextView tlText;
    ImageButton reset;
    ImageButton back;
    ImageButton shop_btn;
    ImageButton linup_btn;
    ImageButton buy_btn;
    Maze maze;
    MazePort port;
    ScrollView scrollView;
    TableLayout table;
    /**
     * Node views currently in the table; rebuilt on each showInfo and emptied in onStop.
     */
    Vector<MazeNode> nodes = new Vector<MazeNode>();

    /**
     * The isFinishing check drops messages that arrive after finish(), so a closing screen's views
     * are not touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            switch (msg.what) {
            case 88:
            case 1:
                showInfo();
                break;
            // Message 2 comes from MazeNode.onClick; when addClass refuses, the early return
            // leaves this screen in place.
            case 2:
                if (!addClass(MazeInfoActivity.class))
                    return;
                Intent intent1 = new Intent();
                intent1.putExtra(JIHAD_ID, jihadId);
                intent1.putExtra(MAZE_ID, mazeId);
                intent1.setClass(MazeInfoActivity.this, MazeActivity.class);
                startActivity(intent1);
                // Finishing here makes MazeActivity replace this screen instead of stacking on top
                // of it.
                finish();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maze);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Added in onStart and removed in onStop, so port messages reach this handler only while
        // the screen is started.
        BaseInfoPort.getInstance().addHandler(handler);
        ImageView bg = (ImageView) findViewById(R.id.mz_db);
        bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));

        ImageView bg1 = (ImageView) findViewById(R.id.mz_bg);
        bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));

        TextView txt = (TextView) findViewById(R.id.maze_name);
        txt.setTypeface(ForeKit.getWorldTypeface());

        init();
        // Records "m_" plus the maze id chosen by init, e.g. "m_12" for maze 12.
        Player.getPlayer().addFighted("m_" + mazeId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseInfoPort.getInstance().remHandler(handler);

        // Each node's clear runs before the vector is emptied; showInfo repeats the same loop
        // before it rebuilds.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            nodes.get(i).clear();
        }
        nodes.clear();
    }

    public void init() {
        // With no extras, the ids fall back to the static values held by Player, so the screen
        // still opens without an intent payload.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            jihadId = Player.jihadSid;
            mazeId = Player.mazeId;
        } else {
            jihadId = bundle.getInt(JIHAD_ID);
            mazeId = bundle.getInt(MAZE_ID);
        }
        port = MazePort.getInstance(this);
        back = (ImageButton) findViewById(R.id.back_btn);
        back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        back.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.item_list);
        // Old children are removed first because a ScrollView accepts only one direct child, and
        // every onStart adds a new table.
        scrollView.removeAllViews();
        table = new TableLayout(this);
        scrollView.addView(table);

        reset = (ImageButton) findViewById(R.id.reset_btn);
        reset.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        reset.setOnClickListener(this);

        name = (TextView) findViewById(R.id.maze_name);

        shop_btn = (ImageButton) findViewById(R.id.btn_shop);
        shop_btn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
        shop_btn.setOnClickListener(this);

        linup_btn = (ImageButton) findViewById(R.id.btn_cards);
        linup_btn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
        linup_btn.setOnClickListener(this);

        buy_btn = (ImageButton) findViewById(R.id.imageButton1);
        buy_btn.setOnClickListener(this);
        // The new-card marker shows only while Player's list of new card ids is non-empty.
        ImageView newcard = (ImageView) findViewById(R.id.newcards);
        if (Player.getPlayer().getNewCardID_f5().size() > 0)
            newcard.setVisibility(ImageView.VISIBLE);
        else
            newcard.setVisibility(ImageView.INVISIBLE);

        showInfo();
    }

    private void showInfo() {
        JihadBox box = Player.getPlayer().getJihadbox();

        // Nothing is drawn until both the JihadBox and the entry for jihadId exist; a later
        // message 1 or 88 redraws once they do.
        if (box == null) return;

        Jihad jd = box.getLea(jihadId);
        if (jd == null) return;
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.duplicate_exp);
        int exp = Player.getPlayer().getDynamic();
        int upexp = 50;
        // Stamina is shown as a percentage of 50, e.g. 25 stamina gives a progress of 50.
        int progress = (int) (exp * 100.0 / upexp);
        progressbar.setProgress(progress);

        tlText = (TextView) findViewById(R.id.duplicate_power_size1);
        tlText.setTypeface(ForeKit.getNumTypeface());

        tlText = (TextView) findViewById(R.id.duplicate_power_size);
        tlText.setTypeface(ForeKit.getNumTypeface());
        if (tlText != null) {
            // Above 50 stamina the buy button is greyed and disabled; at 50 or below its colour
            // filter is cleared and it is enabled again.
            if (Player.getPlayer().getDynamic() > 50) {

                MBitmapfactory.grayView(buy_btn);
                buy_btn.setEnabled(false);
                tlText.setTextColor(getResources().getColor(R.color.blue1));
            } else {
                buy_btn.getBackground().clearColorFilter();
                buy_btn.setEnabled(true);
                tlText.setTextColor(getResources().getColor(R.color.white));
            }
        }

        tlText.setText(exp + "".intern());

        Maze[] mazes = jd.getMazes();

        // The title comes from the first maze, so the array must have a non-null first entry.
        name.setText(mazes[0].getName());

        // Old rows and nodes are dropped before rebuilding, so repeated refreshes do not stack
        // duplicate rows.
        table.removeAllViews();
        for (int i = nodes.size() - 1; i >= 0; i--) {
            nodes.get(i).clear();
        }
        nodes.clear();

        for (int i = 0, len = mazes.length; i < len; i++) {
            // Null slots are skipped, so the table can have fewer rows than the array has entries.
            if (mazes[i] == null)
                continue;
            TableRow row = new TableRow(this);
            MazeNode node = new MazeNode(this, null);
            // Passing the handler lets the node post message 2 back to this activity.
            node.setData(mazes[i], handler);
            node.setOnClickListener(this);
            row.addView(node);
            nodes.add(node);
            table.addView(row);
        }
    }

    /**
     * The redraw goes through the handler instead of a direct call, so it runs on the handler's
     * thread after the current message.
     */
    public void flush() {
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
        // A daily reset count of exactly 1 shows the free-reset notice.
        if (Player.getPlayer().getDailyState(DailyType.MAZE_RESET_COUNT) == 1) {
            showTopInfo(this.getString(R.string.free_reset));
        }
    }

    /**
     * Only the node equal to v is highlighted and every other node is cleared; the tapped node's
     * sid becomes the maze used by reset and by message 2.
     */
    private void select(View v) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).equals(v)) {
                nodes.get(i).select(true);
                mazeId = nodes.get(i).getMazeId();
            } else {
                nodes.get(i).select(false);
            }
        }
    }

    public void onClick(final View v) {
        SearchManager.getInstance().click(v);
        if (v instanceof MazeNode) {
            SoundKit.playSound(ForeKit.getAssets(), "click_button");
            select(v);
            return;
        }
        if (v.equals(back)) {
            v.setEnabled(false);
            SoundKit.playSound(ForeKit.getAssets(), "click_return");
            back();
            return;
        }
        if (v.equals(reset)) {
            SoundKit.playSound(ForeKit.getAssets(), "click_button");
            // A reset needs both ids; zero in either means no jihad or maze is known.
            if (jihadId == 0 || mazeId == 0)
                return;
            // Counts of 0 or 1 reset without asking. Above that each reset costs 50 gold per
            // counted reset plus 50, e.g. a count of 2 costs 150.
            if (Player.getPlayer().getDailyState(DailyType.MAZE_RESET_COUNT) > 1) {
                int addCount = Player.getPlayer().getDailyState(DailyType.MAZE_RESET_COUNT);
                int gold = 50 * addCount + 50;
                PointDailog bd = new PointDailog(this, new PointDailog.DialogListener() {

                    @Override
                    public void onClickOk() {
                        // The cost is computed again when OK is pressed, so it uses the count at
                        // that moment and not the count from when the dialog opened.
                        int addCount = Player.getPlayer().getDailyState(DailyType.MAZE_RESET_COUNT);
                        int gold = 50 * addCount + 50;
                        // With too little gold a second dialog opens whose OK leads to the
                        // recharge screen; no reset is sent.
                        if (Player.getPlayer().getGold() < gold) {
                            PointDailog bd = new PointDailog(MazeInfoActivity.this, new PointDailog.DialogListener() {

                                @Override
                                public void onClickOk() {
                                    MazeInfoActivity.this.toRecharge();
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                            bd.show();
                            bd.setText(MazeInfoActivity.this.getString(R.string.bs_not_enf), -1);
                        } else {
                            port.reset(jihadId, mazeId);
                        }

                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                bd.show();
                String t = this.getString(R.string.pay_reset);
                // The "%" in the message text is replaced by the cost.
                String tt = t.replace("%", gold + "");
                bd.setText(tt, -1);
            } else
                port.reset(jihadId, mazeId);
            return;
        }
        if (v.equals(linup_btn)) {
            // Same addClass guard as message 2; the button is disabled only once the guard passes,
            // so a second tap cannot start another screen.
            if (!addClass(MazeInfoActivity.class))
                return;
            v.setEnabled(false);
            SoundKit.playSound(ForeKit.getAssets(), "click_button");
            Intent intent1 = new Intent();
            intent1.setClass(this, LineUpActivity.class);
            this.startActivity(intent1);
            finish();
            return;
        }
        if (v.equals(shop_btn)) {
            if (!addClass(MazeInfoActivity.class))
                return;
            v.setEnabled(false);
            SoundKit.playSound(ForeKit.getAssets(), "click_button");
            Intent intent1 = new Intent();
            intent1.setClass(this, ShopActivity.class);
            this.startActivity(intent1);
            finish();
            return;
        }
        if (v.equals(buy_btn)) {
            SoundKit.playSound(ForeKit.getAssets(), "click_button");
            String txtd = this.getString(R.string.buy_tili);
            String tili = this.getString(R.string.buy_tl);
            // The cost is read once, when the dialog opens, and shown after a multiplication sign.
            int txtz = Player.getPlayer().getBuyDynamicCost();
            InfoDailog bd = new InfoDailog(this, new InfoDailog.DialogListener() {

                @Override
                public void onClickOk() {
                    // The purchase request is sent through StorePort.
                    StorePort.newInstance().buyDynamic();
                }
                @Override
                public void onClickCancel() {
                }
            });

            bd.show();
            bd.setText(tili);
            bd.setTitle(txtd);
            bd.setHuaFei("×" + String.valueOf(txtz));
            bd.setImg(1);

            return;
        }
    }

    @Override
    public void clearField() {
        super.clearField();
        name = null;
        lnumText = null;
        tlText = null;
        reset = null;
        back = null;
        shop_btn = null;
        linup_btn = null;
        buy_btn = null;
        maze = null;
        port = null;
        scrollView = null;
        table = null;
        if (nodes != null) {
            this.nodes.clear();
            nodes = null;
        }
    }

}
