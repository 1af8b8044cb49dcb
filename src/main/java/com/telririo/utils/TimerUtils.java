/*
 * Runs two repeating jobs on one shared java.util.Timer thread and reports to the given Handler.
 * StartTimer sends message 0 once, about 700 ms after it was started. StartTimer2 steps
 * Setting.bgAlphaPosition and sends message 1 for each step.
 */
package com.telririo.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {

	private Timer mTimer;
	private MyTimerTask mTimerTask;
	private MyTimerTask2 mTimerTask2;

	private Handler mHandler;

	private long start = 0;
	private long end = 0;

	public TimerUtils(Handler handler) {
		this.mHandler = handler;
		mTimer = new Timer();
	}

	public void StartTimer() {
		this.start = System.currentTimeMillis();
		if (mTimer != null) {
			if (mTimerTask != null)
				mTimerTask.cancel();
			mTimerTask = new MyTimerTask();
			mTimer.schedule(mTimerTask, 0, 20);
		}

	}

	public void StartTimer2() {
		if (mTimer != null) {
			if (mTimerTask2 != null)
				mTimerTask2.cancel();
			Setting.bgAlphaPosition = 0;
			mTimerTask2 = new MyTimerTask2();
			mTimer.schedule(mTimerTask2, 0, 100);
		}
	}

	public void cancelTimer2() {
		if (mTimerTask2 != null)
			mTimerTask2.cancel();
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			end = System.currentTimeMillis();

			// The check runs every 20 ms and uses strictly greater, so message 0 arrives roughly
			// 700 to 720 ms after start.
			if ((end - start) > 700) {
				mHandler.sendEmptyMessage(0);
				cancel();
			}

		}
	}

	class MyTimerTask2 extends TimerTask {
		@Override
		public void run() {

			// Starting from 0, this sends 14 messages at 100 ms intervals; the fifteenth run finds
			// index 14 and cancels the task.
			if (Setting.bgAlphaPosition < Setting.bgAlpha.length - 1) {
				Setting.bgAlphaPosition++;
				mHandler.sendEmptyMessage(1);
			} else {
				cancel();
			}

		}
	}

}
