/*
 * Callback that receives the download entry of a tapped video row.
 */
package com.cymerio.polyvvideo.adapter;

import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;

/**
 * 点击“播放”
 */
public interface ClickItemToPlayListener {
    void onPlay(PolyvDownloadInfo downloadInfo);
}
