/*
 * Static helpers shared by the screens. They convert dp and format amounts and dates, show or hide
 * the soft keyboard, and measure or empty the app's cache folders. They also read the version name
 * and draw QR codes with an optional centred logo. The cache helpers share cacheDirs, so size and
 * clearing always cover the same internal and external folders. Each of the other helpers stands
 * alone.
 */
package com.fenterio.merchant.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtil {

    public static int getColor(Context context, int res) {
        return ContextCompat.getColor(context, res);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, which gives 23.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Amounts are kept in fen: 12345 gives "123.45".
     */
    public static String formatRMB(long fen) {
        // The long is used as an unscaled value with scale 2, so -5 gives "-0.05"; toPlainString
        // never uses exponent form.
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    public static String formatDate(long time) {
        // A new formatter is made on each call. It uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatFullDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * The card number as typed in bank-card mode, without its spaces.
     */
    public static String getCardAsn(String card) {
        return card == null ? null : card.replace(" ", "");
    }

    /**
     * true hides the soft keyboard of the field, false shows it.
     */
    public static void controlKeyBoard(EditText editText, boolean hide) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (hide) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static File[] cacheDirs(Context context) {
        // The external cache folder can be null; sizeOf and deleteContents both accept null.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long sizeOf(File file) {
        // Adds up file lengths through all subfolders; missing paths and folders that cannot be
        // listed count as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Size of the app's cache folders, as B, KB or MB.
     */
    public static String getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Below 1024 the bytes are printed as they are; for example 1536 gives "1.50KB" and
            // 3145728 gives "3.00MB".
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / (1024f * 1024f));
    }

    private static boolean deleteContents(File dir) {
        boolean all = true;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subfolders are emptied before their own delete, because File.delete fails on
                    // a folder that is not empty.
                    all &= deleteContents(child);
                }
                // &= keeps going after a failure, so as much as possible is removed and the result
                // is false if anything was left.
                all &= child.delete();
            }
        }
        return all;
    }

    /**
     * Empties the cache folders; true when everything in them went.
     */
    public static boolean clearCache(Context context) {
        boolean all = true;
        for (File dir : cacheDirs(context)) {
            // Only the contents are removed; the cache folders themselves stay in place.
            all &= deleteContents(dir);
        }
        return all;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * QR code of content, size px square, with the logo drawn in its centre (a fifth of the side).
     */
    public static Bitmap createQRImage(Context context, String content, int size, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The highest error-correction level lets the code still be read with the logo
            // covering its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major fill: pixel (x, y) is stored at y*size + x, the layout setPixels
                    // reads with stride size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                // For size 500 the logo is scaled into the square from 200 to 300 on both axes.
                int side = size / 5;
                int left = (size - side) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
            }
            return bitmap;
        } catch (WriterException e) {
            Log.d("createQRImage:" + e.getMessage());
            // Returns null when encoding fails, so callers must handle a missing bitmap.
            return null;
        }
    }
}
