// Stand-in for a Polyv video SDK player listener (com.easefun.polyvsdk.video.listener.IPolyvOnSeekCompleteListener2).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnSeekCompleteListener2 {

    void onSeekComplete();
}
