/*
 * Robolectric tests of the splash screen's two start paths, chosen by CommonConfig's first-loading
 * flag. On a first launch the screen shows a three-page intro in a ViewPager, clears the flag, and
 * opens MerchantHomeActivity only when the user drags past the last page. The tests feed the
 * scroll states to the CirclePageIndicator directly. On later launches there is no pager: the
 * screen starts TokenService with ACTION_USER and opens home after at least one second.
 */
package com.fenterio.merchant.ui;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import com.dorlavik.views.indicator.CirclePageIndicator;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TokenService;
import com.fenterio.merchant.ui.fragments.ImageFragment;
import com.fenterio.merchant.ui.fragments.ImageGoFragment;
import com.fenterio.merchant.ui.merchant.MerchantHomeActivity;
import com.fenterio.merchant.util.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchShowsIntroAndLeavesPastTheLastPage() {
        Application app = RuntimeEnvironment.getApplication();
        // No first-loading flag is set, so the intro is expected. After setup the flag must
        // already be cleared, as checked below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.index_pager);
        CirclePageIndicator indicator = splash.findViewById(R.id.index_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        // instantiateItem is called directly to check each page's fragment type: two ImageFragment
        // pages, then an ImageGoFragment last.
        assertEquals(ImageFragment.class, pager.getAdapter().instantiateItem(pager, 0).getClass());
        assertEquals(ImageFragment.class, pager.getAdapter().instantiateItem(pager, 1).getClass());
        assertEquals(ImageGoFragment.class, pager.getAdapter().instantiateItem(pager, 2).getClass());
        assertFalse(CommonConfig.getFirstLoading(app));

        // a drag on the first page, and a swipe that settles on the last page, stay
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // A drag that returns to idle on page 0 must not leave the screen.
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        pager.setCurrentItem(2, false);
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // Drag, settle, then idle on page 2 is a swipe that lands on the last page; the screen
        // must stay open after it.
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        // Nothing has been started and the screen is not finishing, so arriving on the last page
        // alone does not open home.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // a drag past the last page opens home
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // Now on page 2, a drag followed straight by idle, with no settling in between, opens home
        // and finishes the splash.
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(MerchantHomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The test passes as long as recreate throws nothing; it has no assertions.
     */
    @Test
    public void introPagesSurviveRecreation() {
        // The restored image pages load their pictures again (a rotation, or a restored process).
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
    }

    @Test
    public void laterLaunchFadesThenOpensHomeAndRefreshesTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the intro as seen makes the splash take the short path. A token is saved before
        // start, and the service is expected to receive ACTION_USER.
        CommonConfig.setFirstLoadinged(app);
        AppCookie.getInstance().saveToken("token-1");
        // Uptime is sampled before setup, so the check of at least 1000 ms below covers the whole
        // fade. The clock is simulated, so it only advances if setup ran a delayed task.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.index_pager));
        // getNextStartedService reads the Intent that the splash passed to startService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TokenService.class.getName(), service.getComponent().getClassName());
        assertEquals(TokenService.ACTION_USER, service.getIntExtra(TokenService.TYPE_ACTION, -1));
        assertEquals(MerchantHomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        assertTrue(splash.isFinishing());
    }
}
