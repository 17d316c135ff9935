/*
 * Shows a story's introduction and its list of abstract entries, and offers a way to start
 * reading. onCreate binds the views, wires the clicks and builds a delegation adapter over
 * dataList with three item delegates. It then asks a StoryDigestPresenter to load the digest for
 * the "id" extra. The presenter answers through onAbstractsLoaded, which either fills the text and
 * list or shows the no-data view. Both the no-data text and the go-down text open
 * StoryMainActivity with the same id and title extras, and page time and click events are reported
 * to MobclickAgent.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.StoryAbstractBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.DelegationAdapter;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.valsanor.touchread.R;
import com.valsanor.touchread.delegate.StoryAbstractHiddenAdapter;
import com.valsanor.touchread.delegate.StoryLeftAdapter;
import com.valsanor.touchread.delegate.StoryRightAdapter;
import com.valsanor.touchread.presenter.StoryDigestPresenter;
import com.valsanor.touchread.view.StoryAbstractView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StoryAbstractActivity extends BaseActivity implements View.OnClickListener,StoryAbstractView {
    /**
     * Reported to MobclickAgent in onResume and onPause, so each onPageStart has a matching
     * onPageEnd under the same name.
     */
    private final String pageName="StoryAbstractActivity";

    private Context context;

    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.comres_toolbar_title)
    TextView tvTitle;

    @BindView(R.id.story_abstract_tv)
    TextView tvContent;
    @BindView(R.id.activity_story_abstract_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.abstract_nodata)
    TextView tvNodata;
    @BindView(R.id.abstract_go_down_tv)
    TextView tvGoDown;


    /**
     * The adapter is built directly over this list, and the list is only appended to, so every
     * change must be followed by notifyDataSetChanged.
     */
    List<ObsoleteMarker> dataList =new ArrayList<ObsoleteMarker>();
    DelegationAdapter<List<ObsoleteMarker>> adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Returns newPresenter(), so presenter holds a StoryDigestPresenter, which onCreate casts
        // it back to when it requests the load.
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_abstract);
        ButterKnife.bind(this);

        context = this;
        findToolbarViews();
        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setOnClickListener(this);
        tvNodata.setOnClickListener(this);
        tvGoDown.setOnClickListener(this);
        tvTitle.setText(getIntent().getStringExtra("title"));



        // The adapter wraps dataList itself, so entries added to that list later appear once the
        // adapter is notified.
        adapter=new DelegationAdapter<>(dataList);
        StoryLeftAdapter leftAdapter=new StoryLeftAdapter(context,R.layout.item_abstract_left,0);
        StoryRightAdapter rightAdapter=new StoryRightAdapter(context,R.layout.item_abstract_right,1);
        // The -1 given to this delegate is the same value used for the trailing StoryAbstractBean
        // appended in onAbstractsLoaded. The left and right delegates get 0 and 1.
        StoryAbstractHiddenAdapter hiddenAdapter=new StoryAbstractHiddenAdapter(context,R.layout.item_story_abstract_empty,-1);
        adapter.addDelegate(leftAdapter);
        adapter.addDelegate(rightAdapter);
        adapter.addDelegate(hiddenAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        ((StoryDigestPresenter)presenter).loadDigest(getIntent().getIntExtra("id",-1));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.comres_toolbar_back_icon:
                MobclickAgent.onEvent(context,"abstract_back_click");
                finish();
                break;
            case R.id.abstract_nodata:
            case R.id.abstract_go_down_tv:
                MobclickAgent.onEvent(context,"abstract_beginread_click");
                // A missing "id" extra falls back to -1 here, the same default used when the
                // digest is requested.
                StoryMainActivity.start(context,getIntent().getIntExtra("id",-1),getIntent().getStringExtra("title"));
                break;
        }
    }

    protected StoryDigestPresenter newPresenter() {
        return new StoryDigestPresenter();
    }

    @Override
    public void onAbstractsLoaded(List<StoryAbstractBean> dataList, boolean isSuccess, String resultStr, String introduction, int type) {
        // Only a successful result sets the introduction text, and it uses a fixed placeholder
        // when the text is null or empty. A failed load and a successful but empty list end the
        // same way: go-down hidden, no-data shown.
        if (isSuccess){
            if (TextUtils.isEmpty(introduction))
                tvContent.setText("无");
            else
                tvContent.setText(introduction);
            if (dataList!=null&&dataList.size()>0){
               tvNodata.setVisibility(View.GONE);
               tvGoDown.setVisibility(View.VISIBLE);
               this.dataList.addAll(dataList);
               // After real entries arrive, one extra bean built with -1 is appended. For example,
               // three loaded entries give the adapter four items, the last one being this marker.
               this.dataList.add(new StoryAbstractBean(-1));
               adapter.notifyDataSetChanged();
            }else {
                tvGoDown.setVisibility(View.GONE);
                tvNodata.setVisibility(View.VISIBLE);
            }
        }else {
            tvGoDown.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
