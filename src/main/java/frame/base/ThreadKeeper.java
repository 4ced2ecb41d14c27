package frame.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Starts FrameThreads and keeps them under their ids, so that an id can stop them later. Shared by
 * FrameFragment and BaseActivity.
 */
public class ThreadKeeper {
	private final HashMap<String, ArrayList<FrameThread>> threads = new HashMap<String, ArrayList<FrameThread>>();

	public void run(FrameThread thread, String id) {
		synchronized (threads) {
			ArrayList<FrameThread> list = threads.get(id);
			if (list == null) {
				list = new ArrayList<FrameThread>();
				threads.put(id, list);
			}
			for (Iterator<FrameThread> it = list.iterator(); it.hasNext();) {
				if (!it.next().isAlive()) {
					it.remove();
				}
			}
			list.add(thread);
		}
		thread.start();
	}

	/** Stops the threads started under id; a stopped request delivers nothing. */
	public void stop(String id) {
		ArrayList<FrameThread> list;
		synchronized (threads) {
			list = threads.remove(id);
		}
		if (list != null) {
			for (FrameThread t : list) {
				t.stopRun();
			}
		}
	}

	public void stopAll() {
		synchronized (threads) {
			for (ArrayList<FrameThread> list : threads.values()) {
				for (FrameThread t : list) {
					t.stopRun();
				}
			}
			threads.clear();
		}
	}
}
