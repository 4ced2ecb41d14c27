/*
 * Embeds a video player as a Weex container component. It inflates a FrameLayout holding the SDK
 * player and its overlay views, wires player, gesture, network and orientation callbacks, and
 * turns user actions into named global events for the script side. Script code drives it through
 * the @JSMethod calls and @WXComponentProp setters, and loading funnels into playVideo, which
 * starts a vid unless mobile data has not been allowed. The vid and bitrate fields are shared by
 * that path and by the flow-prompt and network callbacks that retry playback later. The
 * preVideoPosition, preWatchTime and preSpeed fields are the baseline of the current watch
 * segment, which fireWatchTimeEvent reports and advances on pause, seek, speed change, completion,
 * video switch and destroy.
 */
package com.cymerio.polyvvideo.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoUtil;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnSeekCompleteListener2;
import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.bean.CollectStatus;
import com.cymerio.polyvvideo.bean.Exercise;
import com.cymerio.polyvvideo.bean.PolyvVideoState;
import com.cymerio.polyvvideo.bean.VideoPlayLog;
import com.cymerio.polyvvideo.database.PolyvRecordServer;
import com.cymerio.polyvvideo.player.OnChangeOrientationListener;
import com.cymerio.polyvvideo.player.OnVideoSeekListener;
import com.cymerio.polyvvideo.player.OnVideoSpeedListener;
import com.cymerio.polyvvideo.player.PolyvPlayerMediaController;
import com.cymerio.polyvvideo.util.PolyvNetworkDetection;
import com.cymerio.polyvvideo.util.PolyvScreenUtils;
import com.cymerio.polyvvideo.view.PolyvLoadingLayout;
import com.cymerio.polyvvideo.view.PolyvPlayCoverView;
import com.cymerio.polyvvideo.view.PolyvPlayerExerciseView;
import com.cymerio.polyvvideo.view.PolyvPlayerLightView;
import com.cymerio.polyvvideo.view.PolyvPlayerPreviewView;
import com.cymerio.polyvvideo.view.PolyvPlayerProgressView;
import com.cymerio.polyvvideo.view.PolyvPlayerVolumeView;
import com.cymerio.polyvvideo.view.PolyvToolBarView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 视频播放组件
 **/
public class VideoView extends WXVContainer<FrameLayout> {
    private static final String DEBUG_TAG = "VideoView";

    /**
     * 当前播放的视频id
     */
    private String vid;

    /**
     * 播放器控制和列显示控制
     */
    private PolyvPlayerMediaController mediaController = null;

    /**
     * 加载提示布局
     */
    private PolyvLoadingLayout loadingLayout = null;

    /**
     * SDK视频播放器
     */
    private PolyvVideoView videoView = null;

    /**
     * 设置的码率
     */
    private int bitrate = PolyvBitRate.ziDong.getNum();

    /**
     * 页面暂停前是否正在播放
     */
    private boolean isPlay = false;

    /**
     * 是否允许拖动进度
     */
    private boolean allowDragProgress = true;

    /**
     * 手势调节亮度前，保存原有的亮度
     */
    private Integer originalBrightness = null;

    /**
     * 快进、快退进度
     */
    private int fastForwardPos = 0;

    /**
     * 亮度控制视图
     */
    private PolyvPlayerLightView lightView = null;
    /**
     * 音量控制视图
     */
    private PolyvPlayerVolumeView volumeView = null;
    /**
     * 播放视频进度控制视图
     */
    private PolyvPlayerProgressView progressView = null;

    /**
     * 播放前第一帧显示视图
     */
    private PolyvPlayerPreviewView previewView = null;

    /**
     * 封面显示视图
     */
    private PolyvPlayCoverView coverView = null;

    /**
     * 工具栏控制视图
     */
    private PolyvToolBarView toolBarView = null;

    /**
     * 随堂练控制视图
     */
    private PolyvPlayerExerciseView exerciseView = null;

    /**
     * 视频容器view
     */
    private RelativeLayout videoLayout;
    /**
     * 上次记录的播放位置
     */
    private int preVideoPosition = 0;
    /**
     * 上次记录的观看时长
     */
    private int preWatchTime = 0;
    /**
     * 上一个播放速度
     */
    private int preSpeed = 100;

    /**
     * 横屏状态下观看练习题
     */
    private boolean isLandscapeAndExercise = false;

