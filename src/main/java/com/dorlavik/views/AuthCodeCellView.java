/*
 * Form cell with a verification-code input and a button that posts a "GetCode" request. On a tap,
 * the phone number is read from a linked EditText, if one is set, and checked. A request map is
 * then built for the mode chosen by setRegister, setFindPassword or setChangePassword, and the
 * button is disabled while the request runs. A success starts a countdown from 60, driven by a
 * Handler ticking once a second, which re-enables the button at zero; a failure shows a toast and
 * re-enables it at once. destory cancels the tagged request and any queued ticks.
 */
package com.dorlavik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.IPostNotify;
import com.fenterio.merchant.util.CheckUtil;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.PanOKHttpClient;
import com.fenterio.merchant.util.ResponseObserver;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Cell with a code input and a button that requests a verification code. After a successful
 * request the button stays disabled for a countdown; after a failed one it is enabled again.
 */
public class AuthCodeCellView extends CellView {
    private TextView mTxtTitle;
    private EditText mEdtContent;
    private TextView mTxtAuth;
    private EditText mEdtMobile;
    private Handler mHandler;
    /**
     * Seconds left in the countdown; reset to 60 on every tap and decremented once per handler
     * tick.
     */
    private int timeLeft = 60;
    /**
     * Message code used both to schedule ticks and to remove them in destory.
     */
    public static final int AUTH_MSG = 123113;
    /**
     * Tag attached to each GetCode request so PanOKHttpClient.cancle(TAG) can find it.
     */
    static final String TAG = "AuthCodeCellView";
    /**
     * Number sent with the request; on tap it is overwritten from mEdtMobile when a linked field
     * exists, otherwise it keeps the value from setRegister(String).
     */
    private String mobile;
    public static final int TYPE_NOMOBILE_REQ_LOGIN = 1;
    public static final int TYPE_MOBILE_REQ_MOBILE = 2;
    public static final int TYPE_NOMOBILE_REQ_USERNAME = 3;
    /**
     * Mode value sent as the "type" field and used to decide which map key carries the number.
     */
    private int type = TYPE_MOBILE_REQ_MOBILE;

    /**
     * Cancels in-flight GetCode requests by TAG and removes countdown messages queued in mHandler.
     */
    public void destory() {
        PanOKHttpClient.cancle(TAG);
        mHandler.removeMessages(AUTH_MSG);
    }

    @Override
    protected int contentView() {
        return R.layout.cell_authcode;
    }

    public AuthCodeCellView(Context context) {
        super(context);
    }

