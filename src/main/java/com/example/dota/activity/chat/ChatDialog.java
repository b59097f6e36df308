/*
 * Chat window with four tabs: all messages, world, private and party. Each tab is a ScrollView
 * holding one vertical LinearLayout of MessageNode rows. init wires the views and fills the lists
 * from the Chat singleton's stored vectors. It then registers a Handler for new messages (what
 * 100) and scroll requests (what 101), and selects the current tab. show, dismiss and cancel
 * toggle message delivery on MassagePort and MainActivity's chat flags. Sending filters the edit
 * box text through DirtyWords and passes it to MassagePort with the send channel and the private
 * target.
 */
package com.example.dota.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.MassagePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.DirtyWords;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;

import java.util.Vector;

public class ChatDialog extends Dialog implements android.view.View.OnClickListener{
	/**
	 * Shown tab: 0 all, 3 world, 4 private, 5 party. These match the message types routed in
	 * addMessage.
	 */
	int chanel=0;
	ImageButton close=null;
	/**
	 * Channel passed to sendMessage. The all tab sends on 3, because changeChanel maps tab 0 to 3.
	 */
	int sendChanel=3;
	String destName=null;
	/**
	 * Id of the private-chat target paired with destName. 0 means none is chosen, and changeChanel
	 * then fills it from the player's saved private partner.
	 */
	long did;
	public String getDestName() {
		return destName;
	}
	public void setDestName(String destName,long did) {
		this.destName = destName;
		this.did=did;
	}
	Context context;

