/*
 * Friend search screen. The first onStart registers this activity's handler with SocialContactPort
 * and requests recommendations. The search and refresh buttons then request results by typed name
 * or ask for recommendations again. Results reach the handler as message 1 or 2 carrying a list of
 * Friend objects, and setFriendsList turns them into FriendsNode rows. Tapping a row stores it in
 * friendsNode and highlights it through select. The apply button then sends a friend request for
 * that row unless its name equals the player's own.
 */
package com.example.dota.activity.socialcontact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.port.SocialContactPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.StateType;
import com.example.dota.ww.friend.Friend;

/**
 * Friend search screen.
 */
public class FriendsSerachActivity extends MActivity {

    private ImageButton hysqBtn;// apply

    private ImageButton sxBtn;// refresh recommendations

    private ImageButton fhBtn;// back

    private ImageButton serach;

    private LinearLayout ll;

    /**
     * Row the user last tapped; it is reset to null whenever a list is rebuilt, so apply does
     * nothing until a new row is chosen.
     */
    private FriendsNode friendsNode;

    /**
     * Rows of the current result in display order; select walks this list to reset every
     * highlight.
     */
    private ArrayList listNodes;

    /**
     * Used on apply to compare the tapped friend's name with the player's; released in clearField.
     */
    private Player player = Player.getPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_serach);
        setOnClick();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
        // Setting the inherited isInOper flag keeps later onStart calls from reloading
        // backgrounds, re-registering the handler and re-requesting recommendations while the flag
        // stays true.
        if (!isInOper) {

            isInOper = true;

            // scene backgrounds
            ImageView bg = (ImageView) findViewById(R.id.friend_search_bg);
            bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));

            ImageView bg1 = (ImageView) findViewById(R.id.friends_serach_dk);
            bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));

            // Points the port's results at this screen's handler before the recommendation request
            // below is made.
            SocialContactPort.newInstance().setHandler(handler);

            // request the recommended friends list
            SocialContactPort.newInstance().getRecommend();

            TextView txt = (TextView) findViewById(R.id.friends_hyslz);
            // Shows the player's INVITE_PEOPLE state count in the number typeface.
            txt.setText(String.valueOf(Player.getPlayer().getStates(StateType.INVITE_PEOPLE)));
            txt.setTypeface(ForeKit.getNumTypeface());
        }
    }

    /**
     * Sets up the buttons and their listeners.
     */
    @SuppressWarnings("deprecation")
    private void setOnClick() {
        TextView menu_cd = (TextView) findViewById(R.id.friends_serach_hylb);
        menu_cd.setTypeface(ForeKit.getWorldTypeface());

        hysqBtn = (ImageButton) findViewById(R.id.friends_serach_yaoqing);

        hysqBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        hysqBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchManager.getInstance().click(v);
                SoundKit.playSound(ForeKit.getAssets(), "click_button");

                // Applying needs a tapped row. The name check skips requests to oneself, so a row
                // whose name equals the player's name does nothing; TextUtils.equals also treats
                // two nulls as equal.
                if (friendsNode != null) {
                    if (!TextUtils.equals(friendsNode.getFriend().getName(), player.getName())) {
                        SocialContactPort.newInstance().applyFriendById(FriendsSerachActivity.this,
                                friendsNode.getFriend().getId());
                    }
                }
            }
        });

        serach = (ImageButton) findViewById(R.id.friends_serach_czan);

        serach.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        serach.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                SearchManager.getInstance().click(v);
                SoundKit.playSound(ForeKit.getAssets(), "click_button");
                search();
            }
        });

        sxBtn = (ImageButton) findViewById(R.id.friends_serach_cztj);

        sxBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        sxBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                SearchManager.getInstance().click(v);
                SoundKit.playSound(ForeKit.getAssets(), "click_button");
                SocialContactPort.newInstance().getRecommend();

            }
        });

        fhBtn = (ImageButton) findViewById(R.id.friends_serach_fh);

        fhBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        fhBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchManager.getInstance().click(v);
                // Disabling the button first keeps a second tap from calling back() again.
                v.setEnabled(false);
                SoundKit.playSound(ForeKit.getAssets(), "click_return");
                back();
            }
        });

    }

    private void search() {
        EditText edt = (EditText) findViewById(R.id.friends_serach_name);
        String name = edt.getText().toString();

        // The name is sent as typed, with no trimming or emptiness check, after SearchManager
        // records the field.
        if (name != null) {
            SearchManager.getInstance().putText(edt);
            SocialContactPort.newInstance().getFriendByName(this, name);
        }
    }

    private void setFriendsList(ArrayList list) {
        // listNodes is replaced on every call, but the layout and the selection are reset only
        // when a list actually arrives.
        listNodes = new ArrayList();
        if (list != null) {
            ll = (LinearLayout) findViewById(R.id.friends_serach_list);
            ll.removeAllViews();
            // Clears the old selection so apply cannot target a row that was just removed from the
            // layout.
            friendsNode = null;

            int n = list.size();
            for (int i = 0; i < n; i++) {
                // Each Friend gets a fresh row that is bound, drawn, added to the layout, marked
                // unselected and given its own tap listener.
                FriendsNode node = new FriendsNode(this);
                node.setFriend((Friend) list.get(i));
                node.showView();
                ll.addView(node);
                node.selected(2);// unselected background
                node.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        SearchManager.getInstance().click(v);
                        // The clicked view is the row itself, because the listener is attached to
                        // the node.
                        friendsNode = (FriendsNode) v;
                        select(friendsNode); // mark the node as selected
                    }
                });
                listNodes.add(node);
            }
        }
    }

    private void select(FriendsNode fn) {// highlight fn, reset the others
        for (int i = 0; i < listNodes.size(); i++) {
            FriendsNode node = (FriendsNode) listNodes.get(i);
            if (node != null) {
                // FriendsNode inherits identity equals, so exactly the tapped row gets background
                // 3 and every other row gets 2.
                if (node.equals(fn)) {
                    node.selected(3);// selected background
                } else {
                    node.selected(2);
                }

            }
        }
    }

    // receives friend lists from SocialContactPort
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // Results that arrive after the screen began finishing are dropped, so a closing
            // screen's views are not touched.
            if (isFinishing()) {
                return;
            }

            // Codes 1 and 2 both carry a friend list in obj and are displayed the same way; every
            // other code is ignored.
            switch (msg.what) {
                case 1:
                case 2:
                    setFriendsList((ArrayList) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void clearField() {
        super.clearField();

        // Releases view and list references after the base cleanup; listNodes is emptied before it
        // is dropped.
        hysqBtn = null;
        sxBtn = null;
        fhBtn = null;
        serach = null;
        if (listNodes != null) {
            listNodes.clear();
            listNodes = null;
        }
        friendsNode = null;
        ll = null;
        player = null;
    }
}
