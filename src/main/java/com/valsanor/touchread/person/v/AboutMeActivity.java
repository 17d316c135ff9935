/*
 * Hosts two tabbed pages in a ViewPager linked to a TabLayout: an AboutMeFragment and a
 * SystemMessageFragment. The intent extra notice_type picks the opening tab: 0, or a missing
 * extra, opens the first, and any other value opens the second. Leaving by the toolbar back item
 * or the back key clears the cached push message and sets the user's unread count to 0. It then
 * posts a message that, 500 ms later, returns to MainActivity with type 5.
 */
package com.valsanor.touchread.person.v;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.base.NewBaseActivity;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.R;
import com.valsanor.touchread.activity.MainActivity;
import com.valsanor.touchread.utils.MessageManager;
import com.valsanor.touchread.widget.MyToolBar;

import java.util.ArrayList;
import java.util.List;

public class AboutMeActivity extends NewBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    @BindView(R.id.tl_about_me)
    TabLayout mTlAboutMe;
    @BindView(R.id.vp_about_me)
    ViewPager mVpAboutMe;


    @BindView(R.id.toolbar)
    MyToolBar mToolbar;
    /**
     * Fragments and titles are added in the same order, so index i of each list is the same tab,
     * and the pager adapter reads both by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        ButterKnife.bind(this);
        // initData has to run after ButterKnife.bind, because it uses the bound pager and tab
        // layout.
        initData();
        initView();
        initListener();
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mToolbar.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        int noticeType = getIntent().getIntExtra("notice_type", 0);
        fragments.add(new AboutMeFragment());
        fragments.add(new SystemMessageFragment());

        tabTitles.add("与我相关");
        tabTitles.add("触阅来信");
        // The adapter is set before setupWithViewPager so that the tab layout can build one tab
        // per page, titled from getPageTitle.
        mVpAboutMe.setAdapter(new AboutMePagerAdapter(getSupportFragmentManager()));
        mTlAboutMe.setupWithViewPager(mVpAboutMe);
        mTlAboutMe.addOnTabSelectedListener(this);
        // Example: notice_type 3 opens the second tab, and an absent extra reads as 0 and opens
        // the first.
        if (noticeType == 0) {
            mVpAboutMe.setCurrentItem(0);
        } else {
            mVpAboutMe.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Same steps as onBackPressed. Reading uid needs the cached user info to be
                // present.
                AppPrefs.openCache().setPushMessage(null);
                MessageManager.getInstance().setUnreadCount(AppPrefs.openCache().getUserInfo().uid, 0);
                handler.sendEmptyMessageDelayed(1, 500);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        AppPrefs.openCache().setPushMessage(null);
        MessageManager.getInstance().setUnreadCount(AppPrefs.openCache().getUserInfo().uid, 0);
        handler.sendEmptyMessageDelayed(1, 500);
        super.onBackPressed();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mVpAboutMe.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Each message starts MainActivity with extra type 5, also sets that intent as this activity's
     * result, and finishes. msg.what is not checked, so the value 1 sent above carries no meaning
     * here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(AboutMeActivity.this, MainActivity.class);
            intent.putExtra("type", 5);
            setResult(RESULT_OK, intent);
            startActivity(intent);
            finish();
            super.handleMessage(msg);
        }
    };

    private class AboutMePagerAdapter extends FragmentPagerAdapter {
        AboutMePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }
}
