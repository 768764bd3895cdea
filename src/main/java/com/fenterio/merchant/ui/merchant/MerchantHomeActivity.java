/*
 * Hosts the merchant home screen, which has a trade-flow fragment, a QR-code fragment, a logout
 * button and a settings entry. onCreate checks login, places both fragments, wires the title-bar
 * buttons and may start a silent update check. The QR fragment later calls changeTitle with the
 * merchant name. A login result either reloads both fragments or closes the screen.
 */
package com.fenterio.merchant.ui.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TokenService;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.ui.my.LoginActivity;
import com.fenterio.merchant.ui.setting.AboutActivity;
import com.fenterio.merchant.util.FxUtil;

public class MerchantHomeActivity extends BaseActivity implements ChangeTitleListener{


    @Bind(R.id.merchanthome_frl_tradeflow)
    FrameLayout merchanthomeFrlTradeflow;
    @Bind(R.id.merchanthome_frl_ercode)
    FrameLayout merchanthomeFrlErcode;

    public static void showMerchantHomeActivity(Activity activity){
        activity.startActivity(new Intent(activity,MerchantHomeActivity.class));
    }

    @Override
    protected int contentView() {
        return R.layout.activity_merchanthome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When AppCookie reports no login, LoginActivity.doLoginActivityClearTask is called, yet
        // the setup below still runs.
        if(!AppCookie.getInstance().isLogin()){
            LoginActivity.doLoginActivityClearTask(this);
        }
        initData();
        setTxtButton(R.drawable.btn_dark_bkg, getString(R.string.logout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(AppCookie.getInstance().getUserName());
            }
        });
        showBack(R.drawable.icon_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MerchantHomeActivity.this,AboutActivity.class));
            }
        });
        // The silent update runs only when FxUtil.checkPermission reports write-storage access.
        if(FxUtil.checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            BDAutoUpdateSDK.silenceUpdateAction(getApplicationContext());
        }
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        loadByFrame(FRAME_TYPE.LINEARHOR);
        ButterKnife.bind(this);
    }

    private void logout(final String username) {
        // With an empty or null username, the server logout and the clearing of user info are both
        // skipped, but the activity still finishes.
        if (!TextUtils.isEmpty(username)) {
            TokenService.doLogout(MerchantHomeActivity.this,username,AppCookie.getInstance().getUserToken());
            AppCookie.getInstance().clearUserInfo();
        }
        finish();
    }

    public void initData() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Because replace is used rather than add, a second call, such as the one from
        // onActivityResult, swaps in fresh fragments instead of stacking them. The "tradeflow" tag
        // is the one ErCodeFragment looks up to pass posNum.
        transaction.replace(R.id.merchanthome_frl_ercode, ErCodeFragment.showErCodeFragment(),"ercode");
        transaction.replace(R.id.merchanthome_frl_tradeflow, TradeFlowFragment.getInstance(""),"tradeflow");
        transaction.commit();
    }

    @Override
    public void changeTitle(String title) {
        // ErCodeFragment calls this with the merchant name once a QR code loads. mTxtTitle is
        // inherited from BaseActivity.
        mTxtTitle.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the login request, RESULT_OK reloads both fragments and any other result closes the
        // activity.
        if(LoginActivity.LOGIN_ACTION==requestCode){
            if(RESULT_OK==resultCode){
                initData();
            }else{
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
