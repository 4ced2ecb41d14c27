// Stand-in for Fresco's controller builder (com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder):
// keeps the URI and the auto-play flag.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {

    private Uri uri;
    private boolean autoPlayAnimations;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    /**
     * Unlike Fresco's pipeline-loading controller, this one only holds the URI and auto-play flag.
     */
    public DraweeController build() {
        final Uri builtUri = uri;
        final boolean builtAutoPlay = autoPlayAnimations;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return builtUri;
            }

            @Override
            public boolean isAutoPlayAnimations() {
                return builtAutoPlay;
            }
        };
    }
}
