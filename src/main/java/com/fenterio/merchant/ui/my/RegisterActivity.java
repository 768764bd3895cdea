/*
 * Screen where a new account is registered. initView finds the fields and sets their input modes.
 * It ties the auth-code cell to the phone field and wires the commit button. A tap runs check, and
 * only if every check passes does it run register. register sends the form through FxUtil on a
 * background thread and handles the result on the main thread. On success it sets AppCookie's
 * registration flag and closes the screen; on failure it passes the response to
 * notifyCustomStatus.
 */
package com.fenterio.merchant.ui.my;

import android.view.View;
import android.widget.Button;

import com.dorlavik.views.AuthCodeCellView;
import com.dorlavik.views.EditCellView;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.RegisterReq;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.util.CheckUtil;
import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.ResponseObserver;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 类的用途:注册
 */
public class RegisterActivity extends BaseActivity {

    private EditCellView mEdtPhone;
    private AuthCodeCellView mAcvCode;
    private EditCellView mEdtPwd;
    private EditCellView mEdtRePwd;
    private EditCellView mEdtPayPwd;
    private EditCellView mEdtReferee;

    @Override
    protected int contentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.register);
        mEdtPhone = (EditCellView) findViewById(R.id.register_ecv_phone);
        // Sets the phone cell to validate as a phone number while the user types. check validates
        // it again on submit.
        mEdtPhone.checkValid(CheckUtil.CheckType.PHONE);
        mAcvCode = (AuthCodeCellView) findViewById(R.id.register_acv_code);
        // Gives the code cell the phone field, which it uses when requesting a code for
        // registration.
        mAcvCode.setRegister(mEdtPhone.getEditText());
        mEdtPwd = (EditCellView) findViewById(R.id.register_ecv_pwd);
        mEdtPwd.setEditTextPassword(true);
        mEdtRePwd = (EditCellView) findViewById(R.id.register_ecv_repwd);
        mEdtRePwd.setEditTextPassword(true);
        mEdtPayPwd = (EditCellView) findViewById(R.id.register_ecv_paypwd);
        mEdtPayPwd.setEditTextNumberPassword(true);
        mEdtReferee = (EditCellView) findViewById(R.id.register_ecv_referee);
        Button commit = (Button) findViewById(R.id.register_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    register();
                }
            }
        });
        showBack();
    }

    /**
     * Phone, code, password and its repeat, pay password, in that order; the referee is optional.
     */
    private boolean check() {
        // && stops at the first failing check, so only that field shows its message and takes
        // focus.
        return CheckUtil.checkValid(mEdtPhone, CheckUtil.CheckType.PHONE, R.string.tel_hint)
                && CheckUtil.checkNull(mAcvCode, R.string.authcode_err)
                && CheckUtil.checkValid(mEdtPwd, mEdtRePwd, R.string.pwderror)
                && CheckUtil.checkValid(mEdtPayPwd, CheckUtil.CheckType.PAYPWD, R.string.paypwd_error);
    }

    private void register() {
        // Only the login password goes through AppCookie's encoding; the pay password, code and
        // referee are sent as typed.
        RegisterReq req = new RegisterReq(mEdtPhone.getUetText(),
                AppCookie.getInstance().getEncodePassword(mEdtPwd.getUetText()),
                mEdtPayPwd.getUetText(), mAcvCode.getUetText(), mEdtReferee.getUetText(), "1");
        // The dialog is closed in both callbacks below, so it stays up until an answer comes.
        showProgressDialog(R.string.loading);
        // The request runs on the io scheduler that FxUtil sets. bindToLifecycle ties the
        // subscription to this activity's lifecycle, and observeOn moves the callbacks to the main
        // thread so that they can touch views.
        FxUtil.doPostHttpOvservable(new MethodTypeReference<Object>("UserRegister", req, TAG) {
        }).compose(this.<Response<Object>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<Object>() {
            @Override
            public void onResponseSuccess(Object o) {
                cancelProgessDialog();
                // Sets AppCookie's flag before finish(), so it is already set when the previous
                // screen resumes.
                AppCookie.getInstance().isRegisterSucess = true;
                showToast(R.string.register_sucess);
                finish();
            }

            @Override
            public void onResponseFailed(Response<Object> t) {
                cancelProgessDialog();
                notifyCustomStatus(t);
            }
        });
    }
}
