/*
 * Builds the welfare tab. init hands updateHandler to the WelfarePort instance and asks it to
 * load. Message 10 fills the list and message 2 moves a task to the bottom. showInfo makes three
 * passes: finish entries with value 1 first, then every welfare sample not in the finish map with
 * its progress from the doing map, then finish entries with value 3 last.
 */
package com.example.dota.activity.announcement;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.example.dota.d360.R;
import com.example.dota.port.LineUpPort;
import com.example.dota.port.WelfarePort;
import com.example.dota.qlib.util.Sample;
import com.example.dota.view.WelfareNodeView;
import com.example.dota.ww.achievement.Welfare;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class WelfareActivity {
	AnnouncementActivity activity;
	WelfarePort welfareport;
	/**
	 * Holds only nodes built from the finish map, so moveNode can move only those.
	 */
	Vector<WelfareNodeView> als = new Vector<WelfareNodeView>();
	public WelfareActivity(AnnouncementActivity activity) {
		this.activity = activity;
	}
	public int getConentView(){
		return R.layout.welfare;
	}
	/**
	 * 初始化
	 */
	public void init(){
		welfareport = WelfarePort.newInstance();
		welfareport.setHandler(updateHandler);
		welfareport.loadInfo();
	}
	
	Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!activity.isFinishing()){
				// Any other message code does nothing.
				switch (msg.what) {
				case 10:
					WelfareActivity.this.showInfo();
					break;
				case 2:
					// Reloads card and talisman data, then moves the task whose sid matches the
					// port's current id.
					new LineUpPort(activity).loadCardAndTalisMan(true);
					moveNode(welfareport.getId());
					break;
				}
			}
		}
	};
	
	/**
	 * removeView followed by addView appends the node to the end. For example, nodes A(sid 5), B,
	 * C become B, C, A after moveNode(5).
	 */
	public void moveNode(int sid){
		for(int i=0; i < als.size(); i++){
			WelfareNodeView al = als.get(i);
			if(al != null){
				Welfare welfare = al.getWelfare();
				if(welfare != null && welfare.getSid() == sid ){
					LinearLayout ll = (LinearLayout) activity.findViewById(R.id.act_nodes);
					ll.removeView(al);
					ll.addView(al);
				}
			}
		}
	}
	
	/**
	 * 显示福利任务
	 */
	private void showInfo(){
		LinearLayout ll = (LinearLayout) activity.findViewById(R.id.act_nodes);
		
		// The order inside each pass follows HashMap iteration, not sid order.
		HashMap<Integer, Integer> finish = welfareport.getFinish();
		Iterator<Integer> iterator = finish.keySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			int val = finish.get(key);
			// A finish entry whose value is neither 1 nor 3 shows in no pass, because pass two
			// skips every sid in the finish map.
			if(val == 1){
				Welfare welfare = (Welfare) Welfare.factory.getSample(key);
				if(welfare != null){
					WelfareNodeView al = new WelfareNodeView(activity);
					al.setWelfareNode(welfare, val);
					al.changeBg();
					al.setPadding(0, 10, 0, 0);
					ll.addView(al);
					als.add(al);
				}
			}
		}
		
		HashMap<Integer, Integer> doing = welfareport.getDoing();
		Sample[] samples = Welfare.factory.getSamples();
		// Null slots in the sample array are skipped.
		for(int i=0; i < samples.length; i++){
			if(samples[i] == null)
				continue;
			Welfare welfare = (Welfare) samples[i];
			int sid = welfare.getSid();
			if(welfare != null && !finish.containsKey(sid)){
				WelfareNodeView all = new WelfareNodeView(activity);
				all.setWelfareNode(welfare, 0);
				
				// A task absent from doing keeps the state set by setWelfareNode(welfare, 0), and
				// setNow is not called for it.
				if(doing.containsKey(sid)){
					int m = doing.get(sid);
					all.setNow(m, welfare.getTargetValue());
				}
				all.setPadding(0, 10, 0, 0);
				
				ll.addView(all);
			}
		}
		
		// Value-3 entries are added after all unfinished tasks, so they sit at the bottom of the
		// list.
		Iterator<Integer> iterator1 = finish.keySet().iterator();
		while (iterator1.hasNext()) {
			int key = iterator1.next();
			int val = finish.get(key);
			if(val == 3){
				Welfare welfare = (Welfare) Welfare.factory.getSample(key);
				if(welfare != null){
					WelfareNodeView al = new WelfareNodeView(activity);
					al.setWelfareNode(welfare, val);
					al.changeBg();
					al.setPadding(0, 10, 0, 0);
					ll.addView(al);
					als.add(al);
				}
			}
		}
		
	}
}
