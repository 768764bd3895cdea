/*
 * Dialog with an animated spinner and an optional message, centered on screen over a light dim.
 * The static create method builds it from the progress_center layout and the Center_Progress
 * theme. The show overloads fill in default arguments, call create, and display the result. The
 * spinner animation starts when the window gains focus.
 */
package com.dorlavik.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.merchant.R;

public class CenterProgress extends Dialog {

    private ImageView imageView;

    public CenterProgress(Context context) {
        super(context);
        imageView = (ImageView) findViewById(R.id.spinnerImageView);
    }

    public CenterProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The spinner's background must be an AnimationDrawable or the cast fails; its frames are
     * started each time the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        if (hasFocus) {

            AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
            spinner.start();


        } else {
            imageView.clearAnimation();
        }

    }


    /**
     * A null or empty message is ignored, leaving any current message as it is.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {

            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }


    /**
     * Helper function to create a new CenterProgress and show it
     */
    public static CenterProgress show(Context context) {
        // Defaults to no message, cancelable by back, and cancelable by a touch outside.
        return show(context, "", true);
    }

    /**
     * Helper function to create a new CenterProgress and show it
     */
    public static CenterProgress show(Context context, CharSequence message, boolean cancelable) {

        return show(context, message, cancelable, true);
    }

    /**
     * touchOutsize sets cancel-on-outside-touch separately from back-key cancelation.
     */
    public static CenterProgress show(Context context, CharSequence message, boolean cancelable, boolean touchOutsize) {
        CenterProgress dialog = create(context, message, cancelable, touchOutsize);
        dialog.show();
        return dialog;
    }

    public static CenterProgress create(Context context, CharSequence message, boolean cancelable, boolean touchOutside) {
        CenterProgress dialog = new CenterProgress(context, R.style.Center_Progress);
        dialog.setTitle("");
        // The content view must be set before the findViewById calls below, or they return null.
        dialog.setContentView(R.layout.progress_center);
        // A null or empty message hides the text view completely, so the spinner is shown alone.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            if (TextUtils.isEmpty(message)) {
                txt.setVisibility(View.GONE);
            } else {
                txt.setText(message);
                txt.setVisibility(View.VISIBLE);
            }
        }
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.setCancelable(cancelable);
        // Gravity centers the window, and dimAmount 0.2 darkens what lies behind it only slightly;
        // setAttributes makes the window apply the changed attributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

}
