/*
 * Shows a toast centred on screen with the center_info_bg background, its message centred in a 240
 * by 90 dp box. When the platform toast has no view, a FrameLayout holding a white TextView is
 * built and set. The lookup and styling that follow then work the same way in both cases.
 */
package com.dorlavik.views;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CommonUtil;

public class PanToast {
    public static void showToastCenter(Context cnt, String message, int duration){
        Toast mToast = Toast.makeText(cnt, message, duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = mToast.getView();
        // Text toasts have no view of their own from Android 11 on: give the toast one
        if (toastView == null) {
            TextView view = new TextView(cnt);
            // The message id lets the findViewById below find this TextView whether the view came
            // from the platform or from here.
            view.setId(android.R.id.message);
            view.setText(message);
            view.setTextColor(CommonUtil.getColor(cnt, R.color.white));
            toastView = new FrameLayout(cnt);
            ((FrameLayout) toastView).addView(view);
            mToast.setView(toastView);
        }
        toastView.setBackgroundResource(R.drawable.center_info_bg);
        TextView msgText = (TextView) toastView.findViewById(android.R.id.message);
        msgText.setGravity(Gravity.CENTER);

        // 去掉文字自身的背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            msgText.setBackground(null);
        } else {
            msgText.setBackgroundDrawable(null);
        }

        // The FrameLayout gave the created TextView default layout params when it was added, so
        // both paths have params to resize.
        ViewGroup.LayoutParams mParams = msgText.getLayoutParams();
        mParams.width = CommonUtil.dp2px(cnt, 240);
        mParams.height = CommonUtil.dp2px(cnt, 90);
        msgText.setLayoutParams(mParams);

        mToast.show();
    }
}
