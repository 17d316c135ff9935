/*
 * Shows a two-column grid of charge options loaded by the presenter, lets the user pick one, and
 * opens a sliding bottom sheet to pay through the WeChat SDK. An item click marks one entry
 * checked, stores its position in checkedIndex and copies its current price into bottomPriceTv.
 * The confirm button treats that text as proof a choice was made. The WeChat button sends the text
 * and the checked entry's charge_id to the presenter. The presenter answers through onPaysLoaded
 * and onPayWxLoaded, and the latter turns the returned order fields into a PayReq sent through
 * wxApi.
 */
package com.valsanor.touchread.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.PayBean;
import com.evlaza.library_comres.bean.PayWxBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.PayAdapter;
import com.valsanor.touchread.presenter.PayPresenter;
import com.valsanor.touchread.utils.SpaceItemDecoration;
import com.valsanor.touchread.view.PayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PayCenterActivity extends BaseActivity implements View.OnClickListener, PayView {

    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.comres_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.pay_center_list_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.pay_center_sure_tv)
    TextView payCenterSureTv;

    @BindView(R.id.bottom_price_tv)
    TextView bottomPriceTv;
    @BindView(R.id.bottom_nickname_tv)
    TextView bottomNicknameTv;
    @BindView(R.id.bottom_login_third_iv)
    ImageView bottomLoginThirdIv;
    @BindView(R.id.bottom_pay_wx_root)
    LinearLayout bottomPayWxRoot;
    @BindView(R.id.bottom_pay_qq_root)
    LinearLayout bottomPayQqRoot;
    @BindView(R.id.bottom_close_root)
    RelativeLayout bottomCloseRoot;
    @BindView(R.id.pay_center_bottom_view_bg)
    View bottomViewBg;
    @BindView(R.id.bottom_pay_root)
    LinearLayout bottomPayRoot;

    private PayAdapter adapter;
    private Context context;
    /**
     * Backs the adapter and is changed in place (addAll, setChecked) followed by a notify call, so
     * the adapter must keep holding this same instance.
     */
    private ArrayList<PayBean> payBeans = new ArrayList<>();
    /**
     * Starts at 0 and changes only on item clicks, so it points at a real choice only once
     * bottomPriceTv holds a price.
     */
    private int checkedIndex;
    /**
     * Label handed to Umeng page start and end in onResume and onPause, so both calls report the
     * same page.
     */
    private final String pageName = "PayCenterActivity";

    /**
     * The casts elsewhere in this class assume the presenter is a PayPresenter, so any override of
     * newPresenter must return one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PayPresenter newPresenter() {
        return new PayPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_center);
        // Must follow setContentView so the bound ids exist in the inflated layout; it fills the
        // @BindView fields through PayCenterActivity_ViewBinding.
        ButterKnife.bind(this);

        context = this;

        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setOnClickListener(this);
        payCenterSureTv.setOnClickListener(this);
        bottomViewBg.setOnClickListener(this);
        bottomCloseRoot.setOnClickListener(this);
        bottomPayWxRoot.setOnClickListener(this);
        bottomPayQqRoot.setOnClickListener(this);
        // onClick has no case for the sheet's own id, so taps on its body fall to the default
        // branch. Because the sheet is clickable, those taps do not reach bottomViewBg underneath,
        // which would close it.
        bottomPayRoot.setOnClickListener(this);
        tvTitle.setText("VIP充值");

        adapter = new PayAdapter(context, payBeans);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        // wxApi is created here, before any payment reply can reach onPayWxLoaded, which calls
        // sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        bottomNicknameTv.setText(AppPrefs.openCache().getUserInfo().nickname);
        // A source of 1 shows the QQ avatar badge and any other value shows the WeChat one.
        if (AppPrefs.openCache().getUserInfo().source == 1) {
            bottomLoginThirdIv.setImageResource(R.drawable.ic_pay_avtar_qq);
        } else {
            bottomLoginThirdIv.setImageResource(R.drawable.ic_pay_avtar_wx);
        }
        adapter.setOnItemClickListener(new PayAdapter.OnPayClickListener() {
            @Override
            public void onItemClick(int index) {
                // Clears every flag before setting the clicked one, so at most one entry is
                // checked. notifyDataSetChanged redraws all cells because the old and new choices
                // both change.
                for (int i = 0; i < payBeans.size(); i++) {
                    payBeans.get(i).setChecked(false);
                }
                payBeans.get(index).setChecked(true);
                checkedIndex = index;
                adapter.notifyDataSetChanged();
                // The price text also serves as the selection flag that the confirm case in
                // onClick tests.
                bottomPriceTv.setText(payBeans.get(index).now_price);
            }
        });
        ((PayPresenter) presenter).loadChargeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comres_toolbar_back_icon:
                finish();
                break;
            case R.id.pay_center_sure_tv:
                // An empty price means no option has been clicked yet, because only the item
                // listener sets this text.
                if (TextUtils.isEmpty(bottomPriceTv.getText().toString())) {
                    showTip("请选择充值类型");
                } else {
                    showBottomPay();
                }
                break;
            // Tapping the dimmed background and tapping the close button both dismiss the sheet.
            case R.id.pay_center_bottom_view_bg:
            case R.id.bottom_close_root:
                hideBottomPay();
                break;
            // A price is shown only after an item click, so payBeans is not empty here. The
            // charge_id is taken from the checked entry.
            case R.id.bottom_pay_wx_root:
                ((PayPresenter) presenter).payMember(bottomPriceTv.getText().toString(), payBeans.get(checkedIndex).charge_id);
                break;
            case R.id.bottom_pay_qq_root:
                // QQ payment only shows a tip; no request is made.
                showTip("暂未开放,敬请期待!");
                break;
            default:
                break;
        }
    }

    private IWXAPI wxApi;
    /**
     * Set in showBottomPay's layout callback and reused by hideBottomPay as the slide-out
     * distance. It stays 0 until the sheet has been laid out once.
     */
    int bottomPayHeight;

    /**
     * getHeight is 0 before the sheet is measured, so the animation waits for the next layout
     * pass. The listener removes itself first so it runs once per call. Example: a 600 px sheet
     * starts 600 px below its place and slides up to 0 over 500 ms.
     */
    private void showBottomPay() {
        bottomViewBg.setVisibility(View.VISIBLE);
        bottomPayRoot.setVisibility(View.VISIBLE);
        bottomPayRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomPayRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        bottomPayHeight = bottomPayRoot.getHeight();
                        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomPayRoot, "translationY", bottomPayHeight, 0);
                        animator.setDuration(500).start();
                    }
                });
    }

    /**
     * The background hides at once, while the sheet keeps its VISIBLE state and slides down by its
     * measured height, e.g. from 0 to 600.
     */
    private void hideBottomPay() {
        bottomViewBg.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomPayRoot, "translationY", 0, bottomPayHeight);
        animator.setDuration(500).start();
    }

    @Override
    public void onPaysLoaded(List<PayBean> beanList, boolean isOk, String msg) {
        if (isOk) {
            payBeans.addAll(beanList);
            adapter.notifyDataSetChanged();
        } else {
            showTip(msg);
        }
    }

    @Override
    public void onPayWxLoaded(PayWxBean bean, boolean isOk, String msg) {
        if (isOk) {
            if (bean != null) {
                PayReq req = new PayReq();
                req.appId = bean.appid;
                req.partnerId = bean.partnerid;
                req.prepayId = bean.prepayid;
                req.nonceStr = bean.noncestr;
                req.timeStamp = bean.timestamp;
                req.packageValue = "Sign=WXPay";
                req.sign = bean.sign;
                req.extData = "app data";
                wxApi.sendReq(req);
            }
        } else {
            showTip(msg);
        }
    }

    /**
     * Umeng page and session tracking start here and end in onPause with the same pageName, so the
     * two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
