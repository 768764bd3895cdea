/*
 * Exercises PhotoImageCellView inside a RegisterActivity against a local stub service. Tapping the
 * icon asks for permissions; once camera and storage are both granted, it starts an image capture
 * for a result whose request code is the cell's id. The test writes an image to the capture's
 * output file, reports the result to the cell, and waits on the main looper until the cell has a
 * server path. A cancelled result must leave the icon's drawable untouched. Native graphics mode
 * makes bitmap encoding and decoding real, so image sizes can be measured.
 */
package com.dorlavik.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;
import com.fenterio.merchant.ui.my.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoImageCellViewTest {

    private MerchantServiceStub service;

    @Before
    public void setUp() {
        // Points the app's service URL at a newly started service; tearDown stops it so each test
        // gets its own.
        service = TestSupport.startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * The camera intent among the activities started for a result (the others ask for
     * permissions), or null.
     */
    private static Intent capture(Activity activity) {
        Intent capture = null;
        ShadowActivity.IntentForResult next;
        // Drains every intent started for a result, so permission requests are consumed and a
        // later call sees only new ones; if several captures were started, the last is kept.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                // 77 is the id each test sets on the cell, so this checks that the id is used as
                // the request code.
                assertEquals(77, next.requestCode);
                capture = next.intent;
            }
        }
        return capture;
    }

    @Test
    public void capturedPhotoIsScaledCompressedAndUploaded() throws IOException {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final PhotoImageCellView cell = new PhotoImageCellView(activity);
        cell.setId(77);
        View icon = cell.findViewById(R.id.self_emeployer_img_icon);
        icon.performClick();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        icon.performClick();
        // Neither the earlier click with no permission nor the one with camera alone started a
        // capture.
        assertNull(capture(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        icon.performClick();
        // The capture intent carries the file URI for the photo; the test writes a 1200 by 900
        // image there itself.
        File photo = new File(((Uri) capture(activity).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        // Data is null because the photo is read from the output file, not from a result intent.
        cell.onActivityResult(77, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> cell.getServerPath() != null);
        assertTrue(cell.getServerPath(), cell.getServerPath().startsWith("/upload/"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        // Once the upload path has arrived, the file holds 560 by 420, the same 4:3 shape as 1200
        // by 900.
        assertEquals(560, options.outWidth);
        assertEquals(420, options.outHeight);
    }

    @Test
    public void cancelledCaptureLeavesTheCellAsItWas() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        PhotoImageCellView cell = new PhotoImageCellView(activity);
        cell.setId(77);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView icon = (ImageView) cell.findViewById(R.id.self_emeployer_img_icon);
        // The drawable instance before the click; assertSame below checks that cancelling did not
        // replace it.
        Drawable shown = icon.getDrawable();
        icon.performClick();
        cell.onActivityResult(77, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, icon.getDrawable());
    }
}
