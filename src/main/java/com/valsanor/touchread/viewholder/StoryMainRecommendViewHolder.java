/*
 * Shows one recommended story row in a RecyclerView list. The constructor looks up its child views
 * once, and bind fills them from a StoreListBean each time the row is reused. bind sets the text
 * and then picks a day or night palette. Each property it touches is set in both branches, so a
 * recycled row never keeps the previous item's state.
 */
package com.valsanor.touchread.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlaza.library_comres.bean.StoreListBean;
import com.valsanor.touchread.R;

public class StoryMainRecommendViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used only inside bind, to read color resources for the day and night palettes.
     */
    private Activity activity;
    @BindView(R.id.item_story_recommend_iv)
    ImageView imgRecommend;
    @BindView(R.id.item_story_recommend_share_tv)
    TextView txtShare;
    @BindView(R.id.txt_next_story)
    TextView mTxtNextStory;
    @BindView(R.id.item_story_recommend_title)
    TextView txtRecommendTitle;
    @BindView(R.id.item_story_recommend_nick_name)
    TextView txtNickName;
    @BindView(R.id.item_story_recommend_press_num)
    TextView txtPressNum;
    @BindView(R.id.item_story_recommend_startread_tv)
    TextView txtStartRead;
    @BindView(R.id.item_recommend_bottom)
    RelativeLayout rvBottom;

    public StoryMainRecommendViewHolder(View convertView, Activity activity) {
        super(convertView);
        this.activity = activity;
        imgRecommend = (ImageView) convertView.findViewById(R.id.item_story_recommend_iv);
        txtShare = (TextView) convertView.findViewById(R.id.item_story_recommend_share_tv);
        mTxtNextStory = (TextView) convertView.findViewById(R.id.txt_next_story);
        txtRecommendTitle = (TextView) convertView.findViewById(R.id.item_story_recommend_title);
        txtNickName = (TextView) convertView.findViewById(R.id.item_story_recommend_nick_name);
        txtPressNum = (TextView) convertView.findViewById(R.id.item_story_recommend_press_num);
        txtStartRead = (TextView) convertView.findViewById(R.id.item_story_recommend_startread_tv);
        rvBottom = (RelativeLayout) convertView.findViewById(R.id.item_recommend_bottom);
    }

    public void bind(StoreListBean storeListBean) {
        // A novel_id of 0 hides the bottom bar and the next-story text, and any other id shows
        // both. Visibility is set in both branches, so a reused row does not inherit the previous
        // item's visibility.
        if (storeListBean.novel_id == 0) {
            rvBottom.setVisibility(View.GONE);
            mTxtNextStory.setVisibility(View.GONE);
        } else {
            rvBottom.setVisibility(View.VISIBLE);
            mTxtNextStory.setVisibility(View.VISIBLE);
        }
        // Wraps the title in book-title brackets. For example, a title Abc displays as 《Abc》.
        txtRecommendTitle.setText("《" + storeListBean.title + "》");
        txtNickName.setText(storeListBean.nickname + " 著");
        // TextUtils.isEmpty is true for both null and "", so a missing count displays as 0 with
        // the click suffix. For example, dj_num "120" displays as 120点击.
        if (!TextUtils.isEmpty(storeListBean.dj_num)) {
            txtPressNum.setText(storeListBean.dj_num + "点击");
        } else {
            txtPressNum.setText("0点击");
        }
        // The night and day branches set the same five properties: item image, share text color,
        // share background, bottom bar background and title color.
        if (storeListBean.isNight()) {//夜间模式
            imgRecommend.setImageResource(R.drawable.ic_story_main_item_over_night);
            txtShare.setTextColor(Color.WHITE);
            txtShare.setBackgroundResource(R.drawable.bg_btn_normal9);
            rvBottom.setBackgroundColor(activity.getResources().getColor(R.color.bgColorLeft_night));
            txtRecommendTitle.setTextColor(Color.WHITE);
        } else {
            imgRecommend.setImageResource(R.drawable.ic_story_main_item_over);
            txtShare.setTextColor(activity.getResources().getColor(R.color.comres_colorDarkPrimaryText));
            txtShare.setBackgroundResource(R.drawable.bg_btn_normal7);
            rvBottom.setBackgroundColor(activity.getResources().getColor(R.color.comres_base_background));
            txtRecommendTitle.setTextColor(activity.getResources().getColor(R.color.comres_colorDarkPrimaryText));
        }
    }
}
