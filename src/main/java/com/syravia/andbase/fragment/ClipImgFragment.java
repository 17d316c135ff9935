/*
 * Shows a local image in a ClipImageView and writes the clipped area to a JPEG file. newInstance()
 * checks that the path names an existing file and stores it with the circle flag as arguments.
 * onActivityCreated() reads them back, decodes the bitmap, and sets the view's shape and
 * horizontal padding. setHorizontalPadding() only takes effect if called before
 * onActivityCreated(), and setImagePath() only if called before saveClippedImage(), which returns
 * what FileUtils.saveBytes gives for the chosen path.
 */
package com.syravia.andbase.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syravia.andbase.util.BitmapUtils;
import com.syravia.andbase.util.FileUtils;
import com.syravia.andbase.widget.clip.ClipImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片裁切 fragment
 * 输入 本地图片路径 返回裁切后图片的本地路径
 */
public class ClipImgFragment extends Fragment {

    /**
     * Built in onCreateView() and returned as the fragment's whole view, so it is null before
     * that.
     */
    private ClipImageView clipView;
    /**
     * Zero means unset; onActivityCreated() then replaces it with a default based on screen width.
     */
    private int horizontalPadding;

    /**
     * Target file for saveClippedImage(); when empty or null, a cache path is chosen there.
     */
    private String imagePath;

    private final static String ARG_BITMAP_PATH = "clip_img_bitmap";

    private final static String ARG_CLIP_CIRCLE = "is_clip_circle";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        clipView = new ClipImageView(getActivity() );

        return clipView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String imgPath = getArguments().getString(ARG_BITMAP_PATH);
        boolean isClipCircle = getArguments().getBoolean(ARG_CLIP_CIRCLE, false);
        Bitmap bitmap = BitmapUtils.decodeFile(imgPath, 480, 800);
        clipView.setBitmap(bitmap);
        clipView.setIsCircle(isClipCircle);
        // Unless setHorizontalPadding() gave one, the padding is one fifth of the screen width, so
        // 1080 px gives 216 px.
        if (horizontalPadding == 0)
            horizontalPadding = getResources().getDisplayMetrics().widthPixels / 5;// px
        clipView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 设置裁切框padding 单位为px
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * 输出保存图片
     *
     * @return 保存图片的本地路径
     */
    public String saveClippedImage() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The clipped bitmap is encoded as JPEG at quality 100 into memory, then written to disk
        // in one call.
        clipView.clip().compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // The cache path given when no path is set is kept, so a later call writes to it again.
        if (TextUtils.isEmpty(imagePath)) {
            // 如果不指定文件路径，给一个默认临时路径
            imagePath = FileUtils.getDiskCacheDir(getActivity(), "img_cache").getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        }
        return FileUtils.saveBytes(bos.toByteArray(), imagePath);
    }

    /**
     * 设置写文件路径(大图保存路径)
     */
    public void setImagePath(String absolutePath) {
        imagePath = absolutePath;
    }

    public static ClipImgFragment newInstance(String imgPath, boolean isClipCircle) {
        // An empty path, or one naming no existing file, throws NullPointerException before any
        // fragment is built.
        if (TextUtils.isEmpty(imgPath)||!new File(imgPath).exists()) {
            throw new NullPointerException("imgpath 为空 或者 该文件不存在");
        }
        ClipImgFragment clipImgFragment = new ClipImgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BITMAP_PATH, imgPath);
        args.putBoolean(ARG_CLIP_CIRCLE, isClipCircle);
        clipImgFragment.setArguments(args);
        return clipImgFragment;
    }
}
