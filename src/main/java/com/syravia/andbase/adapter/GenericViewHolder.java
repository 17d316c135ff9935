/*
 * A ViewHolder that looks up child views by id once and caches them in a SparseArray keyed by that
 * id. Each setter finds its view through findView, casts it to the expected widget type and
 * forwards the value, so an id that points to a view of a different type throws
 * ClassCastException.
 */
package com.syravia.andbase.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * <p/>
 * 适配器用来缓存视图的ViewHolder
 *
 */
public class GenericViewHolder extends RecyclerView.ViewHolder{
    View view;
    private SparseArray<View> viewCache = new SparseArray<View>();

    /**
     * Constructor
     *
     * @param view 给定的视图
     */
    public GenericViewHolder(View view) {
        super(view);
        this.view = view;
    }

    /**
     * Return view's context
     *
     * @return
     */
    public Context getContext() {
        return this.view.getContext();
    }

    /**
     * 这是一操作SparseArray来增加类型安全的视图缓存
     *
     * @param rid
     * @return
     */
    public <T extends View> T findView(int rid) {
        // The cached view is also the return value. A missing id caches null, so every later call
        // searches the view tree again.
        View cachedView = viewCache.get(rid);
        if (cachedView == null) {
            cachedView = this.view.findViewById(rid);
            viewCache.put(rid, cachedView);
        }
        return (T) cachedView;
    }

    /**
     * A proxy method to TextView's setText.
     *
     * @param rid
     * @param resId
     */
    public void setTextResource(int rid, int resId) {

        ((TextView) findView(rid)).setText(resId);
    }

    /**
     * A proxy method to TextView's setText.
     *
     * @param rid
     * @param text
     */
    public void setText(int rid, String text) {
        ((TextView) findView(rid)).setText(text);

    }

    public void setTextColor(int rid, int textColor) {
        ((TextView) findView(rid)).setTextColor(textColor);
    }

    public void setBackgroundColor(int rid, int color) {
        findView(rid).setBackgroundColor(color);
    }

    public void setBackgroundResource(int rid, int resid) {
        findView(rid).setBackgroundResource(resid);
    }

    public void setBackgroundDrawable(int rid, Drawable d) {
        findView(rid).setBackgroundDrawable(d);
    }

    @TargetApi(16)
    public void setBackground(int rid, Drawable d) {
        findView(rid).setBackground(d);
    }

    public void setImageBitmap(int rid, Bitmap image) {

        ((ImageView) findView(rid)).setImageBitmap(image);
    }

    public void setImageResource(int rid, int resid) {

        ((ImageView) findView(rid)).setImageResource(resid);
    }

    public void setImageDrawable(int rid, Drawable drawable) {

        ((ImageView) findView(rid)).setImageDrawable(drawable);
    }

    public void setImageUri(int rid, Uri imageUri) {

        ((ImageView) findView(rid)).setImageURI(imageUri);
    }

    /**
     * setImageAlpha needs API 16, with the same caller check as setBackground.
     */
    @TargetApi(16)
    public void setImageAlpha(int rid, int imageAlpha) {
        ((ImageView) findView(rid)).setImageAlpha(imageAlpha);
    }

    public void setChecked(int rid, boolean isChecked) {
        ((Checkable) findView(rid)).setChecked(isChecked);
    }

    public void setProgress(int rid, int progress) {
        ((ProgressBar) findView(rid)).setProgress(progress);
    }

    public void setProgressWithMax(int rid, int progress, int max) {
        ProgressBar mProgressBar = findView(rid);
        // The max is set first so that the progress is not clamped to the old max. For example,
        // with max 100, setting progress 150 first would keep 100, whereas setting max 200 first
        // keeps 150.
        mProgressBar.setMax(max);
        mProgressBar.setProgress(progress);
    }

    public void setMax(int rid, int max) {
        ((ProgressBar) findView(rid)).setMax(max);
    }

    public void setRating(int rid, float rating) {
        ((RatingBar) findView(rid)).setRating(rating);
    }

    public void setVisibility(int rid, int visibility) {
        findView(rid).setVisibility(visibility);
    }

    public void setRatingWithMax(int rid, float rating, int max) {
        RatingBar mRatingBar = findView(rid);
        // The star count is set before the rating, for the same reason as in setProgressWithMax: a
        // rating above the old maximum is not cut down.
        mRatingBar.setMax(max);
        mRatingBar.setRating(rating);
    }


}
