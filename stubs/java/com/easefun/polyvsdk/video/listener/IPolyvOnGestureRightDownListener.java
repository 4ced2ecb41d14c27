// Stand-in for a Polyv video SDK gesture listener (com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener):
// PolyvVideoView calls it at the gesture's start, its steps and its end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {

    void callback(boolean start, boolean end);
}
