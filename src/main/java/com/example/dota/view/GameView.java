package com.example.dota.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	boolean running;
	SurfaceHolder holder = getHolder();
	
	public GameView(Context context, AttributeSet attrs)
	{
		// attrs is not passed to super, so XML attributes do not reach the view.
		super(context);
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Every surface creation starts a new thread; surfaceDestroyed stops the loop by clearing
		// running.
		running = true;
		new Thread(new MyThread()).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		running = false;
	}

	class MyThread implements Runnable 
	{
		@Override
		public void run() 
		{
			boolean start = true;
			while(running)
			{
				try{	
					Canvas c = holder.lockCanvas();       // 锁定画布
					// 每隔一次循环才绘制
					if(start)
					{
						start = false;
						
					}else{
						start = true;
					}
					
					if(start){ 
						draw(c);						//画界面的方法
					}

					// The canvas stays locked while the thread sleeps and is posted only
					// afterwards.
					Thread.sleep(3000);                 
					holder.unlockCanvasAndPost(c);        // 结束锁定画图
				}
				catch(Exception e)
				{}
			}
		}
	}


	@Override
	public void draw(Canvas canvas)
    { 
		Paint p = new Paint();
		p.setColor(Color.BLUE);
		p.setTextSize(14);
		p.setAntiAlias(true);
	    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FAKE_BOLD_TEXT_FLAG));	
		canvas.drawText("当前屏幕宽", 0, 30, p);
		canvas.drawText("当前屏幕高", 0, 60, p); 
    }
}