    /**
     * Prompt shown in place of playback when the network is mobile and mobile data has not been
     * allowed; playVideo, the network listener and the media controller all toggle its visibility.
     */
    private LinearLayout flowPlayLayout;
    private TextView flowPlayButton;
    private TextView cancelFlowPlayButton;
    private android.widget.ImageView navigateButton;
    private RelativeLayout navigateLayout;
    /**
     * Set only by setExercise; the exercise view's click handler sends its map in the to_exercise
     * event, so it must be set before that view can be clicked.
     */
    private Exercise exercise;
    //工具栏的观察者模式
    private ToolBarListener toolBarListener = new ToolBarListener();
    /**
     * Kept as a field so playVideo can re-attach it to flowPlayButton before showing the prompt,
     * since the same button is also handed to the media controller in initNetworkDetection.
     */
    private View.OnClickListener flowButtonOnClickListener;
    /**
     * 网络检测
     */
    private PolyvNetworkDetection networkDetection;

    public VideoView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(final Context context) {
        // Screen metrics are initialised before findIdAndNew reads the 16:9 height; the cast
        // requires the component's context to be an Activity.
        PolyvScreenUtils.initScreenUtils((Activity) context);
        FrameLayout view = (FrameLayout) View.inflate(context, R.layout.vedio_layout, null);
        // Views are looked up first because every init step after it dereferences these fields;
        // initScreenOrientationDetection also applies the portrait layout once at start.
        findIdAndNew(view);
        initViewListener(context);
        initGestureEventListener(context);
        initScreenOrientationDetection(context);
        initNetworkDetection(context);
        return view;
    }


    /**
     * Binds the controller and loading indicator to the SDK player and applies fixed player
     * options after looking up each child view.
     */
    private void findIdAndNew(View view) {
        videoLayout = (RelativeLayout) view.findViewById(R.id.view_layout);// 视频容器
        navigateLayout = (RelativeLayout) view.findViewById(R.id.view_top_layout);// 顶部导航栏
        navigateButton = (android.widget.ImageView) view.findViewById(R.id.iv_quit_btn);// 返回按钮
        videoView = (PolyvVideoView) view.findViewById(R.id.polyv_video_view);//视频播放控件
        lightView = (PolyvPlayerLightView) view.findViewById(R.id.polyv_player_light_view);
        volumeView = (PolyvPlayerVolumeView) view.findViewById(R.id.polyv_player_volume_view);
        progressView = (PolyvPlayerProgressView) view.findViewById(R.id.polyv_player_progress_view);
        previewView = (PolyvPlayerPreviewView) view.findViewById(R.id.polyv_player_first_start_view);
        coverView = (PolyvPlayCoverView) view.findViewById(R.id.polyv_player_cover_view);
        toolBarView = (PolyvToolBarView) view.findViewById(R.id.polyv_player_tool_bar);
        exerciseView = (PolyvPlayerExerciseView) view.findViewById(R.id.polyv_player_exercise_view);
        mediaController = (PolyvPlayerMediaController) view.findViewById(R.id.polyv_player_media_controller);
        loadingLayout = (PolyvLoadingLayout) view.findViewById(R.id.loading_layout);
        flowPlayLayout = (LinearLayout) view.findViewById(R.id.flow_play_layout);
        flowPlayButton = (TextView) view.findViewById(R.id.flow_play_button);
        cancelFlowPlayButton = (TextView) view.findViewById(R.id.cancel_flow_play_button);

        // The controller gets its container before it is attached to the player, and the loading
        // layout is bound in both directions so the player's buffering state reaches it.
        mediaController.initConfig(videoLayout);
        videoView.setMediaController(mediaController);
        videoView.setPlayerBufferingIndicator(loadingLayout);
        loadingLayout.bindVideoView(videoView);


        // Gesture detection must stay enabled for any listener set in initGestureEventListener to
        // be called.
        videoView.setOpenPreload(true, 2); // 开启预加载
        videoView.setAutoContinue(true); // 开启自动续播
        videoView.setNeedGestureDetector(true); // 开启手势控制功能
        videoView.setSeekType(1);
        // Loading times out after 60 seconds and buffering after 30.
        videoView.setLoadTimeoutSecond(false, 60); // 设置播放器 加载状态超时时间
        videoView.setBufferTimeoutSecond(false, 30); // 设置播放器 缓冲状态超时时间

        // The existing params object is changed in place to full width and a height derived from
        // the screen's 16:9 ratio.
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = PolyvScreenUtils.getHeight16_9();
    }

