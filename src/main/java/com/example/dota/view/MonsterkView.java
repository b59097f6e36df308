/*
 * A tile that shows either a monster or a maze in one inflated layout. The monster form of
 * showView stores the monster, index and rq flag, then sets the badge, title, subtitle and star
 * layout and shows the kl image when rq is true. The maze form stores the maze sid, sets a fixed
 * badge and title and clears the subtitle. showTexiao plays an effect animation over the tile, and
 * showGray swaps the tile's background between two images.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.match.Monster;
import com.example.dota.ww.maze.Maze;

/**
 * 说明：主界面 怪物的卡牌显示
 * 
 * 
 */
public class MonsterkView extends RelativeLayout {
	/**
	 * Stored by showView(Monster, ...); not read anywhere else in this class.
	 */
	int index;
	int mazeSid;
	private Monster monster;

	/**
	 * Whether the kl image is shown; set in showView and read through isRq.
	 */
	boolean rq;

	public boolean isRq() {
		return rq;
	}

	public MonsterkView(Context context) {
		this(context, null);
	}

	public MonsterkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.monsterk, this, true);
	}

	public void showView(Monster monster, int index, int type, boolean rq) {
		this.index = index;
		this.monster = monster;
		this.rq = rq;
		ImageView mb = (ImageView) this
				.findViewById(R.id.monsterk_huangguan);
		// Only types 1, 2 and 3 change the badge. Any other value keeps the badge's current
		// background.
		if (type == 1) {
			mb.setBackgroundResource(R.drawable.y);
		} else if (type == 2) {
			mb.setBackgroundResource(R.drawable.public_bx);
		} else if (type == 3) {
			mb.setBackgroundResource(R.drawable.j);
		}

		TextView mtitle = (TextView) this
				.findViewById(R.id.monsterk_title);
		mtitle.setText(monster.getName());

		TextView mnum = (TextView) this
				.findViewById(R.id.monsterk_title_num);
		mnum.setText(monster.getSubName());

		int star = monster.getStar();
		// Each star count from 1 to 3 makes its own layout visible. No layout is hidden here, and
		// other counts change nothing.
		if (star == 1) {
			LinearLayout ll = (LinearLayout) this.findViewById(R.id.onestar);
			ll.setVisibility(View.VISIBLE);
		} else if (star == 2) {
			LinearLayout ll = (LinearLayout) this.findViewById(R.id.twostar);
			ll.setVisibility(View.VISIBLE);
		} else if (star == 3) {
			LinearLayout ll = (LinearLayout) this.findViewById(R.id.threestar);
			ll.setVisibility(View.VISIBLE);
		}
		mb = (ImageView) this.findViewById(R.id.kl);
		// 0 is View.VISIBLE and 4 is View.INVISIBLE.
		mb.setVisibility(rq ? 0 : 4);
	}

	/**
	 * Sets only the maze fields. monster, index and rq keep their earlier values.
	 */
	public void showView(Maze maze)
	{
		mazeSid = maze.getSid();
		ImageView mb = (ImageView) this
				.findViewById(R.id.monsterk_huangguan);
		mb.setBackgroundResource(R.drawable.public_bx);
		TextView mtitle = (TextView) this
				.findViewById(R.id.monsterk_title);
		mtitle.setText(maze.getName());

		TextView mnum = (TextView) this
				.findViewById(R.id.monsterk_title_num);
		mnum.setText("");
	}
	public Monster getMonster() {
		return monster;
	}

	public void setMonster(Monster monster) {
		this.monster = monster;
	}

	public int getMazeSid() {
		return mazeSid;
	}

	public void setMazeSid(int mazeSid) {
		this.mazeSid = mazeSid;
	}
	
	//显示特效
	public void showTexiao() {
		LinearLayout ll = (LinearLayout)this.findViewById(R.id.texiao);
		// The effect is looked up by id; a null result leaves the layout with no background.
		AnimationDrawable animation = AnimationOper.getAnimation("1085");
		ll.setBackgroundDrawable(animation);
		// AnimationDrawable.start does nothing while the animation is already running, so it is
		// stopped first to make it restart from frame one.
		if(animation!=null){animation.stop(); animation.start(); }
	}
	//显示灰色
	public void showGray(boolean isGray) {
		ImageView img = (ImageView) this.findViewById(R.id.imageView1);
		if(isGray)
			img.setBackgroundResource(R.drawable.dup_mb1);
		else
			img.setBackgroundResource(R.drawable.dup_mb);
	}
}
