/*
 * Loads a story's comments page by page through the list presenter, and posts, replies to, deletes
 * and likes them through the two presenters. Every result comes back as a view callback that
 * updates the local comments list, the count in the toolbar title and the adapter. The story id
 * comes from the "story_id" intent extra, and each list request sends page and pageSize, with
 * onRefresh resetting page and onLoad advancing it. Clicks in CommentAdapter set shared fields
 * (currentComment, currentReply, replyToCommentId, commentType, likedComment, selectedPosition)
 * that the later success callbacks read, so each callback relies on the matching click having run
 * first.
 */
package com.valsanor.touchread.story.v;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.base.NewBaseActivity;
import com.evlaza.library_comres.bean.ReplyCommentBean;
import com.evlaza.library_comres.bean.StoryCommentBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.CommentAdapter;
import com.valsanor.touchread.activity.AuthActivity;
import com.valsanor.touchread.story.contract.CommentEditContract;
import com.valsanor.touchread.story.contract.CommentListContract;
import com.valsanor.touchread.story.presenter.CommentEditPresenterImpl;
import com.valsanor.touchread.story.presenter.CommentListPresenterImpl;
import com.valsanor.touchread.utils.ListUtils;
import com.valsanor.touchread.widget.CommentDialog;
import com.valsanor.touchread.widget.MyToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完全评论
 * <p>
 * Shows all comments of one story: a paged list, posting comments and replies, likes, and
 * deleting.
 */

