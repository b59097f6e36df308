/*
 * Shows the player's stored mails as a list of EmailNode rows and routes taps to a detail screen,
 * a compose screen or back. onCreate wires the buttons, opens an EmailSqlLite helper and asks
 * EmailPort for all mails. updateData later posts to a Handler, which reads the rows for the
 * current player's id from the helper and builds the list on the handler's thread. Opening a mail
 * rewrites a state 0 row as state 1 before passing title, text, time and id to EmailLookActivity
 * as intent extras.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.EmailSqlLite;
import com.example.dota.port.EmailPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.EmailNode;
import com.example.dota.ww.ActivityRequestType;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Mail;
import com.example.dota.ww.Player;

import java.util.Vector;

public class EmailActivity extends MActivity implements View.OnClickListener {
	LinearLayout contentMails;
	ImageButton email_fh, email_appeal;
	EmailSqlLite esl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		TextView menu_cd = (TextView) findViewById(R.id.email_xyj);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		contentMails = (LinearLayout) findViewById(R.id.email_contents);
		email_fh = (ImageButton) findViewById(R.id.email_fh);
		email_fh.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		email_fh.setOnClickListener(this);
		email_appeal = (ImageButton) findViewById(R.id.email_appeal);
		email_appeal.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		email_appeal.setOnClickListener(this);
		esl = new EmailSqlLite(this);
		requstData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper is inherited from MActivity. Once it is set here, later onStart calls skip
		// decoding the two RGB_565 backgrounds until something clears the flag.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.email_info_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2",
					Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.email_dw);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2",
					Bitmap.Config.RGB_565));
		}
	}

	public void requstData() {
		new EmailPort(this).requetAllEmail();
	}

	private void showAllMails() {
		try {
			Vector<String[]> ms = esl.getEmails(Player.getPlayer().getId());
			if (ms != null) {
				int len = ms.size();
				// Walks from the last row to the first, so rows appear in the reverse of the order
				// getEmails returns them. Null rows are skipped, and an exception stops the build
				// while keeping the rows already added.
				for (int i = len - 1; i >= 0; i--) {
					if (ms.get(i) != null) {
						String[] strs = ms.get(i);
						EmailNode node = new EmailNode(this);
						Mail mail = new Mail(strs);
						node.setMail(mail);
						contentMails.addView(node);
						node.setOnClickListener(this);
						// State 0 rows are drawn selected; onClick writes state 1 for them when
						// they are opened.
						if (mail.getState() == 0) {
							node.select(true);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Built with no Looper argument, so it binds to the thread that creates the activity. Sending
	 * through it lets updateData be called from another thread while showAllMails touches views on
	 * that thread. A finishing activity ignores the message.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				showAllMails();
			}
		}
	};

	public void updateData() {
		Message message = new Message();
		updateHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v instanceof EmailNode) {
			// The tap proceeds only when addClass returns true. The extra keys must match those
			// that EmailLookActivity reads, which are emailTitle, emailContent and emailId.
			if (addClass(EmailActivity.class)) {
				Mail mail = ((EmailNode) v).getMail();
				Intent intent = new Intent();
				intent.putExtra("emailTitle", mail.getTitle());
				intent.putExtra("emailContent", mail.getText());
				intent.putExtra("emailTime", mail.getTime());
				intent.putExtra("emailId", mail.getId());
				if (mail.getState() == 0) {
					esl.update(mail.getId(), 1);
				}
				intent.setClass(this, EmailLookActivity.class);
				startActivityForResult(intent, ActivityRequestType.mail.ordinal());
				finish();
			}
		} else if (v.equals(email_fh)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			back();
		} else if (v.equals(email_appeal)
				&& MActivity.addClass(EmailActivity.class)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			Intent intent = new Intent();
			intent.setClass(this, WriteEmailActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		contentMails = null;
		email_fh = null;
		email_appeal = null;
		esl = null;
	}

}
