/*
 * A thread with a stop flag and a bounded retry counter, started through an IThreadManager rather
 * than Thread.start.
 */
package frame.base;

import frame.http.IThreadManager;

/**
 * 线程的提取
 */
public class FrameThread extends Thread {
	public boolean isStop;
	private int times;

	public void stopRun() {
		isStop = true;
	}

	/**
	 * Reruns run() on the caller's thread; with times=3 it allows three reruns and then returns
	 * false.
	 */
	public boolean again(int times) {
		if (isStop || this.times >= times)
			return false;
		this.times++;
		this.run();
		return true;
	}

	public void start(IThreadManager t) {
		t.runThread(this,null);
	}
	public void start(IThreadManager t,String ID) {
		t.runThread(this,ID);
	}
}
