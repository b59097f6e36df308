/*
 * One maze floor row. It inflates maze_node, labels the floor number and marks floors already
 * passed. setData must run before any tap, because it installs both the click listener and the
 * handler that the tap posts to. A tap on the background of an unpassed floor sends message 2 to
 * that handler; passed floors get no listener and are shown highlighted.
 */
package com.example.dota.activity.maze;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.maze.Maze;

public class MazeNode extends RelativeLayout implements View.OnClickListener{

    TextView loyView;
    ImageView bg;
    ImageView go;
    int mazeId;
    int loy;
    Handler handler;


    public MazeNode(Context context,AttributeSet attrs) {
        super(context,attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.maze_node, this, true);

        loyView = (TextView)findViewById(R.id.mz_cs);

        TextView txt = (TextView)findViewById(R.id.mz_name);
        txt.setTypeface(ForeKit.getWorldTypeface());

        TextView txt1 = (TextView)findViewById(R.id.textView2);
        txt1.setTypeface(ForeKit.getWorldTypeface());

        TextView txt2 = (TextView)findViewById(R.id.TextView01);
        txt2.setTypeface(ForeKit.getWorldTypeface());


        bg = (ImageView)findViewById(R.id.mz_bg);

        go = (ImageView)findViewById(R.id.mz_go);
    }

    public void setData(Maze maze,Handler handler) {
        mazeId = maze.getSid();
        loy = maze.getLayer();
        this.handler = handler;
        String text = ForeKit.getAndroidContext().getString(R.string.mz_ly);

        // Every "n" in the template becomes the one-based floor number, e.g. layer 0 gives "1";
        // loy+1 is added before the string join.
        text = text.replace("n", loy+1+"".intern());

        loyView.setText(text);
        loyView.setTypeface(ForeKit.getWorldTypeface());

        // The go arrow shows only for floors not yet passed.
        go.setVisibility(maze.isPass()?ImageView.INVISIBLE:ImageView.VISIBLE);

        if(maze.isPass()) {
            select(true);
        } else {
            bg.setOnClickListener(this);
        }
    }

    public int getMazeId() {
        return mazeId;
    }

    /**
     * Swaps between the selected and the plain background drawable.
     */
    public void select(boolean bool) {
        bg.setBackgroundResource(bool?R.drawable.mz_bt1:R.drawable.mz_bt);
    }

    public void clear() {
    }

    /**
     * Only clicks on bg are handled, and the message carries no maze id, so the receiver uses its
     * own current id.
     */
    @Override
    public void onClick(View v) {
        if(v.equals(bg)) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
}
