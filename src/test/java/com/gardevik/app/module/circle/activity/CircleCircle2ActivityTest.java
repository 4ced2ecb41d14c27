/*
 * Drives the circle feed screen against the test backend as the logged-in user 1001, checking both
 * what the rows show and what server.store() holds afterwards. Each test seeds the store first
 * (pictures, comments, unread entries), then calls openFeed, which creates the activity, finds its
 * CircleFragment and waits until posts are loaded. feedRow, popupButton and firstComment all work
 * on the activity and fragment fields that openFeed sets, so it must come first. Rows follow the
 * newest-first page list: row 0 is the user's own post 14, and row 1 is post 13 by friend 1002.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.latestPopup;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.started;
import static testsupport.Screens.text;
import static testsupport.Screens.type;
import static testsupport.Screens.waitForToast;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.module.base.activity.ImageDetailActivity;
import com.gardevik.app.module.circle.fragment.CircleFragment;

import frame.util.LocalStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CircleCircle2ActivityTest extends BackendTestCase {

	/**
	 * Null until openFeed runs; every helper below reads these two fields.
	 */
	private CircleCircle2Activity activity;
	private CircleFragment fragment;

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	private void openFeed() {
		activity = Robolectric.buildActivity(CircleCircle2Activity.class).setup().get();
		// The fragment is found by its container id; the cast holds only while a CircleFragment
		// sits in that container.
		fragment = (CircleFragment) activity.findFragmentById(R.id.listviewRl);
		// Waits for the first loaded page, so that later row positions point at real posts instead
		// of an empty list.
		Backend.waitFor(() -> fragment.getPageList().size() > 0);
	}

	private View feedRow(int position) {
		// Goes through the shared helper to get the view shown at a list position, so callers can
		// look up the row's child views by id.
		return shownRow(fragment.listView, position);
	}

	private void popupButton(int position, int button) {
		// Each call opens a fresh popup from the row's comment button, then clicks one of its
		// buttons. Idling the main looper runs the work posted by that click before the caller
		// checks anything.
		feedRow(position).findViewById(R.id.circle_item_comment).performClick();
		latestPopup().getContentView().findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private List<Object> likes(long message) {
		@SuppressWarnings("unchecked")
		List<Object> likes = (List<Object>) server.store().find("circle_messages", "id", message).get("likes");
		return likes;
	}

	/** My posts and my friends', newest first; a picture opens the viewer, an avatar the profile. */
	@Test
	public void feedShowsFriendsPostsAndOpensPicturesAndProfiles() {
		// With exactly one picture, post 13's row uses its single-image view, and clicking it
		// hands the whole list to the viewer as picPath.
		List<String> pics = new ArrayList<String>();
		pics.add("http://media.example/circle/13-1.jpg");
		server.store().find("circle_messages", "id", 13).put("picture_urls", pics);
		openFeed();
		assertEquals(3, fragment.getPageList().size());
		assertEquals("求推荐安装算量的教程", fragment.getPageList().get(0).getContent());
		assertEquals("分享一个清单编制的小技巧", fragment.getPageList().get(1).getContent());
		assertEquals("李工", text(feedRow(1), R.id.circle_item_nickname));

		feedRow(1).findViewById(R.id.circle_item_oneImg).performClick();
		Intent viewer = started(activity, ImageDetailActivity.class);
		assertEquals(pics, viewer.getSerializableExtra("picPath"));
		ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, viewer).setup().get();
		final ViewPager pager = (ViewPager) detail.findViewById(R.id.image_detail_pager);
		// One picture gives one pager page. The adapter check comes first because the pager may
		// have no adapter yet while polling starts.
		Backend.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 1);
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());

		// The avatar opens the author's profile, with the id passed as the string "1002".
		feedRow(1).findViewById(R.id.circle_item_headImg).performClick();
		Intent profile = started(activity, CirclePersonDetailActivity.class);
		assertEquals("1002", profile.getStringExtra("id"));
	}

	/** Like a friend's post and take the like back, comment on it (an empty comment is not sent), reply to a comment. */
	@Test
	public void likeCommentAndReplyReachTheServer() {
		// Seeds a comment by user 1002 on the user's own post 14 (row 0), with no review_user_id.
		// The reply step at the end answers this comment.
		server.store().insert("comments", "message_id", 14L, "user_id", 1002L, "content", "看看GQI", "review_user_id", null);
		openFeed();
		// The like button toggles: the first click adds 1001 to post 13's likes, and the second
		// removes it. Waiting on isZan makes sure each server round trip has finished before the
		// store is checked.
		popupButton(1, R.id.gld_circle_item_pop_zanbtn);
		Backend.waitFor(() -> fragment.getPageList().get(1).isZan());
		assertTrue(likes(13).contains(1001L));
		assertEquals("张工", text(feedRow(1), R.id.gld_circle_item_zanTx));
		popupButton(1, R.id.gld_circle_item_pop_zanbtn);
		Backend.waitFor(() -> !fragment.getPageList().get(1).isZan());
		assertFalse(likes(13).contains(1001L));

		popupButton(1, R.id.gld_circle_item_pop_commentbtn);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cirlce_commently).getVisibility());
		// Pressing send with the box empty must show no toast at all. After text is typed, the
		// same button brings the success toast.
		activity.findViewById(R.id.cirlce_commentBtn).performClick();
		assertNull(ShadowToast.getLatestToast());
		type(activity, R.id.cirlce_commentEt, "学习了");
		activity.findViewById(R.id.cirlce_commentBtn).performClick();
		waitForToast("评论成功");
		// The new comment has to be both stored on the server and present in the post's comment
		// list on screen.
		assertEquals("学习了", server.store().findAll("comments", "message_id", 13).get(0).get("content"));
		assertEquals(1, fragment.getPageList().get(1).getCommentlist().size());

		// Clicking another user's comment on row 0 turns the input into a reply. The hint names
		// that comment's author, and the sent text is stored with review_user_id 1002.
		firstComment(feedRow(0)).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("回复李工:", ((EditText) activity.findViewById(R.id.cirlce_commentEt)).getHint().toString());
		type(activity, R.id.cirlce_commentEt, "好的");
		activity.findViewById(R.id.cirlce_commentBtn).performClick();
		Backend.waitFor(() -> fragment.getPageList().get(0).getCommentlist().size() == 2);
		// Index 1 assumes findAll returns the seeded comment first and the reply after it.
		Map<String, Object> reply = server.store().findAll("comments", "message_id", 14).get(1);
		assertEquals("好的", reply.get("content"));
		assertEquals(1002L, reply.get("review_user_id"));
	}

	private static View firstComment(View row) {
		// The first child of the row's comment container is the first comment view; the cast
		// assumes the container is a ViewGroup.
		return ((android.view.ViewGroup) row.findViewById(R.id.circle_item_commently)).getChildAt(0);
	}

	/** My post can be deleted, another's only copied; my comment copies its own text or is deleted. */
	@Test
	public void deleteOwnPostAndCommentCopyOthers() {
		// The user's own comment on friend 1002's post 13, so the comment dialog offers delete as
		// well as copy.
		server.store().insert("comments", "message_id", 13L, "user_id", 1001L, "content", "收藏了", "review_user_id", null);
		openFeed();
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

		// Long-pressing someone else's post offers only copy (one item), and clicking it puts the
		// post text on the clipboard.
		feedRow(1).performLongClick();
		ShadowLooper.idleMainLooper();
		AlertDialog others = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, others.getListView().getCount());
		shadowOf(others).clickOnItem(0);
		assertEquals("分享一个清单编制的小技巧", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// Item 0 of the comment dialog copies the comment text and item 1 deletes it. The comment
		// is clicked again before the second choice so a new dialog is used.
		firstComment(feedRow(1)).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("收藏了", clip.getPrimaryClip().getItemAt(0).getText().toString());
		firstComment(feedRow(1)).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Backend.waitFor(() -> fragment.getPageList().get(1).getCommentlist().isEmpty());
		assertTrue(server.store().findAll("comments", "message_id", 13).isEmpty());

		// The user's own post offers two items, and item 1 deletes it. Row 0 then shows a post
		// other than 14, and the store no longer has post 14.
		feedRow(0).performLongClick();
		ShadowLooper.idleMainLooper();
		AlertDialog mine = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, mine.getListView().getCount());
		shadowOf(mine).clickOnItem(1);
		Backend.waitFor(() -> !"14".equals(fragment.getPageList().get(0).getMessageId()));
		assertNull(server.store().find("circle_messages", "id", 14));
	}

	/** The header of new comments opens their list, a row opens the post. */
	@Test
	public void newCommentsHeaderListsThemAndOpensThePost() {
		server.store().insert("unread", "to", 1001L, "user_id", 1002L, "type", "comment", "content", "同问",
				"message_id", 14L, "created_at", "2024-03-05 08:00", "read", false);
		RedDot dot = new RedDot();
		dot.setUnread_count(1);
		MyApplication.setRedDot(dot);
		openFeed();
		assertEquals("1条新消息", text(fragment.headView, R.id.circle_pinglunTx));
		fragment.headView.findViewById(R.id.circle_pinglunRl).performClick();
		CircleCommentActivity comments = next(activity, CircleCommentActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.listview);
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		View item = shownRow(list, 0);
		assertEquals("李工", text(item, R.id.circle_comment_item_nickname));
		assertEquals("同问", text(item, R.id.circle_comment_item_content));
		assertEquals(0, MyApplication.redDot.getUnread_count());
		item.performClick();
		assertEquals("14", LocalStore.getString("cmessage_id"));
		CircleCommentDetailActivity detail = next(comments, CircleCommentDetailActivity.class);
		final ListView post = (ListView) detail.findViewById(R.id.listview);
		Backend.waitFor(() -> post.getAdapter().getCount() == 1);
		assertEquals("求推荐安装算量的教程",
				text(shownRow(post, 0), R.id.circle_item_content));
	}
}
