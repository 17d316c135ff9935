package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.StoryChapterBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Chapter reading screen. chapterSum, chapterIndex, freestatus and isNet arrive as strings and
 * need parsing before numeric use. chapterIndex is the chapter's position within chapterLists.
 */
public interface StoryDetailView extends MvpView {

    /**
     * 获取小说内容回调
     *
     * @param stories       小说内容
     * @param isSuccess     请求是否成功
     * @param msg           说明信息
     * @param chapterLists  章节列表
     * @param chapterTitle  章节标题
     * @param chapterId     章节id
     * @param chapterAmount 章节阅读价格
     * @param chapterSum    文章章节总数
     * @param chapterIndex  章节在数组中下标
     * @param freestatus    是否免费
     * @param isNet         是否可以链网阅读
     */
    void onStoryLoaded(List<StoryMainBean> stories, boolean isSuccess, String msg, List<StoryChapterBean> chapterLists, String chapterTitle, int chapterId, int chapterAmount, String chapterSum, String chapterIndex, String freestatus, String isNet);

    /**
     * 操作请求回调
     *
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onReadProgressSaved(boolean isSuccess, String msg);
}
