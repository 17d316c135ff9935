/*
 * Runs the reader over two lists. lines holds the whole story from the presenter. dataList holds
 * the adapter's rows and always ends in one extra row: the -1 spacer until the story ends, then
 * the recommend card. currentNum counts the lines shown and is also the index of the next line.
 * Each reveal inserts before the last row, increments currentNum and updates the percent bar. Taps
 * and auto play both go through showNext, and the presenter answers through onStoryLoaded and
 * onReadProgressSaved.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.ApiClient;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.bean.StoryChapterBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.AbstractAdapterDelegate;
import com.syravia.andbase.adapter.DelegationAdapter;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valsanor.touchread.R;
import com.valsanor.touchread.delegate.StoryMainHiddenAdapter;
import com.valsanor.touchread.delegate.StoryMainLeftAdapter;
import com.valsanor.touchread.delegate.StoryMainMiddleAdapter;
import com.valsanor.touchread.delegate.StoryMainRightAdapter;
import com.valsanor.touchread.presenter.StoryReadPresenter;
import com.valsanor.touchread.view.StoryDetailView;
import com.valsanor.touchread.viewholder.StoryMainRecommendViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader: the story's lines come from enter_read and each tap on the touch view shows the
 * next one as a chat row (dir 0 left, 1 right, 2 narration), starting after the current_num lines
 * already read. A waiting line stops a non-member at the wait screen; the last line brings the
 * recommend card and the rating screen. Leaving reports the place through out_read.
 */
public class StoryMainActivity extends BaseActivity implements View.OnClickListener, StoryDetailView {

    /** Row type of the end-of-story card, after the dir values of the chat rows. */
    private static final int DIR_RECOMMEND = 3;
    /**
     * Milliseconds between lines during auto play, including before the first one.
     */
    private static final long PLAY_DELAY = 1500;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String pageName = "StoryMainActivity";

    @BindView(R.id.story_main_state_root)
    LinearLayout storyMainStateRoot;
    @BindView(R.id.story_main_title)
    TextView tvTitle;
    @BindView(R.id.story_main_layout_view)
    RelativeLayout toolRoot;
    @BindView(R.id.activity_story_main_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_story_main_touchview)
    View touchView;
    @BindView(R.id.bottom_root)
    LinearLayout bottomRoot;
    @BindView(R.id.bottom_back)
    LinearLayout bottomBack;
    @BindView(R.id.bottom_play)
    LinearLayout bottomPlay;
    @BindView(R.id.bottom_set)
    LinearLayout bottomSet;
    @BindView(R.id.bottom_share)
    LinearLayout bottomShare;
    @BindView(R.id.pb_percent_progressbar)
    ProgressBar pbPercent;
    @BindView(R.id.bottom_back_iv)
    ImageView bottomBackIv;
    @BindView(R.id.bottom_play_iv)
    ImageView bottomPlayIv;
    @BindView(R.id.bottom_set_iv)
    ImageView bottomSetIv;
    @BindView(R.id.bottom_share_iv)
    ImageView bottomShareIv;
    @BindView(R.id.bottom_back_tv)
    TextView bottomBackTv;
    @BindView(R.id.bottom_play_tv)
    TextView bottomPlayTv;
    @BindView(R.id.bottom_set_tv)
    TextView bottomSetTv;
    @BindView(R.id.bottom_share_tv)
    TextView bottomShareTv;
    @BindView(R.id.story_main_tip_tv)
    TextView storyMainTipTv;
    @BindView(R.id.story_main_tip_root)
    LinearLayout storyMainTipRoot;

    private Context context;
    /**
     * Story id from the intent; -1 when the extra is missing.
     */
    private int id;
    private String title;
    private String introduce;
    /**
     * Stays null until a load succeeds, and onBackPressed skips the save while it is null.
     */
    private String readId;
    private int defaultGrade;
    /**
     * Lines shown so far and index of the next line; kept within 0 to lines.size().
     */
    private int currentNum;
    private boolean night;
    /**
     * True while playNext is scheduled; stopPlay clears it and removes the pending callback.
     */
    private boolean playing;
    /**
     * Set only by the back path, so onReadProgressSaved goes home after that save but not after
     * the end-of-story save.
     */
    private boolean leaving;

