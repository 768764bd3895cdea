/*
 * Shows one trade as a column of label and value cells built from the launching Intent's extras. A
 * launcher stores the Bundle and optionally a title. initView takes the title out, sorts the
 * remaining keys by their first character, and adds one PreferenceCellView per key, with that
 * character dropped from the label.
 */
package com.fenterio.merchant.ui.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenterio.merchant.R;
import com.fenterio.merchant.ui.BaseActivity;
import com.dorlavik.views.CellView;
import com.dorlavik.views.PreferenceCellView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class OrderDetailActivity extends BaseActivity {

    private LinearLayout mLinearLayout;

    public static void showOrderDetailActivity(Activity activity, Bundle data){
        Intent mIntent = new Intent(activity, OrderDetailActivity.class);
        mIntent.putExtras(data);
        activity.startActivity(mIntent);
    }

    public static void showOrderDetailActivity(Activity activity, String title, Bundle data){
        Intent mIntent = new Intent(activity, OrderDetailActivity.class);
        mIntent.putExtras(data);
        mIntent.putExtra("title", title);
        activity.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        loadByFrame(FRAME_TYPE.SCROLL);

        showBack();
        setTitle(getIntent().getStringExtra("title"));

        mLinearLayout = (LinearLayout)findViewById(R.id.orderdetail_frame);

        Bundle data = getIntent().getExtras();
        // Removing title keeps it from being shown as a cell and from counting toward size.
        data.remove("title");

        Set<String> set = data.keySet();
        List<String> keys = new ArrayList<>(set);
        // keys carry a one-character ordering prefix
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                char lc = lhs.charAt(0);
                char rc = rhs.charAt(0);
                return lc - rc;
            }
        });
        int index = 0, size = set.size();
        for (String key : keys){
            ++index;
            mLinearLayout.addView(createPreferenceCellView(index, size, key.substring(1), data.getString(key)));
        }
    }

    /**
     * index runs from 1 to size: the last cell gets BOTTOM, the first gets TOP and the others get
     * MEDIA. With a single key, index 1 equals size, so that cell gets BOTTOM.
     */
    private PreferenceCellView createPreferenceCellView(int index, int size, String name, String value){
        PreferenceCellView mPreferenceCellView = new PreferenceCellView(this);
        if (size == index){
            mPreferenceCellView.setLinStyle(CellView.CellStyle.BOTTOM);
        }else if (index == 1){
            mPreferenceCellView.setLinStyle(CellView.CellStyle.TOP);
        }else {
            mPreferenceCellView.setLinStyle(CellView.CellStyle.MEDIA);
        }
        mPreferenceCellView.setDescribeText(name);
        mPreferenceCellView.setText(value);
        return mPreferenceCellView;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_orderdetail;
    }
}
