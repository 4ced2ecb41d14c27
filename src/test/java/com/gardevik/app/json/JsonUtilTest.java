/*
 * Feeds hand-written replies to JsonUtil's static parsers and checks the beans, paging flags and
 * fallbacks that the screens read. No Android runtime is involved. Each test builds an org.json
 * object through the json helper and calls a parser directly.
 */
package com.gardevik.app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gardevik.app.beans.CircleContent;
import com.gardevik.app.beans.Course;
import com.gardevik.app.beans.ListResult;
import com.gardevik.app.beans.NetCourseHotLikeBean;
import com.gardevik.app.beans.NetCourseNearTimeBean;
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.beans.User;
import com.gardevik.app.util.MyDateFormat;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/** Replies of the endpoints, as the screens get them from JsonUtil. */
public class JsonUtilTest {

	/**
	 * Lets the replies be written with single quotes. Every ' becomes ", so the text can hold no
	 * apostrophe of its own.
	 */
	private static JSONObject json(String text) throws Exception {
		return new JSONObject(text.replace('\'', '"'));
	}

	@Test
	public void trainingCoursesPageOnThePageNumberWhileMoreFollow() throws Exception {
		// Page 2 with more to follow gives nextPageFlag "3", the page number plus one. The
		// coordinates are swapped and the space is dropped: "116.40, 39.90" becomes
		// "39.90,116.40".
		PageList<Course> page = JsonUtil.jsonToCoursePageList(json("{'ret':0,'msg':'','page':2,'has_next_page':true,"
				+ "'courses':[{'class_id':'c7','class_begin_at':'2024-05-01','class_remain_num':'12','class_type':'GGJ',"
				+ "'class_area':'北京','class_addr':'海淀','coordinates':'116.40, 39.90'}]}"));
		assertEquals(1, page.size());
		assertTrue(page.isHasNext());
		assertEquals("3", page.nextPageFlag);
		Course course = page.get(0);
		assertEquals("c7", course.getId());
		assertEquals("12", course.getNumber());
		assertEquals("39.90,116.40", course.getCoordinates());

		// On the last page no flag is set at all: it is null rather than "4".
		PageList<Course> last = JsonUtil.jsonToCoursePageList(json("{'ret':0,'page':3,'has_next_page':false,'courses':[]}"));
		assertEquals(0, last.size());
		assertFalse(last.isHasNext());
		assertNull(last.nextPageFlag);
	}

	@Test
	public void circleMessagesPageOnTheLastMessageId() throws Exception {
		// Circle pages use message ids rather than page numbers. The flag is the id of the last
		// message in the reply, 57.
		PageList<CircleContent> page = JsonUtil.jsonToCircleContentPage(json("{'ret':0,'has_more':true,'messages':["
				+ "{'message_id':'60','friend_id':'u2','nickname':'小王','content':'hi','has_vote':true,"
				+ "'praise_names':[{'friend_id':'u1','nickname':'我'}],'picture_urls':['/a.jpg','/b.jpg'],"
				+ "'comments':[{'comment_id':'9','friend_id':'u1','content':'好'}]},"
				+ "{'message_id':'57','friend_id':'u3','content':'yo'}]}"));
		assertEquals(2, page.size());
		assertTrue(page.isHasNext());
		assertEquals("57", page.nextPageFlag);
		CircleContent first = page.get(0);
		// The first message has has_vote true, one praise entry, two picture URLs and one comment.
		// These show up in isZan, getZanList, getPiclist and getCommendId.
		assertTrue(first.isZan());
		assertEquals("u1", first.getZanList().get(0).getId());
		assertEquals(2, first.getPiclist().size());
		assertEquals("9", first.getCommentlist().get(0).getCommendId());

		// has_more false ends paging even when the page has a message.
		assertFalse(JsonUtil.jsonToCircleContentPage(json("{'ret':0,'has_more':false,'messages':[{'message_id':'3'}]}")).isHasNext());
	}

	@Test
	public void myCoursesShowTheSeatOfRowAndColumnOnlyWhenBothAreGiven() throws Exception {
		// The first course has row_at 3 and col_at 5, which gives seat 3-5. The second has only
		// row_at 2 and gets an empty seat, not a partial one. A null class_type_id does not stop
		// parsing.
		ArrayList<Course> list = JsonUtil.jsonToCourseList(json("{'ret':0,'courses':["
				+ "{'class_id':'1','class_type_id':null,'row_at':3,'col_at':5,'class_status':13,'qr_code':'q1'},"
				+ "{'class_id':'2','class_type_id':'10','row_at':2}]}"));
		assertEquals("3-5", list.get(0).getSeat());
		assertEquals(13, list.get(0).getClassStatus());
		assertEquals("q1", list.get(0).getQrcode());
		assertEquals("", list.get(1).getSeat());
	}

