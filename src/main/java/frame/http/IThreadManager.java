package frame.http;

import frame.base.FrameThread;

/**
 * Starts a thread and keeps it under an id, so the same id can stop it later.
 */
public interface IThreadManager {
	public void runThread(FrameThread thread, String id);
}
