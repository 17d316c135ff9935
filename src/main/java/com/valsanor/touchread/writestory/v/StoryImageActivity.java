/*
 * Shows one image full screen in a zoomable PhotoView, loading it from the "image_url" extra. On
 * KitKat and later the status bar is made translucent. Any tap, on the photo or outside it, closes
 * the screen.
 */
package com.valsanor.touchread.writestory.v;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.AppHelper;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.valsanor.touchread.R;

public class StoryImageActivity extends AppCompatActivity{

   @BindView(R.id.img_content) PhotoView mImgContent;




   private String imageUrl;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions skip it. It is set
      // before setContentView.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         Window window = getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
      setContentView(R.layout.activity_story_image);
      // Binding must follow setContentView, because it looks views up in the inflated layout.
      // mImgContent stays null until this runs.
      ButterKnife.bind(this);
      imageUrl = getIntent().getStringExtra("image_url");
      AppHelper.loadImage(this,imageUrl,R.drawable.ic_default,mImgContent);
      // Both tap listeners call finish, so the viewer has no other way out than a tap or the
      // system back action.
      mImgContent.setOnPhotoTapListener(new OnPhotoTapListener() {
         @Override
         public void onPhotoTap(ImageView view, float x, float y) {
            finish();
         }
      });
      mImgContent.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
         @Override
         public void onOutsidePhotoTap(ImageView view) {
            finish();
         }
      });

   }
}
