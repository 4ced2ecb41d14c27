/*
 * A frame holding one full-size image, which is hidden when built. show initialises the shared
 * Universal Image Loader singleton if needed, starts loading the URL into the image and makes the
 * frame visible. hide only hides the frame, so the last picture stays in the image view.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The course cover shown over the player before a video is set.
 */
public class PolyvPlayCoverView extends FrameLayout {
    private final ImageView coverImage;

    public PolyvPlayCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new ImageView(context);
        // CENTER_CROP fills the whole frame and crops whichever side of the picture overflows.
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void show(String coverUrl) {
        // Guarded so the singleton is set up at most once, with the default configuration. It is
        // built from the application context so the loader does not hold on to an activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        ImageLoader.getInstance().displayImage(coverUrl, coverImage);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
