/*
 * Robolectric tests of screens that run without the stub service: the order detail screen, the
 * address chooser, the frame that MainActivity's layout is placed in, and two ways screens are
 * closed. Most tests build a MainActivity as the caller and use a screen's static launcher from
 * it. They then rebuild the started Intent with Robolectric, so the screen runs with the extras
 * the launcher put in. Assertions read views by id and, for result screens, the result code and
 * Intent that the shadow recorded.
 */
package com.fenterio.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavik.views.CellView;
import com.dorlavik.views.PreferenceCellView;
import com.fenterio.merchant.MainActivity;
import com.fenterio.merchant.R;
import com.fenterio.merchant.ui.my.ChooseAddressActivity;
import com.fenterio.merchant.ui.setting.AboutActivity;
import com.fenterio.merchant.ui.trade.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void orderDetailShowsTitleAndOneRowPerExtraInKeyOrder() throws Exception {
        // MainActivity serves here as the Context that starts the screen; the test reads its
        // started-activity record right afterwards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle data = new Bundle();
        // Keys are put in the order 3, 1, 2. The expected rows follow each key's leading digit and
        // show the key without that digit, so "3状态" becomes the last row, labelled "状态".
        data.putString("3状态", "成功");
        data.putString("1订单号", "A001");
        data.putString("2金额", "12.00");
        OrderDetailActivity.showOrderDetailActivity(main, "交易详情", data);
        // getNextStartedActivity returns the Intent that showOrderDetailActivity started, so the
        // detail screen receives the title and the Bundle through its extras.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("交易详情", ((TextView) detail.findViewById(R.id.topbar_txt_title)).getText().toString());
        LinearLayout rows = detail.findViewById(R.id.orderdetail_frame);
        assertEquals(3, rows.getChildCount());
        // Each entry gives a row's label, its value, and the cell style expected for the first,
        // middle and last position.
        String[][] expected = {{"订单号", "A001", "TOP"}, {"金额", "12.00", "MEDIA"}, {"状态", "成功", "BOTTOM"}};
        // cellStyle is a declared field of CellView, read by reflection. String.valueOf of its
        // value must equal the expected name.
        Field style = CellView.class.getDeclaredField("cellStyle");
        style.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            PreferenceCellView row = (PreferenceCellView) rows.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.cell_describe)).getText().toString());
            assertEquals(expected[i][1], row.getText().toString());
            assertEquals(expected[i][2], String.valueOf(style.get(row)));
        }
    }

    @Test
    public void chooseAddressListsNamesAndReturnsTheTappedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entries are "id:name". The test expects the list to show only the part after the colon
        // and the result to carry both halves, as the tap on "12:越秀区" below shows.
        ChooseAddressActivity.chooseAddressActivity(main, new String[]{"11:天河区", "12:越秀区"});
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The activity frame's first child holds the RecyclerView as its own first child, so these
        // casts fail if that nesting changes.
        ViewGroup pull = (ViewGroup) ((ViewGroup) choose.findViewById(R.id.activity_frame)).getChildAt(0);
        RecyclerView list = (RecyclerView) pull.getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("天河区", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("越秀区", ((TextView) list.getChildAt(1)).getText().toString());

        // Tapping the second row must set RESULT_OK, return subBankId "12" and subBankName "越秀区",
        // and finish the chooser.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("12", shadowOf(choose).getResultIntent().getStringExtra("subBankId"));
        assertEquals("越秀区", shadowOf(choose).getResultIntent().getStringExtra("subBankName"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void mainShowsItsLayoutInTheStandardFrame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getTitle(), ((TextView) main.findViewById(R.id.topbar_txt_title)).getText());
        ViewGroup frame = main.findViewById(R.id.activity_frame);
        assertEquals(1, frame.getChildCount());
        assertEquals(main.getString(R.string.app_name), ((TextView) frame.getChildAt(0)).getText().toString());
    }

    @Test
    public void finishBroadcastAndFinishResultCloseScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A single FINISH_ACTION broadcast must close both the main screen and the about screen.
        // Idling the main looper delivers the broadcast before the checks run.
        main.sendBroadcast(new Intent(IIBaseActivity.FINISH_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());

        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChooseAddressActivity.chooseAddressActivity(caller, new String[]{"1:a"});
        Intent child = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertFalse(caller.isFinishing());
        // A child result whose code is IIBaseActivity.FINISH must make the caller finish as well.
        shadowOf(caller).receiveResult(child, IIBaseActivity.FINISH, null);
        assertTrue(caller.isFinishing());
    }
}
