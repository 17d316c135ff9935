/*
 * Shows the reading-history list of the person-center screen, or an empty-state view when there
 * are no stories. The list is pushed in by PersonCenterActivity through showStories, never fetched
 * here, and is kept in a field so it survives the view not existing yet. initViews replays the
 * kept list, and onDestroyView unbinds the views so later pushes only store the list.
 */
package com.valsanor.touchread.person.v;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlaza.library_comres.base.NewBaseFragment;
import com.evlaza.library_comres.bean.StoryBean;
import com.valrobex.utilrecyclerview.DividerRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.StoryAdapter;
import com.valsanor.touchread.utils.ListUtils;

import java.util.List;

public class StoryHistoryFragment extends NewBaseFragment {
    @BindView(R.id.rv_my_story)
    DividerRecyclerView mRvMyStory;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    private Unbinder unbinder;
    private StoryAdapter adapter;
    /**
     * The latest list received; kept so initViews can show it again when the view is rebuilt.
     */
    private List<StoryBean> stories;

    /**
     * Nothing is loaded here, because the activity supplies the data through showStories.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Before createView has run (the pager builds this page's view on its first layout) the list
     * is kept and shown by initViews. A null or empty list shows the empty view. Otherwise a new
     * HISTORY_STORY_TYPE adapter replaces any earlier one.
     */
    public void showStories(List<StoryBean> stories) {
        this.stories = stories;
        if (mRvMyStory == null) {
            return;
        }
        if (!ListUtils.isEmptyList(stories)) {
            mRvMyStory.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
            adapter = new StoryAdapter(stories, getActivity(), PersonCenterActivity.HISTORY_STORY_TYPE);
            mRvMyStory.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvMyStory.setAdapter(adapter);
        } else {
            mRvMyStory.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        // Replays a list that arrived before the view existed; with none received yet, both views
        // stay as inflated.
        if (stories != null) {
            showStories(stories);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_story, container, false);
        // The unbinder is kept so onDestroyView can clear these view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mRvMyStory, which makes later showStories calls only store their list
        // until the view is created again.
        unbinder.unbind();
    }
}