	public ChatDialog(Context context) {
		super(context,R.style.dialog);
		this.context=context;
		WindowManager.LayoutParams params = getWindow().getAttributes();   
		params.gravity = Gravity.CENTER;   
		params.dimAmount = 0.0f;//0~1   
		getWindow().setAttributes(params);   
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chats);
		this.init();
		RelativeLayout layoutt = (RelativeLayout) this.findViewById(R.id.zoom_method);
		MActivity ma = new MActivity();
		ma.getZoom(this, layoutt);
	}
	@Override
	public void show() {
		super.show();
		// Turns on message delivery for this dialog while it is open. dismiss and cancel turn it
		// off again.
		MassagePort.getInstance().setGetMsg(true);
		MainActivity.openChat=true;
	}
	@Override
	public void dismiss() {
		super.dismiss();
		MassagePort.getInstance().setGetMsg(false);
		MainActivity.openChat=false;
		MainActivity.chatDialog=null;
		// dismiss also drops the view, context and handler references. cancel resets only the port
		// and MainActivity flags.
		close=null;
		btn_chatsend=null;
		chatall=null;
		chatworld=null;
		chatsiliao=null;
		chatparty=null;
		editText_send=null;
		scrollView1=null;
		scrollView2=null;
		scrollView3=null;
		scrollView4=null;
		names=null;
		context=null;
		bounce_dk=null;
		handler=null;
	}
	@Override
	public void cancel() {
		super.cancel();
		MassagePort.getInstance().setGetMsg(false);
		MainActivity.openChat=false;
		MainActivity.chatDialog=null;
	}
	ImageView bounce_bg;
	private ImageView bounce_dk;
	Button btn_chatsend;
	Button chatall;
	Button chatworld;
	Button chatsiliao;
	Button chatparty;
	ScrollView scrollView1;
	ScrollView scrollView2;
	ScrollView scrollView3;
	ScrollView scrollView4;
	EditText editText_send;
	TextView names;
	public void init(){
		bounce_bg=(ImageView)findViewById(R.id.bounce_bg);
		bounce_bg.setOnClickListener(this);
		this.close= (ImageButton) findViewById(R.id.close);
		this.close.setOnClickListener(this);
		btn_chatsend=(Button)findViewById(R.id.btn_chatsend);
		btn_chatsend.setOnClickListener(this);
		chatall=(Button)findViewById(R.id.chatall);
		chatall.setOnClickListener(this);
		chatworld=(Button)findViewById(R.id.chatworld);
		chatworld.setOnClickListener(this);
		chatsiliao=(Button)findViewById(R.id.chatsiliao);
		chatsiliao.setOnClickListener(this);
		chatparty=(Button)findViewById(R.id.chatparty);
		chatparty.setOnClickListener(this);
		bounce_dk=(ImageView)findViewById(R.id.bounce_dk);
		MBitmapfactory.grayView(bounce_dk, 190);
		scrollView1=(ScrollView)findViewById(R.id.chat_list1);
		scrollView2=(ScrollView)findViewById(R.id.chat_list2);
		scrollView3=(ScrollView)findViewById(R.id.chat_list3);
		scrollView4=(ScrollView)findViewById(R.id.chat_list4);
		editText_send=(EditText)findViewById(R.id.editText_send);
		names=(TextView)findViewById(R.id.names);
		// A target preset through setDestName before onCreate appears in the header label at once.
		if(destName!=null){
			names.setText(getStr());
		}
		// Handed to Chat below. Message what 100 carries a chat Message in obj to append; what 101
		// asks for a scroll to the newest row.
		this.handler= new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
					case 100:
						com.example.dota.ww.chart.Message pmsg = (com.example.dota.ww.chart.Message) msg.obj;
						addMessage(pmsg);
						break;
					case 101:
						scrollToBottom();
						break;
				}
			}
		};
		// The lists are filled first. handler is already set before changeChanel calls
		// scrollToBottom, which posts through it.
		initMessage();
		Chat.getInstance().setHandler(handler);
		changeChanel(chanel);
	}
	public String getStr(){
		return getContext().getResources().getString(R.string.youto)+this.destName+getContext().getResources().getString(R.string.talk);
	}
	public void changeChanel(int chanel){
		// Opening the private tab with no target falls back to the player's saved private partner.
		// If that sid is 0, it shows a tip and switches to the all tab instead.
		if(chanel==4&&did==0){
			if(Player.getPlayer().getSiliaoSid()==0){
				TipKit.showMsg(this.getContext().getString(R.string.siliao_tip));
				chanel=0;
			}else{
				did=Player.getPlayer().getSiliaoSid();
				destName=Player.getPlayer().getSiliaoName();
				scrollView3.setVisibility(View.VISIBLE);
				names.setVisibility(View.VISIBLE);
				names.setText(getStr());
			}
		}
		// Tabs 0, 3, 4 and 5 each leave exactly one list visible; any other value hides all four.
		this.chanel=chanel;
		if(chanel==0){
			scrollView1.setVisibility(View.VISIBLE);
		}else{
			scrollView1.setVisibility(View.INVISIBLE);
		}
		if(chanel==3){
			scrollView2.setVisibility(View.VISIBLE);
		}else{
			scrollView2.setVisibility(View.INVISIBLE);
		}
		if(chanel==4){
			scrollView3.setVisibility(View.VISIBLE);
			names.setVisibility(View.VISIBLE);
			names.setText(getStr());
		}else{
			scrollView3.setVisibility(View.INVISIBLE);
			names.setVisibility(View.INVISIBLE);
			names.setText(null);
		}
		if(chanel==5){
			scrollView4.setVisibility(View.VISIBLE);
		}else{
			scrollView4.setVisibility(View.INVISIBLE);
		}
		selectButton();
		scrollToBottom();
		sendChanel=chanel;
		// For example, changeChanel(0) leaves chanel at 0 but sets sendChanel to 3, the world
		// channel.
		if(chanel==0){
			sendChanel=3;
		}
	}
	public void selectButton(){
		chatall.setBackgroundResource((chanel==0) ? R.drawable.chat_btn2 : R.drawable.chat_btn1);
		chatworld.setBackgroundResource((chanel==3) ? R.drawable.chat_btn2 : R.drawable.chat_btn1);
		chatsiliao.setBackgroundResource((chanel==4) ? R.drawable.chat_btn2 : R.drawable.chat_btn1);
		chatparty.setBackgroundResource((chanel==5) ? R.drawable.chat_btn2 : R.drawable.chat_btn1);
	}
	public void addMessage(com.example.dota.ww.chart.Message msg){
		if(msg==null)
			return;
		// Message types 3, 4 and 5 route to the world, private and party lists. Every other type
		// goes to the all list only.
		ScrollView view = scrollView1;
		if(msg.getType()==3){
			view = scrollView2;
		}else if(msg.getType()==4){
			view = scrollView3;
		}else if(msg.getType()==5){
			view = scrollView4;
		}else{
			view = scrollView1;
		}
		// Lazily creates the one vertical container each ScrollView holds. Later code casts child
		// 0 to LinearLayout, relying on this.
		if(view.getChildCount()==0){
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new WindowManager.LayoutParams(-1, -2));
			layout.setOrientation(LinearLayout.VERTICAL);
			view.addView(layout);
		}
		LinearLayout layout = (LinearLayout) view.getChildAt(0);
		int size = layout.getChildCount();
		// Keeps at most Chat.MAX_SIZE rows by dropping the oldest row for each one added.
		if(size==Chat.MAX_SIZE){
			layout.removeViewAt(0);
		}
		MessageNode node = new MessageNode(context);
		node.setMinimumWidth(view.getMeasuredWidth());
		node.setMsg(msg);
		layout.addView(node);
		view.requestLayout();
		
		// Channel messages are also copied into the all list. They get a separate MessageNode,
		// because one view can have only one parent, and the same row cap.
		if(!view.equals(scrollView1)){
			if(scrollView1.getChildCount()==0){
				layout = new LinearLayout(context);
				layout.setLayoutParams(new WindowManager.LayoutParams(-1, -2));
				layout.setOrientation(LinearLayout.VERTICAL);
				scrollView1.addView(layout);
			}
			layout = (LinearLayout) scrollView1.getChildAt(0);
			size = layout.getChildCount();
			if(size==Chat.MAX_SIZE){
				layout.removeViewAt(0);
			}
			node = new MessageNode(context);
			node.setMsg(msg);
			layout.addView(node);
			scrollView1.requestLayout();
		}
	}
	public void initMessage(){
		// The numbers here are list indices, not message types: 1 all, 2 world, 3 private, 4
		// party.
		this.initMessage(1);
		this.initMessage(2);
		this.initMessage(3);
		this.initMessage(4);
	}
	private void initMessage(int type){
		ScrollView view = scrollView1;
		Vector<com.example.dota.ww.chart.Message> msgs = Chat.getInstance().allMessage;
		if(type==2){
			msgs = Chat.getInstance().worldMessage;
			view = this.scrollView2;
		} else if(type==3){
			msgs = Chat.getInstance().siMessage;
			view = this.scrollView3;
		} else if(type==4){
			msgs = Chat.getInstance().junMessage;
			view = this.scrollView4;
		}
		int len = msgs.size();
		if(len>0){
			if(view.getChildCount()==0){
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new WindowManager.LayoutParams(-1, -2));
				layout.setOrientation(LinearLayout.VERTICAL);
				view.addView(layout);
			}
			LinearLayout layout = (LinearLayout) view.getChildAt(0);
			// Null entries are skipped. Past MAX_SIZE each new row pushes out the oldest, so only
			// the last MAX_SIZE messages stay.
			for(int i=0;i<len;i++){
				if(msgs.get(i)==null){
					continue;
				}
				int size = layout.getChildCount();
				if(size==Chat.MAX_SIZE){
					layout.removeViewAt(0);
				}
				MessageNode node = new MessageNode(context);
				node.setMsg(msgs.get(i));
				layout.addView(node);
			}
		}
	}
	Handler handler;
	public void scrollToBottom(){
		// Posted rather than run at once, so the scroll happens after pending layout, when
		// measured heights include the new rows.
		this.handler.post(new Runnable() {
			@Override
			public void run() {	  
				ScrollView view = scrollView1;
				if(chanel==3){
					view = scrollView2;
				} else if(chanel==4){
					view = scrollView3;
				} else if(chanel==5){
					view = scrollView4;
				} else {
					view = scrollView1;
				}
				if(view!=null){
					LinearLayout layout = (LinearLayout) view.getChildAt(0);
					if(layout!=null){
						// Offset is content height minus viewport height; for example, 900 - 400
						// scrolls to 500. ScrollView clamps a negative value when the content is
						// shorter.
						int offset = layout.getMeasuredHeight()-view.getHeight();
						view.scrollTo(0, offset);
						view.requestLayout();
					}
				}
			}
	 	});
	}
	@Override
	public void onClick(View v) {
		if(v.equals(this.close)){
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			this.dismiss();
		} else if(v.equals(this.bounce_bg)){
			this.dismiss();
		} else if(v.equals(this.chatall)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			this.sendChanel=3;
			this.changeChanel(0);
		} else if(v.equals(this.chatworld)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			this.sendChanel=3;
			this.changeChanel(3);
		} else if(v.equals(this.chatsiliao)){
			this.sendChanel=4;
			this.changeChanel(4);
		} else if(v.equals(this.chatparty)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			this.sendChanel=5;
			this.changeChanel(5);
		} else if(v.equals(this.btn_chatsend)){
			SearchManager.getInstance().putText(editText_send);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			String content = this.editText_send.getText().toString();
			this.editText_send.setText("");
			// Blank or whitespace-only input is dropped, after the box has already been cleared.
			if(content==null||content.trim().equals("")){
				return;
			}
			content = DirtyWords.replaceMsgDirty(content);
			// A private message with no target name is not sent.
			if(sendChanel==4&&destName==null){
				return;
			}
			MassagePort.getInstance().sendMessage(this.sendChanel, content, this.destName,this.did);
		}
		// Clicks reach SearchManager.click here unless the send branch returned early.
		SearchManager.getInstance().click(v);
	}
}
