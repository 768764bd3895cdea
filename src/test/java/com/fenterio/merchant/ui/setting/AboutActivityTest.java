/*
 * Robolectric tests of a settings screen whose cells show the cache size and clear it, show the
 * version and check for updates, dial the service line once CALL_PHONE is granted, and open the
 * help and company web pages. Each test builds AboutActivity through its whole lifecycle with
 * setup(), clicks a cell through click, and reads the outcome from Robolectric shadows: toasts,
 * the next started activity, or the URL a WebView last loaded. The update check is steered by the
 * system property autoupdate.newest.versioncode, which the update SDK reads as the newest version
 * code, so tearDown must clear it.
 */
package com.fenterio.merchant.ui.setting;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.dorlavik.views.PreferenceCellView;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;
import com.fenterio.merchant.ui.WebViewActivity;
import com.fenterio.merchant.util.FxUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        // Without this, the version 5 set in versionIsShownAndUpdateCheckAnswers would stay in the
        // JVM and make later update checks in the same run find a newer version.
        System.clearProperty("autoupdate.newest.versioncode");
    }

    private static void click(AboutActivity activity, int id) {
        // Clicks the cell, then runs whatever the click posted to the main looper, so the caller's
        // assertions see its toasts, started activities and label changes.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws IOException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The file is written and closed before the activity is built, so the size read at
        // start-up counts its 10 zero bytes as "10B"; this expects nothing else in the cache
        // directory.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.tmp"))) {
            out.write(new byte[10]);
        }
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        PreferenceCellView cache = activity.findViewById(R.id.about_pcv_cache);
        assertEquals("10B", cache.getText().toString());

        click(activity, R.id.about_pcv_cache);
        // Clearing ends later than the click, so the test waits for the label to turn to "0B"
        // instead of asserting at once.
        TestSupport.idleUntil(() -> "0B".equals(cache.getText().toString()));
        // listFiles gives null for a missing directory, so this also requires the cache directory
        // to be kept and only emptied.
        assertEquals(0, app.getCacheDir().listFiles().length);

        // Leaving before the clearing has ended closes the screen quietly.
        ActivityController<AboutActivity> left = Robolectric.buildActivity(AboutActivity.class).setup();
        left.get().findViewById(R.id.about_pcv_cache).performClick();
        // The activity is destroyed right after the click, so any result of the clearing arrives
        // after destroy and must not throw.
        left.pause().stop().destroy();
        CountDownLatch taskDone = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one after another, so this countdown runs only after
        // every task queued on it before; idling the main looper afterwards delivers anything
        // those tasks posted back.
        AsyncTask.SERIAL_EXECUTOR.execute(taskDone::countDown);
        // The five-second bound turns a stuck executor into a failure instead of a hung test.
        assertTrue(taskDone.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionIsShownAndUpdateCheckAnswers() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        PreferenceCellView version = activity.findViewById(R.id.about_pcv_checkversion);
        assertEquals("版本 1.0.4", version.getText().toString());

        click(activity, R.id.about_pcv_checkversion);
        // With the property unset the SDK finds no newer version, and the screen answers with its
        // versionnew string.
        assertEquals(activity.getString(R.string.versionnew), ShadowToast.getTextOfLatestToast());

        // Empties the toast record, so the count checked below covers the second click only.
        ShadowToast.reset();
        // The SDK counts 5 as newer only because it exceeds the installed version code, and it
        // uses the number as the version name, which gives the toast "New version 5".
        System.setProperty("autoupdate.newest.versioncode", "5");
        click(activity, R.id.about_pcv_checkversion);
        assertEquals("New version 5", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.versionnew)));
        // Exactly one toast: a newer version brings the SDK's message and not the up-to-date one
        // as well.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void serviceIsDialledOnlyWithThePermission() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(activity, R.id.about_pcv_service);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Activity.requestPermissions starts an intent with this action, so its presence shows the
        // screen asked for the permission instead of dialling.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Manifest.permission.CALL_PHONE,
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // A second started intent would be a call placed without permission.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granted on the application's shadow, so the permission check at the next click succeeds
        // and the cell dials straight away.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.about_pcv_service);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000-123-456", call.getDataString());
    }

    @Test
    public void helpAndCompanyPagesOpen() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(activity, R.id.about_pcv_intro);
        Intent help = shadowOf(activity).getNextStartedActivity();
        // The URL is checked twice: as the intenturl extra handed over, and as what the built
        // WebViewActivity really loads.
        assertEquals(FxUtil.formatUrl("/app/help.htm"), help.getStringExtra("intenturl"));
        assertEquals(FxUtil.formatUrl("/app/help.htm"), loadedUrl(help));

        click(activity, R.id.about_pcv_aboutus);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), about.getComponent().getClassName());
        // CompanyActivity is built from the exact intent the click started, so its extras reach it
        // as in the app.
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, about).setup().get();
        company.findViewById(R.id.company).performClick();
        assertEquals("https://m.company.example/index.htm", loadedUrl(shadowOf(company).getNextStartedActivity()));
    }

    private static String loadedUrl(Intent intent) {
        // Builds the web page from the intent and returns the URL its WebView shadow recorded
        // last; it fails if the intent targets another screen or the web view is not shown.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The tag "weebview" must match the one the page gives its fragment; if it does not,
        // findFragmentByTag gives null and the test ends in an exception here.
        WebView webView = (WebView) page.getFragmentManager().findFragmentByTag("weebview").getView();
        assertTrue(webView.isShown());
        return shadowOf(webView).getLastLoadedUrl();
    }
}
