/*
 * Lets the user take one image from a photo picker or the camera, shrinks it with Luban, previews
 * it with Glide, and on confirm uploads it through the presenter. The screen then returns the
 * image URL, width and height to its caller. The flow runs from initData, which opens the picker
 * or the camera, to onActivityResult, which compresses the chosen file into compressedFile.
 * onClick then measures that file and starts the upload, and the presenter calls back
 * onUploadSuccess or onUploadError, each of which sets the result and finishes. cameraUri is kept
 * across recreation, so a photo taken while the screen was destroyed can still be read back.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.valsanor.touchread.utils.LoadingHelper;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadStoryImageActivity extends AppCompatActivity implements View.OnClickListener, UploadContract.UploadView {

    /**
     * onActivityResult tells the camera apart from the picker, which uses request code 0x0e9, by
     * this value.
     */
    private static final int REQUEST_CODE_CAMERA = 10001;
    private static final String TAG = "UploadStoryImage";
    /**
     * Set only when a compression succeeds. It stays null before that, which onClick checks.
     */
    private File compressedFile;
    /**
     * Filled just before the upload starts, then put into the result intent on success.
     */
    private int imageWidth,imageHeight;
    private LoadingHelper progressDialog;
    private UploadContract.UploadPresenter presenter;
    /**
     * File URI the camera writes its photo to. It is set in openCamera or restored from saved
     * state.
     */
    private Uri cameraUri;

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_story_image)
    ImageView mImgStoryImage;
    @BindView(R.id.txt_confirm)
    TextView mTxtConfirm;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_story_image);
        ButterKnife.bind(this);
        // initView creates progressDialog after initData, which is fine because the compression
        // callbacks that use it come only after an activity result arrives.
        initData(savedInstanceState);
        initView();
    }

    /**
     * Keeps the camera's output path, which a recreated screen reads the photo back from.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri",cameraUri);
    }

    private void initView() {
        mImgBack.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
        // One loading dialog serves both the compression step and the upload step.
        progressDialog =  new LoadingHelper(this);
    }

    private void initData(Bundle savedInstanceState) {
        // 0 or a missing extra opens the picker; any other value opens the camera. A recreated
        // screen opened one already, so it only takes back the camera's output path.
        int imageType = getIntent().getIntExtra("image_type",0);
        if(savedInstanceState !=null){
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }else if(imageType ==0){
            openPhotoPicker();
        }else{
            openCamera();
        }
        // Created on every path, recreation included, because onClick needs it to upload. It is
        // given this view, so it can report back through onUploadSuccess and onUploadError.
        presenter = new UploadPresenterImpl(this);
    }


    private void openCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds plus ".jpg", so each capture gets a
        // new file in the photo folder.
        cameraUri = Uri.fromFile(new File(FileUtils.getPhotoPath()+System.currentTimeMillis()+".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void openPhotoPicker() {
        // Up to 9 photos may be picked, but onActivityResult uses only the first path. The
        // built-in camera, GIFs and preview are turned off.
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(false).setShowGif(false).setPreviewEnabled(false).start(UploadStoryImageActivity.this, 0x0e9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unknown request codes do nothing, so compressedFile keeps its
        // earlier value.
        if (resultCode == RESULT_OK && requestCode == 0x0e9) {
            if (data != null) {
                ArrayList<String> fileList = data.getStringArrayListExtra("SELECTED_PHOTOS");//得到返回的数据
                if(!ListUtils.isEmpty(fileList)){
                    //压缩图像
                    String filePath = fileList.get(0);
                    File file = new File(filePath);
                    // Luban compresses in the background and reports through the listener. onStart
                    // shows the dialog, and onSuccess stores the smaller file and previews it.
                    // onError logs, hides the dialog and toasts, leaving compressedFile unchanged.
                    Luban.with(this)
                            .load(file)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    progressDialog.show("图片压缩中...");
                                }

                                @Override
                                public void onSuccess(File file) {
                                    Toast.makeText(UploadStoryImageActivity.this,"压缩成功",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    compressedFile = file;
                                    Glide.with(UploadStoryImageActivity.this).load(compressedFile).placeholder(R.drawable.ic_default).into(mImgStoryImage);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, String.valueOf(e.getMessage()));
                                    progressDialog.dismiss();
                                    Toast.makeText(UploadStoryImageActivity.this,"压缩出现错误，请重试!",Toast.LENGTH_SHORT).show();
                                }
                            }).launch();


                }else {
                    Toast.makeText(this,"未选取照片",Toast.LENGTH_SHORT).show();
                }

            }
        }else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            // The camera writes to the EXTRA_OUTPUT file, so the result intent's data is not read.
            // The photo is taken from cameraUri, which is restored from saved state if the screen
            // was recreated.
            Luban.with(this)
                    .load(new File(cameraUri.getPath()))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            progressDialog.show("图片压缩中...");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Toast.makeText(UploadStoryImageActivity.this,"压缩成功",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            compressedFile = file;
                            Glide.with(UploadStoryImageActivity.this).load(compressedFile).placeholder(R.drawable.ic_default).into(mImgStoryImage);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                            progressDialog.dismiss();
                            Toast.makeText(UploadStoryImageActivity.this,"压缩出现错误，请重试!",Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_confirm:
                // Nothing is compressed yet (picker or camera cancelled, or still compressing).
                if (compressedFile == null) {
                    Toast.makeText(this,"未选取照片",Toast.LENGTH_SHORT).show();
                    break;
                }
                //上传数据
                progressDialog.show("图片上传中...");
                // Width and height are read from the compressed file, since that is the file
                // uploaded. The bitmap is decoded only for its size and recycled right away.
                Bitmap bitmap  = BitmapFactory.decodeFile(compressedFile.getPath());
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                bitmap.recycle();
                // The presenter answers through onUploadSuccess or onUploadError, and both dismiss
                // the dialog shown above.
                presenter.upload(compressedFile);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }


    @Override
    public void onUploadSuccess(String url) {
        //回调url，width，height
        Intent intent = new Intent();
        // The caller reads these three keys: the uploaded URL, plus the width and height measured
        // in onClick.
        intent.putExtra("image_result",url);
        intent.putExtra("image_width",imageWidth);
        intent.putExtra("image_height",imageHeight);
        setResult(RESULT_OK,intent);
        // finish only schedules the screen's teardown, so dismiss on the next line still runs.
        finish();
        progressDialog.dismiss();
    }



    @Override
    public void onUploadError(String errorMsg) {
        Toast.makeText(this,errorMsg,Toast.LENGTH_SHORT).show();
        // An error also returns RESULT_OK, but with no intent, so the caller receives null data.
        setResult(RESULT_OK,null);
        finish();
        progressDialog.dismiss();
    }
}