public class StoryCommentActivity extends NewBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,

        LoaderRecyclerView.OnLoadListener,
        CommentEditContract.CommentEditView,
        CommentListContract.CommentListView {
    @BindView(R.id.rv_story_comment)
    LoaderRecyclerView mRvStoryComment;
    @BindView(R.id.srl_story_comment)
    SwipeRefreshLayout mSrlStoryComment;
    @BindView(R.id.toolbar)
    MyToolBar mToolbar;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.ext_story_comment)
    EditText mExtStoryComment;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    /**
     * Kept in a field so the button handlers built inside the dialog can dismiss it.
     */
    private CommentDialog dialog;

    private CommentListContract.CommentListPresenter listPresenter;
    /*发表评论*/
    private CommentEditContract.CommentEditPresenter commentPresenter;

    private CommentAdapter commentAdapter;

    private int page = 1;
    private final int pageSize = 10;


    /**
     * commentCount is reset from the server's count string on each list load, then moved by one on
     * each local post or delete, and it is handed back to the caller as "comment_count".
     */
    private int commentCount, storyId;

    /**
     * 1 sends a new top-level comment built in currentComment; 2 sends a reply to
     * replyToCommentId, filled into currentReply. onReplyClick and onCommentClick set it to 2.
     */
    private int commentType = 1;
    private String replyToCommentId = "";
    private StoryCommentBean currentComment;

    /**
     * Created on a reply or comment click, given its text at send time, and given its id and
     * appended to currentComment's reply list on success.
     */
    private ReplyCommentBean currentReply;
    /**
     * The index saved in onDeleteClick and removed in onDeleteSuccess, so it must still point at
     * the same comment when the delete returns.
     */
    private int selectedPosition = 0;
    private StoryCommentBean likedComment;
    /**
     * Replaced by a non-empty page 1, appended to by later pages, and shared with CommentAdapter.
     */
    private List<StoryCommentBean> comments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the init steps because all of them use bound fields; initData
        // sends the first request before initListener attaches the listeners.
        setContentView(R.layout.activity_story_comment);
        ButterKnife.bind(this);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {

        mRvStoryComment.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {

        mToolbar.setOnItemClickListener(this);
        mBtnSend.setOnClickListener(this);
        mSrlStoryComment.setOnRefreshListener(this);
        mRvStoryComment.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        storyId = getIntent().getIntExtra("story_id", 0);

        listPresenter = new CommentListPresenterImpl(this);
        commentPresenter = new CommentEditPresenterImpl(this);

        loadComments();
    }

    private void loadComments() {

        Map<String, Object> data = new HashMap<>();
        data.put("novel_id", storyId);
        data.put("uid", AppPrefs.openCache().getUserInfo().uid);
        data.put("page", page);
        data.put("pagesize", pageSize);
        listPresenter.getCommentList(data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going back reports the current commentCount with RESULT_OK, so the caller receives
            // the count after any posts or deletes made here.
            case R.id.img_back:

                Intent intent = new Intent();
                intent.putExtra("comment_count", commentCount);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_send:

                String commentMsg = mExtStoryComment.getText().toString();
                // The empty check runs before the login check, so an empty message gets its toast
                // even when no one is signed in.
                if (ListUtils.isEmpty(commentMsg)) {
                    Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppPrefs.openCache().getAuthInfo() != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("novel_id", storyId);
                    data.put("uid", AppPrefs.openCache().getUserInfo().uid);
                    data.put("type", commentType);
                    data.put("content", commentMsg);
                    // Example: after tapping a comment with id "42", commentType is 2 and the
                    // request carries comment_id "42"; with commentType 1 a new local
                    // StoryCommentBean is prepared instead.
                    if (commentType == 2) {
                        currentReply.setContent(commentMsg);
                        data.put("comment_id", replyToCommentId);
                    } else {
                        // The new comment is built locally with zero likes so it can be shown at
                        // once after success, without reloading the list.
                        currentComment = new StoryCommentBean();
                        currentComment.setUid(AppPrefs.openCache().getUserInfo().uid);
                        currentComment.setNickname(AppPrefs.openCache().getUserInfo().nickname);
                        currentComment.setHead(AppPrefs.openCache().getUserInfo().head);
                        currentComment.setContent(commentMsg);
                        currentComment.setIs_zan(0);
                        currentComment.setZan_num("0");
                    }
                    commentPresenter.sendComment(data);
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    // The typed text stays in the field, so it can be sent after signing in.
                    startActivity(new Intent(this, AuthActivity.class));
                }


                break;
        }
    }

    @Override
    public void onCommentSuccess(String commentId) {//  评论成功

        mRlRoot.setVisibility(View.GONE);
        mExtStoryComment.setText("");
        commentCount++;  // 评论个数加1  刷新UI
        mToolbar.setTitle("全部评论(" + commentCount + ")");
        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        mRvStoryComment.setVisibility(View.VISIBLE);
        mTxtEmpty.setVisibility(View.GONE);
        // A top-level comment gets the server id and is appended as the last row; a reply is added
        // to the reply list of currentComment.
        if (commentType == 1) {
            currentComment.setComment_id(commentId);
            if (comments == null) {
                comments = new ArrayList<>();
            }
            comments.add(currentComment);
            if (commentAdapter != null) {
                commentAdapter.notifyItemInserted(comments.size() - 1);
            } else {
                // No page has loaded yet, so page 1 is loaded now and brings this comment with it.
                onRefresh();
            }
        } else {
            currentReply.setComment_id(commentId);
            // For a reply to a reply, currentComment is the comment holding that reply, so the new
            // reply lands in its list too.
            currentComment.getReply_list().add(currentReply);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentFailed(String errorMsg) {  // 评论失败
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDeleteSuccess(String response) { // 删除评论成功

        // Example: deleting position 3 of 10 leaves 9 rows, lowers commentCount by one and removes
        // only that row from the adapter.
        comments.remove(selectedPosition);
        commentCount--;
        mToolbar.setTitle("全部评论(" + commentCount + ")");
        commentAdapter.notifyItemRemoved(selectedPosition);
        Toast.makeText(this, "删除评论成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteFailed(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

    }
    //  获取评论成功
    @Override
    public void onCommentsLoaded(List<StoryCommentBean> comments, String commentCountStr, boolean isMore) {

        if (!ListUtils.isEmpty(commentCountStr)) {
            mToolbar.setTitle("全部评论(" + ListUtils.defaultIfEmpty(commentCountStr, "0") + ")");
            // Integer.valueOf throws NumberFormatException if the count string is not a plain
            // integer.
            commentCount = Integer.valueOf(commentCountStr);
        } else {
            mToolbar.setTitle("全部评论(" + 0 + ")");
            commentCount = 0;
        }

        // Page 1 replaces the list only when it is non-empty, and a new adapter with fresh click
        // listeners is built on each page-1 load.
        if (page == 1) {
            if (!ListUtils.isEmpty(comments)) {
                StoryCommentActivity.this.comments = comments;
            }
            commentAdapter = new CommentAdapter(this, StoryCommentActivity.this.comments);
            commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
                @Override
                public void onLikeClick(int position) {
                    // The listeners read StoryCommentActivity.this.comments at click time, so they
                    // also see rows appended by later pages.
                    likedComment = StoryCommentActivity.this.comments.get(position);
                    Map<String, Object> likedata = new HashMap<>();
                    likedata.put("uid", AppPrefs.openCache().getUserInfo().uid);
                    likedata.put("comment_id", likedComment.getComment_id());
                    listPresenter.likeComment(likedata);
                }

                @Override
                public void onReplyClick(int groupPosition, int childPosition) {

                    currentComment = StoryCommentActivity.this.comments.get(groupPosition);
                    ReplyCommentBean replyComment = currentComment.getReply_list().get(childPosition);

                    // Replying to a reply targets that reply's id and author, while currentComment
                    // stays the comment that holds it.
                    replyToCommentId = replyComment.getComment_id();

                    currentReply = new ReplyCommentBean();
                    currentReply.setBy_nickname(replyComment.getNickname());
                    currentReply.setBy_uid(replyComment.getUid());
                    currentReply.setUid(AppPrefs.openCache().getUserInfo().uid);
                    currentReply.setNickname(AppPrefs.openCache().getUserInfo().nickname);
                    mRlRoot.setVisibility(View.VISIBLE);
                    commentType = 2;

                    mExtStoryComment.setHint("回复：" + replyComment.getNickname());
                }

                @Override
                public void onCommentClick(int position) {

                    currentComment = StoryCommentActivity.this.comments.get(position);
                    mRlRoot.setVisibility(View.VISIBLE);
                    commentType = 2;
                    replyToCommentId = currentComment.getComment_id();

                    currentReply = new ReplyCommentBean();
                    currentReply.setBy_nickname(currentComment.getNickname());
                    currentReply.setBy_uid(currentComment.getUid());
                    currentReply.setUid(AppPrefs.openCache().getUserInfo().uid);
                    currentReply.setNickname(AppPrefs.openCache().getUserInfo().nickname);

                    mExtStoryComment.setHint("回复：" + currentComment.getNickname());
                }

                @Override
                public void onDeleteClick(int position) {
                    selectedPosition = position;
                    final StoryCommentBean comment = StoryCommentActivity.this.comments.get(selectedPosition);
                    // 弹出删除窗口
                    dialog = new CommentDialog.CommentDialogBuilder(StoryCommentActivity.this)
                            .setTitle("提示").setMessage("是否删除该评论")
                            .setPositiveButton("删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> data = new HashMap<>();
                                    data.put("comment_id", comment.getComment_id());
                                    // The delete request carries the comment author's uid from the
                                    // list, not the current user's uid.
                                    data.put("uid", comment.getUid());

                                    commentPresenter.deleteComment(data);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                }
            });
            mRvStoryComment.setAdapter(commentAdapter);
        } else {
            if (!ListUtils.isEmpty(comments)) {
                // A later page is appended to the existing list; an empty later page keeps the
                // list and only shows a toast.
                StoryCommentActivity.this.comments.addAll(comments);
                commentAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
        }
        // Both the refresh spinner and the loader are stopped on every successful load, whichever
        // branch ran.
        mSrlStoryComment.setRefreshing(false);
        mRvStoryComment.setLoad(false);

        // Visibility follows the server's comment count, not how many rows the list holds.
        if (commentCount > 0) {
            mRvStoryComment.setVisibility(View.VISIBLE);
            mTxtEmpty.setVisibility(View.GONE);
        } else {
            mRvStoryComment.setVisibility(View.GONE);
            mTxtEmpty.setVisibility(View.VISIBLE);
            mTxtEmpty.setText("暂无评论");
        }

    }

    @Override
    public void onCommentsLoadFailed(String errorMsg) {      // 获取评论失败
        // A failed later page keeps the comments shown and is asked for again by the next load.
        if (page > 1) {
            // Example: if the request for page 3 fails, page goes back to 2, so the next onLoad
            // asks for page 3 again.
            page--;
        } else {
            mRvStoryComment.setVisibility(View.GONE);
            mTxtEmpty.setVisibility(View.VISIBLE);
            mTxtEmpty.setText("暂无评论");
        }
        mSrlStoryComment.setRefreshing(false);
        mRvStoryComment.setLoad(false);
    }

    @Override
    public void onLikeSuccess(String response) {  //点赞成功
        // Example: a zan_num of "4" becomes "5" and is_zan becomes 1; zan_num must hold a plain
        // integer or valueOf throws.
        int likedZanNum = Integer.valueOf(likedComment.getZan_num()) + 1;
        likedComment.setZan_num(String.valueOf(likedZanNum));
        likedComment.setIs_zan(1);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeFailed(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 makes onCommentsLoaded replace the list and rebuild the adapter.
        page = 1;
        loadComments();
    }

    @Override
    public void onLoad() {
        // page is advanced before the request, and onCommentsLoadFailed moves it back if that page
        // fails.
        page++;
        loadComments();
    }
}
