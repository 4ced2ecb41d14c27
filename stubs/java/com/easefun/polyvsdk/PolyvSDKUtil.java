// Stand-in for the Polyv video SDK's video lookup (com.easefun.polyvsdk.PolyvSDKUtil): reads a video's description
// over HTTP from a placeholder host (GET VIDEO_BASE_URL + vid + ".json" -> {"duration":"HH:MM:SS","filesize":[..]});
// the JVM proxy settings send it to the replacement server. Null when it can't be read.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.log.PolyvCommonLog;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyvSDKUtil {

    /** Videos are fetched from here: vid + ".json" (description) and vid + "_" + bitrate + ".mp4" (file). */
    public static final String VIDEO_BASE_URL = "http://video-sdk.example/videos/";

    public static PolyvVideoVO loadVideoJSON2Video(String vid) throws JSONException {
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(VIDEO_BASE_URL + vid + ".json").openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            body = out.toString("UTF-8");
        } catch (IOException e) {
            PolyvCommonLog.exception(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JSONObject json = new JSONObject(body);
        JSONArray sizes = json.optJSONArray("filesize");
        long[] fileSizes = new long[sizes == null ? 0 : sizes.length()];
        for (int i = 0; i < fileSizes.length; i++) {
            fileSizes[i] = sizes.getLong(i);
        }
        return new PolyvVideoVO(json.getString("duration"), fileSizes);
    }
}
