/*
 * Builds its control views in code inside the SDK's base controller and drives them from the video
 * view found by initConfig. show() lays the bars out for the current orientation and lock state,
 * starts a once-a-second progress refresh and schedules a hide. hide() cancels both. When network
 * detection is set, starting a remote video on mobile data waits for the user's consent. The
 * orientation button only requests a rotation; the resulting change arrives in
 * onConfigurationChanged, which resets the lock in portrait, hides the controls and notifies the
 * listener. changeToLandscape and changeToPortrait need an Activity context.
 */
package com.cymerio.polyvvideo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.util.PolyvNetworkDetection;
import com.cymerio.polyvvideo.util.PolyvScreenUtils;
import com.cymerio.polyvvideo.util.PolyvSensorHelper;
import com.cymerio.polyvvideo.util.PolyvTimeUtils;
import com.cymerio.polyvvideo.view.PolyvToolBarView;

/**
 * The player's controls over the video: play/pause, time, seek bar, speed and full screen at the bottom; in
 * landscape also the tool bar at the top and a lock that keeps the gestures off. Shown by a tap, hidden again
 * after five seconds. Orientation changes reach the listener from onConfigurationChanged.
 */
public class PolyvPlayerMediaController extends PolyvBaseMediaController {
    /**
     * Milliseconds the controls stay up after the last show().
     */
    private static final int SHOW_TIME = 5000;
    /**
     * Speeds in percent, cycled in this order; after 200 the cycle returns to 100.
     */
    private static final int[] SPEEDS = {100, 125, 150, 200};

    private PolyvVideoView videoView;
    /**
     * Null when the context is not an Activity; every use checks for that.
     */
    private PolyvSensorHelper sensorHelper;
    private final PolyvToolBarView toolBarView;
    private final LinearLayout bottomBar;
    private final TextView playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final TextView speedButton;
    private final TextView orientationButton;
    private final TextView lockButton;
    /**
     * True between show() and hide(); progressRunnable reposts itself only while this is true.
     */
    private boolean showing;
    private boolean lock;

    private PolyvNetworkDetection networkDetection;
    private LinearLayout flowPlayLayout;
    private TextView flowPlayButton;
    private TextView cancelFlowPlayButton;

