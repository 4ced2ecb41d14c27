// Stand-in for a Polyv video SDK gesture listener (com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener):
// PolyvVideoView calls it at the gesture's start, its steps and its end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftUpListener {

    void callback(boolean start, boolean end);
}
