package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.StoryAbstractBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Story summary: the roles with their introductions, the story's introduction, and how many of its
 * lines the reader has read.
 */
public interface StoryAbstractView extends MvpView {

    /**
     * 获取小说摘要列表回调
     *
     * @param abstracts 文章摘要列表
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     * @param introduction 文章简介
     * @param currentNum   已读条数
     */
    void onAbstractsLoaded(List<StoryAbstractBean> abstracts, boolean isSuccess, String msg, String introduction, int currentNum);
}
