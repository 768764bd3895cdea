/*
 * Robolectric test of the bank branch chooser against MerchantServiceStub. A MainActivity caller
 * starts the chooser for a result, passing bank, province and city. The screen queries
 * findNetBankCode once, lists the branches, filters them as the search text changes, and returns
 * the tapped branch's code and name. The request log shows that filtering works on the loaded list
 * without further queries.
 */
package com.fenterio.merchant.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenterio.merchant.MainActivity;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseBankActivityTest {

    private MerchantServiceStub service;

    @Before
    public void setUp() {
        // Login adds the first logged request, so the branch query is expected at index 1.
        service = TestSupport.startService();
        TestSupport.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void branchesAreListedFilteredAndTheTappedOneReturned() {
        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChooseBankActivity.chooseBankActivity(caller, "中国工商银行", "广东省", "广州市");
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // 233 is the request code the chooser is started with; a caller's onActivityResult has to
        // match it.
        assertEquals(233, started.requestCode);
        ChooseBankActivity activity = Robolectric.buildActivity(ChooseBankActivity.class, started.intent).setup().get();
        // SuperRecyclerView holds a PullRefreshLayout that holds the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.choosebank_srv_recyclerview)).getChildAt(0)).getChildAt(0);
        // Waits until the stub's four branches are bound as rows.
        TestSupport.idleUntil(() -> list.getChildCount() == 4);
        assertEquals("[中国工商银行广州天河支行, 中国工商银行广州越秀支行, 中国工商银行广州海珠支行, 中国工商银行广州番禺支行]", rows(list).toString());
        assertEquals(2, service.requests().size());
        // JSON objects are compared rather than strings, so key order does not matter. name is
        // sent empty because no search text has been typed yet.
        assertEquals(JSON.parseObject("{bank:'中国工商银行',province:'广东省',city:'广州市',name:''}"),
                JSON.parseObject(service.requests().get(1).substring("findNetBankCode ".length())));

        EditText search = activity.findViewById(R.id.choosebank_edt_search);
        // Typing "海珠" leaves one row, and clearing the text brings back all four, so the filter
        // works on the full loaded list rather than on the previous result.
        search.setText("海珠");
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("[中国工商银行广州海珠支行]", rows(list).toString());
        search.setText("");
        TestSupport.idleUntil(() -> list.getChildCount() == 4);
        search.setText("番禺");
        TestSupport.idleUntil(() -> list.getChildCount() == 1);

        // The only remaining row is the 番禺 branch, so its code and name must be returned.
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("102581000056", result.getStringExtra("subBankId"));
        assertEquals("中国工商银行广州番禺支行", result.getStringExtra("subBankName"));
        // There are still two requests, so the search changes made no service calls.
        assertEquals(2, service.requests().size());
    }

    /**
     * Collects the text of the rows currently bound as children, in display order.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }
}