    private OnChangeOrientationListener onChangeOrientationListener;
    private OnVideoSpeedListener onVideoSpeedListener;
    private OnVideoSeekListener onVideoSeekListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Refreshes the controls every second while they are shown. hide() removes the pending run,
     * and the showing check keeps a run already underway from posting again.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                postDelayed(this, 1000);
            }
        }
    };
    /**
     * Records consent to mobile data in networkDetection, so later calls to playOrPause start the
     * video directly.
     */
    private final OnClickListener flowPlayListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            networkDetection.allowMobile();
            flowPlayLayout.setVisibility(GONE);
            videoView.start();
        }
    };

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            sensorHelper = new PolyvSensorHelper((Activity) context);
        }
        toolBarView = new PolyvToolBarView(context);
        toolBarView.setVisibility(GONE);
        addView(toolBarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB with alpha 0x99, a semi-transparent black.
        bottomBar.setBackgroundColor(0x99000000);
        bottomBar.setVisibility(GONE);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton = addButton(bottomBar, "播放");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
                show();
            }
        });
        timeText = addButton(bottomBar, "00:00/00:00");
        seekBar = new SeekBar(context);
        // Weight 1 lets the seek bar take the width the buttons leave free.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags update the time text; progress set by updateProgress already writes
                // its own text.
                if (fromUser) {
                    timeText.setText(PolyvTimeUtils.generateTime(progress) + "/" + PolyvTimeUtils.generateTime(bar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the auto-hide and the progress refresh during a drag, so updateProgress
                // does not move the thumb under the finger.
                removeCallbacks(hideRunnable);
                removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek happens once, on release. Progress is in the same units as the duration
                // that preparedView set as the maximum.
                seekTo(bar.getProgress());
                if (onVideoSeekListener != null) {
                    onVideoSeekListener.onSeekDrag();
                }
                // Restarts the refresh and the five-second hide timer after the drag.
                show();
            }
        });
        speedButton = addButton(bottomBar, "1.0x");
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSpeed();
                show();
            }
        });
        orientationButton = addButton(bottomBar, "全屏");
        orientationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PolyvScreenUtils.isLandscape(getContext())) {
                    changeToPortrait();
                } else {
                    changeToLandscape();
                }
            }
        });

        lockButton = addButton(this, "锁定");
        ((LayoutParams) lockButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        lockButton.setBackgroundColor(0x99000000);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lock = !lock;
                lockButton.setText(lock ? "解锁" : "锁定");
                show();
            }
        });
    }

    private TextView addButton(android.view.ViewGroup parent, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(20, 16, 20, 16);
        // The layout params must match the parent: the controller's own LayoutParams, which take a
        // gravity, or LinearLayout params for the bottom bar.
        parent.addView(button, parent == this ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Finds the video view it controls in the player's layout.
     */
    public void initConfig(RelativeLayout videoLayout) {
        videoView = (PolyvVideoView) videoLayout.findViewById(R.id.polyv_video_view);
    }

    public void setPolyvNetworkDetetion(PolyvNetworkDetection networkDetection, LinearLayout flowPlayLayout,
                                        TextView flowPlayButton, TextView cancelFlowPlayButton, int playType) {
        this.networkDetection = networkDetection;
        this.flowPlayLayout = flowPlayLayout;
        this.flowPlayButton = flowPlayButton;
        this.cancelFlowPlayButton = cancelFlowPlayButton;
        flowPlayButton.setOnClickListener(flowPlayListener);
    }

    public void preparedView() {
        // Must run once the video is prepared, so the duration is known. The seek bar's range then
        // matches play positions.
        seekBar.setMax(videoView.getDuration());
        show();
    }

    /**
     * Pauses a playing video, else starts it; on mobile data that is not allowed yet, a video that is not local
     * only brings up the data prompt, whose play button allows mobile data and starts it.
     */
    public void playOrPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else if (networkDetection != null && networkDetection.isMobileType() && !networkDetection.isAllowMobile()
                && !videoView.isLocalPlay()) {
            // Only the prompt is shown here; playback starts when its play button is pressed.
            flowPlayButton.setOnClickListener(flowPlayListener);
            cancelFlowPlayButton.setVisibility(VISIBLE);
            flowPlayLayout.setVisibility(VISIBLE);
        } else {
            videoView.start();
        }
        // Updates the play/pause label right away instead of waiting for the next refresh.
        updateProgress();
    }

    /**
     * Tells the seek listener first, so the part watched before the jump is counted.
     */
    public void seekTo(int position) {
        if (onVideoSeekListener != null) {
            onVideoSeekListener.onSeekBefore();
        }
        videoView.seekTo(position);
    }

    /**
     * The next speed in turn; the listener hears of it once the video runs at it.
     */
    private void switchSpeed() {
        // Rounding maps the float speed back to an exact percent. For example, 1.25f * 100 gives
        // 125.
        int oldSpeed = Math.round(videoView.getSpeed() * 100);
        int newSpeed = SPEEDS[0];
        // The loop stops before the last entry, so 200 matches nothing and the speed falls back to
        // 100. Any speed not in the table also goes to 100. For example, 150 becomes 200.
        for (int i = 0; i < SPEEDS.length - 1; i++) {
            if (SPEEDS[i] == oldSpeed) {
                newSpeed = SPEEDS[i + 1];
            }
        }
        videoView.setSpeed(newSpeed / 100f);
        // The label is the float value, so 100 shows as "1.0x" and 125 as "1.25x".
        speedButton.setText(newSpeed / 100f + "x");
        if (onVideoSpeedListener != null) {
            onVideoSpeedListener.onSpeedChange(oldSpeed, newSpeed);
        }
    }

    private void updateProgress() {
        // Null until initConfig runs, which a refresh posted by show() can reach first.
        if (videoView == null) {
            return;
        }
        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        timeText.setText(PolyvTimeUtils.generateTime(position) + "/" + PolyvTimeUtils.generateTime(videoView.getDuration()));
        playButton.setText(videoView.isPlaying() ? "暂停" : "播放");
    }

    /**
     * While locked only the lock button shows.
     */
    public void show() {
        boolean landscape = PolyvScreenUtils.isLandscape(getContext());
        showing = true;
        // While locked, the bottom bar stays hidden, so a tap shows only the lock button.
        bottomBar.setVisibility(lock ? GONE : VISIBLE);
        // The lock button appears only in landscape, whatever the lock state.
        lockButton.setVisibility(landscape ? VISIBLE : GONE);
        if (landscape && !lock) {
            toolBarView.show();
        } else {
            toolBarView.hide();
        }
        // Both runnables are removed before they are posted again, so repeated calls do not stack
        // duplicates and each call restarts the full five seconds.
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    public void hide() {
        showing = false;
        bottomBar.setVisibility(GONE);
        lockButton.setVisibility(GONE);
        toolBarView.hide();
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isLock() {
        return lock;
    }

    public void changeToLandscape() {
        // Throws ClassCastException if the context is not an Activity.
        PolyvScreenUtils.setLandscape((Activity) getContext());
        if (sensorHelper != null) {
            sensorHelper.toggle(true, true);
        }
    }

    public void changeToPortrait() {
        PolyvScreenUtils.setPortrait((Activity) getContext());
        if (sensorHelper != null) {
            sensorHelper.toggle(true, false);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        orientationButton.setText(landscape ? "退出全屏" : "全屏");
        // The lock is cleared in portrait because the lock button is hidden there, and nothing
        // else could undo it.
        if (!landscape) {
            lock = false;
            lockButton.setText("锁定");
        }
        // The controls are hidden so the next show() lays them out for the new orientation.
        hide();
        if (onChangeOrientationListener != null) {
            onChangeOrientationListener.onConfigurationChanged();
        }
    }

    /**
     * The activity paused: no rotation by the sensor meanwhile.
     */
    public void pause() {
        if (sensorHelper != null) {
            sensorHelper.disable();
        }
        hide();
    }

    public void resume() {
        if (sensorHelper != null) {
            sensorHelper.enable();
        }
    }

    public void disable() {
        // Disabling is the same as pausing: the sensor is turned off and the controls are hidden.
        pause();
    }

    public void setAllowSeekBarDrag(boolean allowSeekBarDrag) {
        // A disabled seek bar still follows playback through updateProgress; only dragging is
        // blocked.
        seekBar.setEnabled(allowSeekBarDrag);
    }

    public void setAllowSwitchSpeed(Boolean allowSwitchSpeed) {
        // Null counts as false, which hides the speed button.
        speedButton.setVisibility(Boolean.TRUE.equals(allowSwitchSpeed) ? VISIBLE : GONE);
    }

    public void setHideToolBar(Boolean hideToolBar) {
        // The value goes to the tool bar as is, and only TRUE forces it hidden now.
        toolBarView.setShowState(hideToolBar);
        if (Boolean.TRUE.equals(hideToolBar)) {
            toolBarView.hide();
        }
    }

    public void setTopBarText(String topBarText) {
        toolBarView.setTopBarText(topBarText);
    }

    public void setOnToolBarListener(PolyvToolBarView.OnToolBarListener onToolBarListener) {
        toolBarView.setOnToolBarListener(onToolBarListener);
    }

    public void setOnChangeOrientationListener(OnChangeOrientationListener onChangeOrientationListener) {
        this.onChangeOrientationListener = onChangeOrientationListener;
    }

    public void setOnVideoSpeedListener(OnVideoSpeedListener onVideoSpeedListener) {
        this.onVideoSpeedListener = onVideoSpeedListener;
    }

    public void setOnVideoSeekListener(OnVideoSeekListener onVideoSeekListener) {
        this.onVideoSeekListener = onVideoSeekListener;
    }
}