    public AuthCodeCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthCodeCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AuthCodeCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mTxtTitle = (TextView) findViewById(R.id.cell_authcode_txt_title);
        mEdtContent = (EditText) findViewById(R.id.cell_authcode_edt);
        mTxtAuth = (TextView) findViewById(R.id.cell_authcode_btn);
        mTxtAuth.setTextColor(CommonUtil.getColor(getContext(), R.color.white));
        // Handler() binds to the looper of the thread running initView, so ticks run there. Each
        // tick decrements, shows the label, and re-posts itself one second later until zero.
        // Example: the first tick runs at once and shows 59; after 59 more one-second ticks it
        // shows 0 and the button returns to NORMAL.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == AUTH_MSG) {
                    timeLeft--;
                    changeAuthState(State.TIME, timeLeft);
                    if (timeLeft > 0) {
                        sendEmptyMessageDelayed(AUTH_MSG, 1000);
                    } else {
                        changeAuthState(State.NORMAL, 0);
                    }
                }
            }
        };
        mTxtAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the hosting context implements IPostNotify.
                if (getContext() == null || !(getContext() instanceof IPostNotify)) {
                    return;
                }
                // An invalid number returns before the countdown is reset or the button changes,
                // so no request is sent.
                if (mEdtMobile != null) {
                    mobile = mEdtMobile.getText().toString();
                    if (!CheckUtil.checkValid(mEdtMobile, CheckUtil.CheckType.PHONE)) {
                        return;
                    }
                }
                String username = null;
                String reqMobile = null;
                // The map always gets all three keys; the ones the mode does not use stay null.
                HashMap<String, Object> map = new HashMap<>(3);
                // Mode 2 sends the number as "mobile", mode 3 as "userName", and mode 1 sends
                // neither.
                switch (type) {
                    case TYPE_NOMOBILE_REQ_LOGIN:
                        AppCookie.getInstance().getUserToken();
                        break;
                    case TYPE_MOBILE_REQ_MOBILE:
                        reqMobile = mobile;
                        break;
                    case TYPE_NOMOBILE_REQ_USERNAME:
                        username = mobile;
                        break;
                }
                map.put("userName", username);
                map.put("mobile", reqMobile);
                map.put("type", type);

                // The button is disabled before the request starts, so further taps can't send
                // more requests until a response arrives.
                timeLeft = 60;
                changeAuthState(State.GETCODE, 60);
                FxUtil.doPostHttpOvservable(new MethodTypeReference<Object>("GetCode", map, TAG) {
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(AuthCodeCellView.this.bindView(AuthCodeCellView.this))
                        .subscribe(new ResponseObserver<Object>() {
                            @Override
                            public void onResponseFailed(Response<Object> t) {
                                PanToast.showToastCenter(getContext(), "获取验证码失败", Toast.LENGTH_LONG);
                                changeAuthState(State.NORMAL, 0);
                            }

                            @Override
                            public void onResponseSuccess(Object t) {
                                // NORMAL is set only briefly: the immediate tick replaces it with
                                // TIME 59 and disables the button again.
                                changeAuthState(State.NORMAL, 0);
                                mHandler.sendEmptyMessage(AUTH_MSG);
                            }
                        });
            }
        });

        // Attributes are read by index, so 0 is initial text, 1 hint, 2 ems and 3 title only as
        // long as the declared attribute order of AuthCodeCellView stays the same.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AuthCodeCellView, defStyleAttr, defStyleRes);

        // The default of -1, or any non-positive value, leaves the layout's own ems untouched.
        int ems = a.getInt(2, -1);
        if (ems > 0) {
            mTxtTitle.setEms(ems);
        }
        // An empty or missing title falls back to the default code label; the hint at index 1
        // behaves the same way.
        CharSequence cs = a.getText(3);
        if (TextUtils.isEmpty(cs)) {
            mTxtTitle.setText(R.string.authcode);
        } else {
            mTxtTitle.setText(cs);
        }

        cs = a.getText(1);
        if (TextUtils.isEmpty(cs)) {
            mEdtContent.setHint(R.string.authcode_hint);
        } else {
            mEdtContent.setHint(cs);
        }
        cs = a.getText(0);
        if (!TextUtils.isEmpty(cs)) {
            mEdtContent.setText(cs);
        }
        a.recycle();
    }

    @CheckResult
    @NonNull
    public <T> LifecycleTransformer<T> bindView(@NonNull View view) {
        return RxLifecycleAndroid.bindView(view);
    }

    /**
     * Password-recovery mode: the linked field's text is checked as a phone number and sent as
     * "userName".
     */
    public void setFindPassword(EditText username) {
        mEdtMobile = username;
        type = TYPE_NOMOBILE_REQ_USERNAME;
    }

    /**
     * Sends neither number nor name; a field linked earlier is still read and checked on tap.
     */
    public void setChangePassword() {
        type = TYPE_NOMOBILE_REQ_LOGIN;
    }

    public void setRegister(EditText mobile) {
        mEdtMobile = mobile;
        type = TYPE_MOBILE_REQ_MOBILE;
    }

    /**
     * This number is used only while no EditText is linked, because a linked field overwrites it
     * on each tap.
     */
    public void setRegister(String mobile) {
        this.mobile = mobile;
        type = TYPE_MOBILE_REQ_MOBILE;
    }

    @Override
    public void setShowView(int hint, int res) {
        mTxtTitle.setText(res);
        mEdtContent.setHint(hint);
    }

    public void setHint(int res) {
        mEdtContent.setHint(res);
    }

    public void setEditTextPassword(boolean showpwd) {
        mEdtContent.setInputType((showpwd ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_CLASS_TEXT);
    }

    public void setInputMothed(int type) {
        mEdtContent.setInputType(type);
    }

    public void setTextView(int text) {
        mTxtTitle.setText(text);
    }

    public EditText getEdtText() {
        return mEdtContent;
    }

    public String getUetText() {
        Editable edt = mEdtContent.getText();
        return edt != null ? edt.toString() : "";
    }

    public void setFocus() {
        mEdtContent.requestFocus();
    }

    public void setFocus(CharSequence error) {
        mEdtContent.setError(error);
        mEdtContent.requestFocus();
    }

    public void setEditView(String text) {
        mEdtContent.setText(text);
    }

    public void setEditViewEnable(boolean enable) {
        mEdtContent.setEnabled(enable);
    }

    public void setDesMinEms(int minems) {
        mTxtTitle.setMinEms(minems);
    }

    /**
     * Replaces the built-in request listener, so the GetCode flow and countdown no longer run from
     * this button.
     */
    public void setButton(String text, View.OnClickListener listener) {
        mTxtAuth.setText(text);
        mTxtAuth.setOnClickListener(listener);
    }

    public void setButton(String text) {
        mTxtAuth.setText(text);
    }

    /**
     * The timeLeft parameter shadows the field and is read only for TIME, where it is formatted
     * into the autimeleft string. NORMAL enables the button, GETCODE disables it.
     */
    public void changeAuthState(State state, int timeLeft) {
        switch (state) {
            case NORMAL:
                mTxtAuth.setText(R.string.getauthcode);
                mTxtAuth.setEnabled(true);
                break;
            case GETCODE:
                mTxtAuth.setText(R.string.getingauthcode);
                mTxtAuth.setEnabled(false);
                break;
            case TIME:
                mTxtAuth.setText(getResources().getString(R.string.autimeleft, timeLeft));
                if (mTxtAuth.isEnabled()) {
                    mTxtAuth.setEnabled(false);
                }
                break;
        }
    }

    public static enum State {
        NORMAL, GETCODE, TIME
    }
}
