// Stand-in for androidx's ContextCompat (androidx.core.content.ContextCompat; an AAR only): the one helper called.
package androidx.core.content;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class ContextCompat {

    public static File[] getExternalFilesDirs(Context context, String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return context.getExternalFilesDirs(type);
        }
        return new File[] {context.getExternalFilesDir(type)};
    }
}