	@Test
	public void courseCalendarKeepsTheOtherDaysWhenACourseHasNoBeginDate() throws Exception {
		// Course 2 runs from 05-01 to 05-02 and is filed under both days, which makes the two
		// keys. Course 1 has no begin date, so it adds no key and the rest is still parsed.
		HashMap<Date, ArrayList<Course>> map = JsonUtil.jsonToDateCoures(json("{'ret':0,'courses':["
				+ "{'class_id':'1','class_end_date':'2024-05-03'},"
				+ "{'class_id':'2','class_begin_date':'2024-05-01','class_end_date':'2024-05-02'}]}"));
		assertEquals(2, map.size());
		assertEquals("2", map.get(MyDateFormat.formart("2024-05-02")).get(0).getId());
	}

	@Test
	public void networkClassesAreListedOnlyWhenRetIsZero() throws Exception {
		// A ret other than 0 gives an empty page rather than an exception.
		PageList<NetWork> failed = JsonUtil.jsonToNetWorkPageObjList(json("{'ret':1,'msg':'查询失败'}"));
		assertEquals(0, failed.size());

		// claname and applicationarea arrive percent-encoded, and the assertions expect them
		// decoded.
		PageList<NetWork> ok = JsonUtil.jsonToNetWorkPageObjList(json("{'ret':0,'list':[{'claname':'%B8%D6%BD%EE',"
				+ "'applicationarea':'%B1%B1%BE%A9','productname':'GGJ','remaincount':'5','ordertag':'3','cheapmoney':'0',"
				+ "'starttime':'2024-05-01','ordercount':'1','money':'100','pcid':'p','maxlimit':'30','clacode':'k1',"
				+ "'claromcode':'r'}]}"));
		assertEquals(1, ok.size());
		assertEquals("钢筋", ok.get(0).getClaname());
		assertEquals("北京", ok.get(0).getApplicationarea());
	}

	@Test
	public void classroomEnvelopeGivesTheEntityOrTheFailureMessage() throws Exception {
		// The classroom replies use a success/entity envelope instead of ret, and the entity comes
		// back from getData.
		ObjectResult<NetCourseNearTimeBean> near = JsonUtil.getNetCourseNearTime(json("{'success':true,'message':'',"
				+ "'entity':{'totalPageSize':2,'studylist':[{'courseId':5,'courseName':'识图','videourl':'v5'}]}}"));
		assertTrue(near.isSuccess());
		assertEquals(2, near.getData().getTotalPageSize());
		assertEquals(5, near.getData().getStudylist().get(0).getCourseId());

		ListResult<NetCourseHotLikeBean> hot = JsonUtil.getRecomendCourse(json("{'success':true,'entity':[{'courseId':8,'name':'算量','logo':'/l.png'}]}"));
		assertTrue(hot.isHasData());
		assertEquals("/l.png", hot.getEntity().get(0).getLogo());

		// On failure the message is kept and there is no data.
		ObjectResult<NetCourseNearTimeBean> failed = JsonUtil.getNetCourseNearTime(json("{'success':false,'message':'请先登录','msg':'请先登录'}"));
		assertFalse(failed.isSuccess());
		assertFalse(failed.isHasData());
		assertEquals("请先登录", failed.getMessage());
	}

	@Test
	public void loginReplyGivesTheUserWithTheOuterHead() throws Exception {
		// The head picture is read from the outer pic_url, not from inside user. tel_token becomes
		// the token and global_id the global ID.
		User user = JsonUtil.jsonToUser(json("{'ret':0,'pic_url':'/h.png','user':{'id':'42','cymerio_user_id':'c42',"
				+ "'tel_token':'t','sex':true,'nickname':'张三','global_id':'g42','vip_flag':'vip_base','email':null}}"));
		assertEquals("42", user.getId());
		assertEquals("t", user.getToken());
		assertTrue(user.isSex());
		assertEquals("/h.png", user.getHead());
		assertEquals("g42", user.getGlobalID());
	}
}
