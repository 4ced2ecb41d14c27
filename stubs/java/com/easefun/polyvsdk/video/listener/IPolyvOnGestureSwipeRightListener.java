// Stand-in for a Polyv video SDK gesture listener (com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener):
// PolyvVideoView calls it with the share of the view's width swiped since the last step.
package com.easefun.polyvsdk.video.listener;

public abstract class IPolyvOnGestureSwipeRightListener {

    public abstract void callback(boolean start, int slidePercent, boolean end);
}
