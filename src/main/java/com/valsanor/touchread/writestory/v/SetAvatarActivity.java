/*
 * Lets the user set a role avatar from a local photo or from the network picker, then returns it
 * to the caller. The choice popup opens on the first window attach and again on each avatar tap. A
 * local photo goes through the picker with request 233, then a square UCrop crop into a cache file
 * held in avatarUri. A network pick arrives as a URL in avatarUrl. On confirm a URL is returned at
 * once, while a cropped file is first uploaded, and onUploadSuccess or onUploadFailure then ends
 * the activity.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valsanor.touchread.R;
import com.valsanor.touchread.common.contract.UploadContract;
import com.valsanor.touchread.common.presenter.UploadPresenterImpl;
import com.valsanor.touchread.utils.FileUtils;
import com.valsanor.touchread.utils.ListUtils;
import com.valsanor.touchread.utils.LoadingDialog;
import com.valsanor.touchread.utils.PopupHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class SetAvatarActivity extends AppCompatActivity implements View.OnClickListener, UploadContract.UploadView {

    /**
     * The same text as the key ChooseNetPhotoActivity writes its result under; onActivityResult
     * reads that key as a literal.
     */
    public static final String EXTRA_AVATAR_URL = "AVATAR_URL";

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.txt_confirm)
    TextView mTxtConfirm;

    /**
     * 是否是第一次出现
     */
    private boolean isFirstAttach = true;
    /**
     * 头像的uri
     */
    private Uri avatarUri = null;
    /**
     * 头像的url
     */
    private String avatarUrl = "";

    /**
     * 请求上传文件的控制类
     */
    private UploadContract.UploadPresenter uploadPresenter;
    /**
     * 上传头像的加载框
     */
    private LoadingDialog loadingDialog;

    /**
     * Request code for ChooseNetPhotoActivity. It must stay distinct from 233 and
     * UCrop.REQUEST_CROP, which are also handled in onActivityResult.
     */
    public static final int REQUEST_NET_PHOTO = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFirstAttach = true;

        setContentView(R.layout.activity_set_avatar);
        ButterKnife.bind(this);

        // These run before setListeners, so uploadPresenter and loadingDialog exist by the time a
        // confirm click reaches the upload branch.
        initPresenter();
        initView();
        setListeners();
    }

    private void initView() {
        mTxtTitle.setText("头像");

        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 显示选择头像的popup
     */
    private void showPopup() {
        // Inflated with mLlRoot only as the parent for layout params and not attached;
        // PopupHelper.show is later given mLlRoot.
        View popupView = getLayoutInflater().inflate(R.layout.pop_choose_photo, mLlRoot, false);
        final PopupHelper popup = new PopupHelper(this, popupView);
        popupView.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One photo, with the camera allowed, no GIFs and no preview. The result returns
                // to onActivityResult under request code 233, with the paths in "SELECTED_PHOTOS".
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(false).start(SetAvatarActivity.this, 233);
                popup.dismiss();
            }
        });
        popupView.findViewById(R.id.btn_net_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetAvatarActivity.this, ChooseNetPhotoActivity.class);
                startActivityForResult(intent, REQUEST_NET_PHOTO);
                popup.dismiss();
            }
        });
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole screen without calling setResult, so the caller gets
                // RESULT_CANCELED.
                popup.dismiss();
                finish();
            }
        });

        popup.setBackgroundAlpha(0.3f);
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        popup.show(mLlRoot);
    }

    private void setListeners() {
        mImgBack.setOnClickListener(this);
        mImgAvatar.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach to a window; the flag lets only the first one open the popup, and
        // later opens come from avatar taps.
        if (isFirstAttach) {
            showPopup();
        }
        isFirstAttach = false;
    }

    private void initPresenter() {
        uploadPresenter = new UploadPresenterImpl(this);
    }

    private static final String TAG = "SetAvatarActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            //处理从相册选取图片请求
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first path is used, matching setPhotoCount(1).
            if (!ListUtils.isEmpty(photos)) {
                String path = photos.get(0);
                Uri sourceUri = Uri.fromFile(new File(path));
                // The name is the current time in milliseconds plus ".jpg", appended directly to
                // the getCacheDir string, so any path separator has to come from that string.
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                try {
                    // A failure here is only logged; the crop is still started with this file as
                    // its destination.
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, "创建文件异常");
                }
                // Set before the crop finishes; the crop-result branch below replaces it with
                // UCrop.getOutput.
                avatarUri = Uri.fromFile(file);
                // A 9:9 ratio gives a square crop, at most 100 by 100 pixels; the result returns
                // under UCrop.REQUEST_CROP.
                UCrop.of(sourceUri, avatarUri)
                        .withAspectRatio(9.0F, 9.0F)
                        .withMaxResultSize(100, 100)
                        .start(this);
            } else {
                Toast.makeText(this, "未选取照片", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            //处理裁剪完成请求
            avatarUri = UCrop.getOutput(data);
            // The crop is now the choice shown, so an earlier network pick no longer counts.
            avatarUrl = "";
            // default_avatar shows while loading and when loading fails.
            Glide.with(this).load(avatarUri).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(mImgAvatar);
        } else if (requestCode == REQUEST_NET_PHOTO && resultCode == RESULT_OK && data != null) {
            //处理从网络选择头像请求
            avatarUrl = data.getStringExtra("AVATAR_URL");
            // avatarUri is left unchanged, but onClick checks avatarUrl first, so this URL wins.
            // Example: a crop followed by a network pick returns the URL, while a network pick
            // followed by a crop clears the URL and uploads the crop.
            Glide.with(this).load(avatarUrl).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(mImgAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_avatar:
                showPopup();
                break;
            case R.id.txt_confirm:
                // Order of choice: a network URL first, then a cropped file to upload, then
                // finishing with no avatar.
                if (!ListUtils.isEmpty(avatarUrl)) {
                    Intent intent = new Intent();
                    // The key "role_avatat" is the same one onUploadSuccess uses, so the caller
                    // reads both kinds of result from one extra.
                    intent.putExtra("role_avatat", avatarUrl);
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    if (avatarUri != null) {
                        loadingDialog.show("文件上传中...");
                        // The activity stays open until onUploadSuccess or onUploadFailure runs;
                        // avatarUri is a file Uri, so getPath gives the local path.
                        uploadPresenter.uploadFile(new File(avatarUri.getPath()));
                    } else {
                        // No avatar was chosen: RESULT_OK with no Intent, so the caller gets no
                        // "role_avatat" extra.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onUploadSuccess(String url) {

        // Returns the uploaded file's URL under the same key that onClick uses for a network pick.
        Intent intent = new Intent();
        intent.putExtra("role_avatat", url);
        setResult(RESULT_OK, intent);

        finish();
        loadingDialog.dismiss();
    }

    @Override
    public void onUploadFailure(String message) {
        loadingDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Reports RESULT_OK with no data, the same result as confirming with no avatar chosen.
        setResult(RESULT_OK, null);

        finish();
        loadingDialog.dismiss();
    }
}
