package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.StoryAbstractBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Story summary list; title and total describe the whole collection, not the single page of
 * abstracts delivered.
 */
public interface StoryAbstractView extends MvpView {

    /**
     * 获取小说摘要列表回调
     *
     * @param abstracts 文章摘要列表
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     * @param title     文章标题
     * @param total     文章总数
     */
    void onAbstractsLoaded(List<StoryAbstractBean> abstracts, boolean isSuccess, String msg, String title, int total);
}
