// Stand-in for a Polyv video SDK gesture listener (com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener):
// PolyvVideoView calls it on a single tap.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {

    void callback(boolean start, boolean end);
}
