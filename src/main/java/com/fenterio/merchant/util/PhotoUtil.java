/*
 * Makes the path for a new photo in the app's pictures folder, falling back to internal storage
 * when no external folder is given.
 */
package com.fenterio.merchant.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class PhotoUtil {

    /**
     * Path of a new, uniquely named .jpg in the app's picture folder.
     */
    public static String getPicNameRandom(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // The millisecond time plus a random UUID keeps two calls from getting the same name.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg").getAbsolutePath();
    }
}
