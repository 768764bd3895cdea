/*
 * Runs TokenService the way the app starts it: a static helper starts the service, and
 * runStartedService takes that intent and hands it to onHandleIntent. The tests cover the queue of
 * marquee notices read through AppCookie, and a logout call that reaches the service only when a
 * token is given.
 */
package com.fenterio.merchant;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenServiceTest {

    private Application app;
    private MerchantServiceStub service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = TestSupport.startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Runs the service the app started as Android runs an IntentService: created, then the intent
     * handed to onHandleIntent.
     */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(TokenService.class.getName(), intent.getComponent().getClassName());
        // Called directly with the intent, so the work runs on the test thread and its effects can
        // be asserted right after.
        Robolectric.buildIntentService(TokenService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void marqueeNoticesQueueUpToTenAndAreReadOnce() {
        // Reading empties the notice queue, so this clears anything left over; as the first list
        // shows, the empty-notice call after it adds nothing.
        AppCookie.getInstance().getNoticeStr();
        TokenService.doRefreashMarquee(app, "");
        runStartedService();
        List<String> sent = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            sent.add("notice " + i);
            TokenService.doRefreashMarquee(app, "notice " + i);
            runStartedService();
        }
        assertEquals(sent, AppCookie.getInstance().getNoticeStr());
        assertEquals(Collections.emptyList(), AppCookie.getInstance().getNoticeStr());

        // Eleven notices with ten already queued leave only the eleventh, so the whole queue is
        // dropped rather than just its oldest entry.
        for (int i = 1; i <= 11; i++) {
            TokenService.doRefreashMarquee(app, "notice " + i);
            runStartedService();
        }
        assertEquals(Arrays.asList("notice 11"), AppCookie.getInstance().getNoticeStr());
    }

    @Test
    public void logoutSendsTheTokenOnlyWhenThereIsOne() {
        TokenService.doLogout(app, "13800138000", "");
        runStartedService();
        // An empty token sends no request at all.
        assertTrue(service.requests().isEmpty());

        String token = TestSupport.login("13800138000", "123456").token;
        TokenService.doLogout(app, "13800138000", token);
        runStartedService();
        List<String> requests = service.requests();
        assertEquals("logout", requests.get(requests.size() - 1));
    }
}
