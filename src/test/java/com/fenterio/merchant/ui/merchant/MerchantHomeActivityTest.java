/*
 * Robolectric tests of the merchant home screen against a local MerchantServiceStub, which logs
 * each request as a method name, a space and JSON. setUp starts the stub, clears the cached
 * merchant info and logs in. The screen is then expected to load that info, fill a spinner of pay
 * URLs, draw the chosen URL as a QR code, and page trades through a nested TradeFlowFragment list.
 * The tests drive the UI and wait with TestSupport.idleUntil for asynchronous results. They check
 * the views and the logged requests: each trade query's start offset and posNum, and how often
 * merchant info is asked.
 */
package com.fenterio.merchant.ui.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlavik.views.SpinnerCellView;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;
import com.fenterio.merchant.ui.trade.OrderDetailActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give the QR bitmap real pixels, which decode needs in order to read the code
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantHomeActivityTest {

    /**
     * The posNum in each URL is the value the trade queries must carry once that URL is chosen.
     */
    private static final String URL1 = "http://pay.example/p?posNum=P1001";
    private static final String URL2 = "http://pay.example/p?posNum=P1002";

    private MerchantServiceStub service;

    @Before
    public void setUp() {
        // The stub must run before login, because TestSupport.login sends its request to it.
        service = TestSupport.startService();
        // A chosen entry is announced once, after layout, as on a device (not also at once).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The merchant info cache starts empty, so the screen must ask the service for it once, as
        // counted at the end of the first test.
        AppCookie.getInstance().setMecInfo(null);
        TestSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        service.stop();
        // Clearing the property keeps the real spinner selection behaviour from leaking into later
        // tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void homeShowsQrAndPagedTradesOfChosenPayUrl() {
        MerchantHomeActivity activity = Robolectric.buildActivity(MerchantHomeActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.topbar_txt_title);
        ImageView qr = activity.findViewById(R.id.ercode_img_membercode);
        Spinner spinner = ((SpinnerCellView) activity.findViewById(R.id.ercode_scv_title)).getSpinner();
        // SuperRecyclerView holds a PullRefreshLayout that holds the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.merchanthome_frl_tradeflow)
                .findViewById(R.id.activity_frame)).getChildAt(0)).getChildAt(0);
        // Waits for both the QR image and the first page of trades, because they arrive
        // separately.
        TestSupport.idleUntil(() -> qr.getDrawable() != null && list.getChildCount() > 0);

        assertEquals(2, spinner.getCount());
        assertEquals("一号收银台", ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals("明记便利店", title.getText().toString());
        assertEquals(URL1, decode(qr));
        // The trade flow's title stays clear of its refresh button.
        assertTrue(activity.findViewById(R.id.tradelist_txt_title).getRight()
                <= activity.findViewById(R.id.tradelist_btn_refreash).getLeft());
        // A page holds 10 trades. The first query starts at 0; scrolling to item 9 triggers a
        // query at start 10 that brings 3 more, making 13.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("[0 P1001]", trades().toString());

        // The second page comes when the list is scrolled to its end.
        list.scrollToPosition(9);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("[0 P1001, 10 P1001]", trades().toString());

        // Refresh queries again from 0 with the same posNum and replaces the list. The count
        // returns to 10, and the third logged query is "0 P1001".
        activity.findViewById(R.id.tradelist_btn_refreash).performClick();
        TestSupport.idleUntil(() -> trades().size() == 3 && list.getAdapter().getItemCount() == 10);
        assertEquals("0 P1001", trades().get(2));

        list.scrollToPosition(0);
        // Idling lets the list lay out its rows after the scroll, before the first row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail extras use keys with a leading digit that sets the row order on
        // OrderDetailActivity.
        assertEquals("T20001001", detail.getStringExtra("1订单编号:"));
        assertEquals("消费", detail.getStringExtra("4订单类型:"));

        // Choosing the second entry must start a new trade query at 0 with P1002, leave 3 trades
        // in the list, and redraw the QR code for URL2, while the title stays the same.
        spinner.setSelection(1);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("0 P1002", trades().get(trades().size() - 1));
        TestSupport.idleUntil(() -> URL2.equals(decode(qr)));
        assertEquals("明记便利店", title.getText().toString());
        // The merchant info is asked once, then taken from AppCookie.
        assertEquals(1, service.requests().stream().filter(r -> r.startsWith("finMecInfo")).count());
    }

    @Test
    public void tradeFlowMadeWithAPosNumberLoadsAtOnce() {
        // A fragment created with a posNum queries at once, without waiting for the spinner to
        // report a choice.
        MerchantHomeActivity activity = Robolectric.buildActivity(MerchantHomeActivity.class).setup().get();
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.merchanthome_frl_tradeflow, TradeFlowFragment.getInstance("P1002")).commit();
        TestSupport.idleUntil(() -> trades().contains("0 P1002"));
    }

    /** "start posNum" of each findMecOrderList request. */
    private List<String> trades() {
        // Each matching entry is "findMecOrderList " followed by JSON. The JSON after the first
        // space is parsed, so {start:10,posNum:"P1001"} becomes "10 P1001".
        return service.requests().stream().filter(r -> r.startsWith("findMecOrderList "))
                .map(r -> JSON.parseObject(r.substring(r.indexOf(' ') + 1)))
                .map(p -> p.getIntValue("start") + " " + p.getString("posNum"))
                .collect(Collectors.toList());
    }

    /**
     * Reads the ARGB pixels of the displayed bitmap and decodes them with ZXing's QR reader.
     */
    private static String decode(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Returns the exception text instead of throwing. An idleUntil predicate that compares
            // the result with a URL therefore keeps polling while the image is not yet readable.
            return e.toString();
        }
    }
}
