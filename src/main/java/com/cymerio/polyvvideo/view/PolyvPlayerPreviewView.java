/*
 * Preview overlay shown over the player before playback starts, with a start button, an animated
 * "ready" image and live-status texts. Construction initializes Fresco, inflates the layout, wires
 * the start button to the Callback and loads a drawable into the drawee. setLiveStatus picks which
 * of the start button and the two status layouts are visible, and setLiveSection fills or hides
 * the recent-section text. The view consumes every touch event while it is shown.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymerio.libpolyvvideo.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 保利威播放器准备预览界面
 */

public class PolyvPlayerPreviewView extends RelativeLayout {

    /**
     * Status strings that setLiveStatus matches; any other non-null value falls through to its
     * default case.
     */
    public static final String PLAYER_ALREADY = "already";
    public static final String PLAYER_UNREADY = "unready";
    public static final String PLAYER_END = "end";
    private static final String TAG = "PolyvPlayerPreviewView";
    private Context mContext = null;
    private ImageButton mStartBtn = null;
    private Callback mCallback = null;

    // 直播状态
    private RelativeLayout liveAlreadyLayout;
    private RelativeLayout liveOtherLayout;
    private TextView liveSectionTv;
    private TextView liveStatusTv;

    public PolyvPlayerPreviewView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * init views
     */
    private void initViews() {
        // Fresco must be initialized before the layout is inflated, because that layout contains a
        // SimpleDraweeView; this runs again for each new instance.
        Fresco.initialize(mContext);
        LayoutInflater.from(getContext()).inflate(R.layout.polyv_player_preview_view, this);
        mStartBtn = (ImageButton) findViewById(R.id.start_btn);
        mStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mCallback is read at click time, so a callback set after construction is still
                // used; with none set, the click does nothing.
                if (mCallback != null) {
                    mCallback.onClickStart();
                }
            }
        });

        liveAlreadyLayout = (RelativeLayout) findViewById(R.id.live_already_layout);
        liveOtherLayout = (RelativeLayout) findViewById(R.id.live_other_layout);
        liveSectionTv = (TextView) findViewById(R.id.live_section_tv);
        liveStatusTv = (TextView) findViewById(R.id.live_status_tv);

        SimpleDraweeView liveReadyIv = (SimpleDraweeView) findViewById(R.id.live_ready_iv);

        // Fresco's "res" scheme takes a resource id as the path, so this URI points at the
        // live_play drawable.
        Uri readUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.live_play)).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(readUri)
                .setAutoPlayAnimations(true)
                .build();
        liveReadyIv.setController(controller);
    }

    public void setLiveStatus(String status){
        // Switching on a String calls its hashCode, so a null status throws NullPointerException.
        switch (status){
            case PLAYER_END:
            case PLAYER_UNREADY:
                mStartBtn.setVisibility(GONE);
                liveAlreadyLayout.setVisibility(GONE);
                liveOtherLayout.setVisibility(VISIBLE);
                // "end" and "unready" share one layout and differ only in this text: "live has
                // ended" versus "live has not started".
                liveStatusTv.setText(PLAYER_END.equals(status) ? "直播已结束" : "直播未开始");
                break;
            case PLAYER_ALREADY:
                mStartBtn.setVisibility(VISIBLE);
                liveAlreadyLayout.setVisibility(VISIBLE);
                liveOtherLayout.setVisibility(GONE);
                break;
            default:
                // Unknown statuses keep the start button but hide both live-status layouts.
                mStartBtn.setVisibility(VISIBLE);
                liveAlreadyLayout.setVisibility(GONE);
                liveOtherLayout.setVisibility(GONE);
                break;
        }
    }

    public void setLiveSection(String section){
        if(StringUtils.isEmpty(section)) {
            liveSectionTv.setVisibility(GONE);
        } else{
            if(liveSectionTv.getVisibility() == GONE) {
                liveSectionTv.setVisibility(VISIBLE);
            }
            // For example, section "Chapter 2" displays "最近直播:Chapter 2", which reads "latest
            // live: Chapter 2".
            liveSectionTv.setText(String.format("最近直播:%s",section));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * intercept event
     *
     * @param event onTouchEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still handles the event, but returning true consumes every touch, so gestures do
        // not reach views under the preview.
        super.onTouchEvent(event);
        return true;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * preview view callback
     */
    public interface Callback {
        /**
         * Invoked each time the start button is clicked, provided a callback is set.
         */
        void onClickStart();
    }
}
