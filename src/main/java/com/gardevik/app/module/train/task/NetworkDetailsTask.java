/*
 * Fetches details for one NetWork on a background thread and hands the result to a listener in
 * onPostExecute. The constructor's actionType chooses one of three AccessNetworkDataJsonControl
 * calls, each keyed by params[0]. Every result is a new NetWork carrying actionType, so the
 * listener can tell which request answered.
 */
package com.gardevik.app.module.train.task;

import android.os.AsyncTask;

import com.gardevik.app.beans.NetWork;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.util.AccessNetworkDataJsonControl;

import frame.http.bean.HttpResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDetailsTask extends
		AsyncTask<String, Void, NetWork> {
	private OnGetNetworkDetailsListner listener;
	private String actionType;
	public NetworkDetailsTask(OnGetNetworkDetailsListner listener, String type, String actionType){
		this.listener = listener;
		this.actionType = actionType;
	}
	
	@Override
	protected NetWork doInBackground(String... params) {
		NetWork netWork = new NetWork();
		// ret starts at -1, so a missing parameter, an unknown actionType, a null reply or a JSON
		// error reaches the listener as failure. Only the get_user_state branch sets "0" itself.
		netWork.setRet("-1");
		netWork.setActionType(actionType);
		if(params.length >= 1) {
			if("get_live_class".equals(actionType)) {
				JsonUtil.jsonToNetLiveWorkBean(AccessNetworkDataJsonControl.getNetworkDetails(params[0]), netWork);
			}else if("get_appreciation_class".equals(actionType)) {
				JsonUtil.jsonToNetAppreciationWorkBean(AccessNetworkDataJsonControl.getGetAppreciationDetails(params[0]), netWork);
			}else if("get_user_state".equals(actionType)) {
				HttpResultBean netJson = AccessNetworkDataJsonControl.getGetUerPurchaseState(params[0]);
				if(netJson != null){
					JSONObject obj = netJson.getJSONObject();
					if(obj != null){
						try {
							// getBoolean throws when a key is missing or not boolean. Because the
							// setters come after both reads, both flags and ret "0" are set
							// together or not at all.
							boolean courseresult = obj.getBoolean("courseresult");
							boolean cardresult = obj.getBoolean("cardresult");
							netWork.setCourseresult(courseresult);
							netWork.setCardresult(cardresult);
							netWork.setRet("0");
						} catch (JSONException e) {
						}
					}
				}
			}
		}
		
		return netWork;
	}

	@Override
	protected void onPostExecute(NetWork result) {
		// Runs on the UI thread; listener must be non-null or this throws.
		listener.getNetwork(result);
		super.onPostExecute(result);
	}

	public interface OnGetNetworkDetailsListner {
		public void getNetwork(NetWork netWork);
	}
}
