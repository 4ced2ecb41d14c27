// Stand-in for a Polyv video SDK gesture listener (com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener):
// PolyvVideoView calls it at the gesture's start, its steps and its end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {

    void callback(boolean start, boolean end);
}
