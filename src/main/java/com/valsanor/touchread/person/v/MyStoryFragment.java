package com.valsanor.touchread.person.v;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlaza.library_comres.base.NewBaseFragment;
import com.evlaza.library_comres.bean.StoryBean;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.StoryAdapter;
import com.valsanor.touchread.person.contract.MyStoryContract;
import com.valsanor.touchread.person.presenter.MyStoryPresenter;
import com.valsanor.touchread.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows stories handed in through showStories. loadData fetches nothing itself.
 */
public class MyStoryFragment extends NewBaseFragment implements MyStoryContract.DeleteView {

    @BindView(R.id.rv_my_story)
    RecyclerView mRvMyStory;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    private List<StoryBean> stories;
    private StoryAdapter adapter;
    private Unbinder unbinder;
    private int selectedPosition;
    private boolean isOwnProfile;

    /**
     * Before createView has run (the pager builds this page's view on its first layout) the list
     * is kept and shown by initViews. An empty list hides the list and shows the empty layout.
     */
    public void showStories(List<StoryBean> storyList, boolean isOwnProfile) {
        this.stories = storyList;
        this.isOwnProfile = isOwnProfile;
        if (mRvMyStory == null) {
            return;
        }
        if (!ListUtils.isEmpty(stories)) {
            mRvMyStory.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
            int type = isOwnProfile ? PersonCenterActivity.MY_STORY_TYPE : PersonCenterActivity.HISTORY_STORY_TYPE;
            adapter = new StoryAdapter(stories, getActivity(), type);
            adapter.setStoryItemClickListener(new StoryAdapter.StoryItemClickListener() {
                @Override
                public void onDeleteClick(int position) {
                    final StoryBean story = stories.get(position);
                    // A new presenter is created for each delete click. Its reply finds the row of
                    // the story it deleted and saves that position for onDeleteSuccess, as other
                    // rows may have gone meanwhile.
                    MyStoryContract.Presenter presenter = new MyStoryPresenter(new MyStoryContract.DeleteView() {
                        @Override
                        public void onDeleteSuccess(String msg) {
                            selectedPosition = stories.indexOf(story);
                            MyStoryFragment.this.onDeleteSuccess(msg);
                        }

                        @Override
                        public void showError(String msg) {
                            MyStoryFragment.this.showError(msg);
                        }
                    });
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("novel_id", story.getNovel_id());
                    presenter.deleteStory(paramMap);
                }
            });
            mRvMyStory.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvMyStory.setAdapter(adapter);
        } else {
            mRvMyStory.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_story, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        if (stories != null) {
            showStories(stories, isOwnProfile);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDeleteSuccess(String msg) {
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        // Removes the row saved when the reply came from stories, then tells the adapter that the
        // same position was removed.
        stories.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
