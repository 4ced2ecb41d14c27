// Stand-in for androidx's ContextCompat (androidx.core.content.ContextCompat; an AAR only): the one helper called.
package androidx.core.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}