    /**
     * 重置亮度为手势调节之前
     */
    private void resetBrightness() {
        // Does nothing until a brightness gesture has run, because originalBrightness stays null
        // until the first such gesture stores the starting level.
        if (videoView != null && originalBrightness != null) {
            videoView.setBrightness(getWeekActivity(), originalBrightness);
        }
    }

    /**
     * videoView的界面监听器
     */
    private void initViewListener(final Context context) {
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Duration goes to script in seconds, so 95500 ms becomes 95, while the progress
                // view receives the raw millisecond value as its maximum.
                Map<String, Object> params = new HashMap<>();
                params.put("vid", VideoView.this.vid);
                params.put("duration", videoView.getDuration() / 1000);
                fireEventSafe("current_video_play_prepared", params);
                toolBarView.hide();
                mediaController.preparedView();
                progressView.setViewMaxValue(videoView.getDuration());
            }
        });
        // Confirming the prompt allows mobile data and retries with the stored vid and bitrate;
        // with no vid yet it asks script to choose the first video instead.
        flowButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDetection.allowMobile();
                flowPlayLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(vid)) {
                    getInstance().fireGlobalEventCallback("current_video_to_first_play", null);
                } else {
                    playVideo(vid, bitrate);
                }
            }
        };
        flowPlayButton.setOnClickListener(flowButtonOnClickListener);
        cancelFlowPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the prompt and resumes the already loaded player, without
                // allowing mobile data.
                flowPlayLayout.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                // The start overlay is shown on pause only when playback is permitted on the
                // current network, so it never covers the mobile-data prompt.
                if (networkDetection.isWifiType() || networkDetection.isAllowMobile()) {
                    previewView.show();
                }
                // Every pause closes the current watch segment.
                fireWatchTimeEvent();
            }

            @Override
            public void onPlay() {
                previewView.hide();
                // Starting playback resets the segment baseline to the current position in ms and
                // the speed as a percentage, so 1.25x is stored as 125.
                preVideoPosition = videoView.getCurrentPosition();
                preSpeed = (int) (videoView.getSpeed() * 100);
            }

            @Override
            public void onCompletion() {
                // Shows the tool bar, reports the final segment, then sends play_end carrying the
                // vid.
                toolBarView.show();
                fireWatchTimeEvent();
                Map<String, Object> params = new HashMap<>();
                params.put("vid", VideoView.this.vid);
                getInstance().fireGlobalEventCallback("current_video_play_end", params);
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnSeekCompleteListener(new IPolyvOnSeekCompleteListener2() {
            @Override
            public void onSeekComplete() {
                // A finished seek moves the baseline to the new position, so the jump is never
                // counted as watched; onSeekBefore has already reported the segment up to the
                // jump.
                if (videoView != null) {
                    preVideoPosition = videoView.getCurrentPosition();
                }
            }
        });
        navigateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While an exercise is shown in landscape, the back arrow returns to portrait and
                // clears the flag, so only a later press sends go_back.
                if (isLandscapeAndExercise) {
                    mediaController.changeToPortrait();
                    isLandscapeAndExercise = false;
                } else {
                    getInstance().fireGlobalEventCallback("current_video_go_back", null);
                }
            }
        });
        previewView.setCallback(new PolyvPlayerPreviewView.Callback() {
            @Override
            public void onClickStart() {
                if (mediaController.isLock()) {
                    return;
                }
                // Without a vid the start overlay asks script for the first video; otherwise it
                // toggles play and pause.
                if (TextUtils.isEmpty(vid)) {
                    getInstance().fireGlobalEventCallback("current_video_to_first_play", null);
                } else {
                    mediaController.playOrPause();
                }
            }
        });
        mediaController.setOnVideoSpeedListener(new OnVideoSpeedListener() {
            @Override
            public void onSpeedChange(int oldSpeed, int newSpeed) {
                // The segment is flushed before the speed event so the finished part is logged
                // with the old speed still held in preSpeed.
                fireWatchTimeEvent();
                Map<String, Object> params = new HashMap<>();
                params.put("oldSpeed", oldSpeed);
                params.put("newSpeed", newSpeed);
                fireEventSafe("current_video_speed_change", params);
            }
        });
        mediaController.setOnVideoSeekListener(new OnVideoSeekListener() {
            @Override
            public void onSeekBefore() {
                fireWatchTimeEvent();
            }

            @Override
            public void onSeekDrag() {
                fireEventSafe("current_video_progress_dragged", null);
            }
        });
        // One ToolBarListener instance serves both the controller and the tool bar, so the
        // collected state set by setCollected is read the same way from either.
        mediaController.setOnToolBarListener(toolBarListener);
        toolBarView.setOnToolBarListener(toolBarListener);
        exerciseView.setOnExerciseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves landscape before script opens the exercise.
                if (PolyvScreenUtils.isLandscape(getContext())) {
                    mediaController.changeToPortrait();
                }
                getInstance().fireGlobalEventCallback("current_video_to_exercise", exercise.toMap());
            }
        });
    }

    /**
     * 手势动作界面监听器
     */
    private void initGestureEventListener(final Context context) {
        // The left-down handler uses this Activity captured once here; the other brightness calls
        // fetch it again on each callback.
        final Activity activity = getWeekActivity();
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean Start, boolean End) {
                if (mediaController.isLock()) {
                    return;
                }
                // Each up step adds 5 on a 0 to 100 scale; the first step stores the level from
                // before the gesture for resetBrightness, e.g. 97 is stored, becomes 102 and is
                // clamped to 100.
                int brightness = videoView.getBrightness(getWeekActivity()) + 5;
                if (originalBrightness == null) {
                    originalBrightness = brightness - 5;
                }
                if (brightness > 100) {
                    brightness = 100;
                }
                videoView.setBrightness(getWeekActivity(), brightness);
                lightView.setViewLightValue(brightness, End);
            }
        });
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean Start, boolean End) {
                if (mediaController.isLock()) {
                    return;
                }
                // Each down step subtracts 5 and clamps at 0, storing the prior level the same
                // way, e.g. 3 is stored, becomes -2 and is clamped to 0.
                int brightness = videoView.getBrightness(getWeekActivity()) - 5;
                if (originalBrightness == null) {
                    originalBrightness = brightness + 5;
                }
                if (brightness < 0) {
                    brightness = 0;
                }
                videoView.setBrightness(activity, brightness);
                lightView.setViewLightValue(brightness, End);
            }
        });
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean Start, boolean End) {
                if (mediaController.isLock()) {
                    return;
                }
                // Each right-side step changes volume by 10 within 0 to 100, so 95 rises to 100
                // and 5 falls to 0.
                int volume = videoView.getVolume() + 10;
                if (volume > 100) {
                    volume = 100;
                }
                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, End);
            }
        });
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean Start, boolean End) {
                if (mediaController.isLock()) {
                    return;
                }
                int volume = videoView.getVolume() - 10;
                if (volume < 0) {
                    volume = 0;
                }
                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, End);
            }
        });
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean Start, boolean End) {
                // Taps toggle the controller only once the player is in a playback state or
                // finished with an error; unlike the other gestures, the lock is not checked here.
                if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) {
                    return;
                }
                if (mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });
        // Both swipe listeners share fastForwardPos, whose value 0 means no swipe is in progress.
        videoView.setOnGestureSwipeLeftListener(new VideoProgressOnGestureSwipeLeftListener());
        videoView.setOnGestureSwipeRightListener(new VideoProgressOnGestureSwipeRightListener());
        videoView.setOnGestureDoubleClickListener(new IPolyvOnGestureDoubleClickListener() {
            @Override
            public void callback() {
                // Same playback-state guard as a single tap, plus the lock check, before toggling
                // play and pause.
                if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted() || null == mediaController) {
                    return;
                }
                if (mediaController.isLock()) {
                    return;
                }
                mediaController.playOrPause();
            }
        });
    }

    /**
     * 播放视频
     * @param vid
     */
    public void playVideo(String vid, int bitrate) {
        // Switching to another vid, including from null, reports the old video's open segment
        // first and restarts watch-time accounting at zero.
        if (!StringUtils.equals(vid, this.vid)) {
            fireWatchTimeEvent();
            preWatchTime = 0;
        }
        // vid and bitrate are stored even when empty or when loading is deferred, so the flow
        // prompt and the WiFi listener can later retry with them.
        this.vid = vid;
        this.bitrate = bitrate;
        if(TextUtils.isEmpty(vid)){
            return;
        }
        if (networkDetection.isMobileType() && !networkDetection.isAllowMobile()) {
            // Bitrate 0 checks for a local copy at any bitrate, any other value checks that exact
            // bitrate; a local copy plays even on unallowed mobile data.
            if ((bitrate != 0 && !PolyvVideoUtil.validateLocalVideo(vid, bitrate).hasLocalVideo())
                    || (bitrate == 0 && !PolyvVideoUtil.validateLocalVideo(vid).hasLocalVideo())) {
                // The prompt is shown without a cancel button because nothing is loaded to resume.
                flowPlayButton.setOnClickListener(flowButtonOnClickListener);
                flowPlayLayout.setVisibility(View.VISIBLE);
                cancelFlowPlayButton.setVisibility(View.GONE);
                previewView.hide();
                exerciseView.hide();
                return;
            }
        }
        // Releases the previous source and hides every overlay before setVid starts loading the
        // new vid.
        videoView.release();
        loadingLayout.setVisibility(View.GONE);//隐藏加载提示
        previewView.hide();
        exerciseView.hide();
        mediaController.hide();
        coverView.hide();
        videoView.setVid(vid, bitrate, false);
    }

    private void initNetworkDetection(final Context context) {
        networkDetection = new PolyvNetworkDetection(context);
        // The controller receives the detector and the same prompt views so it can show that
        // prompt itself.
        mediaController.setPolyvNetworkDetetion(
                networkDetection, flowPlayLayout, flowPlayButton, cancelFlowPlayButton, 0);
        networkDetection.setOnNetworkChangedListener(new PolyvNetworkDetection.IOnNetworkChangedListener() {
            @Override
            public void onChanged(int networkType) {
                // Local playback ignores network changes.
                if (videoView.isLocalPlay())
                    return;
                if (networkDetection.isMobileType()) {
                    // On mobile data, only active playback that has not been allowed is paused,
                    // and the prompt is shown without its cancel button.
                    if (!networkDetection.isAllowMobile() && videoView.isPlaying()) {
                        videoView.pause(true);
                        previewView.hide();
                        flowPlayLayout.setVisibility(View.VISIBLE);
                        cancelFlowPlayButton.setVisibility(View.GONE);
                    }
                } else if (networkDetection.isWifiType()) {
                    // Back on WiFi, action is taken only while the prompt is showing: a loaded
                    // player resumes, otherwise the stored vid is loaded through playVideo.
                    if (flowPlayLayout.getVisibility() == View.VISIBLE) {
                        flowPlayLayout.setVisibility(View.GONE);
                        if (videoView.isInPlaybackState()) {
                            videoView.start();
                        } else {
                            playVideo(vid, bitrate);
                        }
                    }
                }
            }
        });
    }

    private void initScreenOrientationDetection(Context context) {
        // Applies the portrait layout once at creation, before any orientation change is reported.
        changeToPortrait();
        mediaController.setOnChangeOrientationListener(new OnChangeOrientationListener() {
            @Override
            public void onConfigurationChanged() {
                // Both branches send the same event carrying isLandscape; only the layout step
                // differs.
                boolean isLandscape = PolyvScreenUtils.isLandscape(getContext());
                Map<String, Object> params = new HashMap<>();
                params.put("isLandscape", isLandscape);
                if (isLandscape) {
                    changeToLandscape();
                    getInstance().fireGlobalEventCallback("current_video_change_orientation", params);
                } else {
                    changeToPortrait();
                    getInstance().fireGlobalEventCallback("current_video_change_orientation", params);
                }
            }
        });
    }

    /**
     * 切换到竖向模式回调方法
     */
    private void changeToPortrait() {
        // Returning to portrait ends exercise-in-landscape mode and always shows the top bar.
        if (isLandscapeAndExercise) {
            isLandscapeAndExercise = false;
        }
        navigateLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 切换到横向模式回调方法
     */
    private void changeToLandscape() {
        // In landscape the top bar and tool bar stay visible only while an exercise is displayed;
        // otherwise both hide.
        if (isLandscapeAndExercise) {
            navigateLayout.setVisibility(View.VISIBLE);
            toolBarView.show();
        } else {
            navigateLayout.setVisibility(View.GONE);
            toolBarView.hide();
        }

    }

    private Activity getWeekActivity() {
        // The reference is created and read within one call, so this returns the component's
        // context cast to Activity.
        final WeakReference<Activity> weakReference = new WeakReference<Activity>((Activity) getContext());
        return weakReference.get();
    }

    /**
     * 记录当前观看时长
     */
    private void fireWatchTimeEvent() {
        // Reports one watch segment measured from the baseline and then moves the baseline
        // forward; if no segment qualifies, the baseline is left as it was.
        if (videoView != null) {
            int watchTime = videoView.getWatchTimeDuration();
            int currentPosition = videoView.getCurrentPosition();
            int currentSpeed = (int) (videoView.getSpeed() * 100);
            // Both the player's watch time and the position must have grown, so a backward seek, a
            // nonzero-free start or a pause without progress emits nothing.
            boolean isStartTimeLargerThanPreWatchTime = watchTime != 0 && watchTime > preWatchTime;
            boolean isPositionLargerThanPrePostion = currentPosition > preVideoPosition;
            if (isStartTimeLargerThanPreWatchTime && isPositionLargerThanPrePostion) {
                long currentTime = System.currentTimeMillis();
                VideoPlayLog videoPlayLog = new VideoPlayLog();
                // Positions are in ms and are logged in seconds, e.g. a baseline of 30000 and a
                // current 45000 give start 30 and end 45.
                videoPlayLog.setStart(preVideoPosition / 1000);
                videoPlayLog.setEnd(currentPosition / 1000);
                // Watch time is in seconds, so with preWatchTime 10 and watchTime 25 the segment
                // starts 15000 ms before now.
                videoPlayLog.setStartTimeStamp(currentTime - (watchTime - preWatchTime) * 1000);
                videoPlayLog.setEndTimeStamp(currentTime);
                // The speed logged is the one in effect when the segment began, such as 100 for
                // 1x.
                videoPlayLog.setSpeed(preSpeed);
                videoPlayLog.setVid(vid);
                Map<String, Object> params = new HashMap<>();
                params.put("watchTime", videoPlayLog);
                Log.d("fireWatchTimeEvent", "fireEventSafe");
                fireEventSafe("current_video_watch_time", params);
                // The new baseline starts the next segment at this position, watch time and
                // current speed.
                preVideoPosition = currentPosition;
                preWatchTime = watchTime;
                preSpeed = currentSpeed;
            }
        }
    }

    /**
     * 获取到weex实例时，才触发事件，否则不触发
     */
    private void fireEventSafe(final String eventName, final Map<String, Object> params) {
        // Script events go out only while a Weex instance is attached; other handlers in this
        // class call fireGlobalEventCallback directly.
        if (getInstance() != null) {
            getInstance().fireGlobalEventCallback(eventName, params);
        }
    }

    @Override
    protected void onHostViewInitialized(FrameLayout host) {
        super.onHostViewInitialized(host);
        // Focus is requested so the host view receives key events such as Back.
        host.setFocusableInTouchMode(true);
        host.requestFocus();
        host.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the controller is locked, every key is consumed.
                if (mediaController.isLock()) {
                    return true;
                }
                // Back is acted on at key release only: it leaves landscape first, reports
                // press_back and consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (PolyvScreenUtils.isLandscape(getContext())) {
                        mediaController.changeToPortrait();
                    }
                    getInstance().fireGlobalEventCallback("current_video_press_back",null);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Order matters: position saving and the last watch segment both read the player, so they
        // run before videoView.destroy, and brightness is restored while the player is still
        // available.
        videoView.pause();
        resetBrightness();
        PolyvRecordServer.updateOrCreateRecord(getContext(), vid, videoView.getCurrentPosition());
        fireWatchTimeEvent(); // 页面销毁时，触发观看时间事件
        videoView.destroy();
        mediaController.disable();
        networkDetection.destroy();
        // Removes observers registered on the shared tool bar listener.
        toolBarListener.deleteObservers();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Keeps the value returned by onActivityStop; onActivityResume resumes the player only
        // when it was true.
        isPlay = videoView.onActivityStop();
        mediaController.pause();
        videoView.pause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (isPlay) {
            videoView.onActivityResume();
        }
        mediaController.resume();
    }

    @JSMethod
    public void play(String vid) {
        //同一视频仅在暂停状态下重新播放
        if (StringUtils.equals(vid, this.vid) && (videoView == null || !videoView.isPauseState())) {
            return;
        }
        playVideo(vid, this.bitrate);
    }

    @JSMethod
    public void seekTo(int position) {
        if (videoView != null) {
            // Script passes seconds, while the player seeks in ms.
            videoView.seekTo(position * 1000);
        }
    }

    @JSMethod
    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            this.videoView.pause();
        }
    }

    @JSMethod
    public void hide() {
        // Only flushes the current watch segment; no view is hidden.
        fireWatchTimeEvent();
    }

    @JSMethod
    public void isFullScreenDevice(JSCallback successCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("isFullScreen",PolyvScreenUtils.isFulScreenDevice(getWeekActivity()));
        successCallback.invoke(params);
    }

    @JSMethod
    public void getVideoState(JSCallback successCallback) {
        Map<String, Object> params = new HashMap<>();
        // Reports the state code derived from the player by PolyvVideoState.
        params.put("videoState", PolyvVideoState.getVideoState(videoView).getCode());
        successCallback.invoke(params);
    }

    @JSMethod
    public void setScreenOrientation(int state) {
        // 1 switches to landscape and 2 to portrait through the controller; any other value is
        // ignored.
        switch (state) {
            case 1:
                mediaController.changeToLandscape();
                break;
            case 2:
                mediaController.changeToPortrait();
                break;
            default:
                break;
        }
    }

    @JSMethod
    public void triggerWatchTimeEvent() {
        fireWatchTimeEvent();
    }

    @JSMethod
    public void getCurrentPosition(JSCallback invokeCallback) {
        // Nothing is sent back when the player is null; the position is in ms.
        if (videoView != null) {
            long currentPosition = videoView.getCurrentPosition();
            Map<String, Object> params = new HashMap<>();
            params.put("position", currentPosition);
            invokeCallback.invoke(params);
        }
    }

    @WXComponentProp(name = "collected")
    public void setCollected(Boolean collected) {
        // A null value leaves the collected state unchanged.
        if (collected != null) {
            toolBarListener.setCollected(collected);
        }
    }

    @WXComponentProp(name = "liveStatus")
    public void setLiveStatus(String  liveStatus) {
        previewView.setLiveStatus(liveStatus);
    }

    @WXComponentProp(name = "liveSection")
    public void setLiveSection(String  liveSection) {
        previewView.setLiveSection(liveSection);
    }

    @WXComponentProp(name = "allowMobileNetwork")
    public void setAllowMobileNetwork(Boolean  allowMobileNetwork) {
        // Only true has an effect; false or null does not withdraw an earlier allowance.
        if (BooleanUtils.isTrue(allowMobileNetwork)) {
            networkDetection.allowMobile();
        }
    }

    @WXComponentProp(name = "coverUrl")
    public void setCoverUrl(String coverUrl) {
        // The cover is shown only before any vid has been set and only for a non-empty URL.
        if (StringUtils.isEmpty(this.vid) && StringUtils.isNotEmpty(coverUrl)) {
            coverView.show(coverUrl);
        }
    }

    @WXComponentProp(name = "exercise")
    public void setExercise(Exercise exercise) {
        // The exercise object must be non-null; isNull decides whether it is applied.
        if (!exercise.isNull()) {
            // Flushes the watch segment and clears vid, so the next play of any vid counts as a
            // new video and the start overlay asks script for the first video.
            fireWatchTimeEvent();
            vid = null;
            videoView.pause();
            previewView.hide();
            exerciseView.show();
            exerciseView.setExercise(exercise);
            this.exercise = exercise;
            // In landscape the top bar stays visible and the flag lets the back arrow and
            // changeToLandscape keep exercise mode.
            if (PolyvScreenUtils.isLandscape(getContext())) {
                navigateLayout.setVisibility(View.VISIBLE);
                isLandscapeAndExercise = true;
            }
        }
    }

    @WXComponentProp(name = "hideToolBar")
    public void setHideToolBar(Boolean hideToolBar) {

        // Only true hides the tool bar; false or null leaves the current state.
        if (hideToolBar!=null && toolBarView!=null && mediaController!=null) {
            if (BooleanUtils.isTrue(hideToolBar)) {
                toolBarView.hide();
                toolBarView.setShowState(hideToolBar);
                mediaController.setHideToolBar(hideToolBar);
            }
        }



    }

    @WXComponentProp(name = "allowDragProgressBar")
    public void setAllowDragProgressBar(Boolean allowDragProgressBar) {
        // Null means dragging is allowed; the swipe listeners also read this flag.
        this.allowDragProgress = ObjectUtils.defaultIfNull(allowDragProgressBar, true);
        this.mediaController.setAllowSeekBarDrag(this.allowDragProgress);
    }

    @WXComponentProp(name = "allowSwitchSpeed")
    public void setAllowSwitchSpeed(Boolean allowSwitchSpeed) {
        // Null means speed switching is allowed.
        allowSwitchSpeed = ObjectUtils.defaultIfNull(allowSwitchSpeed, true);
        this.mediaController.setAllowSwitchSpeed(allowSwitchSpeed);
    }

    @WXComponentProp(name = "topBarText")
    public void setTopBarText(String topBarText) {
        // Null becomes an empty title for both the tool bar and the controller.
        topBarText = ObjectUtils.defaultIfNull(topBarText, "");
        toolBarView.setTopBarText(topBarText);
        mediaController.setTopBarText(topBarText);
    }

    /**
     * 手势控制相关
     * 进度左划调节视频进度
     */
    public class VideoProgressOnGestureSwipeLeftListener extends IPolyvOnGestureSwipeLeftListener {
        @Override
        public void callback(boolean start, int slidePercent, boolean end) {
            // Swipe seeking obeys the same drag permission and lock as the progress bar.
            if (BooleanUtils.isFalse(allowDragProgress)) {
                return;
            }
            if (mediaController.isLock()) {
                return;
            }
            if (fastForwardPos == 0) {
                // The first callback of a swipe captures the current position in ms as the
                // starting point.
                fastForwardPos = videoView.getCurrentPosition();
            }
            if (end) {
                //左拉操作结束后，视频开始跳转时的进度
                if (fastForwardPos < 0) {
                    fastForwardPos = 0;
                }
                mediaController.seekTo(fastForwardPos);
                if (videoView.isCompletedState()) {
                    videoView.start();
                }
                fastForwardPos = 0;
            } else {
                //跳转时间每次快退的时间
                fastForwardPos -= slidePercent * 4 * 1000;
                if (fastForwardPos <= 0) {
                    // Reaching 0 or below stores -1 rather than 0, so the next callback does not
                    // mistake it for a new swipe and re-read the position.
                    fastForwardPos = -1;
                }

            }
            //设置拖动滑块的进度
            progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), end, false);
        }
    }

    /**
     * 进度右划调节视频进度
     */
    public class VideoProgressOnGestureSwipeRightListener extends IPolyvOnGestureSwipeRightListener {
        @Override
        public void callback(boolean start, int slidePercent, boolean end) {
            if (BooleanUtils.isFalse(allowDragProgress)) {
                return;
            }
            if (mediaController.isLock()) {
                return;
            }
            if (fastForwardPos == 0) {
                fastForwardPos = videoView.getCurrentPosition();

            }
            if (end) {
                //右拉操作结束后，视频开始跳转时的进度
                if (fastForwardPos > videoView.getDuration()) {
                    fastForwardPos = videoView.getDuration();
                }
                // A completed video is sought and restarted only when the target is before its
                // end; a target exactly at the end leaves it completed.
                if (!videoView.isCompletedState()) {
                    mediaController.seekTo(fastForwardPos);
                } else if (videoView.isCompletedState() && fastForwardPos != videoView.getDuration()) {
                    mediaController.seekTo(fastForwardPos);
                    videoView.start();
                }

                fastForwardPos = 0;
            } else {
                //跳转时间每次快进的时间
                fastForwardPos += slidePercent * 4 * 1000;//单位是毫秒
                if (fastForwardPos > videoView.getDuration()) {
                    fastForwardPos = videoView.getDuration();
                }
            }
            //设置拖动滑块的进度
            progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), end, true);
        }
    }

    /**
     * Shared by the controller and the tool bar; it turns their share, collect, download and show
     * actions into script events and holds the collected flag inherited from CollectStatus.
     */
    public class ToolBarListener extends CollectStatus implements PolyvToolBarView.OnToolBarListener {
        @Override
        public void onShare() {
            getInstance().fireGlobalEventCallback("current_video_to_share", null);
        }

        @Override
        public void onCollect() {
            Map<String, Object> params = new HashMap<>();
            // Reports the collected value last set through setCollected.
            params.put("collected",getCollected());
            getInstance().fireGlobalEventCallback("current_video_to_collect", params);
        }

        @Override
        public void onDownload() {
            // Leaves landscape before script opens the download picker.
            if(PolyvScreenUtils.isLandscape(getContext())){
                mediaController.changeToPortrait();
            }
            getInstance().fireGlobalEventCallback("current_video_to_download_picker",null);
        }

        @Override
        public void onShow() {
            getInstance().fireGlobalEventCallback("current_video_top_bar_show",null);
        }

    }
}
