/*
 * Lets the user pick or photograph a story cover, crop it, upload it and return the uploaded URL
 * to the caller. On the first window attach, a bottom popup offers gallery, camera or cancel. A
 * gallery result goes straight to UCrop, while a camera photo is first compressed with Luban and
 * then cropped. The crop output is kept in mCropUri and shown in the cover view, and the confirm
 * button hands that file to the upload presenter. The presenter's success callback returns the URL
 * under SetStoryInfoActivity.STORY_COVER_KEY with RESULT_OK and closes the screen.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.valsanor.touchread.utils.DensityUtils;
import com.valsanor.touchread.utils.FileUtils;
import com.valsanor.touchread.utils.ListUtils;
import com.valsanor.touchread.utils.LoadingHelper;
import com.valsanor.touchread.utils.PopupHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 创作平台，上传图片页面
 */
public class SetCoverActivity extends AppCompatActivity implements View.OnClickListener, UploadContract.UploadView {

    private static final String TAG = "SetCoverActivity";
    /**
     * Request code for the camera. The picker result arrives as 0x00e9 and a separate branch
     * handles UCrop.REQUEST_CROP, so all three codes must stay distinct.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 10001;

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    //提交修改按钮
    @BindView(R.id.txt_confirm)
    TextView mTxtConfirm;
    private File mTempFile;
    //调用系统相机拍照获取的临时图片Uri
    private Uri mCaptureUri;
    //图片裁剪功能的结果URI
    private Uri mCropUri = null;
    /**
     * Created in initPresenter() with this activity as its view; upload results come back through
     * onUploadSuccess and onUploadFailure.
     */
    private UploadContract.UploadPresenter mPresenter;
    /**
     * Created in initTitle(); it is shown during compression and upload, and the matching
     * callbacks dismiss it.
     */
    private LoadingHelper mLoadingDialog;
    //判断是否是activity被唤起
    private boolean mIsFirstAttach = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, so a recreated activity shows the choose popup again on its
        // first attach.
        mIsFirstAttach = true;
        // A recreated activity reads the photo the camera was started with from here.
        if (savedInstanceState != null) {
            mCaptureUri = savedInstanceState.getParcelable("capture_uri");
        }
        setContentView(R.layout.activity_set_cover);
        ButterKnife.bind(this);
        initPresenter();
        initTitle();
        bindClickListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation because the REQUEST_IMAGE_CAPTURE branch of onActivityResult
        // reads the photo path from mCaptureUri, and the activity can be recreated while the
        // camera app is in front.
        outState.putParcelable("capture_uri", mCaptureUri);
    }

    private void initTitle() {
        mTxtTitle.setText("小说封面");
        // The loading helper is built here, so anything that shows it depends on onCreate having
        // run initTitle() first.
        mLoadingDialog = new LoadingHelper(this);
        adjustCoverSize();
    }

    private void showChoosePhotoPopup() {
        // Inflated against mLlRoot with attachToRoot false, so its layout params resolve without
        // adding the view to the root.
        View contentView = getLayoutInflater().inflate(R.layout.pop_choose_photo, mLlRoot, false);
        final PopupHelper popupHelper = new PopupHelper(this, contentView);
        TextView btnNetPhoto = (TextView) contentView.findViewById(R.id.btn_net_photo);
        TextView btnPhoto = (TextView) contentView.findViewById(R.id.btn_photo);
        btnPhoto.setText("从手机相册选择");
        btnNetPhoto.setText("拍照");
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one photo can be picked, so the result branch reads just the first entry;
                // 0x00e9 is the request code matched in onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .setPreviewEnabled(false)
                        .start(SetCoverActivity.this, 0x00e9);
                popupHelper.dismiss();
            }
        });
        btnNetPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                popupHelper.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupHelper.dismiss();
                // Cancel closes the whole screen without setting a result, so the caller gets
                // RESULT_CANCELED and keeps its current cover.
                finish();
            }
        });
        popupHelper.setBackgroundAlpha(0.3f);
        popupHelper.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupHelper.showAtBottom(mLlRoot);
    }

    /**
     * 拍照
     */
    public void openCamera() {
        final Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh timestamp-named JPEG in the image directory; the camera writes the full photo
        // there through EXTRA_OUTPUT, so the result branch reads this path rather than the
        // returned intent.
        mCaptureUri = Uri.fromFile(new File(FileUtils.getImageDirPath() + System.currentTimeMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * 调整封面大小
     */
    private void adjustCoverSize() {
        // The cast holds only while img_cover sits directly inside a LinearLayout in the layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImgCover.getLayoutParams();
        final int screenWidth = DensityUtils.getScreenWidth(this);
        layoutParams.width = screenWidth / 2;
        // The halving is done in integer math before the float multiply; for a 1080 px wide screen
        // this gives 540 wide by 780 high.
        layoutParams.height = (int) (screenWidth / 2 * 1.4444444f);
        mImgCover.setLayoutParams(layoutParams);
    }

    /**
     * 绑定监听事件
     */
    private void bindClickListeners() {
        mImgBack.setOnClickListener(this);
        mImgCover.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new UploadPresenterImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //因为相机和相册同样返回的都是图片的Uri资源，由于相机时使用了自定义Uri保存路径，所以可以通过
        //不同请求代码来区分，进行相机拍照还是相册图片的抉择
        if (resultCode == RESULT_OK && requestCode == 0x00e9 && data != null) {
            //获得图片URI集合(之所以是集合，考虑到Photo picker选择器是多选框)
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (!ListUtils.isEmpty(photos)) {
                String path = photos.get(0);
                // The picker returns plain file paths, so the first one is wrapped as a file URI
                // for UCrop.
                final Uri uri = Uri.fromFile(new File(path));
                // Each crop goes to a new timestamp-named file; if creating it fails, the failure
                // is only logged and the crop still starts with this target.
                File cropFile = new File(FileUtils.getImageDirPath() + System.currentTimeMillis() + ".jpg");
                try {
                    cropFile.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, "创建文件异常");
                }
                // Set here, then replaced in the REQUEST_CROP branch by the URI that result gives.
                mCropUri = Uri.fromFile(cropFile);
                // UCrop reports back with UCrop.REQUEST_CROP, handled in the next branch; the
                // output is held to a 9:16 ratio and at most 360 by 520 pixels.
                UCrop.of(uri, mCropUri).withAspectRatio(9.0f, 16.0f).withMaxResultSize(360, 520).start(SetCoverActivity.this);
            } else {
                Toast.makeText(SetCoverActivity.this, "未选取照片", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // This URI is what the confirm button later uploads, after turning it back into a file
            // path; the default avatar is shown while loading and on error.
            mCropUri = UCrop.getOutput(data);
            Glide.with(this)
                    .load(mCropUri)
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(mImgCover);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            // Compresses the photo the camera saved at mCaptureUri; the callbacks below open and
            // close the loading dialog around that work.
            Luban.with(this).load(new File(mCaptureUri.getPath()))                        //传人要压缩的图片
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            mLoadingDialog.show("图片压缩中...");
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Same crop setup as the gallery branch, but it runs on the file
                            // handed to this callback and dismisses the dialog opened in onStart().
                            Toast.makeText(SetCoverActivity.this, "压缩成功", Toast.LENGTH_SHORT).show();
                            mLoadingDialog.dismiss();
                            final Uri uri = Uri.fromFile(file);
                            File cropFile = new File(FileUtils.getImageDirPath() + System.currentTimeMillis() + ".jpg");
                            try {
                                cropFile.createNewFile();
                            } catch (IOException e) {
                                Log.e(TAG, "创建文件异常");
                            }
                            mCropUri = Uri.fromFile(cropFile);
                            UCrop.of(uri, mCropUri).withAspectRatio(9.0f, 16.0f).withMaxResultSize(360, 520)
                                    .start(SetCoverActivity.this);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // String.valueOf turns a null exception message into text before it is
                            // logged.
                            Log.e(TAG, String.valueOf(throwable.getMessage()));
                            mLoadingDialog.dismiss();
                            Toast.makeText(SetCoverActivity.this, "压缩出现错误，请重试!", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared after the first attach, so attaching again does not reopen the
        // popup; tapping the cover reopens it instead.
        if (mIsFirstAttach) {
            showChoosePhotoPopup();
        }
        mIsFirstAttach = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                // With no crop target there is nothing to upload, so the loading dialog is not
                // shown in this case.
                if (mCropUri == null) {
                    Toast.makeText(this, "未选取照片", Toast.LENGTH_SHORT).show();
                    break;
                }
                mLoadingDialog.show("文件上传中...");
                // Uploads the local crop file; the presenter answers through onUploadSuccess or
                // onUploadFailure, and each of them dismisses this dialog.
                mPresenter.uploadImage(new File(mCropUri.getPath()));
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_cover:
                showChoosePhotoPopup();
                break;
            default:
                break;
        }
    }


    @Override
    public void onUploadSuccess(String url) {
        Intent data = new Intent();
        // SetStoryInfoActivity reads this key when handling REQUEST_CHOOSE_COVER and loads the URL
        // as the cover.
        data.putExtra(SetStoryInfoActivity.STORY_COVER_KEY, url);
        // The result is set before finish() so that it is delivered to the caller.
        setResult(RESULT_OK, data);
        finish();
        mLoadingDialog.dismiss();
    }

    @Override
    public void onUploadFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Returns RESULT_OK with no data; the caller requires non-null data, so its cover stays
        // unchanged after a failed upload.
        setResult(RESULT_OK, null);
        finish();
        mLoadingDialog.dismiss();
    }
}
