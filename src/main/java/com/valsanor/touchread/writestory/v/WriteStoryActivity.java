/*
 * Lets a user write a story as a chat: roles sit in a horizontal list, the story's lines in a
 * vertical list, and an input box with send and extra-menu buttons sits at the bottom. The launch
 * intent picks one of two modes. In edit mode the story is loaded through the presenter, and only
 * lines added in this session are collected for upload. Otherwise a local draft for the current
 * uid is restored, and each role or line change is mirrored in StoryDataStore as it happens.
 * Presenter results come back through the WriteStoryView callbacks, which close the loading
 * dialog; fields such as selectedStory, editingRole and deletingRole carry the pending item from
 * the request to its callback.
 */
package com.valsanor.touchread.writestory.v;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evlaza.library_comres.base.NewBaseActivity;
import com.evlaza.library_comres.bean.LocalStoryBean;
import com.evlaza.library_comres.bean.RoleBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.BottomMenuAdapter;
import com.valsanor.touchread.adapter.RoleAdapter;
import com.valsanor.touchread.adapter.StoryDialogAdapter;
import com.valsanor.touchread.utils.ListUtils;
import com.valsanor.touchread.utils.LoadingHelper;
import com.valsanor.touchread.utils.MessageManager;
import com.valsanor.touchread.utils.PopupHelper;
import com.valsanor.touchread.utils.StoryDataStore;
import com.valsanor.touchread.widget.CommentDialog;
import com.valsanor.touchread.widget.MyToolBar;
import com.valsanor.touchread.writestory.contract.WriteStoryContract;
import com.valsanor.touchread.writestory.presenter.WriteStoryPresenterImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteStoryActivity extends NewBaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, WriteStoryContract.WriteStoryView {
    /**
     * Intent extra with the story id; it is read in initData and passed on to
     * SetStoryInfoActivity.
     */
    public static final String EXTRA_STORY_ID = "story_id";
    /**
     * Intent extra that turns on edit mode; when it is absent, initData defaults it to false.
     */
    public static final String EXTRA_IS_EDIT = "is_edit";
    /**
     * Request code for SetAvatarActivity; its result is handled in onActivityResult.
     */
    public static final int REQUEST_AVATAR = 10006;
    private static final String TAG = "WriteStoryActivity";
    /**
     * Request code for UploadStoryImageActivity; onActivityResult turns its result into an image
     * line.
     */
    private static final int REQUEST_IMAGE = 10003;
    @BindView(R.id.toolbar)
    MyToolBar mToolbar;
    @BindView(R.id.rv_story_dialog)
    RecyclerView mRvStoryDialog;
    @BindView(R.id.rv_role)
    RecyclerView mRvRole;
    @BindView(R.id.btn_send_more)
    ImageView btnSendMore;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.ext_story_content)
    EditText mExtStoryContent;
    @BindView(R.id.txt_content_count)
    TextView mTxtContentCount;
    @BindView(R.id.rv_bottom_other)
    RecyclerView mRvBottomOther;
    @BindView(R.id.img_toast)
    ImageView mImgToast;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.ll_bottom)
    FrameLayout mLlBottom;
    @BindView(R.id.ll_toast)
    RelativeLayout mLlToast;
    /**
     * Empty until a story exists; it is set from the intent, from the local draft, or from the
     * novel id returned by the first role creation in onRoleCreated.
     */
    private String novelId;
    /**
     * The same list object is handed to StoryDataStory's adapter in initData, so later changes
     * must modify this list in place rather than replace it.
     */
    private List<StoryMainBean> storyList = new ArrayList<>();
    /**
     * Edit mode only: lines added during this session, and the only lines uploaded in that mode.
     */
    private List<StoryMainBean> editStories = new ArrayList<>();
    /**
     * Starts with one built-in OTHER_ROLE entry that has no role id; this list is shared with
     * roleAdapter.
     */
    private List<RoleBean> roleList = new ArrayList<>();
    private StoryDialogAdapter storyAdapter;
    private RoleAdapter roleAdapter;
    /**
     * Null until the user picks a role; text and image lines both need it.
     */
    private RoleBean currentRole;
    private View tipView;
    private TextView tipText;
    private WriteStoryContract.WriteStoryPresenter presenter;
    /**
     * The role confirmed in the role dialog; onRoleCreated and onRoleUpdated finish the work on
     * it.
     */
    private RoleBean editingRole;
    private LoadingHelper loadingHelper;
    /**
     * Avatar view of the most recent role dialog; random avatars and chosen avatars are drawn into
     * it.
     */
    private ImageView avatarView;
    /**
     * Y position of the last touch, used to spot a downward drag of more than 15 pixels.
     */
    private float touchY;
    /**
     * URL of the avatar chosen for the open role dialog; an empty value means none was picked yet.
     */
    private String avatarUrl = "";
    /**
     * Line being edited or deleted; the presenter callbacks act on it.
     */
    private StoryMainBean selectedStory;
    /**
     * Role sent to the presenter for deletion; onRoleDeleted removes it from the list.
     */
    private RoleBean deletingRole;
    /**
     * Read once when the activity is constructed. Other places read the uid from AppPrefs
     * again.
     */
    private String currentUid = AppPrefs.openCache().getUserInfo().uid;
    private boolean isEdit;
    /**
     * Set when edit mode adds, removes or edits a line; handleBackPress then asks whether to
     * submit.
     */
    private boolean contentChanged;
    /**
     * Error label of the line-edit dialog, kept so that onStoryEditError can write into it.
     */
    private TextView txtError;
    /**
     * Running character count; each sent text line adds its length, and image lines add nothing.
     */
    private int wordCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData uses loadingHelper and the layout managers created in
        // initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_story);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        // Vertical list of story lines; isNotAtEnd casts this manager back to LinearLayoutManager.
        mRvStoryDialog.setLayoutManager(new LinearLayoutManager(this));
        // Created here because the edit path of initData shows it right away.
        loadingHelper = new LoadingHelper(this);
        mRvRole.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The extra menu shows four items per row and is toggled by btn_send_more.
        mRvBottomOther.setLayoutManager(new GridLayoutManager(this, 4));
        // Inflated against mRlRoot for its layout params, but not attached to it.
        tipView = getLayoutInflater().inflate(R.layout.pop_write_story_tip, mRlRoot, false);
        tipText = (TextView) tipView.findViewById(R.id.txt_tip);
        mRvBottomOther.setAdapter(new BottomMenuAdapter(this));
    }

    @Override
    protected void initListener() {
        mToolbar.setOnItemClickListener(this);
        mBtnSend.setOnClickListener(this);
        btnSendMore.setOnClickListener(this);
        mRlRoot.addOnLayoutChangeListener(this);
        // Swaps the send button and the more button as the input becomes empty or non-empty.
        mExtStoryContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editStory) {
                // ListUtils.isEmpty is used on the text here; an empty box shows the more button,
                // and any text shows send.
                if (ListUtils.isEmpty(editStory.toString())) {
                    mBtnSend.setVisibility(View.GONE);
                    btnSendMore.setVisibility(View.VISIBLE);
                } else {
                    mBtnSend.setVisibility(View.VISIBLE);
                    btnSendMore.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Created first, because the edit path below calls loadStory on it.
        presenter = new WriteStoryPresenterImpl(this);
        // The built-in OTHER_ROLE entry always goes first; in edit mode onDataLoaded clears it
        // along with the rest of roleList.
        RoleBean roleBean = new RoleBean();
        roleBean.setIs_main(RoleBean.OTHER_ROLE);
        roleBean.setRole_name("旁白");
        roleList.add(roleBean);
        novelId = getIntent().getStringExtra(EXTRA_STORY_ID);
        isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
        // Edit mode: the lists stay empty until onDataLoaded fills them from the presenter.
        if (isEdit) {
            loadingHelper.show("正在加载小说内容...");
            Map<String, Object> map = new HashMap<>();
            map.put("novel_id", novelId);
            presenter.loadStory(map);
        } else if (StoryDataStore.hasLocalStory(currentUid)) {
            LocalStoryBean localStoryBean = StoryDataStore.getLocalStory(currentUid);
            novelId = localStoryBean.getStoryId();
            // The count saved by the back dialog's save button, shown again here.
            wordCount = MessageManager.getInstance().getContentCount(novelId);
            mTxtContentCount.setText("字数：" + wordCount);
            // Replacing storyList is allowed only here, before the adapter is built at the end of
            // this method.
            storyList = StoryDataStore.getStories(novelId);
            roleList.addAll(StoryDataStore.getRoles(novelId));
        }
        // currentRole is still null here, so no role starts out selected.
        roleAdapter = new RoleAdapter(roleList, this, currentRole);
        roleAdapter.setOnRoleActionListener(new RoleAdapter.OnRoleActionListener() {
            @Override
            public void onRoleSelected(int position) {
                // Choosing a role also clears the input box, so half-typed text is not sent as the
                // new role.
                currentRole = roleList.get(position);
                roleAdapter.setSelectedRole(currentRole);
                mExtStoryContent.setText("");
            }

            @Override
            public void onShowRoleDialog(int type, int position) {
                showRoleDialog(type, position);

            }

            @Override
            public void onRoleDelete(int position) {
                // The role stays in roleList until onRoleDeleted confirms; onRoleDeleteError
                // leaves it in place.
                deletingRole = roleList.get(position);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("role_id", deletingRole.getRole_id());
                presenter.deleteRole(map);
                loadingHelper.show("正在删除角色...");

            }
        });
        mRvRole.setAdapter(roleAdapter);
        storyAdapter = new StoryDialogAdapter(storyList, this);
        storyAdapter.setOnStoryActionListener(new StoryDialogAdapter.OnStoryActionListener() {
            @Override
            public void onStoryClick(int position) {
                // Remembered for showStoryEditDialog and its callbacks.
                selectedStory = storyList.get(position);
                showStoryEditDialog();
            }

            @Override
            public void onStoryDelete(int position) {
                // Only lines without a server content id (content_id 0) are removed by this
                // listener, and they are removed at once; other lines are left as they are.
                selectedStory = storyList.get(position);
                if (selectedStory.content_id == 0) {
                    if (!isEdit) {
                        // Draft lines are deleted from the store by their position key and novel
                        // id.
                        StoryDataStore.deleteStory(selectedStory.getPosition(), selectedStory.getNovel_id());
                    }
                    // Removed by index before the notify, so the adapter's removal animation
                    // matches the list.
                    storyList.remove(position);
                    if (isEdit) {
                        // In edit mode the line is also dropped from the upload list, and the back
                        // prompt is armed.
                        editStories.remove(selectedStory);
                        contentChanged = true;
                    }
                    storyAdapter.notifyItemRemoved(position);
                }
            }
        });
        mRvStoryDialog.setAdapter(storyAdapter);
    }

    @Override
    public void onBackPressed() {
        // Both system back and the toolbar back item go through handleBackPress.
        handleBackPress();
    }

    @Override
    public void onClick(View v) {
        // img_back and txt_operation are reached through the toolbar's item listener set in
        // initListener.
        switch (v.getId()) {
            case R.id.img_back:
                hideKeyboard();
                handleBackPress();
                break;
            case R.id.btn_send:
                // Sending needs non-empty text and a selected role; otherwise a toast explains
                // which one is missing.
                String story = mExtStoryContent.getText().toString();
                if (story.isEmpty()) {
                    Toast.makeText(this, "对话内容不能为空", Toast.LENGTH_SHORT).show();
                } else if (currentRole == null) {
                    Toast.makeText(this, "你还未选择角色，请先选择角色", Toast.LENGTH_SHORT).show();
                } else {
                    StoryMainBean item = new StoryMainBean();
                    item.content = story;
                    item.role_head = currentRole.getRole_head();
                    item.role_name = currentRole.getRole_name();
                    item.role_id = currentRole.getRole_id();
                    // content_type 0 marks a text line; image lines use 1.
                    item.content_type = 0;
                    item.setNovel_id(novelId);
                    item.setIs_main(currentRole.getIs_main());
                    // One more than the last line's position, so it stays unique after deletes. It
                    // is the key for later local updates and deletes.
                    item.setPosition(storyList.isEmpty() ? 0 : storyList.get(storyList.size() - 1).getPosition() + 1);
                    // Flags the current role as having sent a message.
                    currentRole.setSendMessage(true);
                    storyList.add(item);
                    if (isEdit) {
                        editStories.add(item);
                        contentChanged = true;
                    }
                    // After the refresh the list scrolls so the new last line is visible.
                    storyAdapter.notifyDataSetChanged();
                    if (!ListUtils.isEmpty(storyAdapter)) {
                        mRvStoryDialog.scrollToPosition(storyAdapter.getItemCount() - 1);
                    }
                    // Draft lines are stored locally right away; edit-mode lines wait for
                    // uploadContent.
                    if (!isEdit) {
                        StoryDataStore.saveStory(item);
                    }
                    // Clearing the box also switches back to the more button through the text
                    // watcher.
                    mExtStoryContent.setText("");
                    // For example, a count of 12 and a five-character line give 17.
                    wordCount += story.length();
                    mTxtContentCount.setText("字数：" + wordCount);
                }
                break;
            case R.id.btn_send_more:
                // Toggles the bottom menu; hideKeyboard also hides it.
                if (mRvBottomOther.getVisibility() == View.VISIBLE) {
                    mRvBottomOther.setVisibility(View.GONE);
                } else {
                    mRvBottomOther.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_operation:
                // An empty novelId means no role was created and no draft or story was loaded, so
                // there is nothing to upload.
                if (ListUtils.isEmpty(novelId)) {
                    Toast.makeText(this, "请填写小说内容后重试", Toast.LENGTH_SHORT).show();
                } else {
                    uploadContent();
                }
                break;
        }
    }

    /**
     * In edit mode with no new lines, no request is made and SetStoryInfoActivity opens directly;
     * every other path posts a content_list and waits for onStorySaved or onSaveError.
     */
    private void uploadContent() {
        if (isEdit) {
            if (ListUtils.isEmpty(editStories)) {
                Intent intent = new Intent(this, SetStoryInfoActivity.class);
                intent.putExtra(EXTRA_STORY_ID, novelId);
                intent.putExtra(EXTRA_IS_EDIT, isEdit);
                startActivity(intent);
            } else {
                loadingHelper.show("正在上传小说内容...");
                JSONArray array = new JSONArray();
                for (int i = 0; i < editStories.size(); i++) {
                    JSONObject object = new JSONObject();
                    StoryMainBean entity = editStories.get(i);
                    // A line whose dir is 2 is sent with role id "0" instead of its own role id.
                    if (entity.dir == 2) {
                        object.put("role_id", "0");
                    } else {
                        object.put("role_id", entity.role_id);
                    }
                    object.put("content_type", entity.content_type);
                    object.put("content", entity.content);
                    array.add(object);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("novel_id", novelId);
                // The presenter receives the array as one JSON string, with the novel id alongside
                // it.
                map.put("content_list", array.toJSONString());
                presenter.saveStoryContent(map);
            }
        } else {
            loadingHelper.show("正在上传小说内容...");
            JSONArray array = new JSONArray();
            for (int i = 0; i < storyList.size(); i++) {
                JSONObject object = new JSONObject();
                StoryMainBean entity = storyList.get(i);
                if (entity.dir == 2) {
                    object.put("role_id", "0");
                } else {
                    object.put("role_id", entity.role_id);
                }
                object.put("content_type", entity.content_type);
                object.put("content", entity.content);
                array.add(object);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("novel_id", novelId);
            map.put("content_list", array.toJSONString());
            presenter.saveStoryContent(map);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void showPopup(View view, String tip) {
        PopupHelper popupHelper = new PopupHelper(this, tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupHelper.showTip(view);
    }

    /**
     * Runs whenever the root is laid out again; a change in its bottom edge, such as the window
     * resizing for the keyboard, keeps the last line in view.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped so the first layout does not count. Both branches scroll to the
        // last line, so any non-zero change works, for example 1800 to 1100 or back again.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 0)) {
            if (!ListUtils.isEmpty(storyAdapter)) {
                mRvStoryDialog.scrollToPosition(storyAdapter.getItemCount() - 1);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 0)) {
            if (!ListUtils.isEmpty(storyAdapter)) {
                mRvStoryDialog.scrollToPosition(storyAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * There are four outcomes: edit mode with changes asks whether to submit; edit mode without
     * changes closes; a draft that has a novel id offers save or delete; anything else closes.
     */
    private void handleBackPress() {
        MobclickAgent.onEvent(WriteStoryActivity.this, "write_story_back_click");
        // Answering yes runs uploadContent, whose success callback opens SetStoryInfoActivity and
        // closes this screen.
        if (isEdit && contentChanged) {
            new CommentDialog.CommentDialogBuilder(WriteStoryActivity.this)
                    .setTitle("提示")
                    .setMessage("您已修改，是否提交")
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadContent();
                        }
                    })
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .create()
                    .showDialog();
        } else if (isEdit) {
            finish();
        } else if (!ListUtils.isEmpty(novelId)) {
            new CommentDialog.CommentDialogBuilder(WriteStoryActivity.this)
                    .setTitle("提示")
                    .setMessage("当前小说还没发布，保存后下次可以继续写")
                    .setPositiveButton("保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving stores only the word count here; lines and roles were already
                            // saved one by one as they changed.
                            MessageManager.getInstance().saveContentCount(novelId, wordCount);
                            finish();
                        }
                    })
                    .setNegativeButton("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete button asks the presenter to clear the story;
                            // onCacheCleared removes the local draft and closes the screen.
                            if (!isEdit) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("novel_id", novelId);
                                presenter.clearStory(map);
                                loadingHelper.show("正在清除小说缓存");
                            } else {
                                finish();
                            }
                        }
                    })
                    .create()
                    .showDialog();
        } else {
            finish();
        }
    }

    /**
     * Opens a dialog that edits selectedStory's text and closes as soon as confirm is pressed.
     */
    private void showStoryEditDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_content, null);
        final EditText editContent = (EditText) rootView.findViewById(R.id.ext_content);
        // Stored in a field so onStoryEditError can show the error text in this dialog.
        txtError = (TextView) rootView.findViewById(R.id.txt_error);
        txtError.setVisibility(View.GONE);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        editContent.setText(selectedStory.content);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(rootView).create();
        dialog.show();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new text is written into the line before any server call, so the list shows
                // it immediately.
                selectedStory.content = editContent.getText().toString();
                // A line without a server id changes only locally; in draft mode its stored copy
                // is updated by position.
                if (selectedStory.content_id == 0) {
                    if (!isEdit) {
                        StoryDataStore.updateStory(selectedStory.getPosition(), selectedStory.content);
                    }
                    storyAdapter.notifyDataSetChanged();
                } else {
                    // A line with a server id is sent to editStoryContent, and onStoryEdited
                    // refreshes the list.
                    Map<String, Object> map = new HashMap<>();
                    map.put("content_id", selectedStory.content_id);
                    map.put("content", selectedStory.content);
                    presenter.editStoryContent(map);
                }
                dialog.dismiss();
            }


        });
    }

    /**
     * An operation of 1 edits the role at position; any other value creates a new role.
     */
    private void showRoleDialog(final int operation, final int position) {
        // Cleared so an avatar from an earlier dialog is not reused. A new role gets a random
        // avatar, which arrives in onRandomAvatarLoaded and sets avatarUrl again; an edit keeps the
        // role's head until another avatar is chosen.
        avatarUrl = "";
        // Only a new role asks for a random avatar, which arrives in onRandomAvatarLoaded.
        if (operation != 1) {
            presenter.getRandomAvatar(null);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_set_role_info, null);
        TextView title = (TextView) view.findViewById(R.id.txt_title);
        if (operation == 1) {
            title.setText("修改角色信息");
        } else {
            MobclickAgent.onEvent(WriteStoryActivity.this, "create_role_click");
            title.setText("创建一个新角色");
        }
        // Stored in a field because avatar results arrive after this method returns.
        avatarView = (ImageView) view.findViewById(R.id.img_icon);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WriteStoryActivity.this, SetAvatarActivity.class);
                // The chosen avatar arrives in onActivityResult under REQUEST_AVATAR.
                startActivityForResult(intent, REQUEST_AVATAR);
            }
        });
        final EditText editRoleName = (EditText) view.findViewById(R.id.ext_role_name);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        if (operation == 1) {
            // Editing fills in the role's current name and head; avatarUrl stays empty unless a
            // new avatar is picked.
            final RoleBean roleBean = roleList.get(position);
            editRoleName.setText(roleBean.getRole_name());
            Glide.with(this).load(roleBean.getRole_head()).asBitmap().placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView) {
                @Override
                protected void setResource(Bitmap resource) {
                    avatarView.setImageBitmap(resource);
                }
            });
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // Showing the dialog fires the avatar's long click, which may show the one-time tip popup.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                avatarView.performLongClick();
            }
        });
        dialog.show();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits are applied to the role in the list before the server answers, and
                // onRoleUpdated then saves the draft copy.
                if (operation == 1) {
                    editingRole = roleList.get(position);
                    // An empty avatarUrl keeps the role's current head.
                    if (!ListUtils.isEmpty(avatarUrl)) {
                        editingRole.setRole_head(avatarUrl);
                    }
                    editingRole.setRole_name(editRoleName.getText().toString());
                    roleAdapter.notifyDataSetChanged();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("role_head", editingRole.getRole_head());
                    map.put("role_name", editingRole.getRole_name());
                    map.put("role_id", editingRole.getRole_id());
                    presenter.updateRole(map);
                    loadingHelper.show("正在修改角色信息...");
                } else {
                    // A new role needs both an avatar and a name; the early returns keep the
                    // dialog open so the user can fix either one.
                    editingRole = new RoleBean();
                    if (ListUtils.isEmpty(avatarUrl)) {
                        Toast.makeText(WriteStoryActivity.this, "头像未设置，请重试!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        editingRole.setRole_head(avatarUrl);
                    }
                    if (ListUtils.isEmpty(editRoleName.getText().toString())) {
                        Toast.makeText(WriteStoryActivity.this, "角色名未设置，请重试!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        editingRole.setRole_name(editRoleName.getText().toString());
                    }
                    // 0 配角 1主角 2旁白
                    if (position == 1) {
                        // The position argument, not operation, picks the kind: 1 gives a main
                        // role, and any other value a normal role.
                        editingRole.setIs_main(RoleBean.MAIN_ROLE);
                    } else {
                        editingRole.setIs_main(RoleBean.NORMAL_ROLE);
                    }
                    Map<String, Object> map = new HashMap<>();
                    // The first role of a new story is sent without a novel id; onRoleCreated
                    // takes the id from the reply.
                    if (!ListUtils.isEmpty(novelId)) {
                        map.put("novel_id", novelId);
                    }
                    map.put("role_head", editingRole.getRole_head());
                    map.put("role_name", editingRole.getRole_name());
                    // The uid is read again from AppPrefs rather than from currentUid.
                    map.put("uid", AppPrefs.openCache().getUserInfo().uid);
                    presenter.addRole(map);
                    loadingHelper.show("正在添加角色");
                }
                // Hides the keyboard and the bottom menu before the dialog closes.
                hideKeyboard();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.txt_randowm_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks for another random avatar, which replaces avatarUrl when it
                // arrives.
                presenter.getRandomAvatar(null);
            }
        });
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tip shows only while shouldShowAvatarTip is true, and the flag is cleared
                // before the popup opens.
                if (MessageManager.getInstance().shouldShowAvatarTip()) {
                    MessageManager.getInstance().setShowAvatarTip(false);
                    View popWindow = getLayoutInflater().inflate(R.layout.pop_chat_copy, null);
                    final TextView txtOperation = (TextView) popWindow.findViewById(R.id.txt_operation);
                    txtOperation.setText("点击手动设置头像");
                    PopupHelper popupHelper = new PopupHelper(WriteStoryActivity.this, popWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupHelper.showOperation(v, txtOperation);
                }
                // Returning true consumes the long click.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The avatar is drawn into the avatarView of the most recent role dialog.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            // The extra key is read exactly as "role_avatat".
            avatarUrl = data.getStringExtra("role_avatat");
            Glide.with(this).load(avatarUrl).asBitmap().placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView) {
                @Override
                protected void setResource(Bitmap resource) {
                    avatarView.setImageBitmap(resource);
                }
            });
        } else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            String bgUrl = data.getStringExtra("image_result");
            Log.e(TAG, bgUrl);
            StoryMainBean item = new StoryMainBean();
            // For an image line, content holds the returned image URL rather than text.
            item.content = bgUrl;
            item.role_head = currentRole.getRole_head();
            item.role_name = currentRole.getRole_name();
            item.role_id = currentRole.getRole_id();
            item.content_type = 1;
            // The size extras default to 0 when they are missing.
            item.width = data.getIntExtra("image_width", 0);
            item.height = data.getIntExtra("image_height", 0);
            item.setNovel_id(novelId);
            item.setIs_main(currentRole.getIs_main());
            item.setPosition(storyList.isEmpty() ? 0 : storyList.get(storyList.size() - 1).getPosition() + 1);
            currentRole.setSendMessage(true);
            storyList.add(item);
            if (isEdit) {
                editStories.add(item);
                contentChanged = true;
            }
            storyAdapter.notifyDataSetChanged();
            if (!ListUtils.isEmpty(storyAdapter)) {
                mRvStoryDialog.scrollToPosition(storyAdapter.getItemCount() - 1);
            }
            // Draft image lines are stored at once; the word count is left unchanged.
            if (!isEdit) {
                StoryDataStore.saveStory(item);
            }
        }
    }

    /**
     * Sees every touch before the child views do, and always passes it on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the reference height.
                touchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Both moves and the final lift are checked against the last recorded height.
                handleTouchMove(ev.getY());
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * For example, touchY 100 and a move to 120 is a 20-pixel downward drag, which hides the
     * keyboard if the last line is off screen. Smaller moves, or any move with the last line
     * visible, just update the reference.
     */
    private void handleTouchMove(float newTouchY) {
        if (newTouchY - touchY > 15 && isNotAtEnd()) {
            // hideKeyboard resets touchY to 0, so later moves in the same gesture are measured
            // from 0.
            hideKeyboard();
        } else {
            touchY = newTouchY;
        }
    }

    private boolean isKeyboardShown() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return imm.isActive(mExtStoryContent);

    }

    /**
     * True while the last line is not shown.
     */
    private boolean isNotAtEnd() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvStoryDialog.getLayoutManager();
        return layoutManager.findLastVisibleItemPosition() < layoutManager.getItemCount() - 1;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Also closes the bottom menu, so one call clears everything below the list.
     */
    private void hideKeyboard() {
        // Reset so the next drag starts from a fresh reference.
        touchY = 0;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mExtStoryContent.getWindowToken(), 0);
        if (mRvBottomOther.getVisibility() == View.VISIBLE) {
            mRvBottomOther.setVisibility(View.GONE);
        }
    }

    /**
     * Completes an add-role request: the server's ids are attached to editingRole before it joins
     * the list.
     */
    @Override
    public void onRoleCreated(String role_id, String novel_id) {
        editingRole.setRole_id(role_id);
        editingRole.setNovel_id(novel_id);
        // The first role of a new story also creates the local draft record for this uid, so
        // initData can restore the draft later.
        if (ListUtils.isEmpty(novelId)) {
            LocalStoryBean localStoryBean = new LocalStoryBean();
            localStoryBean.setStoryId(novel_id);
            localStoryBean.setUid(AppPrefs.openCache().getUserInfo().uid);
            localStoryBean.setContentCount(wordCount);
            StoryDataStore.saveLocalStory(localStoryBean);
        }
        // An empty novel id in the reply leaves the current novelId as it is.
        if (!ListUtils.isEmpty(novel_id)) {
            novelId = novel_id;
        }
        roleList.add(editingRole);
        // Only drafts keep a local copy of the role; edit mode relies on the server.
        if (!isEdit) {
            StoryDataStore.saveRole(editingRole);
        }
        roleAdapter.notifyDataSetChanged();
        loadingHelper.dismiss();
    }

    @Override
    public void onRoleCreateError(String msg) {
        loadingHelper.dismiss();
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The role was already changed in the dialog; this callback only saves the draft copy and
     * refreshes the list.
     */
    @Override
    public void onRoleUpdated(String msg) {
        if (!isEdit) {
            StoryDataStore.updateRole(editingRole);
        }
        Toast.makeText(WriteStoryActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
        roleAdapter.notifyDataSetChanged();
        loadingHelper.dismiss();
    }

    @Override
    public void onRoleUpdateError(String msg) {
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
        loadingHelper.dismiss();
    }

    @Override
    public void onRoleDeleted(String msg) {
        Toast.makeText(WriteStoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
        if (!isEdit) {
            // The draft copy is deleted by novel id and role id.
            StoryDataStore.deleteRole(novelId, deletingRole.getRole_id());
        }
        // Removed by object, so an index shift since the request does not matter.
        roleList.remove(deletingRole);
        // A deleted role can no longer speak, so it stops being the selected one.
        if (deletingRole == currentRole) {
            currentRole = null;
        }
        roleAdapter.notifyDataSetChanged();
        loadingHelper.dismiss();
    }

    @Override
    public void onRoleDeleteError(String msg) {
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
        loadingHelper.dismiss();
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void onLoadingEnd() {

    }

    /**
     * A successful upload carries the novel id and mode on to SetStoryInfoActivity and closes this
     * screen.
     */
    @Override
    public void onStorySaved(String msg) {
        loadingHelper.dismiss();
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, SetStoryInfoActivity.class);
        intent.putExtra(EXTRA_STORY_ID, novelId);
        intent.putExtra(EXTRA_IS_EDIT, isEdit);
        startActivity(intent);
        WriteStoryActivity.this.finish();
    }

    @Override
    public void onSaveError(String msg) {
        loadingHelper.dismiss();
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The parameter shadows the field, so this.avatarUrl is what the role dialog later reads.
     */
    @Override
    public void onRandomAvatarLoaded(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        Glide.with(this).load(avatarUrl).asBitmap().placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView) {
            @Override
            protected void setResource(Bitmap resource) {
                avatarView.setImageBitmap(resource);
            }
        });
    }


    @Override
    public void onShowToast(String msg) {
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCacheCleared(String msg) {
        // Runs after the back dialog's delete button: the local draft is dropped and the screen
        // closes.
        Toast.makeText(WriteStoryActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
        if (!isEdit) {
            StoryDataStore.deleteLocalStory(AppPrefs.openCache().getUserInfo().uid, novelId);
        }
        loadingHelper.dismiss();
        finish();
    }

    @Override
    public void onFinishWithError(String msg) {
        // Shows the message, then closes the screen.
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
        loadingHelper.dismiss();
        finish();
    }

    /**
     * Clears and refills the shared lists in place, so the adapters that hold them see the new
     * data; the built-in OTHER_ROLE entry is removed with the rest.
     */
    @Override
    public void onDataLoaded(List<StoryMainBean> stories, List<RoleBean> roles) {
        roleList.clear();
        roleList.addAll(roles);
        storyList.clear();
        storyList.addAll(stories);
        roleAdapter.notifyDataSetChanged();
        storyAdapter.notifyDataSetChanged();
        // Edit mode is switched on in both adapters only after the data arrives.
        roleAdapter.setEditMode(isEdit);
        storyAdapter.setEditMode(isEdit);
        loadingHelper.dismiss();
    }

    @Override
    public void onStoryLoadError(String msg) {
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
        loadingHelper.dismiss();
    }

    @Override
    public void onStoryEdited(String msg) {
        // The new text was already written into selectedStory when the dialog was confirmed.
        storyAdapter.notifyDataSetChanged();
        if (!isEdit) {
            StoryDataStore.updateStory(selectedStory.getPosition(), selectedStory.content);
        }
        // Set in either mode, so in edit mode the back press will prompt after an edit.
        contentChanged = true;
        Toast.makeText(WriteStoryActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStoryEditError(String msg) {
        // Writes into the error label of the most recent line-edit dialog.
        txtError.setText("错误提示 : " + msg);
        txtError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStoryDeleted(String msg) {
        // Acts on selectedStory; draft mode also deletes the line from the store by position and
        // novel id.
        if (!isEdit) {
            StoryDataStore.deleteStory(selectedStory.getPosition(), selectedStory.getNovel_id());
        }
        storyList.remove(selectedStory);
        if (isEdit) {
            editStories.remove(selectedStory);

        }
        storyAdapter.notifyDataSetChanged();
        Toast.makeText(WriteStoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShowMessage(String msg) {
        Toast.makeText(WriteStoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Public, so it can be called from outside the activity. An OTHER_ROLE role cannot send
     * images, and a role must be selected first.
     */
    public void pickImage() {
        if (currentRole != null) {
            if (currentRole.getIs_main() == RoleBean.OTHER_ROLE) {
                Toast.makeText(this, "旁白不允许发图片", Toast.LENGTH_SHORT).show();
            } else {
                startUploadImage(0);
            }
        } else {
            Toast.makeText(this, "请先选择角色", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same checks as pickImage, but it launches the capture mode.
     */
    public void capturePhoto() {
        if (currentRole != null) {
            if (currentRole.getIs_main() == RoleBean.OTHER_ROLE) {
                Toast.makeText(this, "旁白不允许发图片", Toast.LENGTH_SHORT).show();
            } else {
                startUploadImage(1);
            }
        } else {
            Toast.makeText(this, "请先选择角色", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result comes back to onActivityResult under REQUEST_IMAGE.
     */
    private void startUploadImage(int type) {
        Intent intent = new Intent(this, UploadStoryImageActivity.class);
        // image_type 0 picks an existing image and 1 captures a photo.
        intent.putExtra("image_type", type);
        startActivityForResult(intent, REQUEST_IMAGE);
    }
}
