/*
 * Shows the screen that follows a story upload, with buttons to share the story or open the
 * personal center. initData reads the upload result, story id and title from the launching intent.
 * A click on "share" opens a share board listing four platforms. Picking one builds a web link to
 * the story and shares it through a new ShareAction aimed at that platform. Both share actions
 * report to one listener, which acts only on errors by toasting the message.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.ApiClient;
import com.evlaza.library_comres.base.NewBaseActivity;
import com.valsanor.touchread.R;
import com.valsanor.touchread.person.v.PersonCenterActivity;
import com.valsanor.touchread.widget.MyToolBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UploadStoryActivity extends NewBaseActivity implements View.OnClickListener {

   /**
    * Extra keys callers put into the launching intent. The story id is read under the literal
    * "story_id" rather than a constant.
    */
   public static final String KEY_UPLOAD_RESULT = "upload_result";
   public static final String KEY_INTRODUCE = "indroduce";
   public static final String KEY_TITLE = "title";
   @BindView(R.id.toolbar) MyToolBar mToolbar;
   @BindView(R.id.img_upload_result) ImageView mImgUploadResult;
   @BindView(R.id.txt_upload_result) TextView mTxtUploadResult;
   @BindView(R.id.txt_share) Button mTxtShare;
   @BindView(R.id.txt_my_page) Button mTxtMyPage;
   private String title;
   private int uploadResult;
   private String storyId;
   private String storyIdText;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_upload_story);
      ButterKnife.bind(this);
      // initData runs before initListener, and binding runs before both, because the listeners are
      // set on views that ButterKnife.bind fills in.
      initData();
      initView();
      initListener();
   }

   @Override
   protected void initView() {

   }

   @Override
   protected void initListener() {
      // onClick switches on the clicked view's id, so clicks reported by the toolbar go through
      // the same switch as the two buttons.
      mToolbar.setOnItemClickListener(this);
      mTxtMyPage.setOnClickListener(this);
      mTxtShare.setOnClickListener(this);
   }

   @Override
   protected void initData() {
      // A missing extra gives 0.
      uploadResult = getIntent().getIntExtra(KEY_UPLOAD_RESULT, 0);
      storyId = getIntent().getStringExtra("story_id");
      // storyIdText holds the same extra as storyId. storyId is parsed into the int novel id, and
      // the text form goes in as shareStory's last argument.
      storyIdText = getIntent().getStringExtra("story_id");
      title = getIntent().getStringExtra(KEY_TITLE);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.img_back:
            finish();
            break;
         case R.id.txt_share:
            // storyId must parse as a decimal int, or parseInt throws NumberFormatException, and a
            // null id throws too. The load address passed is empty, so "42" gives a link ending
            // "novel_id=42&load_addr=".
            shareStory(Integer.parseInt(storyId), "", title,storyIdText);
            break;
         case R.id.txt_my_page:
            Intent intent = new Intent(this, PersonCenterActivity.class);
            startActivity(intent);
            break;
         default:
            break;

      }

   }
   /**
    * Shared by the share board and by every per-platform share. Start, result and cancel do
    * nothing, and an error toasts the throwable's message.
    */
   private UMShareListener shareListener = new UMShareListener() {
      @Override
      public void onStart(SHARE_MEDIA share_media) {

      }

      @Override
      public void onResult(SHARE_MEDIA share_media) {

      }

      @Override
      public void onError(SHARE_MEDIA share_media, Throwable throwable) {
         Toast.makeText(UploadStoryActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onCancel(SHARE_MEDIA share_media) {

      }
   };


   /**
    * Builds the link as ApiClient.apiUrl + "index.php?m=html&a=read&novel_id=" + novelId +
    * "&load_addr=" + loadAddr. The title puts storyTitle inside the book-title marks, and the app
    * logo is the thumbnail.
    */
   private void shareStory(int novelId, String loadAddr, String storyTitle,String storyId) {



      new ShareAction(UploadStoryActivity.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
         @Override
         public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {


            // The WEIXIN_CIRCLE branch matches the other branch except that it sets no
            // description. The other three platforms also get the description line.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
               UMWeb web = new UMWeb(ApiClient.apiUrl+"index.php?m=html&a=read&novel_id="+novelId+"&load_addr="+loadAddr);
               web.setTitle("我刚写了《"+storyTitle+"》小说，快来阅读");//标题
               web.setThumb(new UMImage(UploadStoryActivity.this, R.drawable.ic_launcher_logo));  //缩略图

               // The board's own ShareAction only shows the choices. This second action sends the
               // web media to the one platform the user tapped.
               new ShareAction(UploadStoryActivity.this)
                       .setPlatform(share_media)
                       .setCallback(shareListener)
                       .withMedia(web)
                       .share();
            } else {
               UMWeb web = new UMWeb(ApiClient.apiUrl+"index.php?m=html&a=read&novel_id="+novelId+"&load_addr="+loadAddr);
               web.setTitle("我刚写了《"+storyTitle+"》小说，快来阅读");//标题
               web.setThumb(new UMImage(UploadStoryActivity.this, R.drawable.ic_launcher_logo));  //缩略图
               web.setDescription("触阅，好玩的对话小说APP。快下载“触阅”支持我吧");//描述
               new ShareAction(UploadStoryActivity.this)
                       .setPlatform(share_media)
                       .setCallback(shareListener)
                       .withMedia(web)
                       .share();

            }
         }
      }).setCallback(shareListener).open();


   }


}
