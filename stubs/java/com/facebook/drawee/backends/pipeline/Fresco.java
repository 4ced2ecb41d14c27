// Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco): nothing to set up; hands out
// controller builders.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
