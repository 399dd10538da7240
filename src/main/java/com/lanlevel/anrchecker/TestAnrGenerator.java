package com.lanlevel.anrchecker;

import android.os.Handler;
import android.os.Looper;

/**
 * Generates an ANR on the main thread.
 */
public class TestAnrGenerator {
	private final int ANR_SLEEP_DURATION = 60 * 1000;
	
	private final int HANDLER_POST_DELAY = 1 * 1000;
	
	private final TestLoop mTestLoop;

	public TestAnrGenerator(TestLoop testLoop) {
		mTestLoop = testLoop;
	}

	/**
	 * Generates ANR.
	 */
	public void run() {
		// Hold the lock on mTestLoop forever from a background thread.
		new Thread(new Runnable() {

			public void run() {
				synchronized (mTestLoop) {
					while (true)
						try {
							Thread.sleep(ANR_SLEEP_DURATION);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				}
			}
		}).start();

		// The main thread blocks here waiting for the same lock.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			public void run() {
				synchronized (mTestLoop) {
					throw new IllegalStateException();
				}
			}
		}, HANDLER_POST_DELAY);

		
	}
}
