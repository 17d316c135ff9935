/*
 * Lets the user crop a picture stored on disk and saves the crop as a PNG. The caller passes the
 * crop size and the input and output paths as intent extras. initView gives the size and the
 * decoded bitmap to the clip view, and a confirm tap writes the clipped bitmap to the output path
 * before finishing. Cancel and a failed write both finish with RESULT_OK and no data, so only a
 * successful save returns the output path in the result intent.
 */
package com.valsanor.touchread.common.v;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.base.NewBaseActivity;
import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.ClipImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CutImageActivity extends NewBaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 20002;
    public static final String EXTRA_CUT_WIDTH = "cut_width";
    public static final String EXTRA_CUT_HEIGHT = "cut_height";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_IMAGE_OUT_PATH = "image_out_path";

    @BindView(R.id.txt_cancle)
    TextView mTxtCancle;
    @BindView(R.id.txt_confirm)
    TextView mTxtConfirm;
    @BindView(R.id.img_content)
    ClipImageView mImgContent;

    private String imagePath;
    private String imageOutPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        ButterKnife.bind(this);
        // initView must run after ButterKnife.bind because it reads the bound clip view, so the
        // three init calls keep this order.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        // A missing size extra reads as 0, and setClipSize receives that 0.
        int cutHeight = getIntent().getIntExtra(EXTRA_CUT_HEIGHT, 0);
        int cutWidth = getIntent().getIntExtra(EXTRA_CUT_WIDTH, 0);
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        imageOutPath = getIntent().getStringExtra(EXTRA_IMAGE_OUT_PATH);
        mImgContent.setClipSize(cutWidth, cutHeight);

        // BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded, so
        // the view is then given a null bitmap.
        mImgContent.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    @Override
    protected void initListener() {
        mTxtCancle.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.txt_confirm:
                Bitmap mClippedBitmap = mImgContent.getClippedBitmap();
                try {
                    FileOutputStream fOut = new FileOutputStream(new File(imageOutPath));
                    // The quality argument of 90 has no effect for PNG, because Android ignores
                    // quality for lossless formats.
                    mClippedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.flush();
                    // The stream is flushed and closed before the result is set, so the file is
                    // complete by the time the caller receives its path.
                    fOut.close();
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_IMAGE_OUT_PATH, imageOutPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (IOException e) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
