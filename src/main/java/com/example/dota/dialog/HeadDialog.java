/*
 * Lets the player pick an avatar from a grid of heads. onCreate wires the return button and fills
 * the grid from the list passed to setAvatarList, so that setter must run before the dialog is
 * shown. Clicking a head records its avatar and passes it to the SetSystemActivity if one is set.
 * The return button then either closes the dialog or stores the new avatar on the Player and sends
 * it through the AvatarPort.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.SetSystemActivity;
import com.example.dota.d360.R;
import com.example.dota.port.AvatarPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.view.Head;
import com.example.dota.ww.AvatarConfig;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;

public class HeadDialog extends Dialog implements View.OnClickListener {
	ImageButton btn_re;
	String avatar;

	AvatarPort port;
	com.example.dota.qlib.util.ArrayList avatarList;

	Context context;
	/**
	 * Set by onStart so the background and zoom setup run only on the first start, not each time
	 * the dialog is shown again.
	 */
	public boolean isInOper = false;

	public HeadDialog(Context context) {
		super(context, R.style.fightover);
		this.context = context;
	}

	public HeadDialog(Context context, int styleid) {
		super(context, styleid);
		this.context = context;
	}

	public void setAvatarList(com.example.dota.qlib.util.ArrayList avatarList) {
		this.avatarList = avatarList;
	}

	public void setAvatarPort(AvatarPort port) {
		this.port = port;
	}

	SetSystemActivity activity;

	public void setActivity(SetSystemActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bounce_image);

		btn_re = (ImageButton) findViewById(R.id.bounce_fh);
		btn_re.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		btn_re.setOnClickListener(this);

		initShow(this.avatarList);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isInOper) {
			isInOper = true;

			ImageView bg = (ImageView) this.findViewById(R.id.bounce_dk);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "db1", Bitmap.Config.RGB_565));
			RelativeLayout layoutt = (RelativeLayout) this.findViewById(R.id.zoom_method);
			MActivity ma = new MActivity();
			ma.getZoom(this, layoutt);
		}

	}

	public void initShow(com.example.dota.qlib.util.ArrayList userlist) {
		String[] avatars = AvatarConfig.avatars;
		TableLayout tableLayout = (TableLayout) findViewById(R.id.bounce_contents);
		int len = 1;
		if (avatars != null)
			len += avatars.length;
		TableRow row = new TableRow(context);

		Head head0 = new Head(context);
		// The leading head shows picture "1" for sex 1 and "2" otherwise, and is placed before any
		// avatar cell.
		if (Player.getPlayer().getSex() == 1)
			head0.setPic("1".intern());
		else
			head0.setPic("2".intern());
		head0.setOnClickListener(this);
		row.addView(head0);
		tableLayout.addView(row);
		// Cells are counted from 2 so the leading head is cell 1, and a new row starts after every
		// third cell. With 4 avatars, len is 5: cells 2 and 3 join the first row, and cells 4 and
		// 5 fill the second.
		for (int i = 2; i < len + 1; i++) {
			Head head = new Head(context);
			row.addView(head);
			// Only cells with an entry in userlist get a picture and a click listener. In the
			// 4-avatar case, a list of 2 entries fills cells 2 and 3 and leaves 4 and 5 blank.
			if (i < userlist.size() + 2) {
				String id = (String) userlist.get(i - 2);
				head.setPic(id);
				head.setOnClickListener(this);
			}
			if (i % 3 == 0) {
				row = new TableRow(context);
				tableLayout.addView(row);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_re)) {
			if (avatar == null)
				cancel();
			else {
				// Choosing the avatar already in use just closes the dialog; otherwise the dialog
				// stays open after the change is sent.
				if (Player.getPlayer().getSign().equals(avatar))
					cancel();
				else {
					Player.getPlayer().setSign(avatar);
					port.changeUserAvatar(avatar);
				}

			}
		} else if (v instanceof Head) {
			Head head = (Head) v;
			if (head != null && head.getAvatar() != null) {
				if (activity != null)
					activity.changeAvatar(head.getAvatar());
				avatar = head.getAvatar();
			}
		}
	}
}
