/*
 * Tests the VideoView component shown as the activity content, with videos served by the inherited
 * server and the network state switched through WeexHost. play serves a video and waits for a new
 * prepared event. idleFor advances the main looper clock, which moves playback, timers and watch
 * time forward. state reads the video state or position through the component's result callbacks.
 * The tests check playback control, the mobile-data prompt, page controls, watch-time segments,
 * the tool bar and exercises by the events fired to JS. tearDown destroys the component and
 * releases the database.
 */
package com.cymerio.polyvvideo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.bean.Exercise;
import com.cymerio.polyvvideo.bean.VideoPlayLog;
import com.gardevik.app.CymerioApplication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Backend;
import testsupport.BackendTestCase;
import testsupport.WeexHost;

@Config(application = CymerioApplication.class)
public class VideoViewTest extends BackendTestCase {
	private WXSDKInstance instance;
	private VideoView video;

	@Before
	public void setUp() {
		instance = WeexHost.start();
		video = new VideoView(instance, null, new BasicComponentData("1", "video-view", null));
		video.createView();
		((Activity) instance.getContext()).setContentView(video.getHostView());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		video.onActivityDestroy();
		WeexHost.releaseDatabase(instance.getContext());
	}

	private List<Map<String, Object>> events(String name) {
		return WeexHost.events(instance, name);
	}

	private View find(int id) {
		return video.getHostView().findViewById(id);
	}

	private Map<String, Object> last(String name) {
		List<Map<String, Object>> events = events(name);
		return events.get(events.size() - 1);
	}

	private void play(String vid, String duration) {
		WeexHost.serveVideo(server, vid, duration, 1000);
		// Counting before play lets the helper wait for a fresh prepared event even when earlier
		// ones exist.
		int prepared = events("current_video_play_prepared").size();
		video.play(vid);
		Backend.waitFor(() -> events("current_video_play_prepared").size() > prepared);
	}

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Any name other than "state" reads the position, which the tests divide by 1000 to get
	 * seconds.
	 */
	private Object state(String method) {
		WeexHost.Result result = new WeexHost.Result();
		if (method.equals("state")) {
			video.getVideoState(result);
			return result.last().get("videoState");
		}
		video.getCurrentPosition(result);
		return result.last().get("position");
	}

	@Test
	public void playPreparesSeeksPausesContinuesAndEnds() {
		WeexHost.network(true);
		play("p1", "00:00:30");
		assertEquals("p1", last("current_video_play_prepared").get("vid"));
		// "00:00:30" is reported as a duration of 30, and the state after preparing is 1.
		assertEquals(30, last("current_video_play_prepared").get("duration"));
		assertEquals(1, state("state"));
		// Playing the vid that is already playing does not prepare it again.
		video.play("p1");
		assertEquals(1, events("current_video_play_prepared").size());
		video.seekTo(10);
		assertEquals(10L, (Long) state("position") / 1000);
		video.pause();
		assertEquals(2, state("state"));
		// the same video again once paused: it is loaded again and goes on where it stopped
		play("p1", "00:00:30");
		assertEquals(10L, (Long) state("position") / 1000);
		// Playback resumes at 10 seconds, so 21 more seconds pass the 30-second length (10 + 21 =
		// 31) and the end event fires for p1.
		idleFor(21);
		assertEquals("p1", last("current_video_play_end").get("vid"));
	}

	@Test
	public void onMobileDataThePromptPlaysOnlyWhenAllowed() {
		WeexHost.network(false);
		WeexHost.serveVideo(server, "p2", "00:00:30", 1000);
		video.play("p2");
		// On network(false), play shows flow_play_layout and holds preparation. flow_play_button
		// then starts playback and hides the prompt.
		assertEquals(View.VISIBLE, find(R.id.flow_play_layout).getVisibility());
		assertTrue(events("current_video_play_prepared").isEmpty());
		find(R.id.flow_play_button).performClick();
		Backend.waitFor(() -> events("current_video_play_prepared").size() == 1);
		assertEquals(View.GONE, find(R.id.flow_play_layout).getVisibility());
		// back on mobile data while playing: allowed now, so it plays on
		WeexHost.network(true);
		WeexHost.network(false);
		// Switching the network away and back leaves the state at 1.
		assertEquals(1, state("state"));
	}

