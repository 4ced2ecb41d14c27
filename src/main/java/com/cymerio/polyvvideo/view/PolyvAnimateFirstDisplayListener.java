/*
 * Image-loading listener that fades an image in the first time its URI is shown. Shown URIs are
 * kept in a static, synchronized list shared by every instance, so later loads of the same URI
 * appear without animation.
 */
package com.cymerio.polyvvideo.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PolyvAnimateFirstDisplayListener extends SimpleImageLoadingListener {

    public static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    boolean cacheFound;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Assumes the target view is an ImageView; any other view type fails this cast.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                // Fades the image in over 500 ms, then records the URI so this happens only once
                // per URI while the process lives.
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
