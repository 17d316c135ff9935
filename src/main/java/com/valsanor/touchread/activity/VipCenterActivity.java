/*
 * Shows the member center screen. onCreate reads the cached user info from AppPrefs to pick the
 * renew or recharge label, the avatar frame and whether the validity line shows, then fills in the
 * avatar, nickname and remaining read time. The activity is the one click listener for the back
 * icon, the pay-record row, the invite and pay buttons and the payment-notes link. Invite and pay
 * open AuthActivity instead when no auth info is cached. onResume and onPause pair page start and
 * end analytics calls under one tag.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.utils.DialogHelper;
import com.umeng.analytics.MobclickAgent;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page name given to both onPageStart and onPageEnd, so each start is matched by an end under
     * the same name.
     */
    private final String tag = "VipCenterActivity";

    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.comres_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.vip_center_goto_pay_record_root)
    LinearLayout vipCenterGotoRoot;
    @BindView(R.id.vip_center_inivte_tv)
    TextView vipCenterInivteTv;
    @BindView(R.id.vip_center_vip_continue_tv)
    TextView vipCenterVipContinueTv;
    @BindView(R.id.vip_center_vip_pay_know)
    TextView vipCenterVipPayKnow;
    @BindView(R.id.vip_center_avtar)
    CircleImageView vipCenterAvtar;
    @BindView(R.id.vip_center_name_tv)
    TextView tvVipCenterName;
    @BindView(R.id.vip_center_name_vip_time_TV)
    TextView tvVipTime;
    @BindView(R.id.vip_center_avtar_bg_iv)
    ImageView vipCenterAvtarBgIv;

    /**
     * Set to the activity itself in onCreate and used for intents, analytics and image loading.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        // Must come after setContentView, so the @BindView fields are filled from the inflated
        // layout before any of them is used below.
        ButterKnife.bind(this);
        context = this;


        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setOnClickListener(this);

        tvTitle.setText("会员中心");

        vipCenterGotoRoot.setOnClickListener(this);
        vipCenterInivteTv.setOnClickListener(this);
        vipCenterVipContinueTv.setOnClickListener(this);
        vipCenterVipPayKnow.setOnClickListener(this);

        // 设置下划线
        vipCenterVipPayKnow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置字体抗锯齿
        vipCenterVipPayKnow.getPaint().setAntiAlias(true);

        // An is_member of 1 takes the member branch. Any other value, such as 0, takes the
        // non-member branch, which hides the validity line and uses the "no" avatar frame. The
        // cache is read only here in onCreate, so a change in membership shows only when the
        // screen is created again.
        if (AppPrefs.openCache().getUserInfo().getIs_member() == 1) {// 会员
            vipCenterVipContinueTv.setText("会员续费");
            tvVipTime.setVisibility(View.VISIBLE);
            vipCenterAvtarBgIv.setImageResource(R.drawable.ic_vip_avtar_yes);

        } else {// 非会员
            vipCenterVipContinueTv.setText("会员充值");
            tvVipTime.setVisibility(View.GONE);
            vipCenterAvtarBgIv.setImageResource(R.drawable.ic_vip_avtar_no);

        }
        UserBean bean = AppPrefs.openCache().getUserInfo();
        // Loads bean.head into the round avatar, with ic_default_avtar as the fallback resource.
        AppHelper.loadImage(context, bean.head, R.drawable.ic_default_avtar, vipCenterAvtar);
        tvVipCenterName.setText(bean.nickname);
        // Set for every user, but it is visible only on the member branch above, where tvVipTime
        // is VISIBLE.
        tvVipTime.setText("有效期:" + bean.getRead_left_time());
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.comres_toolbar_back_icon:
                finish();
                break;
            case R.id.vip_center_goto_pay_record_root:
                MobclickAgent.onEvent(context, "vipcenter_history_click");
                // The pay record opens without any auth check, unlike the invite and pay buttons.
                startActivity(new Intent(context, PayRecordActivity.class));
                break;
            case R.id.vip_center_inivte_tv:
                MobclickAgent.onEvent(context, "vipcenter_invite_click");
                if (AppPrefs.openCache().getAuthInfo() != null) {
                    startActivity(new Intent(context, InviteFriendActivity.class));
                } else {
                    startActivity(new Intent(context, AuthActivity.class));
                }
                break;
            case R.id.vip_center_vip_continue_tv:
                MobclickAgent.onEvent(context, "vipcenter_repay_click");
                if (AppPrefs.openCache().getAuthInfo() != null) {
                    // The pay-center flag is set to true here, while WaitActivity sets it to false
                    // and also stores continue info. The flag's value therefore tells the two
                    // entry points to PayCenterActivity apart.
                    AppPrefs.openCache().setPayCenter(true);
                    startActivity(new Intent(context, PayCenterActivity.class));
                } else {
                    startActivity(new Intent(context, AuthActivity.class));
                }
                break;
            case R.id.vip_center_vip_pay_know:
                // Shows fixed payment notes in a message dialog; no state changes.
                new DialogHelper(context).showMessageDialog("付费须知"
                        , "1. 购买的会员仅限触阅APP内使用；\n" +
                                "2. 购买后当天生效并且算一天；\n" +
                                "3. 多次购买时阅读天数会进行累加；\n" +
                                "4. 触阅APP享有对本产品及服务的最终解释权；\n" +
                                "5. 出现付费后没有及时变成会员状态时，请重新登录即可。");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd and onPause calls in onPause.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(context);
    }
}
