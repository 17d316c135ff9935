/*
 * Shows a person's profile: name, avatar, star and fan counts, introduction, an author banner and
 * two tabbed story lists, works and reading history. onCreate binds the views, builds both
 * fragments and both presenters, and asks PersonPresenter to load the profile for the intent's
 * uid, falling back to the logged-in user. The header stays hidden until showPersonInfo fills
 * everything in. The operation icon follows or unfollows through FollowPresenter, and the follow
 * callbacks re-enable it and update isFollowing. The stars and fans rows open list screens for the
 * same uid.
 */
package com.valsanor.touchread.person.v;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.PersonInfoBean;
import com.evlaza.library_comres.bean.StoryBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.person.contract.PersonContract;
import com.valsanor.touchread.person.presenter.PersonPresenter;
import com.valsanor.touchread.story.contract.FollowContract;
import com.valsanor.touchread.story.presenter.FollowPresenter;
import com.valsanor.touchread.utils.ListUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCenterActivity extends AppCompatActivity
        implements TabLayout.OnTabSelectedListener, View.OnClickListener, PersonContract.InfoView, FollowContract.FollowView {
    /**
     * Intent extra naming the profile to show; a missing or empty value shows the logged-in user.
     */
    public static final String P_UID_KEY = "p_uid";
    /**
     * Type codes handed to StoryAdapter; the history tab passes HISTORY_STORY_TYPE.
     */
    public static final int MY_STORY_TYPE = 10001;
    public static final int HISTORY_STORY_TYPE = 10002;
    private static final String TAG = "PersonCenterActivity";

    /**
     * Uid of the shown profile, filled by initData; sent as by_uid in follow calls and passed to
     * the star and fan screens.
     */
    public String personUid;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_operation)
    ImageView mImgOperation;
    @BindView(R.id.txt_name)
    TextView mTxtName;
    @BindView(R.id.txt_author)
    TextView mTxtAuthor;
    @BindView(R.id.v_pinned)
    View mVPinned;
    @BindView(R.id.txt_start_count)
    TextView mTxtStartCount;
    @BindView(R.id.ll_stars)
    LinearLayout mLlStars;
    @BindView(R.id.txt_fan_count)
    TextView mTxtFanCount;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_head)
    LinearLayout mLlHead;
    @BindView(R.id.tl_story_type)
    TabLayout mTlStoryType;
    @BindView(R.id.vp_story_type)
    ViewPager mVpStoryType;
    @BindView(R.id.img_icon)
    CircleImageView mImgIcon;
    @BindView(R.id.txt_introduce)
    TextView mTxtIntroduce;
    @BindView(R.id.rl_person_author)
    RelativeLayout mRlPersonAuthor;
    @BindView(R.id.abl_head)
    AppBarLayout mAblHead;
    private List<Fragment> fragments;
    private List<String> titles;
    private PersonContract.Presenter presenter;
    private FollowContract.Presenter followPresenter;
    private MyStoryFragment myStoryFragment;
    private StoryHistoryFragment storyHistoryFragment;
    /**
     * Set only by showPersonInfo and false until it runs; isFollowing is then flipped by the
     * follow success callbacks.
     */
    private boolean isOwnProfile;
    private boolean isFollowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Binding must come before initData and hideHeader, which touch the bound views and
        // fragments.
        ButterKnife.bind(this);
        initData();
        // The app bar stays hidden until showPersonInfo has filled it and makes it visible again.
        hideHeader();
        initListeners();
    }

    /**
     * The operation icon is not wired here; it gets its listener in showPersonInfo, so taps before
     * the profile loads do nothing.
     */
    protected void initListeners() {
        this.mImgBack.setOnClickListener(this);
        this.mLlStars.setOnClickListener(this);
        this.mLlFans.setOnClickListener(this);
    }

    protected void initData() {
        // getStringExtra returns null when the extra is absent, which the empty check below treats
        // as no profile given.
        this.personUid = getIntent().getStringExtra(P_UID_KEY);
        this.titles = new ArrayList<>(2);
        this.fragments = new ArrayList<>(2);
        this.myStoryFragment = new MyStoryFragment();
        this.storyHistoryFragment = new StoryHistoryFragment();
        this.fragments.add(this.myStoryFragment);
        this.fragments.add(this.storyHistoryFragment);
        this.presenter = new PersonPresenter(this);
        this.followPresenter = new FollowPresenter(this);
        Map<String, Object> params = new HashMap<>();
        // "uid" is always the viewer. With no extra, "p_uid" gets the same uid, so the request
        // asks for the viewer's own profile.
        params.put("uid", AppPrefs.openCache().getUserInfo().uid);
        if (ListUtils.isEmptyText(this.personUid)) {
            // No user given: show the logged-in user's own profile
            this.personUid = AppPrefs.openCache().getUserInfo().uid;
            params.put("p_uid", this.personUid);
        } else {
            params.put("p_uid", this.personUid);
        }
        // The result comes back on the InfoView callbacks, showPersonInfo or showError.
        this.presenter.loadPersonInfo(params);
    }

    private void hideHeader() {
        this.mAblHead.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // On one's own profile a tap is ignored. Otherwise the icon is disabled until a follow
            // or unfollow callback re-enables it, so a pending request cannot be sent twice.
            case R.id.img_operation:
                if (!this.isOwnProfile) {
                    this.mImgOperation.setEnabled(false);
                    MobclickAgent.onEvent(this, "person_star_click");
                    Map<String, Object> param = new HashMap<>();
                    // The current isFollowing picks the request. gz_uid is the viewer and by_uid
                    // the profile, and the break skips the follow call.
                    if (this.isFollowing) {
                        param.put("gz_uid", AppPrefs.openCache().getUserInfo().uid);
                        param.put("by_uid", this.personUid);
                        this.followPresenter.unfollow(param);
                        break;
                    }
                    param.put("gz_uid", AppPrefs.openCache().getUserInfo().uid);
                    param.put("by_uid", this.personUid);
                    this.followPresenter.follow(param);
                }
                break;
            case R.id.ll_stars:
                Intent myStar = new Intent(this, MyStarActivity.class);
                myStar.putExtra("p_uid", this.personUid);
                startActivity(myStar);
                break;
            case R.id.ll_fans:
                Intent myFan = new Intent(this, MyFanActivity.class);
                myFan.putExtra("p_uid", this.personUid);
                startActivity(myFan);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is the works tab and any other position is history, matching the order of the
        // fragments list.
        if (tab.getPosition() == 0) {
            MobclickAgent.onEvent(this, "person_my_story_click");
        } else {
            MobclickAgent.onEvent(this, "person_my_story_history_click");
        }
        this.mVpStoryType.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void showPersonInfo(PersonInfoBean info) {
        // Starts true and is cleared below when the profile's type is not 1; it tells
        // MyStoryFragment whether the list is the viewer's own.
        boolean ownProfile = true;
        PersonInfoBean.ListBeanXX person = info.getList();
        this.mTxtName.setText(person.getNickname());
        AppHelper.loadImage(this, person.getHead(), R.mipmap.default_avatar, mImgIcon);
        this.mTxtFanCount.setText(person.getFs_num());
        this.mTxtStartCount.setText(person.getGz_num());
        // Titles are added in the same order as the fragments, works then history, because the
        // adapter reads both lists by position.
        this.titles.add("作品");
        this.titles.add("阅读历史");
        // The pager adapter is created only now, once the profile has arrived, so the tabs appear
        // with the data.
        this.mVpStoryType.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        this.mTlStoryType.setupWithViewPager(this.mVpStoryType);
        this.mTlStoryType.addOnTabSelectedListener(this);
        if (ListUtils.isEmptyText(person.getIntroduce())) {
            this.mTxtIntroduce.setText("");
        } else {
            this.mTxtIntroduce.setText(person.getIntroduce());
        }
        // Type 1 marks the viewer's own profile. The edit icon is set but hidden, and isOwnProfile
        // makes taps on it a no-op.
        if (person.getType() == 1) {
            this.isOwnProfile = true;
            this.mImgOperation.setImageResource(R.drawable.ic_person_edit);
            this.mImgOperation.setVisibility(View.GONE);
        } else if (person.getIs_gz() == 1) {
            this.isOwnProfile = false;
            this.isFollowing = true;
            this.mImgOperation.setImageResource(R.drawable.ic_person_star_on);
        } else {
            this.isOwnProfile = false;
            this.isFollowing = false;
            this.mImgOperation.setImageResource(R.drawable.ic_person_star);
        }
        // Attached only here, so follow taps work only after a profile has loaded.
        this.mImgOperation.setOnClickListener(this);
        // is_author is a string flag; "1" shows the author banner with the accumulated like count.
        if (person.getIs_author().equals("1")) {
            this.mRlPersonAuthor.setVisibility(View.VISIBLE);
            this.mTxtAuthor.setText("触阅作者 作品累计获赞" + person.getDick_num());
        } else {
            this.mRlPersonAuthor.setVisibility(View.GONE);
        }
        // The fragments may not have views yet; each keeps the list and shows it once its view
        // exists.
        this.storyHistoryFragment.showStories(person.getLast_list().getList());
        List<StoryBean> list = person.getNovel_list().getList();
        if (person.getType() != 1) {
            ownProfile = false;
        }
        this.myStoryFragment.showStories(list, ownProfile);
        // The header is revealed only after every field above has been filled.
        this.mAblHead.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFollowSuccess(String success) {
        // Re-enables the icon disabled in onClick, then shows the filled star so the next tap
        // unfollows.
        this.mImgOperation.setEnabled(true);
        this.isFollowing = true;
        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
        this.mImgOperation.setImageResource(R.drawable.ic_person_star_on);
    }

    @Override
    public void onFollowError(String error) {
        // isFollowing and the icon stay as they were, so a retry repeats the same follow request.
        this.mImgOperation.setEnabled(true);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnfollowSuccess(String success) {
        this.mImgOperation.setEnabled(true);
        this.isFollowing = false;
        Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
        this.mImgOperation.setImageResource(R.drawable.ic_person_star);
    }

    @Override
    public void onUnfollowError(String error) {
        // The state is left unchanged, so the next tap tries the unfollow again.
        this.mImgOperation.setEnabled(true);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Serves the activity's fragments and titles by position. Its count of 2 relies on
     * showPersonInfo having added both titles before the adapter is set.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PersonCenterActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return PersonCenterActivity.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PersonCenterActivity.this.titles.get(position);
        }
    }
}
