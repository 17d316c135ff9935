/*
 * Collects a story's cover, title, introduction and type before publishing and sends them to a
 * presenter. Story types load on start and fill the spinner. In edit mode the saved story info is
 * also loaded, and whichever of the two results arrives second selects the stored type. The cover
 * comes back from SetCoverActivity as an uploaded URL. When checkInput passes, the fields go to
 * StoryUploadPresenter as a map; on success the activity opens UploadStoryActivity, deletes the
 * local draft and closes.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.base.NewBaseActivity;
import com.evlaza.library_comres.bean.StoryInfoBean;
import com.evlaza.library_comres.bean.StoryTypeBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.R;
import com.valsanor.touchread.common.contract.StoryInfoContract;
import com.valsanor.touchread.common.presenter.StoryInfoPresenter;
import com.valsanor.touchread.utils.DensityUtils;
import com.valsanor.touchread.utils.ListUtils;
import com.valsanor.touchread.utils.LoadingHelper;
import com.valsanor.touchread.utils.StoryDataStore;
import com.valsanor.touchread.widget.CommentDialog;
import com.valsanor.touchread.widget.MyToolBar;
import com.valsanor.touchread.writestory.contract.StoryUploadContract;
import com.valsanor.touchread.writestory.presenter.StoryUploadPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小说信息正式上传前的操作
 */
public class SetStoryInfoActivity extends NewBaseActivity implements View.OnClickListener, StoryInfoContract.StoryInfoView, StoryUploadContract.View {

    /**
     * Request code for SetCoverActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_COVER = 10002;
    private static final int REQUEST_IMAGE = 10001;
    /**
     * Extra key under which SetCoverActivity returns the uploaded cover URL.
     */
    public static final String STORY_COVER_KEY = "story_cover";
    public static final String ROLE_AVATAR = "role_avatat";


