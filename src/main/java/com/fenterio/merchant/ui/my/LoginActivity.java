/*
 * Phone-and-password login screen that reports success to the activity that started it. The static
 * launchers start it for result with LOGIN_ACTION and a true LOGIN_BROADCAST extra. initView
 * prefills the saved user name and routes the login button, the keyboard's done action and the two
 * links to onClick or doLogin. doLogin validates both fields and posts "UserLogin" with the
 * encoded password. On a usable reply it stores the user info and token, uploads the device for
 * the phone number and finishes with RESULT_OK.
 */
package com.fenterio.merchant.ui.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TokenService;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.bean.UserInfo;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.util.CheckUtil;
import com.fenterio.merchant.util.CommonConfig;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.ResponseObserver;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code the caller matches in onActivityResult to recognise the login result.
     */
    public static final int LOGIN_ACTION = 9998;
    public static final String LOGIN_BROADCAST = "tlogin";
    private Button mBtnLogin;
    private Button mBtnRegister;
    private EditText mEdtUser;
    private EditText mEdtPwd;
    private TextView mTxtForget;

    public static void doLoginActivity(Activity activty) {
        Intent mIntent = new Intent(activty, LoginActivity.class);
        mIntent.putExtra(LOGIN_BROADCAST, true);
        activty.startActivityForResult(mIntent, LOGIN_ACTION);
    }

    /**
     * Builds the same intent, extra and request code as doLoginActivity.
     */
    public static void doLoginActivityClearTask(Activity activty) {
        Intent mIntent = new Intent(activty, LoginActivity.class);
        mIntent.putExtra(LOGIN_BROADCAST, true);
        activty.startActivityForResult(mIntent, LOGIN_ACTION);
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnLogin = (Button) findViewById(R.id.login_btn_login);
        mBtnRegister = (Button) findViewById(R.id.login_btn_register);
        mEdtUser = (EditText) findViewById(R.id.login_edt_user);
        // The phone input type matches doLogin, which validates this field as a phone number.
        mEdtUser.setInputType(InputType.TYPE_CLASS_PHONE);
        mEdtUser.setText(CommonConfig.getBkgUseName(this));
        mEdtPwd = (EditText) findViewById(R.id.login_edt_pwd);
        mTxtForget = (TextView) findViewById(R.id.login_txt_forget);
        mTxtForget.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the same saved name again and also moves the cursor to the end of it; with a null
        // name the text is set but the selection is left alone.
        setEditText(mEdtUser, CommonConfig.getBkgUseName(this));
        // The keyboard's action key is labelled with the login string and, through the listener
        // below, submits the form the same way as the login button.
        mEdtPwd.setImeActionLabel(getString(R.string.login), EditorInfo.IME_ACTION_DONE);
        mEdtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                    handled = true;
                }
                // Returning false for other actions leaves them to the editor's default handling.
                return handled;
            }
        });

        mTxtForget.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        setImageIcon(R.mipmap.close,-1,this);
        setRightIconPadding(0,0, CommonUtil.dp2px(this,12),0);
        showBack();

    }

    public void setEditText(EditText editText,String string){
        editText.setText(string);
        if(string!=null)
            editText.setSelection(string.length());
    }

    @Override
    protected int contentView() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_txt_forget:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.login_btn_login:
                doLogin();
                break;
            case R.id.login_btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            // Closes the screen without calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.topbar_img_icon:
                finish();
            default:
                break;
        }

    }

    private void doLogin() {

        // Each check returns early on invalid input; CheckUtil is given the field itself, and the
        // password check also gets R.string.pwderror.
        if (!CheckUtil.checkValid(mEdtUser, CheckUtil.CheckType.PHONE)) {
            return;
        }

        if (!CheckUtil.checkValid(mEdtPwd, CheckUtil.CheckType.PWD, R.string.pwderror)) {
            return;
        }

        HashMap<String,Object> req =  new HashMap<>(3);

        String phoneNumber = mEdtUser.getText().toString();

        req.put("phoneNumber",phoneNumber);
        // The password is sent only after encoding through AppCookie, not as typed, and the type
        // is sent as the string "1".
        req.put("password",AppCookie.getInstance().getEncodePassword(mEdtPwd.getText().toString()));
        req.put("type","1");

        // Both callbacks cancel this dialog, so success and failure alike close it.
        showProgressDialog(R.string.logining);
        FxUtil.doPostHttpOvservable(new MethodTypeReference<UserInfo>("UserLogin",req,TAG){}).
                compose(this.<Response<UserInfo>>bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<UserInfo>() {
            @Override
            public void onResponseFailed(Response<UserInfo> t) {
                notifyCustomStatus(t);
                cancelProgessDialog();
            }

            @Override
            public void onResponseSuccess(UserInfo t) {
                cancelProgessDialog();

                // A payUrl that is present but empty is handled as a failure: the dialog shows,
                // nothing is stored and the screen stays open. A null or non-empty payUrl counts
                // as a successful login.
                if (t.payUrl != null && t.payUrl.isEmpty()) {
                    showDilaogBindFenteRioCard();
                } else {
                    showToast("登录成功");
                    // User info and token are stored before the device upload and before
                    // finishing, so they are already saved when the caller gets the result.
                    AppCookie.getInstance().setUserInfoAndToken(t);
                    TokenService.doUploadUmengDevice(LoginActivity.this, phoneNumber);
                    doLoginAction();
                }
            }
        });
    }

    /**
     * The confirm button has a null listener, so it only dismisses the dialog and the user stays
     * on the login screen.
     */
    public void showDilaogBindFenteRioCard() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("认证点付卡");
        mBuilder.setMessage("获取点付卡失败，请联系代理商");
        mBuilder.setPositiveButton(R.string.confirm, null);
        mBuilder.create().show();
    }

    /**
     * Sets RESULT_OK with no data Intent, so the caller learns only that the login succeeded.
     */
    public void doLoginAction() {
        setResult(RESULT_OK);
        finish();
    }

}
