/*
 * Robolectric tests of a trade list screen fed by MerchantServiceStub, a service started for each
 * test that records every request as the method name, a space and the JSON parameters. The screen
 * is opened the way the app opens it, through showOrderListActivity called from a host activity,
 * with an optional list of cards. After logging in as different users the tests check which tabs
 * appear, that each page's RecyclerView fills, which parameters each request carried, and that
 * clicking a row opens OrderDetailActivity with the expected extras. The helpers reach views by
 * fixed child positions, so they depend on the nesting of the layouts. One more test sends a
 * RealTimeOrder through a Parcel and back.
 */
package com.fenterio.merchant.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlavik.views.SpinnerCellView;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;
import com.fenterio.merchant.bean.RealTimeOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /**
     * Each entry is "number:name": the spinner shows the part after the colon, and VCardTradeList
     * requests carry the part before it as cardAsn.
     */
    private static final ArrayList<String> CARDS = new ArrayList<>(Arrays.asList(
            "8600000000000001:会员卡一", "8600000000000002:会员卡二"));

    /**
     * A new service for each test, stopped in tearDown; params and the request checks read what it
     * recorded.
     */
    private MerchantServiceStub service;

    @Before
    public void setUp() {
        service = TestSupport.startService();
        // A chosen entry is announced once, after layout, as on a device (not also at once).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        service.stop();
        // Cleared so tests outside this class keep Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void merchantWithCardsSeesCardAccountAndChosenCardTrades() {
        TestSupport.login("13800138000", "123456");
        OrderListActivity activity = open(CARDS);
        // This login gets all three tabs, while the user in
        // nonMerchantWithoutCardsSeesOnlyAccountTrades gets one.
        assertEquals("[刷卡交易, 账户交易, 虚拟卡交易]", tabs(activity).toString());

        // Card trades: today's first, the earlier ones after choosing the other time range.
        View cardPage = page(activity, CardTradeListFragment.class);
        RecyclerView cardList = list(cardPage);
        // Rows come from the service asynchronously, so the test waits for them instead of
        // counting at once.
        TestSupport.idleUntil(() -> cardList.getChildCount() == 2);
        assertEquals("6222****1234", text(cardList, 0, R.id.realtime_txt_2));
        ((SpinnerCellView) cardPage.findViewById(R.id.cardtradelist_scv_card)).getSpinner().setSelection(1);
        TestSupport.idleUntil(() -> cardList.getChildCount() == 3);
        assertEquals("6228****9012", text(cardList, 0, R.id.realtime_txt_2));
        // Two findPosList requests so far, type 1 for the first range and then type 2 after the
        // spinner change, both from start 0.
        assertEquals("[1 0, 2 0]", params("findPosList", "type", "start").toString());
        pullDown(cardList);
        TestSupport.idleUntil(() -> params("findPosList", "type", "start").size() == 3);
        // The pull sent a third request that repeats the current type 2 from start 0, so a refresh
        // reloads the first page and does not page on.
        assertEquals("2 0", params("findPosList", "type", "start").get(2));
        cardList.getChildAt(1).performClick();
        // The row at child index 1 of the reloaded list passes its masked card number to the
        // detail screen under this key.
        assertEquals("6222****1234", nextDetail(activity).getStringExtra("b银行卡号:"));

        // Account trades.
        RecyclerView accountList = list(page(activity, OrderListFragment.class));
        TestSupport.idleUntil(() -> accountList.getChildCount() == 4);
        assertEquals("收款入账", text(accountList, 0, R.id.tradeheader_txt_4));
        // One account request, for the first page: start 0 with 10 rows.
        assertEquals("[0 10]", params("FindTradeList", "start", "pageSize").toString());
        accountList.getChildAt(1).performClick();
        assertEquals("3002", nextDetail(activity).getStringExtra("1订单ID:"));

        // Virtual-card trades of the chosen card, then of the other card.
        tab(activity, 2).performClick();
        View vcardPage = page(activity, VCardTradeListFragment.class);
        RecyclerView vcardList = list(vcardPage);
        TestSupport.idleUntil(() -> vcardList.getChildCount() == 3);
        Spinner cards = ((SpinnerCellView) vcardPage.findViewById(R.id.vcardtradelist_scv_card)).getSpinner();
        // The first card is chosen from the start and is shown by its name alone.
        assertEquals("会员卡一", ((TextView) cards.getSelectedView()).getText().toString());
        cards.setSelection(1);
        TestSupport.idleUntil(() -> vcardList.getChildCount() == 2);
        // One request per chosen card, each with the number before the colon in CARDS.
        assertEquals("[8600000000000001, 8600000000000002]", params("VCardTradeList", "cardAsn").toString());
        vcardList.getChildAt(1).performClick();
        assertEquals("5101", nextDetail(activity).getStringExtra("1订单ID:"));
    }

    @Test
    public void withoutCardsTheVirtualCardTabAsksNothingAndStaysEmpty() throws InterruptedException {
        TestSupport.login("13800138000", "123456");
        // With no card list the third tab still appears for this merchant.
        OrderListActivity activity = open(null);
        tab(activity, 2).performClick();
        RecyclerView accountList = list(page(activity, OrderListFragment.class));
        TestSupport.idleUntil(() -> accountList.getChildCount() == 4);
        View vcardPage = page(activity, VCardTradeListFragment.class);
        Spinner cards = ((SpinnerCellView) vcardPage.findViewById(R.id.vcardtradelist_scv_card)).getSpinner();
        // In place of card names the spinner holds this single placeholder entry.
        assertEquals("请先申请会员卡", ((TextView) cards.getSelectedView()).getText().toString());
        // Time for a (wrong) request to reach the service.
        Thread.sleep(300);
        // After the wait, idling the main looper would also show rows from such a request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(vcardPage).getAdapter().getItemCount());
        // No VCardTradeList request reached the service at all.
        assertEquals("[]", params("VCardTradeList", "cardAsn").toString());
    }

    @Test
    public void nonMerchantWithoutCardsSeesOnlyAccountTrades() {
        TestSupport.login("13900139000", "654321");
        OrderListActivity activity = open(null);
        assertEquals("[账户交易]", tabs(activity).toString());
        RecyclerView accountList = list(page(activity, OrderListFragment.class));
        // Waits until the page has set an adapter before checking that it holds no rows.
        TestSupport.idleUntil(() -> accountList.getAdapter() != null);
        assertEquals(0, accountList.getAdapter().getItemCount());
        // Splitting on the first space leaves only the method name of each recorded request.
        List<String> methods = service.requests().stream().map(r -> r.split(" ")[0]).collect(Collectors.toList());
        // The login and one account request: this user's screen sends no card requests.
        assertEquals("[UserLogin, FindTradeList]", methods.toString());
    }

    @Test
    public void cardTradeKeepsItsTypeThroughAParcel() {
        RealTimeOrder order = new RealTimeOrder();
        order.type = 2;
        order.txSrc = 1;
        order.rspCode = "00";
        order.tradeType = 1;
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0);
        // A card trade built with type 2 must still report shouldSign false after the round trip.
        assertFalse(RealTimeOrder.CREATOR.createFromParcel(parcel).shouldSign());
        parcel.recycle();
    }

    private static OrderListActivity open(ArrayList<String> cards) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher itself builds the intent, so the test covers the extras it puts in and not
        // hand-made ones.
        OrderListActivity.showOrderListActivity(host, cards);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    private static TextView tab(Activity activity, int index) {
        // The indicator's first child holds one TextView per tab, in tab order.
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.clouduserbuy_tabpageindicator)).getChildAt(0)).getChildAt(index);
    }

    private static List<String> tabs(Activity activity) {
        List<String> titles = new ArrayList<>();
        // The tab count is taken from the parent that holds tab 0.
        for (int i = 0; i < ((ViewGroup) tab(activity, 0).getParent()).getChildCount(); i++) {
            titles.add(tab(activity, i).getText().toString());
        }
        return titles;
    }

    private static View page(Activity activity, Class<? extends Fragment> kind) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                // Gives the first fragment of the class; with none, the test fails with the class
                // name.
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /** The RecyclerView in the page's SuperRecyclerView (which holds a PullRefreshLayout that holds it). */
    private static RecyclerView list(View page) {
        // The fixed child positions tie this helper to that nesting; another layout gives a
        // ClassCastException or a NullPointerException here.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.activity_frame)).getChildAt(0)).getChildAt(0);
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is a child index among the views laid out in the list, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Intent nextDetail(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the click opened the detail screen.
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pulls the list down by 300 px, as a finger does. */
    private static void pullDown(View list) {
        // The PullRefreshLayout, since list returns its first child.
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 10: the layout records this as its start and lets the list take the touch.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Fifty pixels down, which passes the touch slop, so onInterceptTouchEvent starts the drag
        // and takes the gesture.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 60, 0));
        // Now 300 px from the start: the layout sets its offset to half of 300 minus the slop,
        // capped at twice the threshold, and the release below refreshes only if that offset
        // reaches the threshold.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 310, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 310, 0));
    }

    /** The given parameters of each request of the method, joined by spaces. */
    private List<String> params(String method, String... names) {
        // The space after the name keeps a method whose name starts with another method's name
        // from matching; with names "type", "start", the request findPosList {"type":1,"start":0}
        // gives "1 0", and a missing parameter shows as null.
        return service.requests().stream().filter(r -> r.startsWith(method + " "))
                .map(r -> JSON.parseObject(r.substring(method.length() + 1)))
                .map(p -> Arrays.stream(names).map(p::getString).collect(Collectors.joining(" ")))
                .collect(Collectors.toList());
    }
}
