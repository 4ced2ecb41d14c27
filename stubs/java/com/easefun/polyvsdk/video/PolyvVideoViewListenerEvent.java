// Stand-in for the Polyv video SDK's player listener holder (com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent),
// which PolyvVideoView extends.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnSeekCompleteListener2;

public abstract class PolyvVideoViewListenerEvent extends FrameLayout {

    IPolyvOnPreparedListener2 onPreparedListener;
    IPolyvOnSeekCompleteListener2 onSeekCompleteListener;

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        this.onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(IPolyvOnSeekCompleteListener2 listener) {
        this.onSeekCompleteListener = listener;
    }
}
