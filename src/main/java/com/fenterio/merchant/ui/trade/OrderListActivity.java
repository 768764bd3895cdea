/*
 * Shows trade histories in tabs, with one tab per kind of account the user holds. initView builds
 * a bit code and a tab count from the merchant flag and the member-card count. OrderListAdapter
 * maps each code and tab position to both a fragment and a title. Both switches must agree so that
 * each tab's title matches its fragment.
 */
package com.fenterio.merchant.ui.trade;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.ui.BaseActivity;
import com.dorlavik.views.indicator.TabLongPageIndicator;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity {

    @Bind(R.id.clouduserbuy_tabpageindicator)
    TabLongPageIndicator clouduserbuyTabpageindicator;
    @Bind(R.id.clouduserbuy_viewpage)
    ViewPager clouduserbuyViewpage;

    @Override
    protected int contentView() {
        return R.layout.activity_clouduserbuy;
    }

    @Override
    protected void initView() {
        super.initView();

        // Fills the two @Bind fields before they are used below.
        ButterKnife.bind(this);

        // 2: merchant only, 4: member card only, 8: both
        int type = 1;
        int size = 1;
        if (AppCookie.getInstance().isMerchant()){
            type = type << 1;
            size++;
        }
        if (AppCookie.getInstance().getMemberCard() > 0){
            type = type << 2;
            size++;
        }
        clouduserbuyViewpage.setAdapter(new OrderListAdapter(type, size));

        clouduserbuyTabpageindicator.setViewPager(clouduserbuyViewpage);

        showBack();
    }

    /**
     * When a card list is given, it is stored as the "card" extra and later passed to the
     * VCardTradeListFragment tab; null leaves the extra unset.
     */
    public static void showOrderListActivity(Context context, ArrayList<String> card){
        Intent mIntent = new Intent(context, OrderListActivity.class);
        if (card != null){
            mIntent.putStringArrayListExtra("card", card);
        }
        context.startActivity(mIntent);
    }

    private class OrderListAdapter extends FragmentPagerAdapter {

        private int type;
        private int size;

        public OrderListAdapter(int type, int size) {
            // Uses the framework fragment manager, matching the android.app.Fragment pages
            // returned below.
            super(getFragmentManager());
            this.type = type;
            this.size = size;
        }

        @Override
        public Fragment getItem(int position) {
            // Each code lists its pages in tab order. For example, a merchant with a member card
            // has code 8 and size 3, giving CardTradeListFragment, OrderListFragment and
            // VCardTradeListFragment at positions 0, 1 and 2. Positions outside a code's range
            // fall to the defaults.
            switch (type){
                case 0x02:
                    switch (position){
                        case 0:
                            return new CardTradeListFragment();
                        case 1:
                        default:
                            return new OrderListFragment();
                    }
                case 0x04:
                    switch (position){
                        case 0:
                            return new OrderListFragment();
                        case 1:
                            return VCardTradeListFragment.showVCardTradeListFragment(getIntent().getStringArrayListExtra("card"));
                        default:
                            return new OrderListFragment();
                    }
                case 0x08:
                    switch (position){
                        case 0:
                            return new CardTradeListFragment();
                        case 1:
                            return new OrderListFragment();
                        case 2:
                        default:
                            return VCardTradeListFragment.showVCardTradeListFragment(getIntent().getStringArrayListExtra("card"));
                    }
                case 0x01:
                case 0x10:
                default:
                    return new OrderListFragment();
            }
        }

        @Override
        public int getCount() {
            // The tab count comes from initView and matches the number of distinct positions each
            // code handles.
            return size;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Mirrors getItem case by case, so each title belongs to the fragment at the same code
            // and position.
            switch (type){
                case 0x02:
                    switch (position){
                        case 0:
                            return "刷卡交易";
                        case 1:
                        default:
                            return "账户交易";
                    }
                case 0x04:
                    switch (position){
                        case 0:
                            return "账户交易";
                        case 1:
                            return "虚拟卡交易";
                        default:
                            return "账户交易";
                    }
                case 0x08:
                    switch (position){
                        case 0:
                            return "刷卡交易";
                        case 1:
                            return "账户交易";
                        case 2:
                        default:
                            return "虚拟卡交易";
                    }
                case 0x01:
                case 0x10:
                default:
                    return "账户交易";
            }
        }
    }
}
