package frame.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import frame.http.ICallBackThreadManager;
import frame.http.bean.HttpResultBean;

/**
 * Fragment that runs request threads under keys and receives their results. The progress dialog
 * belongs to the host activity: showMyProgressDialog and dismissDialog are passed on to it when it
 * is an ICallBackThreadManager (BaseActivity).
 */
public abstract class FrameFragment extends Fragment implements ICallBackThreadManager {
	private final ThreadKeeper threads = new ThreadKeeper();

	public FrameFragment getThis() {
		return this;
	}

	@Override
	public void runThread(FrameThread thread, String id) {
		threads.run(thread, id);
	}

	/** Stops the threads started under id; a stopped request delivers nothing. */
	public void stopRunThread(String id) {
		threads.stop(id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threads.stopAll();
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
	}

	/** A failed request closes the host's progress dialog. */
	@Override
	public void nullResultHC(int callBackID) {
		dismissDialog();
	}

	@Override
	public void showMyProgressDialog(String key) {
		FragmentActivity activity = getActivity();
		if (activity instanceof ICallBackThreadManager) {
			((ICallBackThreadManager) activity).showMyProgressDialog(key);
		}
	}

	@Override
	public void dismissDialog() {
		FragmentActivity activity = getActivity();
		if (activity instanceof ICallBackThreadManager) {
			((ICallBackThreadManager) activity).dismissDialog();
		}
	}

	public void jump(Class<?> c) {
		startActivity(new Intent(getActivity(), c));
	}
}
