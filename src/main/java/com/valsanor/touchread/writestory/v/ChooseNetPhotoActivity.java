/*
 * Hosts the network avatar picker, with one page each for BoyNetPhotoFragment and
 * GirlNetPhotoFragment in a ViewPager. The tabs are built from the pager's page titles. A pick in
 * either fragment calls onImageSelected, which stores the URL and clears the other tab's
 * selection. A txt_operation click returns the stored URL as the "AVATAR_URL" extra with
 * RESULT_OK, which SetAvatarActivity reads back. An img_back click finishes without setting a
 * result.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.base.NewBaseActivity;
import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseNetPhotoActivity extends NewBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    @BindView(R.id.tl_photo_type)
    TabLayout mTlPhotoType;
    @BindView(R.id.vp_photo_type)
    ViewPager mVpPhotoType;
    @BindView(R.id.toolbar)
    MyToolBar mToolbar;

    /**
     * fragments and titles are read with the same page position, so both lists must be filled in
     * the same order and to the same size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Held apart from the list so onImageSelected can reach each tab directly.
     */
    private BoyNetPhotoFragment boyFragment;
    private GirlNetPhotoFragment girlFragment;

    /**
     * Tags the fragments send with each pick; the two values only need to differ.
     */
    public static final int TYPE_BOY = 1001;
    public static final int TYPE_GIRL = 1002;

    /**
     * Null until a photo is picked; the txt_operation click will not finish while it is null.
     */
    private String selectedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_net_photo);
        ButterKnife.bind(this);

        // initData must run before setupViewPager, because the pager adapter reads fragments and
        // titles to build the pages and tabs.
        initData();
        setupViewPager();
        setListeners();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    protected void setupViewPager() {
        mVpPhotoType.setAdapter(new PhotoTypeAdapter(getSupportFragmentManager()));
        // Creates one tab per page, titled by getPageTitle.
        mTlPhotoType.setupWithViewPager(mVpPhotoType);
    }

    protected void setListeners() {
        // A tab tap also moves the pager, through onTabSelected.
        mTlPhotoType.addOnTabSelectedListener(this);
        mToolbar.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        boyFragment = new BoyNetPhotoFragment();
        girlFragment = new GirlNetPhotoFragment();

        fragments.add(boyFragment);
        fragments.add(girlFragment);

        titles.add("男生头像");
        titles.add("女生头像");
    }

    /**
     * The last pick wins, whichever tab it came from. Any type other than TYPE_BOY counts
     * as a girl pick and clears the boy tab.
     */
    public void onImageSelected(int type,String url){
        // Example: a boy pick A followed by a girl pick B leaves selectedUrl as B and calls
        // boyFragment.clearSelection. A later boy pick C sets C and clears the girl tab.
        this.selectedUrl = url;

        if (type == TYPE_BOY) {
            girlFragment.clearSelection();
        } else {
            boyFragment.clearSelection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_operation:
                // The extra key is the same text as SetAvatarActivity.EXTRA_AVATAR_URL, and
                // SetAvatarActivity reads it for REQUEST_NET_PHOTO.
                if (selectedUrl != null) {
                    Intent intent = new Intent();
                    intent.putExtra("AVATAR_URL", selectedUrl);
                    this.setResult(RESULT_OK, intent);

                    finish();
                } else {
                    // Nothing is picked yet, so a toast is shown and the picker stays open.
                    Toast.makeText(this, "未选择图片，请重试！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mVpPhotoType.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Pages over the shared lists. getItem hands back the same fragment instances that initData
     * created once.
     */
    private class PhotoTypeAdapter extends FragmentPagerAdapter{

        PhotoTypeAdapter(FragmentManager fm) {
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
            return titles.get(position);
        }
    }
}
