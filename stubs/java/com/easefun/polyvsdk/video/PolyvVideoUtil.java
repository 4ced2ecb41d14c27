// Stand-in for the Polyv video SDK's local-video check (com.easefun.polyvsdk.video.PolyvVideoUtil): a video is
// local when its downloaded file (vid + "_" + bitrate + ".mp4") is in the SDK download directory.
package com.easefun.polyvsdk.video;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.vo.PolyvValidateLocalVideoVO;

import java.io.File;

public class PolyvVideoUtil {

    public static File getLocalVideoFile(String vid, int bitrate) {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        return dir == null ? null : new File(dir, vid + "_" + bitrate + ".mp4");
    }

    public static PolyvValidateLocalVideoVO validateLocalVideo(String vid, int bitrate) {
        File file = getLocalVideoFile(vid, bitrate);
        return new PolyvValidateLocalVideoVO(file != null && file.isFile());
    }

    /** Any bit rate. */
    public static PolyvValidateLocalVideoVO validateLocalVideo(String vid) {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        String[] names = dir == null ? null : dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(vid + "_") && name.endsWith(".mp4")) {
                    return new PolyvValidateLocalVideoVO(true);
                }
            }
        }
        return new PolyvValidateLocalVideoVO(false);
    }
}
