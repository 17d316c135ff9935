// Stand-in for PhotoPicker (me.iwf.photopicker, not served): PhotoPicker.builder() sets up and
// start() opens PhotoPickerActivity, which lists the pictures folder and answers the caller's
// request code with the chosen paths under KEY_SELECTED_PHOTOS. The stand-in offers no camera
// entry and no preview; those two settings are only kept.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_PHOTO_COUNT = "PHOTO_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private int photoCount = 9;
        private boolean showGif;
        private boolean showCamera = true;
        private boolean previewEnabled = true;

        public Builder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public Builder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        /**
         * Only the count and the GIF choice reach the picker. The library also passes the camera
         * and preview settings, so both have no effect here.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_PHOTO_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