    /** All lines of the story; dataList holds the shown ones, then the trailing spacer row. */
    private List<StoryMainBean> lines = new ArrayList<>();
    private List<ObsoleteMarker> dataList = new ArrayList<ObsoleteMarker>();
    /**
     * Wraps dataList itself, so every change to dataList needs a matching notify call.
     */
    private DelegationAdapter<List<ObsoleteMarker>> adapter;
    /**
     * Null until showEnd runs; the start-read click uses it, and only the card shown by showEnd
     * offers that click.
     */
    private StoreListBean nextStory;

    /**
     * Created on the main thread during construction, so playNext runs there too.
     */
    private Handler playHandler = new Handler();
    private Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // stopPlay, called at the end or at the wait screen, clears playing inside showNext,
            // which ends the chain of reposts.
            showNext();
            if (playing) {
                playHandler.postDelayed(this, PLAY_DELAY);
            }
        }
    };

    /**
     * Passes the story id and title as extras; a null title is later filled from the load result.
     */
    public static void start(Context context, int novelId, String title) {
        Intent intent = new Intent(context, StoryMainActivity.class);
        intent.putExtra("id", novelId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new StoryReadPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_main);
        ButterKnife.bind(this);
        context = this;
        id = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        night = AppPrefs.openCache().isNight();

        // The trailing numbers line up with the dir values of the rows: 0 left, 1 right, 2 middle,
        // -1 the spacer. RecommendAdapter takes DIR_RECOMMEND.
        adapter = new DelegationAdapter<>(dataList);
        adapter.addDelegate(new StoryMainLeftAdapter(context, R.layout.item_main_left, 0));
        adapter.addDelegate(new StoryMainRightAdapter(context, R.layout.item_main_right, 1));
        adapter.addDelegate(new StoryMainMiddleAdapter(context, R.layout.item_main_middle, 2));
        adapter.addDelegate(new StoryMainHiddenAdapter(context, R.layout.item_main_hidden, -1));
        adapter.addDelegate(new RecommendAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        touchView.setOnClickListener(this);
        storyMainTipRoot.setOnClickListener(this);
        bottomBack.setOnClickListener(this);
        bottomPlay.setOnClickListener(this);
        bottomSet.setOnClickListener(this);
        bottomShare.setOnClickListener(this);
        // Applies the stored mode's colors to the chrome before any rows exist.
        applyNight();

        // The loading state stays visible until onStoryLoaded hides it, on success or failure.
        storyMainStateRoot.setVisibility(View.VISIBLE);
        ((StoryReadPresenter) presenter).loadReadContent(id);
    }

    @Override
    public void onStoryLoaded(List<StoryMainBean> stories, boolean isSuccess, String msg, List<StoryChapterBean> chapterLists,
                              String readId, int defaultGrade, int currentNum, String title, String introduce,
                              String friendTitle, String bgImg) {
        storyMainStateRoot.setVisibility(View.GONE);
        // On failure nothing is added, so lines stays empty and taps on the touch view do nothing.
        if (!isSuccess || stories == null) {
            showTip(msg);
            return;
        }
        this.readId = readId;
        this.defaultGrade = defaultGrade;
        this.introduce = introduce;
        // A title from the intent wins; the server's title is used only when none was passed.
        if (TextUtils.isEmpty(this.title)) {
            this.title = title;
            tvTitle.setText(title);
        }
        // Keeps the presenter's list itself and marks its beans directly.
        lines = stories;
        // Clamps the saved place into range. For example, 12 with only 10 lines gives 10, and -3
        // gives 0.
        this.currentNum = Math.min(Math.max(currentNum, 0), lines.size());
        // Replays the lines already read, tagged with the current night mode.
        for (int i = 0; i < this.currentNum; i++) {
            lines.get(i).setNight(night);
            dataList.add(lines.get(i));
        }
        // Spacer row; showNext inserts in front of it and showEnd swaps it for the card.
        dataList.add(new StoryMainBean(-1));
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(dataList.size() - 1);
        pbPercent.setProgress(readDeep());
        // A story already read to the end goes straight to the card, without another save or the
        // rating screen.
        if (this.currentNum == lines.size()) {
            showEnd();
        } else if (AppPrefs.openCache().isFirstClick()) {
            storyMainTipRoot.setVisibility(View.VISIBLE);
        }
    }

    private int readDeep() {
        // Whole percent of lines shown, rounded down: 7 of 30 lines gives 700 / 30 = 23. An empty
        // story gives 0 instead of dividing by zero.
        return lines.isEmpty() ? 0 : currentNum * 100 / lines.size();
    }

    private boolean isMember() {
        UserBean user = AppPrefs.openCache().getUserInfo();
        // No stored user counts as a non-member.
        return user != null && user.getIs_member() == 1;
    }

    /** Shows the next line, or stops at the wait screen when the line asks a non-member to wait. */
    private void showNext() {
        // Taps after the last line do nothing.
        if (currentNum >= lines.size()) {
            return;
        }
        StoryMainBean bean = lines.get(currentNum);
        // Members read straight through waiting lines.
        if (bean.is_turn == 1 && bean.left_time > 0 && !isMember()) {
            stopPlay();
            // Hands over the place and the waiting bean; this screen then finishes without an
            // out_read save.
            WaitActivity.start(context, id, title, readId, readDeep(), currentNum, bean);
            finish();
            return;
        }
        bean.setNight(night);
        // Inserts before the last row so the spacer stays at the end. With 4 lines plus spacer,
        // the bean goes to index 4, and size minus 2 after the add is also 4.
        dataList.add(dataList.size() - 1, bean);
        adapter.notifyItemInserted(dataList.size() - 2);
        mRecyclerView.scrollToPosition(dataList.size() - 1);
        currentNum++;
        pbPercent.setProgress(readDeep());
        // The end sequence runs once: card, save, then the rating screen with the story's default
        // grade.
        if (currentNum == lines.size()) {
            showEnd();
            ((StoryReadPresenter) presenter).saveReadProgress(readId, readDeep(), currentNum, 0, bean.content_id);
            // The save's answer reaches onReadProgressSaved with leaving false, so this screen
            // stays behind the rating screen.
            Intent intent = new Intent(context, EvaluateStoryActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("default_grade", defaultGrade);
            startActivity(intent);
        }
    }

    /** The recommend card replaces the spacer; the list takes taps again for the card's links. */
    private void showEnd() {
        // Without this, playNext would keep rescheduling itself with nothing left to show.
        stopPlay();
        touchView.setVisibility(View.GONE);
        // Starts as an empty bean so the card always binds something. It stays empty when the
        // story is missing from the saved list or is the only entry.
        nextStory = new StoreListBean();
        List<StoreListBean> stories = AppPrefs.openCache().getStoryList();
        for (int i = 0; i < stories.size(); i++) {
            if (stories.get(i).novel_id == id && stories.size() > 1) {
                // Wraps around: index 4 of 5 stories gives index 0.
                nextStory = stories.get((i + 1) % stories.size());
            }
        }
        nextStory.setNight(night);
        dataList.set(dataList.size() - 1, new StoryMainBean(DIR_RECOMMEND));
        adapter.notifyItemChanged(dataList.size() - 1);
    }

    private void stopPlay() {
        playing = false;
        playHandler.removeCallbacks(playNext);
        bottomPlayIv.setImageResource(R.drawable.ic_story_play);
        bottomPlayTv.setText(R.string.auto_play);
    }

    private void applyNight() {
        // Recolors only the screen chrome; rows change through setNight on each bean and a rebind.
        mRecyclerView.setBackgroundColor(getResources().getColor(night ? R.color.bgColorLeft_night : R.color.comres_base_background));
        bottomRoot.setBackgroundColor(getResources().getColor(night ? R.color.bgColorLeft_night : R.color.bgColorLeft));
        int textColor = getResources().getColor(night ? R.color.bgTextColorLeft_night : R.color.comres_colorDarkPrimaryText);
        bottomBackTv.setTextColor(textColor);
        bottomPlayTv.setTextColor(textColor);
        bottomSetTv.setTextColor(textColor);
        bottomShareTv.setTextColor(textColor);
        // The label names the mode a tap switches to.
        bottomSetTv.setText(night ? R.string.day_mode : R.string.night_mode);
    }

    private void share() {
        // Share link built from ApiClient.apiUrl and the story id, offered on QQ, QZone, WeChat
        // and WeChat Moments.
        UMWeb web = new UMWeb(ApiClient.apiUrl + "index.php?m=html&a=read&novel_id=" + id);
        web.setTitle(title);
        web.setThumb(new UMImage(context, R.drawable.ic_launcher_logo));
        web.setDescription(introduce);
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only errors are reported, as the throwable's text.
            showTip(t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_story_main_touchview:
                showNext();
                break;
            case R.id.story_main_tip_root:
                storyMainTipRoot.setVisibility(View.GONE);
                AppPrefs.openCache().setFirstClick(false);
                break;
            case R.id.bottom_back:
                onBackPressed();
                break;
            case R.id.bottom_play:
                // Toggles auto play. Starting is ignored once every line is shown, and the first
                // line appears only after one PLAY_DELAY.
                if (playing) {
                    stopPlay();
                } else if (currentNum < lines.size()) {
                    playing = true;
                    bottomPlayIv.setImageResource(R.drawable.ic_story_pause);
                    bottomPlayTv.setText(R.string.pause);
                    playHandler.postDelayed(playNext, PLAY_DELAY);
                }
                break;
            case R.id.bottom_set:
                // Flips the mode and saves it, retags every row bean and the card's story, then
                // rebinds all rows.
                night = !night;
                AppPrefs.openCache().setNight(night);
                // Every row, including the spacer and the card, is a StoryMainBean, so the cast
                // holds.
                for (ObsoleteMarker item : dataList) {
                    ((StoryMainBean) item).setNight(night);
                }
                if (nextStory != null) {
                    nextStory.setNight(night);
                }
                applyNight();
                adapter.notifyDataSetChanged();
                break;
            case R.id.bottom_share:
            case R.id.item_story_recommend_share_tv:
                share();
                break;
            case R.id.item_story_recommend_startread_tv:
                // is_zy 0 opens the reader directly, other values open StoryAbstractActivity;
                // either way this screen finishes.
                if (nextStory.is_zy == 0) {
                    StoryMainActivity.start(context, nextStory.novel_id, nextStory.title);
                } else {
                    startActivity(new Intent(context, StoryAbstractActivity.class)
                            .putExtra("id", nextStory.novel_id).putExtra("title", nextStory.title));
                }
                finish();
                break;
        }
    }

    /** Reports the place (out_read) and goes home, where type 0 reloads the reading history. */
    @Override
    public void onBackPressed() {
        stopPlay();
        // No session yet, because the load failed or is still pending, so there is nothing to
        // save.
        if (readId == null) {
            goHome();
            return;
        }
        // Going home waits for the save's answer in onReadProgressSaved.
        leaving = true;
        // content_id of the last line shown, or 0 when none is shown.
        int contentId = currentNum > 0 ? lines.get(currentNum - 1).content_id : 0;
        ((StoryReadPresenter) presenter).saveReadProgress(readId, readDeep(), currentNum, 0, contentId);
    }

    @Override
    public void onReadProgressSaved(boolean isSuccess, String msg) {
        // Goes home even after a failed save, once the tip is shown.
        if (!isSuccess) {
            showTip(msg);
        }
        if (leaving) {
            goHome();
        }
    }

    private void goHome() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", 0);
        // The result for a caller and the started MainActivity both carry type 0.
        setResult(RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK receive the platform app's result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto play stops whenever the screen leaves the foreground.
        stopPlay();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    /** The end-of-story card: next story from the saved story list, share and start-reading links. */
    private class RecommendAdapter extends AbstractAdapterDelegate<StoryMainBean, ObsoleteMarker, StoryMainRecommendViewHolder> {

        RecommendAdapter() {
            // Registers this delegate for rows whose dir is DIR_RECOMMEND.
            super(DIR_RECOMMEND);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_story_recommend, parent, false);
            // Both buttons route to the activity's onClick switch.
            view.findViewById(R.id.item_story_recommend_share_tv).setOnClickListener(StoryMainActivity.this);
            view.findViewById(R.id.item_story_recommend_startread_tv).setOnClickListener(StoryMainActivity.this);
            return new StoryMainRecommendViewHolder(view, StoryMainActivity.this);
        }

        @Override
        public void bindItem(StoryMainRecommendViewHolder holder, int position, StoryMainBean item) {
            // Binds nextStory; the row's own bean only marks the row type.
            holder.bind(nextStory);
        }

        @Override
        public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
            // Matches only the card row that showEnd puts in place of the spacer.
            return items.get(position) instanceof StoryMainBean && ((StoryMainBean) items.get(position)).dir == DIR_RECOMMEND;
        }
    }
}
