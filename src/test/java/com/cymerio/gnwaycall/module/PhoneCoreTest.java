/*
 * Exercises PhoneCore in a Robolectric app. Each test starts a Weex host, attaches a fresh
 * PhoneCore to it, and reads back the global events the module fires through that instance. The
 * helpers build on each other: initialize starts the engine, register adds an account on top of
 * it, and answeredCall adds an incoming call that is answered. Event states are polled with
 * Backend.waitFor because the engine answers asynchronously. Services started during a test are
 * collected so tearDown can destroy them after the module's activity-destroy hook.
 */
package com.cymerio.gnwaycall.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;

import com.cymerio.gnwaycall.service.ConversationService;
import com.cymerio.gnwaycall.service.LinphoneService;
import com.gardevik.app.CymerioApplication;
import com.taobao.weex.WXSDKInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import testsupport.Backend;
import testsupport.WeexHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = CymerioApplication.class)
public class PhoneCoreTest {
	private WXSDKInstance instance;
	private PhoneCore phone;
	/**
	 * Holds controllers for the services that initialize causes to start; tearDown destroys each
	 * one so no engine service outlives its test.
	 */
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();

	@Before
	public void setUp() {
		instance = WeexHost.start();
		phone = new PhoneCore();
		// The module fires its events through this instance, and events() reads them back from it.
		phone.mWXSDKInstance = instance;
	}

	@After
	public void tearDown() {
		phone.onActivityDestroy();
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
	}

	private List<Map<String, Object>> events(String name) {
		return WeexHost.events(instance, name);
	}

	/**
	 * Maps each event to its "state" value in arrival order, so a whole sequence can be compared
	 * as one string such as "[1, 2]".
	 */
	private List<Object> states(String name) {
		List<Object> states = new ArrayList<>();
		for (Map<String, Object> event : events(name)) {
			states.add(event.get("state"));
		}
		return states;
	}

	/** Starts the engine and waits for its answer. */
	private Map<String, Object> initialize() {
		phone.initialize();
		// Runs the services that initialize asked to start and keeps their controllers for
		// tearDown. The method then waits for the first initialize-state event and returns it.
		services.addAll(WeexHost.runStartedServices());
		Backend.waitFor(() -> !events(GlobalEvent.CURRENT_SERVICE_INITIALIZE_STATE_CHANGED).isEmpty());
		return events(GlobalEvent.CURRENT_SERVICE_INITIALIZE_STATE_CHANGED).get(0);
	}

