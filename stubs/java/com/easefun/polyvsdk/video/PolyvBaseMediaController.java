// Stand-in for the Polyv video SDK's media-controller base (com.easefun.polyvsdk.video.PolyvBaseMediaController):
// the view type PolyvVideoView.setMediaController takes; the app's controller extends it.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PolyvBaseMediaController extends FrameLayout {

    public PolyvBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
