package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.StoryChapterBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Chapter reading screen: the story's lines and chapters, the read record and how many lines were
 * read before, and the story's title, introduction, share title and background image.
 */
public interface StoryDetailView extends MvpView {

    /**
     * 获取小说内容回调
     *
     * @param stories       小说内容
     * @param isSuccess     请求是否成功
     * @param msg           说明信息
     * @param chapterLists  章节列表
     * @param readId        阅读记录id
     * @param defaultGrade  默认评分
     * @param currentNum    已读条数
     * @param title         小说标题
     * @param introduce     小说简介
     * @param friendTitle   分享标题
     * @param bgImg         背景图片
     */
    void onStoryLoaded(List<StoryMainBean> stories, boolean isSuccess, String msg, List<StoryChapterBean> chapterLists, String readId, int defaultGrade, int currentNum, String title, String introduce, String friendTitle, String bgImg);

    /**
     * 操作请求回调
     *
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onReadProgressSaved(boolean isSuccess, String msg);
}
