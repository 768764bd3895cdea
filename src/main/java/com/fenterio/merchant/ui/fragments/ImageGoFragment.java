/*
 * Builds, in code, the final intro page: a full-size centre-cropped image with a button at the
 * bottom. newInstance stores the image resource under "iconRes", and onCreateView reads it back
 * from the arguments. Tapping the button moves on to the home screen through the host activity.
 */
package com.fenterio.merchant.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.ui.SplashActivity;
import com.fenterio.merchant.util.CommonUtil;

/**
 * The last intro page: the image, and a button that opens home.
 */
public class ImageGoFragment extends BBaseFragment {

    private int iconRes;

    public static ImageGoFragment newInstance(int iconres) {
        ImageGoFragment fragment = new ImageGoFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreateView.
        args.putInt("iconRes", iconres);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The resource id comes from the arguments, so only fragments made by newInstance carry
        // it.
        iconRes = getArguments().getInt("iconRes");
        FrameLayout frame = new FrameLayout(getActivity());
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(iconRes);
        frame.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button go = new Button(getActivity());
        go.setText(R.string.start_now);
        go.setBackgroundResource(R.drawable.btn_dark_bkg);
        go.setTextColor(CommonUtil.getColor(getActivity(), R.color.white));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Raises the button 60 dp above the bottom edge; dp2px turns this into pixels, rounding to
        // the nearest one.
        params.bottomMargin = CommonUtil.dp2px(getActivity(), 60);
        frame.addView(go, params);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a SplashActivity host reacts; in any other activity the button does
                // nothing.
                if (getActivity() instanceof SplashActivity) {
                    ((SplashActivity) getActivity()).goHomeActivity();
                }
            }
        });
        return frame;
    }
}
