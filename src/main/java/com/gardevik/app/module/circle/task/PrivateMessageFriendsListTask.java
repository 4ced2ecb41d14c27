/*
 * Loads a paged friend or chat list off the UI thread and hands it back through a callback.
 * doInBackground passes its first two arguments to getFriendsList, reads ret and has_next_page
 * from the reply, and for ret 0 turns each entry of "list" into a ChatList inside a ChatDetails.
 * onPostExecute then gives that ChatDetails to the OnUpdateFriendsList passed to the constructor.
 * A ret of -1 means the arguments were missing, there was no JSON reply, or parsing failed.
 */
package com.gardevik.app.module.circle.task;

import android.os.AsyncTask;

import com.gardevik.app.module.circle.dao.ChatDetails;
import com.gardevik.app.module.circle.dao.ChatList;
import com.gardevik.app.util.AccessNetworkDataJsonControl;

import frame.http.bean.HttpResultBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessageFriendsListTask extends
		AsyncTask<String, Void, ChatDetails> {

	private OnUpdateFriendsList interFriendsList;

	public PrivateMessageFriendsListTask(
			OnUpdateFriendsList inter) {
		this.interFriendsList = inter;
	}
	
	@Override
	protected ChatDetails doInBackground(String... params) {
		ChatDetails result = new ChatDetails();
		// -1 is the default, so returning early, getting a null reply or failing to parse all
		// report -1.
		result.setRet(-1);
		if(params == null || params.length < 2) {
			return result;
		}
		HttpResultBean httpBean = AccessNetworkDataJsonControl
				.getFriendsList(params[0], params[1]);
		JSONObject jsonObject = httpBean.getJSONObject();

		try {
			if (jsonObject != null) {
				int ret = jsonObject.getInt("ret");
				// getBoolean throws when has_next_page is absent, so a reply without it ends in
				// the catch block with ret -1.
				boolean has_next_page = jsonObject.getBoolean("has_next_page");
				result.setRet(ret);
				result.setHas_next_page(has_next_page);
				// Only ret 0 fills the list; any other ret is returned as-is with friendsList left
				// unset.
				if (ret == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					List<ChatList> list = new ArrayList<ChatList>();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject obj = (JSONObject) jsonArray.get(i);
						ChatList chat = new ChatList();

						chat.setTarget_user_id(obj.getInt("target_user_id"));
						chat.setParent_id(obj.getInt("parent_id"));
						chat.setUnread_size(obj.getInt("unread_size"));
						chat.setTarget_nick_name(obj.getString("target_nick_name"));
						chat.setLast_send_message(obj.getString("last_send_message"));
						chat.setHead_url(obj.getString("head_url"));
						chat.setLast_send_time(obj.getString("last_send_time"));

						list.add(chat);
					}

					result.setFriendsList(list);

					return result;
				}
			}
		} catch (JSONException e) {
			// setFriendsList runs only after the whole loop, so a bad entry anywhere leaves
			// friendsList unset and ret is forced back to -1.
			result.setRet(-1);

		}

		return result;
	}

	@Override
	protected void onPostExecute(ChatDetails result) {
		// Runs on the UI thread, so the callback can touch views; interFriendsList must be
		// non-null.
		interFriendsList.getFriendsListResult(result);
		super.onPostExecute(result);
	}

	public static interface OnUpdateFriendsList {
		public void getFriendsListResult(ChatDetails result);
	}

}
