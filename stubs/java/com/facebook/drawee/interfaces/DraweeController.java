// Stand-in for Fresco's controller type (com.facebook.drawee.interfaces.DraweeController; Fresco is an AAR only):
// what a drawee view shows.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {

    Uri getUri();

    boolean isAutoPlayAnimations();
}
