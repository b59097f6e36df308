/*
 * Runs a drawing loop on its own thread for as long as the surface exists. surfaceCreated sets the
 * shared volatile running flag and starts the thread, and surfaceDestroyed clears the flag,
 * interrupts the thread and waits for it to finish.
 */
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

	/**
	 * volatile so the render thread sees the change made by surfaceDestroyed on another thread.
	 */
	volatile boolean running;
	SurfaceHolder holder = getHolder();
	private Thread thread;
	
	public GameView(Context context, AttributeSet attrs)
	{
		// attrs is passed to super, so XML attributes reach the view.
		super(context, attrs);
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		running = true;
		thread = new Thread(new MyThread());
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		running = false;
		// The interrupt wakes the render thread from its sleep, and the loop then exits because
		// running is false. join is retried until it completes, even if the waiting thread is
		// itself interrupted.
		thread.interrupt();
		boolean retry = true;
		while (retry)
		{
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {}
		}
	}

	class MyThread implements Runnable 
	{
		@Override
		public void run() 
		{
			// The flag flips on each pass and drawing happens only when it is true. The first pass
			// skips and the second draws, so with the 3000 ms sleep the text is drawn about every
			// 6 s. The canvas is still locked and posted on the passes that skip.
			boolean start = true;
			while(running)
			{
				// Any exception in a pass, including the interrupt during sleep, is swallowed, and
				// the loop goes on while running is true.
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

					// The canvas is posted before the thread sleeps, so the lock is not
					// held during the sleep.
					holder.unlockCanvasAndPost(c);        // 结束锁定画图
					Thread.sleep(3000);                 
				}
				catch(Exception e)
				{}
			}
		}
	}


	@Override
	public void draw(Canvas canvas)
    { 
		// Draws two fixed labels in blue at y = 30 and y = 60. A new Paint is built on every call.
		Paint p = new Paint();
		p.setColor(Color.BLUE);
		p.setTextSize(14);
		p.setAntiAlias(true);
	    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FAKE_BOLD_TEXT_FLAG));	
		canvas.drawText("当前屏幕宽", 0, 30, p);
		canvas.drawText("当前屏幕高", 0, 60, p); 
    }
}
