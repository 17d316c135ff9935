/*
 * Shows a waiting screen with a countdown wave between reading sessions. start packs the id,
 * title, read id, press, read depth and StoryMainBean into the intent, and onCreate unpacks them
 * and seeds the countdown from the bean's left_time. A Handler ticks about once a second, lowering
 * the count and the wave's progress, and shows the continue link at zero. Both the continue link
 * and back report read progress through ReadExitPresenter. onResult then reopens the story or
 * returns to MainActivity, depending on fromContinue.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.ContinueBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.valsanor.touchread.R;
import com.valsanor.touchread.presenter.ReadExitPresenter;
import com.valsanor.touchread.utils.LD_WaveView;
import com.valsanor.touchread.view.OperationStatusView;
import com.umeng.analytics.MobclickAgent;

public class WaitActivity extends BaseActivity implements View.OnClickListener, OperationStatusView {

    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.waveViewCircle)
    LD_WaveView waveCircleView;
    @BindView(R.id.wait_continue_tip_tv)
    TextView waitContinueTipTv;
    @BindView(R.id.wait_goto_paycenter_tv)
    TextView waitGotoPaycenterTv;
    @BindView(R.id.wait_goto_invite_friend_tv)
    TextView waitGotoInviteFriendTv;
    private final String tag = "WaitActivity";

    /**
     * readDeep and press are -1 when their extras are absent.
     */
    int readDeep;
    int press;
    String readId;
    StoryMainBean bean;
    /**
     * Set just before each progress report, so onResult knows which action started it: true for
     * the continue link, false for back.
     */
    boolean fromContinue;

    private Context context;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter field is later cast to ReadExitPresenter, which newPresenter's return type
        // guarantees.
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
        ButterKnife.bind(this);
        context = this;

        readId = getIntent().getStringExtra("read_id");
        press = getIntent().getIntExtra("press", -1);
        readDeep = getIntent().getIntExtra("read_deep", -1);
        // The bean extra is required: left_time is read on the next line and content_id is read on
        // every report.
        bean = (StoryMainBean) getIntent().getSerializableExtra("bean");
        // Replaces the field's default of 100, whose initializer runs before onCreate.
        countdown = bean.left_time;

        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setOnClickListener(this);

        waitGotoPaycenterTv.setOnClickListener(this);
        waitGotoInviteFriendTv.setOnClickListener(this);
        waitContinueTipTv.setOnClickListener(this);

        // xia hua xian
        waitContinueTipTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置字体抗锯齿
        waitContinueTipTv.getPaint().setAntiAlias(true);

        waitContinueTipTv.setText("继续阅读>");
        // The first tick comes after 10 ms and later ticks come every second.
        countdownHandler.sendEmptyMessageDelayed(0, 10);
    }

    /**
     * Seconds left. It is reported with each progress call and stored in the ContinueBean, so both
     * carry the time still remaining when the user acts.
     */
    private int countdown = 100;

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // At zero the link is shown and no further message is queued, which stops the
            // countdown. For example, with left_time 5 the ticks at about 0, 1, 2, 3 and 4 s set
            // progress to 4, 3, 2, 1 and 0, and the sixth tick shows the link.
            if (countdown == 0) {
                waitContinueTipTv.setVisibility(View.VISIBLE);
            } else {
                // Pre-decrement, so the wave gets the new, lowered value.
                waveCircleView.setProgress(--countdown);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comres_toolbar_back_icon:
                // Routed through onBackPressed, so the back icon also reports progress instead of
                // just finishing.
                onBackPressed();
                break;
            case R.id.wait_continue_tip_tv:
                // The flag must be set before the report, since onResult reads it.
                fromContinue = true;
                ((ReadExitPresenter) presenter).reportReadProgress(readId, readDeep, press, countdown, bean.content_id);
                break;
            case R.id.wait_goto_paycenter_tv:
                if (AppPrefs.openCache().getAuthInfo() != null) {
                    // Before opening the pay center, it clears the pay-center flag and saves a
                    // ContinueBean. The bean holds the id, title, read id, press, read depth,
                    // current countdown and content id.
                    AppPrefs.openCache().setPayCenter(false);
                    AppPrefs.openCache().setContinueInfo(new ContinueBean(getIntent().getIntExtra("id", -1)
                            , getIntent().getStringExtra("title"), readId
                            , press, readDeep, countdown, bean.content_id));
                    startActivity(new Intent(context, PayCenterActivity.class));
                } else {
                    startActivity(new Intent(context, AuthActivity.class));
                }
                break;
            case R.id.wait_goto_invite_friend_tv:
                if (AppPrefs.openCache().getAuthInfo() != null) {
                    startActivity(new Intent(context, InviteFriendActivity.class));
                } else {
                    startActivity(new Intent(context, AuthActivity.class));
                }
                break;

        }
    }

    @Override
    public void onResult(boolean success, String msg) {
        // Receives the outcome of reportReadProgress.
        if (success) {
            if (fromContinue) {
                // On the continue path the story screen opens and this activity is not finished.
                StoryMainActivity.start(context, getIntent().getIntExtra("id", -1)
                        , getIntent().getStringExtra("title"));
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                // The type 3 extra goes both into the launched MainActivity intent and into the
                // result set for any caller before finishing.
                intent.putExtra("type", 3);
                setResult(RESULT_OK, intent);
                startActivity(intent);
                finish();
            }
        } else {
            // On failure only the message is shown; fromContinue keeps its value and the user can
            // act again.
            showTip(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the screen; it closes only
        // when onResult succeeds on this path.
        fromContinue = false;
        ((ReadExitPresenter) presenter).reportReadProgress(readId, readDeep, press, countdown, bean.content_id);
    }

    /**
     * Packs the six values that onCreate and the click handlers read back.
     */
    public static void start(Context context, int id, String title, String readId, int readDeep, int press, StoryMainBean bean) {
        Intent intent = new Intent(context, WaitActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("read_id", readId);
        intent.putExtra("press", press);
        intent.putExtra("read_deep", readDeep);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    protected ReadExitPresenter newPresenter() {
        return new ReadExitPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // The null token removes every pending tick, so handleMessage stops touching views after
        // the screen is destroyed.
        super.onDestroy();
        // The countdown ends with the screen.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
