/*
 * Shows update notes: a title and an HTML body. Each onStart registers this activity's handler
 * with the UpdateInfoPort singleton and asks it to load. A message with what 1 carries a String[]
 * whose first element is the title and whose second is the HTML body, and the handler passes it to
 * showInfo. Messages are ignored once the activity is finishing.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.UpdateInfoPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.MOnClickListener;

public class UpdateInfoActivity extends MActivity implements OnClickListener {
	ImageButton back;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!isFinishing()){
			if (msg.what == 1) {
				showInfo((String[])msg.obj);
			}
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		InitNodes.initNodes(this);
		back = (ImageButton) findViewById(R.id.back);
		TextView update = (TextView)findViewById(R.id.update);
		update.setTypeface(ForeKit.getWorldTypeface());
		back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		back.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		// There is no once-only guard here, so each start reloads both backgrounds, registers the
		// handler again and requests the info again.
		super.onStart();
		ImageView bg = (ImageView)findViewById(R.id.bg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_bk2", Bitmap.Config.RGB_565));
		
		ImageView bg1 = (ImageView)findViewById(R.id.bg1);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_dw1", Bitmap.Config.RGB_565));
		
		UpdateInfoPort.getInstance().setHandler(handler);
		UpdateInfoPort.getInstance().loadInfo();
	}
	
	/**
	 * Needs at least two elements: element 0 is plain title text and element 1 is HTML rendered
	 * through Html.fromHtml.
	 */
	private void showInfo(String[] strs){
		TextView title = (TextView)findViewById(R.id.title);
		title.setTypeface(ForeKit.getWorldTypeface());
		title.setText(strs[0]);
		TextView infos = (TextView)findViewById(R.id.infos);
		infos.setText(Html.fromHtml(strs[1]));
	}

	@Override
	public void onClick(View v) {
		if(v.equals(back)){
			v.setEnabled(false);
			this.back();
		}
	}
	
	@Override
	public void clearField() {
		super.clearField();
		back = null;
		// Also drops the handler reference, so no later message reaches this activity through this
		// field.
		handler = null;
	}
}
