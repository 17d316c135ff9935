/*
 * Shows the outcome of a WeChat payment and, after a success, hands off to ReadPresenter. onCreate
 * and onNewIntent pass each incoming intent to the WeChat API object, which calls onResp, and
 * onResp fills the result panel or closes the screen. Closing after a success asks the presenter
 * to log in or to report reading progress, depending on the pay-center flag in AppPrefs. onResult
 * and onUserLoaded then continue to a login or navigate away.
 */
package com.valsanor.touchread.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.ContinueBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.valsanor.touchread.R;
import com.valsanor.touchread.activity.BaseActivity;
import com.valsanor.touchread.activity.MainActivity;
import com.valsanor.touchread.activity.StoryMainActivity;
import com.valsanor.touchread.presenter.ReadPresenter;
import com.valsanor.touchread.view.UserStatusView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, UserStatusView, IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @BindView(R.id.pay_state_iv)
    ImageView payStateIv;
    @BindView(R.id.pay_state_tv)
    TextView payStateTv;
    @BindView(R.id.pay_dialog_close)
    ImageView payDialogClose;
    @BindView(R.id.pay_result_root)
    RelativeLayout payResultRoot;

	private Context context;
    private IWXAPI wxApi;

    @Override
    protected BasePresenter createPresenter() {
        // Builds a ReadPresenter, which the casts to ReadPresenter elsewhere in this class rely
        // on.
        return buildPresenter();
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);
        ButterKnife.bind(this);
        context = this;
    	
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        // Processes the launching intent; the API calls back onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);

        payDialogClose.setOnClickListener(this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so getIntent returns the latest one, then handles it the same
		// way as onCreate does.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
	public void onResp(BaseResp baseResp) {

		// Only payment responses are handled. errCode 0 shows the success panel, -1 shows the
		// failure panel, -2 finishes without a result, and any other code leaves the screen
		// unchanged.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case 0:
                    payResultRoot.setVisibility(View.VISIBLE);
                    payStateIv.setImageResource(R.drawable.ic_pay_success);
                    payStateTv.setText("支付成功");
                    break;
                case -1:
                    payResultRoot.setVisibility(View.VISIBLE);
                    payStateIv.setImageResource(R.drawable.ic_pay_fail);
                    payStateTv.setText("支付失败");
                    break;
                case -2:
                    finish();
                    break;
            }
		}
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_dialog_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Success is detected from the text that onResp set. This branch does not finish the
        // activity; onUserLoaded finishes it after a successful load.
        if("支付成功".equals(payStateTv.getText().toString())){
            if(AppPrefs.openCache().isPayCenter()){
                ((ReadPresenter)presenter).login();
            }else {
                // Reports the reading position saved in AppPrefs through the presenter.
                ContinueBean continueBean = AppPrefs.openCache().getContinueInfo();
                ((ReadPresenter)presenter).reportReadProgress(continueBean.read_id,continueBean.read_deep,continueBean.press,continueBean.progrees,continueBean.content_id);
            }
        }else{
            finish();
        }
    }

    @Override
    public void onUserLoaded(boolean successful, UserBean bean) {
        // A failed load does nothing, so this screen stays open.
        if (successful){
            if(AppPrefs.openCache().isPayCenter()){
                Intent intent = new Intent(context,MainActivity.class);
                // Passes type 4 to MainActivity and also returns the same intent as this
                // activity's result.
                intent.putExtra("type",4);
                setResult(RESULT_OK,intent);
                startActivity(intent);
                finish();
            }else{
                ContinueBean continueBean = AppPrefs.openCache().getContinueInfo();
                StoryMainActivity.start(context,continueBean.id,continueBean.title);
                finish();
            }
        }
    }

    @Override
    public void onResult(boolean successful, String msg) {
        // A successful report leads to a login; a failure shows the message as a tip.
        if(successful){
            ((ReadPresenter)presenter).login();
        }else{
            showTip(msg);
        }
    }

    protected ReadPresenter buildPresenter() {
        return new ReadPresenter(this);
    }
}