    @BindView(R.id.toolbar)
    MyToolBar mToolbar;
    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.txt_cover_title)
    TextView mTxtCoverTitle;
    @BindView(R.id.ll_choose_cover)
    FrameLayout mLlChooseCover;
    @BindView(R.id.ext_story_title)
    EditText mExtStoryTitle;
    @BindView(R.id.ext_story_introduction)
    EditText mExtStoryIntroduction;
    @BindView(R.id.sn_story_type)
    Spinner mSnStoryType;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.txt_story_type)
    TextView mTxtStoryType;
    //故事封面
    private String mCoverUrl;
    /**
     * Read from the story_id extra; it is sent as novel_id and used to delete the local draft.
     */
    private String mStoryId;
    //创作或是编辑小说标志
    private boolean mIsEdit;
    /**
     * Rebuilt on every back click, and its button listeners dismiss whichever instance is current.
     */
    private CommentDialog mExitDialog;
    //加载对话框
    private LoadingHelper mLoadingDialog;
    //所有小说类型实体类的list列表,但仅需要其中的类型ID和类型名，最后记得发送的小说类型是ID，而不是名称
    private List<StoryTypeBean> mStoryTypes;
    //小说信息接口
    private StoryInfoContract.Presenter mStoryInfoPresenter;
    //小说信息实体类
    private StoryInfoBean mStoryInfo;
    //上传小说信息接口
    private StoryUploadContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_story_info);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化设置
     */
    @Override
    protected void initView() {
        initCoverSize();
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListener() {
        mLlChooseCover.setOnClickListener(this);
        mToolbar.setOnItemClickListener(this);
        mTxtStoryType.setOnClickListener(this);
        mSnStoryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A selection swaps the placeholder text for the spinner; when nothing is
                // selected, the text view is shown again.
                mTxtStoryType.setVisibility(View.GONE);
                mSnStoryType.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                mTxtStoryType.setVisibility(View.VISIBLE);
                mSnStoryType.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 数据处理
     */
    @Override
    protected void initData() {
        mStoryId = getIntent().getStringExtra("story_id");
        mIsEdit = getIntent().getBooleanExtra("is_edit", false);
        mLoadingDialog = new LoadingHelper(this);
        //小说信息
        mStoryInfoPresenter = new StoryInfoPresenter(this);
        // Loaded every time, with no parameters; the result arrives in onStoryTypesLoaded or
        // onStoryTypesFailed.
        mStoryInfoPresenter.loadStoryTypes(null);
        //发布小说
        mPresenter = new StoryUploadPresenter(this);
        // Edit mode also fetches the saved story by novel_id, and onStoryInfoLoaded dismisses this
        // dialog.
        if (mIsEdit) {
            mLoadingDialog.show("正在获取小说信息");
            Map<String, Object> params = new HashMap<>();
            params.put("novel_id", mStoryId);
            mStoryInfoPresenter.loadStoryInfo(params);
        }
    }

    /**
     * 通知activity展示时机
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opens the type spinner's dropdown each time the window attaches.
        mSnStoryType.performClick();
    }

    /**
     * 初始化封面栏的大小
     */
    private void initCoverSize() {
        // Uses the same half-width sizing as the cover page, so a 1080 px wide screen gives 540 by
        // 780; the cast needs img_cover's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImgCover.getLayoutParams();
        int screenWidth = DensityUtils.getScreenWidth(this);
        layoutParams.width = screenWidth / 2;
        layoutParams.height = (int) (screenWidth / 2 * 1.4444444f);
        mImgCover.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                MobclickAgent.onEvent(this, "set_story_info_back_click");
                mExitDialog = new CommentDialog.CommentDialogBuilder(this)
                        .setTitle("还差一步就可以啦")
                        .setMessage("是否要放弃已编辑的小说，放弃将删除已填写的小说内容")
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mExitDialog.dismiss();
                                //删除本地草稿
                                StoryDataStore.deleteDraft(AppPrefs.openCache().getUserInfo().uid, mStoryId);
                                finish();
                            }
                        })
                        .setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mExitDialog.dismiss();
                            }
                        })
                        .build();
                mExitDialog.show();
                break;
            case R.id.ll_choose_cover:
                startActivityForResult(new Intent(this, SetCoverActivity.class), REQUEST_CHOOSE_COVER);
                break;
            case R.id.txt_story_type:
                // Tapping the placeholder shows the spinner and opens its dropdown at once.
                mTxtStoryType.setVisibility(View.GONE);
                mSnStoryType.setVisibility(View.VISIBLE);
                mSnStoryType.performClick();
                break;
            case R.id.txt_operation:
                // checkInput also ensures that mStoryTypes holds the selected position, so the get
                // call below stays in range.
                if (checkInput()) {
                    MobclickAgent.onEvent(this, "story_info_upload_click");
                    mLoadingDialog.show("正在设置小说信息...");
                    Map<String, Object> params = new HashMap<>();
                    params.put("novel_id", mStoryId);
                    params.put("introduce", mExtStoryIntroduction.getText().toString());
                    params.put("type_id", mStoryTypes.get(mSnStoryType.getSelectedItemPosition()).type_id);
                    params.put("cover_img", mCoverUrl);
                    params.put("title", mExtStoryTitle.getText().toString());
                    // The presenter answers through onSetInfoSuccess or onSetInfoFailure, and both
                    // dismiss the loading dialog.
                    mPresenter.setStoryInfo(params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确保所有的信息是否为空，用于提交小说信息前
     */
    private boolean checkInput() {
        String storyTitle = mExtStoryTitle.getText().toString();
        String introduction = mExtStoryIntroduction.getText().toString();
        int typePosition = mSnStoryType.getSelectedItemPosition();
        // The type id is null when types have not loaded or failed to load, or when the position
        // is out of range (for example -1 with nothing selected), so each of these cases produces
        // the missing-type toast.
        String storyType = mStoryTypes == null || typePosition < 0 || typePosition >= mStoryTypes.size()
                ? null : mStoryTypes.get(typePosition).type_id;
        // Fields are checked in the order cover, title, introduction, type; only the first empty
        // one is reported, and the method returns false.
        if (ListUtils.isEmpty(mCoverUrl)) {
            showToast("封面为必选项，请填写后重试！");
        } else if (ListUtils.isEmpty(storyTitle)) {
            showToast("小说标题为必选项，请填写后重试！");
        } else if (ListUtils.isEmpty(introduction)) {
            showToast("小说简介为必选项，请填写后重试！");
        } else if (ListUtils.isEmpty(storyType)) {
            showToast("小说类型为必选项，请填写后重试！");
        } else {
            return true;
        }
        return false;
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_COVER && data != null) {
            // A failed cover upload returns RESULT_OK with null data, which this check skips, so
            // the previous cover stays.
            mCoverUrl = data.getExtras().getString(STORY_COVER_KEY);
            mTxtCoverTitle.setVisibility(View.GONE);
            AppHelper.loadImage(this, mCoverUrl, R.drawable.ic_default, mImgCover);
        }
    }

    @Override
    public void onSetInfoSuccess(String msg) {
        mLoadingDialog.dismiss();
        // Runs only after the server has accepted the info; the title and introduction passed on
        // are read from the current text fields.
        Intent intent = new Intent(this, UploadStoryActivity.class);
        intent.putExtra("upload_result", 1);
        intent.putExtra("story_id", mStoryId);
        intent.putExtra("title", mExtStoryTitle.getText().toString());
        intent.putExtra("indroduce", mExtStoryIntroduction.getText().toString());
        startActivity(intent);
        //删除本地草稿
        StoryDataStore.deleteDraft(AppPrefs.openCache().getUserInfo().uid, mStoryId);
        finish();
    }

    @Override
    public void onSetInfoFailure(String msg) {
        mLoadingDialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStoryTypesLoaded(List<StoryTypeBean> datas) {
        // Kept so that checkInput and the upload can map a spinner position back to a type id;
        // this list has the same order as the adapter.
        mStoryTypes = datas;
        List<String> storyTypes = new ArrayList<>(datas.size());
        for (int i = 0; i < datas.size(); i++) {
            storyTypes.add(datas.get(i).type_name);
        }
        // The adapter is set first, because setAdapter resets the selection to 0.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, storyTypes);
        mSnStoryType.setAdapter(adapter);
        for (int i = 0; i < datas.size(); i++) {
            StoryTypeBean storyTypeBean = datas.get(i);
            // Matches only when edit-mode info has already arrived, otherwise onStoryInfoLoaded
            // does the matching; the loop does not stop early, so the last matching type is the
            // one selected.
            if (mStoryInfo != null && !ListUtils.isEmpty(storyTypeBean.type_id) && storyTypeBean.type_id.equals(String.valueOf(mStoryInfo.getType_id()))) {
                mTxtStoryType.setVisibility(View.GONE);
                mSnStoryType.setVisibility(View.VISIBLE);
                mSnStoryType.setSelection(i);
            }
        }
    }

    @Override
    public void onStoryTypesFailed(String msg) {
        // An empty adapter leaves nothing to select and mStoryTypes stays null, so checkInput
        // rejects the submission for the missing type.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mSnStoryType.setAdapter(adapter);
    }

    @Override
    public void onStoryInfoLoaded(StoryInfoBean storyInfo) {
        mStoryInfo = storyInfo;
        mExtStoryIntroduction.setText(mStoryInfo.getIntroduce());
        mExtStoryTitle.setText(mStoryInfo.getTitle());
        // If the types are not loaded yet, this is skipped and onStoryTypesLoaded later selects
        // the type from mStoryInfo; ids are compared as strings, so a stored type id 3 matches
        // only a type_id of exactly "3".
        if (!ListUtils.isEmpty(mStoryTypes)) {
            for (int i = 0; i < mStoryTypes.size(); i++) {
                StoryTypeBean storyTypeBean = mStoryTypes.get(i);
                if (mStoryInfo != null && !ListUtils.isEmpty(storyTypeBean.type_id) && storyTypeBean.type_id.equals(String.valueOf(mStoryInfo.getType_id()))) {
                    mTxtStoryType.setVisibility(View.GONE);
                    mSnStoryType.setVisibility(View.VISIBLE);
                    mSnStoryType.setSelection(i);
                }
            }
        }
        // The saved cover URL is used as it is, so an edited story that already has a cover passes
        // checkInput without a new upload.
        mCoverUrl = mStoryInfo.getCover_img();
        AppHelper.loadImage(this, mCoverUrl, R.drawable.ic_default, mImgCover);
        mTxtCoverTitle.setVisibility(View.GONE);
        mLoadingDialog.dismiss();
    }
}
