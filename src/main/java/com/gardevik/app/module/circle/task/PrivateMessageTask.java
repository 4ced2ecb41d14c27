/*
 * Runs one of two chat requests between userId and targetId and reports back on the UI thread.
 * When params[0] is "send_msg", params[1] is sent as a message, and the result only marks that the
 * send finished. Any other params[0] fetches message history, with params[1] passed as the list
 * argument, and parses it into ChatLog entries. onPostExecute always delivers the ChatDetails, and
 * after a send it also passes back the sent text, or null on failure.
 */
package com.gardevik.app.module.circle.task;

import android.os.AsyncTask;

import com.gardevik.app.module.circle.dao.ChatDetails;
import com.gardevik.app.module.circle.dao.ChatLog;
import com.gardevik.app.util.AccessNetworkDataJsonControl;

import frame.http.bean.HttpResultBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessageTask extends AsyncTask<String, Void, ChatDetails> {

	private OnUpdatePrivateMessageList interPrivateMessage;
	private String userId;
	private String targetId;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so the
	 * value is ready for the callback.
	 */
	private String sendContent;

	public PrivateMessageTask(
			OnUpdatePrivateMessageList inter, String userId, String targetId) {
		this.userId = userId;
		this.targetId = targetId;
		this.interPrivateMessage = inter;
	}

	@Override
	protected ChatDetails doInBackground(String... params) {
		ChatDetails result = new ChatDetails();
		result.setRet(-1);
		// Both modes read params[1], so at least two arguments are required even for a send.
		if(params == null || params.length < 2) {
			return result;
		}
		JSONObject jsonObject = null;
		// The mode is picked by params[0] alone; any value other than "send_msg", including null,
		// loads the history.
		if("send_msg".equals(params[0])) {
			jsonObject = AccessNetworkDataJsonControl
					.sendPrivateMessage(userId, targetId, params[1]).getJSONObject();

			if (jsonObject != null) {
				try {
					//说明发送成功
					if(jsonObject.getInt("ret") == 0) {
						this.sendContent = params[1];
					} else {
						// A non-zero ret clears the content, so the caller gets null and can tell
						// the send failed.
						this.sendContent = null;
					}
				} catch (JSONException e) {
					this.sendContent = null;
					e.printStackTrace();
				}
				// -100 marks a finished send request
				result.setRet(-100);
			}
		} else {
			HttpResultBean httpBean = AccessNetworkDataJsonControl
					.getPrivateDetailsList(userId, targetId, params[1]);
			jsonObject = httpBean.getJSONObject();

			try {
				if (jsonObject != null) {
					int ret = jsonObject.getInt("ret");
					boolean has_next_page = jsonObject.getBoolean("has_next_page");
					result.setRet(ret);
					result.setHas_next_page(has_next_page);
					if (ret == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						List<ChatLog> list = new ArrayList<ChatLog>();

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject obj = (JSONObject) jsonArray.get(i);
							ChatLog chat = new ChatLog();
							// A row is flagged with setUser(true) when its target_user_id, read as
							// text, equals userId; for example userId "7" and target_user_id 7
							// match.
							if(userId.equals(obj.getString("target_user_id"))) {
								chat.setUser(true);
							} else {
								chat.setUser(false);
							}
							chat.setTarget_nick_name(obj.getString("target_nick_name"));
							chat.setSource_nick_name(obj.getString("source_nick_name"));
							chat.setChatRecord(obj.getString("content"));
							chat.setTime(obj.getString("send_time"));
							chat.setMessage_id(obj.getInt("message_id"));

							list.add(chat);
						}

						result.setList(list);

						return result;
					}
				}
			} catch (JSONException e) {
				// As in the friends list, an exception in the loop leaves the list unset and ret
				// at -1.
				result.setRet(-1);

			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(ChatDetails result) {
		// The result always goes out first; for a send it carries only ret -100, or -1 when the
		// reply had no JSON.
		interPrivateMessage.getPrivateMessageResult(result);
		if(result.getRet() == -100) {
			// Called only when the reply had JSON, with the sent text when ret was 0 and null
			// otherwise.
			interPrivateMessage.sendPrivateMessage(sendContent);
		}
		super.onPostExecute(result);
	}

	public static interface OnUpdatePrivateMessageList {
		public void getPrivateMessageResult(ChatDetails result);
		public void sendPrivateMessage(String content);
	}
}
