/*
 * Decides what the app shows at launch. On the first run it shows a three-page swipeable intro; on
 * later runs it fades in the splash view for one second. Either way it then opens the merchant
 * home screen and finishes itself. onCreate reads the first-run flag from CommonConfig, and
 * setFirstLoadingPage clears that flag, so later launches take the fade path. goHomeActivity is
 * reached when the fade ends, when the user drags on the last intro page without changing page, or
 * at once if the application reports the splash as already shown.
 */
package com.fenterio.merchant.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.MerChantAPP;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TokenService;
import com.fenterio.merchant.ui.fragments.BBaseFragment;
import com.fenterio.merchant.ui.fragments.ImageFragment;
import com.fenterio.merchant.ui.fragments.ImageGoFragment;
import com.fenterio.merchant.ui.merchant.MerchantHomeActivity;
import com.fenterio.merchant.util.CommonConfig;
import com.dorlavik.views.indicator.CirclePageIndicator;

public class SplashActivity extends BaseActivity {
    private ViewPager mPager;

    private CirclePageIndicator mCirclePageIndicator;

    @Override
    protected int contentView() {
        // The layout is set in onCreate instead, because the first-run path swaps in a different
        // layout afterwards.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // configured before any content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        enablePush();
        // True leads to the intro pager; false leads to the timed fade.
        boolean firstLoading = CommonConfig.getFirstLoading(getApplicationContext());
        if (firstLoading) {
            setFirstLoadingPage();
        } else {
            if (getApplication() instanceof MerChantAPP) {
                MerChantAPP app = (MerChantAPP) getApplication();
                // When the application reports the splash as already shown, home opens at once,
                // and the return skips both the fade and the token refresh below.
                if (app.isSplashShowed()) {
                    goHomeActivity();
                    return;
                }
            }

            // The view fades from 30% to full opacity over 1000 ms; onAnimationEnd then opens
            // home, so the splash stays for about one second.
            AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
            aa.setDuration(1000);
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    goHomeActivity();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            findViewById(R.id.splash).startAnimation(aa);
            // The token refresh runs while the fade plays, and only for a logged-in user.
            if (AppCookie.getInstance().isLogin()) {
                TokenService.doRefreshUserService(getApplicationContext());
            }
        }
    }

    /**
     * The empty override means whatever the base class does here is not applied, so the fullscreen
     * window set in onCreate is left as it is.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 starts the silent auto-update action.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            BDAutoUpdateSDK.silenceUpdateAction(getApplicationContext());
        }
    }

    private void enablePush() {
    }

    /**
     * 设置程序首次启动页面
     */
    private void setFirstLoadingPage() {
        // The first-run flag is cleared as soon as the intro appears, so a user who leaves
        // mid-intro still gets the fade path next time.
        setContentView(R.layout.index_page);
        CommonConfig.setFirstLoadinged(getApplicationContext());
        mPager = (ViewPager) findViewById(R.id.index_pager);
        mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.index_indicator);
        mPager.setAdapter(new IndexPageAdapter());
        mCirclePageIndicator.setViewPager(mPager);
        mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // false while a drag on the last page has not led to a page change
            private boolean flag = false;

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with count 3: on page 2, a drag that does not move the page goes
                // DRAGGING (flag false) then IDLE, so home opens. A drag that lands on page 2 goes
                // DRAGGING, SETTLING (flag true), then IDLE, so arriving there does not leave the
                // intro.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1 && !flag) {
                            goHomeActivity();
                        }
                        // Any idle state sets the flag, so a later idle without a fresh drag does
                        // not trigger home again.
                        flag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        flag = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        flag = true;
                        break;
                }
            }
        });
    }

    /**
     * On API 14 and above it opens the general system settings; on older versions it opens the
     * wireless settings screen by class name. In both cases this activity then finishes.
     */
    public void checkWifi() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent.setClassName("com.android.settings",
                    "com.android.settings.WirelessSettings");
        }
        startActivity(intent);
        finish();
    }

    public void goHomeActivity() {
        MerchantHomeActivity.showMerchantHomeActivity(this);
        // Finishing removes the splash, so pressing back from home does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Supplies a fixed set of three pages: two plain images, then an ImageGoFragment for the last
     * one. getCount of 3 limits getItem to positions 0 to 2, so the null default is never
     * returned.
     */
    private class IndexPageAdapter extends FragmentPagerAdapter {
        public IndexPageAdapter() {
            // It uses the platform fragment manager, which matches the v13 adapter and the
            // android.app.Fragment pages.
            super(getFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            BBaseFragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = ImageFragment.newInstance(R.mipmap.splash1);
                    break;
                }
                case 1: {
                    fragment = ImageFragment.newInstance(R.mipmap.splash2);
                    break;
                }
                case 2: {
                    fragment = ImageGoFragment.newInstance(R.mipmap.splash3);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
