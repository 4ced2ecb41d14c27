// Stand-in for liblinphone's logger (org.linphone.core.tools.Log): writes to the Android log.
package org.linphone.core.tools;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {

    public static void e(Object... objects) {
        StringBuilder message = new StringBuilder();
        for (Object object : objects) {
            if (object instanceof Throwable) {
                StringWriter trace = new StringWriter();
                ((Throwable) object).printStackTrace(new PrintWriter(trace));
                message.append(trace);
            } else {
                message.append(object);
            }
        }
        // This stub writes to logcat under a fixed "Linphone" tag, while liblinphone's own Log
        // passes the text to its LoggingService.
        android.util.Log.e("Linphone", message.toString());
    }
}