	private void register() {
		initialize();
		phone.registerAccount("1001", "secret", "sip.example", 0);
		// Registration is asynchronous. The wait ends once state 2 appears, which
		// registerAndRemoveAnAccount shows is the second account event, after 1.
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_ACCOUNT_STATE_CHANGED).contains(2));
	}

	private Call answeredCall() {
		register();
		// Makes the core receive a call from 1003. answer is only sent after the incoming state 1
		// is seen, and the helper returns once state 7 arrives.
		Call call = LinphoneService.getCore().receiveCall("sip:1003@sip.example");
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_CALL_STATE_CHANGED).contains(1));
		phone.answer();
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_CALL_STATE_CHANGED).contains(7));
		return call;
	}

	@Test
	public void initializeStartsTheEngineFromItsConfigFiles() {
		Map<String, Object> event = initialize();
		// A successful start reports state 1 with this message, writes both config files into the
		// files dir with non-zero length, and leaves a core available.
		assertEquals(1, event.get("state"));
		assertEquals("initialize success", event.get("message"));
		File files = instance.getContext().getFilesDir();
		assertTrue(new File(files, ".linphonerc").length() > 0);
		assertTrue(new File(files, "linphonerc").length() > 0);
		assertNotNull(LinphoneService.getCore());
	}

	@Test
	public void initializeOnX86ReportsNotSupported() {
		// When x86 is the only supported ABI, initialize reports state 2 and no core is created.
		ShadowBuild.setSupportedAbis(new String[]{"x86"});
		assertEquals(2, initialize().get("state"));
		assertNull(LinphoneService.getCore());
	}

	@Test
	public void registerAndRemoveAnAccount() {
		register();
		// A first registration emits exactly states 1 and then 2; the second event carries the
		// success message.
		assertEquals("[1, 2]", states(GlobalEvent.CURRENT_ACCOUNT_STATE_CHANGED).toString());
		assertEquals("Registration successful", events(GlobalEvent.CURRENT_ACCOUNT_STATE_CHANGED).get(1).get("message"));
		Core core = LinphoneService.getCore();
		assertNotNull(core.getDefaultProxyConfig());
		// Removal emits state 3 and leaves no proxy config at all, neither a default one nor any
		// in the list.
		phone.removeAccount();
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_ACCOUNT_STATE_CHANGED).contains(3));
		assertNull(core.getDefaultProxyConfig());
		assertEquals(0, core.getProxyConfigList().length);
		// another user registers under his own name
		phone.registerAccount("1002", "other", "sip.example", 0);
		// Five events are the earlier three plus two more for the second account, the same two a
		// first registration produces.
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_ACCOUNT_STATE_CHANGED).size() == 5);
		assertEquals("1002", core.getDefaultProxyConfig().getIdentityAddress().getUsername());
	}

	@Test
	public void callAnswerAndHangUp() {
		register();
		phone.call("1002");
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_CALL_STATE_CHANGED).contains(4));
		// An outgoing call to 1002 yields states 2, 3 and 4 in that order; terminate then waits
		// for state 18.
		assertEquals("[2, 3, 4]", states(GlobalEvent.CURRENT_CALL_STATE_CHANGED).toString());
		phone.terminate();
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_CALL_STATE_CHANGED).contains(18));
		// an address that can't be read places no call
		phone.call("<not a sip address>");
		// Checked with no wait: an unreadable address puts no call on the core.
		assertEquals(0, LinphoneService.getCore().getCallsNb());
		Call call = LinphoneService.getCore().receiveCall("sip:1003@sip.example");
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_CALL_STATE_CHANGED).contains(1));
		phone.answer();
		Backend.waitFor(() -> states(GlobalEvent.CURRENT_CALL_STATE_CHANGED).contains(7));
		List<Map<String, Object>> calls = events(GlobalEvent.CURRENT_CALL_STATE_CHANGED);
		// The last call event carries the caller's user part, 1003, taken from the received SIP
		// address.
		assertEquals("1003", calls.get(calls.size() - 1).get("userName"));
		assertEquals(Call.State.StreamsRunning, call.getState());
	}

	@Test
	public void keypadSpeakerAndMicWorkOnTheCall() {
		Call call = answeredCall();
		// The key string reaches the answered call as sent DTMF digits.
		phone.sendKeyCode("12#");
		assertEquals("12#", call.getDtmfsSent());
		Core core = LinphoneService.getCore();
		// playKeySound makes the core play tone '1' until stopKeySound sets it back to 0.
		phone.playKeySound();
		assertEquals('1', core.getPlayingDtmf());
		phone.stopKeySound();
		assertEquals(0, core.getPlayingDtmf());
		AudioManager audio = (AudioManager) instance.getContext().getSystemService(Context.AUDIO_SERVICE);
		phone.setSpeakerphoneOn(true);
		assertTrue(audio.isSpeakerphoneOn());
		phone.setSpeakerphoneOn(false);
		assertFalse(audio.isSpeakerphoneOn());
		// After the speaker is toggled, the audio mode stays in-call and the activity's volume
		// keys control the voice-call stream.
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertEquals(AudioManager.STREAM_VOICE_CALL, ((Activity) instance.getContext()).getVolumeControlStream());
		// setMicEnable(false) turns off the core's microphone.
		phone.setMicEnable(false);
		assertFalse(core.micEnabled());
	}

	@Test
	public void checkAudioStatusTellsWhetherTheMicMayBeUsed() {
		WeexHost.Result result = new WeexHost.Result();
		// While RECORD_AUDIO is among the requested permissions, the check answers state 0. Once
		// that entry is renamed, the next check answers -1.
		phone.checkAudioStatus(result);
		assertEquals(0, result.last().get("state"));
		PackageInfo info = shadowOf(instance.getContext().getPackageManager())
				.getInternalMutablePackageInfo(instance.getContext().getPackageName());
		// Overwrites the RECORD_AUDIO entry in the package's requested-permission array, so the
		// package no longer asks for it.
		info.requestedPermissions[Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.RECORD_AUDIO)] = "denied";
		phone.checkAudioStatus(result);
		assertEquals(-1, result.last().get("state"));
	}

	@Test
	public void inTheBackgroundTheCallIsKeptInTheForeground() {
		AudioManager audio = (AudioManager) instance.getContext().getSystemService(Context.AUDIO_SERVICE);
		phone.setSpeakerphoneOn(false);
		// Pausing starts ConversationService with a foreground notification, and resuming stops it
		// again. Destroying the activity restores normal audio mode, and destroying the service
		// controller ends the foreground state.
		phone.onActivityPause();
		List<ServiceController<? extends Service>> started = WeexHost.runStartedServices();
		assertEquals(ConversationService.class, started.get(0).get().getClass());
		assertNotNull(shadowOf(started.get(0).get()).getLastForegroundNotification());
		phone.onActivityResume();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(ConversationService.class.getName(), stopped.getComponent().getClassName());
		phone.onActivityDestroy();
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		started.get(0).destroy();
		assertTrue(shadowOf(started.get(0).get()).isForegroundStopped());
	}
}
