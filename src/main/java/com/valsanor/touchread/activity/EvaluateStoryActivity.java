/*
 * Lets the user grade a story on a five-star bar and send the grade, or skip. The bar keeps grade
 * in step with the stars. A commit click passes the story id from the launching intent and grade
 * to a NovelMarkPresenter, which answers through onResult. A successful send and a skip both set
 * RESULT_OK, open MainActivity and close this screen, while a failed send keeps it open for
 * another try.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syravia.andbase.mvpbase.BasePresenter;
import com.valsanor.touchread.R;
import com.valsanor.touchread.presenter.NovelMarkPresenter;
import com.valsanor.touchread.view.ResultView;
import com.valsanor.touchread.utils.ratingbar.ScaleRatingBar;
import com.valsanor.touchread.utils.ratingbar.BaseRatingBar;
import com.umeng.analytics.MobclickAgent;

public class EvaluateStoryActivity extends BaseActivity implements View.OnClickListener,ResultView{
	@BindView(R.id.comres_toolbar_back_icon) ImageView ivBack;
	@BindView(R.id.scaleratingbar_main) ScaleRatingBar scaleRatingBar;
	@BindView(R.id.commit_evaluate_tv) TextView mCommitTv;
	@BindView(R.id.no_commit_evaluate_tv) TextView mNoCommitTv;
	@BindView(R.id.commmit_fail_tv_tip) TextView commmitFailTvTip;
	private final String pageName = "EvaluateStoryActivity";
	private Context context;
	/**
	 * Starts from the intent extra default_grade, or -1 when that extra is absent, and changes
	 * only when the bar reports a new value. It is sent as is, so an untouched bar sends the
	 * starting value.
	 */
	int grade;

	@Override protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		ButterKnife.bind(this);
		context = this;
		ivBack.setImageResource(R.drawable.ic_back);
		ivBack.setOnClickListener(this);
		mCommitTv.setOnClickListener(this);
		mNoCommitTv.setOnClickListener(this);
		grade = getIntent().getIntExtra("default_grade", -1);
		scaleRatingBar.setEmptyDrawable(getResources().getDrawable(R.drawable.ic_evalute_unnoraml));
		scaleRatingBar.setFilledDrawable(getResources().getDrawable(R.drawable.ic_evalute_noraml));
		scaleRatingBar.setNumStars(5);//设置总星星数
		scaleRatingBar.setRating(grade);
		scaleRatingBar.setStarPadding(20);
		scaleRatingBar.setOnRatingChangeListener(new BaseRatingBar.RatingChangeListener() {
			@Override
			public void onRatingChanged(BaseRatingBar ratingBar, float ratingCount) {
				// Rounds the possibly fractional star count to a whole grade: 3.5 becomes 4 and
				// 3.4 becomes 3.
				grade = Math.round(ratingCount);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.comres_toolbar_back_icon:
				finish();
				break;
			case R.id.commit_evaluate_tv://提交评价
				// The cast below holds because createPresenter returns a NovelMarkPresenter. The
				// story id falls back to -1 when the intent lacks it.
				showLoading("正在提交");
				((NovelMarkPresenter)presenter).rateNovel(getIntent().getIntExtra("id", -1), grade);
				break;
			case R.id.no_commit_evaluate_tv://暂不评价
				intent = new Intent(context , MainActivity.class);
				setResult(RESULT_OK , intent);
				startActivity(intent);
				finish();
				break;
		}
	}

	/**
	 * 评分操作结果，当前无针对具体error类型的处理
	 */
	@Override public void onResult(boolean ok, String msg) {
		// Closes the loading dialog opened by the commit click, whatever the outcome.
		dismissLoading();
		if(ok) {
			showTip("评价成功");
			commmitFailTvTip.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(context , MainActivity.class);
			setResult(RESULT_OK , intent);
			startActivity(intent);
			finish();
		}else{
			commmitFailTvTip.setVisibility(View.VISIBLE);
			showTip(msg);
		}
	}

	protected NovelMarkPresenter newPresenter() {
		return new NovelMarkPresenter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end use the same pageName so the analytics can pair them into one visit.
		MobclickAgent.onPageStart(pageName); //统计页面
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}
}
