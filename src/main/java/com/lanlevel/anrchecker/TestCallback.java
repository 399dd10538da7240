package com.lanlevel.anrchecker;

public class TestCallback implements Runnable {
	private boolean mIsCalled;

	public TestCallback() {
	}

	public boolean isCalled() {
		return mIsCalled;
	}

	public void run() {
		synchronized (this) {
			mIsCalled = true;
			this.notify();
		}
	}
}
