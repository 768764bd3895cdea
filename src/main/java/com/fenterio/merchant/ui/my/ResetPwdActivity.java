/*
 * Resets a user's password with a phone number and verification code. initView wires the phone,
 * password, repeat-password and code cells. The commit button validates them with check() and then
 * posts a ResetPwd request holding the phone, the password as returned by AppCookie's
 * getEncodePassword, and the code. A progress dialog covers the request. Success shows a toast and
 * closes the screen, while a rejected response or a transport error goes to notifyCustomStatus.
 */
package com.fenterio.merchant.ui.my;

import android.view.View;
import android.widget.Button;

import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.GoldException;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.util.CheckUtil;
import com.fenterio.merchant.util.FxUtil;
import com.dorlavik.views.AuthCodeCellView;
import com.dorlavik.views.EditCellView;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 类的用途:忘记密码
 */
public class ResetPwdActivity extends BaseActivity {

    private EditCellView mEdtPhone;
    private EditCellView mEdtPwd;
    private EditCellView mEdtRePwd;
    private Button mBtnCommit;
    private AuthCodeCellView mAcvCode;

    @Override
    protected int contentView() {
        return R.layout.activity_restpassword;
    }

    @Override
    protected void initView() {
        super.initView();
        mEdtPhone = (EditCellView) findViewById(R.id.restpassword_ecv_phone);
        mEdtPhone.checkValid(CheckUtil.CheckType.PHONE);
        mEdtPwd = (EditCellView) findViewById(R.id.confirmpwd_ecv_password);
        mEdtPwd.checkValid(CheckUtil.CheckType.PWD);
        mEdtPwd.setEditTextPassword(true);
        mEdtRePwd = (EditCellView) findViewById(R.id.confirmpwd_ecv_repassword);
        mEdtRePwd.setEditTextPassword(true);
        mBtnCommit = (Button) findViewById(R.id.restpassword_btn_commit);
        mAcvCode = (AuthCodeCellView) findViewById(R.id.restpassword_acv_code);
        mAcvCode.setFindPassword(mEdtPhone.getEditText());
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEdtPhone.getUetText();
                String pwd = mEdtPwd.getUetText();
                // repwd is never sent; the repeat password takes part only through check().
                String repwd = mEdtRePwd.getUetText();
                String code = mAcvCode.getUetText();
                if (check()) {
                    HashMap<String, Object> req = new HashMap<>(3);
                    req.put("phoneNumber", phone);
                    req.put("pwd", AppCookie.getInstance().getEncodePassword(pwd));
                    req.put("checkCode", code);
                    showProgressDialog(R.string.loading);
                    // The subscription is composed with bindToLifecycle and observed on the main
                    // thread, so the callbacks below can touch the dialog and views.
                    FxUtil.doPostHttpOvservable(new MethodTypeReference<Object>("ResetPwd", req, TAG) {
                    }).compose(ResetPwdActivity.this.<Response<Object>>bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
                        @Override
                        public void onCompleted() {
                            cancelProgessDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelProgessDialog();
                            // A transport failure is wrapped as a Response with IO_EXCEPTION and
                            // the throwable's message, so it is reported the same way as a
                            // server-side failure.
                            notifyCustomStatus(new Response<Object>(GoldException.IO_EXCEPTION, e.getMessage()));
                        }

                        @Override
                        public void onNext(Response<Object> objectResponse) {
                            // finish() runs only on success; on rejection the user stays on the
                            // form to correct the input.
                            if (Response.checkSuccess(objectResponse)) {
                                showToast(R.string.restpassword_sucess);
                                finish();
                            } else {
                                notifyCustomStatus(objectResponse);
                            }
                        }
                    });
                }
            }
        });
        showBack();
    }

    /**
     * 检查输入是否正确
     */
    private boolean check() {
        // Checks short-circuit in the order phone, password pair, code: an invalid phone reports
        // tel_hint, and the password and code cells are then not checked. The middle call takes
        // both password cells and reports pwderror when it fails.
        return CheckUtil.checkValid(mEdtPhone, CheckUtil.CheckType.PHONE, R.string.tel_hint)
                && CheckUtil.checkValid(mEdtPwd, mEdtRePwd, R.string.pwderror)
                && CheckUtil.checkNull(mAcvCode, R.string.authcode_err);
    }

}
