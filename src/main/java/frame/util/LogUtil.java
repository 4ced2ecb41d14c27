/*
 * Writes an info-level log line only when Constants.DEVELOP_MODE is true, turns a null message
 * into the text "null" and swallows any exception from Log.i.
 */
package frame.util;

import android.util.Log;

import com.gardevik.app.commom.Constants;

public class LogUtil
{
    public static void logWrite(String tag, String content)
    {
        if (content == null)
        {
            content = "null";
        }
        if (Constants.DEVELOP_MODE)
        {
            try
            {
                Log.i(tag, content);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
