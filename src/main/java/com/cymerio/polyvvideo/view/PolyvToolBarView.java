/*
 * A horizontal bar with a title that stretches and three text buttons. Each button forwards its
 * click to the current OnToolBarListener, and the click is dropped while no listener is set. show
 * makes the bar visible and calls onShow only when the bar was not visible before. After
 * setShowState(true), show does nothing at all. When the listener is a CollectStatus, the bar
 * observes it and mirrors getCollected into the collect button's text, once at once and again on
 * each notification.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.polyvvideo.bean.CollectStatus;

import java.util.Observable;
import java.util.Observer;

/**
 * The bar over the player with the title and the share, collect and download buttons; each button goes to the
 * listener, and the collect button follows the listener's collected state when the listener is a CollectStatus.
 */
public class PolyvToolBarView extends LinearLayout implements Observer {
    /**
     * Built with weight 1, so it takes all the width the wrap-content buttons leave over.
     */
    private final TextView titleText;
    private final TextView collectButton;
    /**
     * Null until setOnToolBarListener is called; each click handler and show check it before
     * calling.
     */
    private OnToolBarListener onToolBarListener;
    /**
     * Set by the "hideToolBar" prop: the bar then never shows again.
     */
    private boolean hidden;

    public PolyvToolBarView(Context context) {
        this(context, null);
    }

    public PolyvToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        // The title starts empty until setTopBarText is called.
        titleText = addText("", 1);
        addText("分享", 0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onToolBarListener != null) {
                    onToolBarListener.onShare();
                }
            }
        });
        collectButton = addText("收藏", 0);
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onToolBarListener != null) {
                    onToolBarListener.onCollect();
                }
            }
        });
        addText("下载", 0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onToolBarListener != null) {
                    onToolBarListener.onDownload();
                }
            }
        });
    }

    private TextView addText(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(20, 16, 20, 16);
        // With a weight, a width of 0 lets the weight alone decide the size; with weight 0 the
        // view keeps its natural width.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void show() {
        // Returning early while the bar is visible stops repeated show calls from firing onShow
        // more than once per hidden-to-visible change.
        if (hidden || getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        if (onToolBarListener != null) {
            onToolBarListener.onShow();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setShowState(Boolean hidden) {
        // Null counts as false, so a missing prop leaves the bar able to show; passing false
        // enables it again after true.
        this.hidden = Boolean.TRUE.equals(hidden);
    }

    public void setTopBarText(String topBarText) {
        titleText.setText(topBarText);
    }

    public void setOnToolBarListener(OnToolBarListener onToolBarListener) {
        this.onToolBarListener = onToolBarListener;
        // Only CollectStatus listeners are linked as observables; other listeners just receive the
        // clicks.
        if (onToolBarListener instanceof CollectStatus) {
            ((CollectStatus) onToolBarListener).addObserver(this);
            // Calling update directly makes the button text match the current state before any
            // notification arrives.
            update((CollectStatus) onToolBarListener, null);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Casts the observable, so this bar must only observe CollectStatus objects; the arg value
        // is ignored.
        collectButton.setText(((CollectStatus) observable).getCollected() ? "已收藏" : "收藏");
    }

    /**
     * Three click callbacks, plus onShow, which runs each time show makes the bar visible.
     */
    public interface OnToolBarListener {
        void onShare();

        void onCollect();

        void onDownload();

        void onShow();
    }
}