	@Test
	public void pageControlsReachJs() {
		Activity activity = (Activity) instance.getContext();
		// The first-start button fires current_video_to_first_play.
		find(R.id.polyv_player_first_start_view).findViewById(R.id.start_btn).performClick();
		assertEquals(1, events("current_video_to_first_play").size());
		// setScreenOrientation(1) requests landscape. The configuration change with +land then
		// reports isLandscape and hides the top layout.
		video.setScreenOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		video.getHostView().dispatchConfigurationChanged(activity.getResources().getConfiguration());
		assertEquals(true, last("current_video_change_orientation").get("isLandscape"));
		assertEquals(View.GONE, find(R.id.view_top_layout).getVisibility());
		// A back key-up in landscape fires press_back and requests portrait again.
		video.getHostView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, events("current_video_press_back").size());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// The quit button fires current_video_go_back.
		find(R.id.iv_quit_btn).performClick();
		assertEquals(1, events("current_video_go_back").size());
	}

	@Test
	public void watchTimeIsReportedPerSegmentWithItsSpeed() {
		WeexHost.network(true);
		play("w1", "00:01:00");
		// After 5 seconds, triggerWatchTimeEvent reports a segment from 0 to 5 at speed 100, with
		// timestamps 5000 ms apart.
		idleFor(5);
		video.triggerWatchTimeEvent();
		VideoPlayLog log = (VideoPlayLog) last("current_video_watch_time").get("watchTime");
		assertEquals("w1", log.getVid());
		assertEquals(0, log.getStart());
		assertEquals(5, log.getEnd());
		assertEquals(100, log.getSpeed());
		assertEquals(5000, log.getEndTimeStamp() - log.getStartTimeStamp());
		// nothing watched since: no report
		video.hide();
		assertEquals(1, events("current_video_watch_time").size());
		idleFor(2);
		ViewGroup bottomBar = (ViewGroup) ((ViewGroup) find(R.id.polyv_player_media_controller)).getChildAt(1);
		// After 2 more seconds, the fourth child of the bottom bar changes the speed to 125. That
		// change closes the running segment at 7 (5 + 2) at the old speed, 100.
		bottomBar.getChildAt(3).performClick();
		assertEquals(125, last("current_video_speed_change").get("newSpeed"));
		log = (VideoPlayLog) last("current_video_watch_time").get("watchTime");
		assertEquals(7, log.getEnd());
		assertEquals(100, log.getSpeed());
		// Four real seconds at speed 125 move the video five seconds, so the next segment runs
		// from 7 to 12 at speed 125.
		idleFor(4);
		video.hide();
		log = (VideoPlayLog) last("current_video_watch_time").get("watchTime");
		assertEquals(7, log.getStart());
		assertEquals(12, log.getEnd());
		assertEquals(125, log.getSpeed());
		// an exercise stops the video: its last segment still names the video
		idleFor(4);
		Exercise exercise = new Exercise();
		exercise.setSectionName("Chapter 2");
		// An exercise with a section name stops the video, and the segment it closes starts at 12
		// and still names w1.
		video.setExercise(exercise);
		log = (VideoPlayLog) last("current_video_watch_time").get("watchTime");
		assertEquals("w1", log.getVid());
		assertEquals(12, log.getStart());
	}

	@Test
	public void toolBarActionsReachJs() {
		WeexHost.network(true);
		// With collected set, the third tool bar child shows the collected label. The three taps
		// fire one share event, one collect event with collected true, and one download-picker
		// event.
		video.setCollected(true);
		ViewGroup toolBar = (ViewGroup) find(R.id.polyv_player_tool_bar);
		assertEquals("已收藏", ((TextView) toolBar.getChildAt(2)).getText().toString());
		toolBar.getChildAt(1).performClick();
		toolBar.getChildAt(2).performClick();
		toolBar.getChildAt(3).performClick();
		assertEquals(1, events("current_video_to_share").size());
		assertEquals(true, last("current_video_to_collect").get("collected"));
		assertEquals(1, events("current_video_to_download_picker").size());
		play("t1", "00:00:02");
		// The tool bar is hidden while t1 plays. Three idle seconds pass its 2-second end, so the
		// bar shows again and top_bar_show fires once.
		assertEquals(View.GONE, toolBar.getVisibility());
		idleFor(3);
		assertEquals(View.VISIBLE, toolBar.getVisibility());
		assertEquals(1, events("current_video_top_bar_show").size());
		// hidden by the page: it stays hidden when the video ends again
		video.setHideToolBar(true);
		play("t2", "00:00:02");
		idleFor(3);
		assertEquals(View.GONE, toolBar.getVisibility());
	}

	@Test
	public void anExerciseShowsAndOpensOnTap() {
		// An exercise without a section name leaves the exercise view hidden. With a name, the
		// view shows it, and the button fires to_exercise carrying that name.
		video.setExercise(new Exercise());
		assertEquals(View.GONE, find(R.id.polyv_player_exercise_view).getVisibility());
		Exercise exercise = new Exercise();
		exercise.setSectionName("Chapter 2");
		video.setExercise(exercise);
		assertEquals(View.VISIBLE, find(R.id.polyv_player_exercise_view).getVisibility());
		assertEquals("Chapter 2", ((TextView) find(R.id.exercise_title)).getText().toString());
		find(R.id.exercise_btn).performClick();
		assertEquals("Chapter 2", last("current_video_to_exercise").get("sectionName"));
	}
}
