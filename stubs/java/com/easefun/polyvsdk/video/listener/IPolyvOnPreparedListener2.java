// Stand-in for a Polyv video SDK player listener (com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2):
// called once a video is ready, just before it starts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {

    void onPrepared();
}
