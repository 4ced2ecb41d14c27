// Stand-in for a Polyv video SDK gesture listener (com.easefun.polyvsdk.video.listener
// .IPolyvOnGestureDoubleClickListener): PolyvVideoView calls it on a double tap.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureDoubleClickListener {

    void callback();
}
