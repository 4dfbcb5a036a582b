/*
 * Sets the extra, MIME type and target package of a share intent in one call; it sets no action
 * and starts nothing.
 */
package app.util;

import android.content.Intent;

/**
 * Fills a share intent for one target app.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    /** Puts text under key, and sets the MIME type and the package that is to receive it. */
    public static void putShareExtras(Intent intent, String key, String text, String type, String targetPackage) {
        intent.putExtra(key, text);
        intent.setType(type);
        intent.setPackage(targetPackage);
    }
}
