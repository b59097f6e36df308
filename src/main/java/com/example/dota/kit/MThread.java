/*
 * Endless loop that logs used and total heap in megabytes once per second; an interrupt is only
 * printed.
 */
package com.example.dota.kit;

import android.util.Log;

public class MThread extends Thread
{
	@Override
	public void run()
	{
		while(true)
		{
			Runtime r = Runtime.getRuntime();
			long memory = r.totalMemory()/(1024*1024);
			long used = memory - r.freeMemory()/(1024*1024);
			Log.e("M","memory="+used+"M/"+memory+"M");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
}
