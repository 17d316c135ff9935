/*
 * Creates one focusable PopupWindow around a content view, with a transparent background and
 * outside touches enabled. It then shows the popup either relative to an anchor or at a gravity
 * position over a parent. Callers dim the activity window with setBackgroundAlpha before showing.
 * The dismiss listener restores full opacity however the popup closes, so the dimming never
 * outlives the popup.
 */
package com.valsanor.touchread.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A PopupWindow around a content view: a tip or an operation above an anchor, or a sheet over a
 * parent view, optionally dimming the window behind it until it closes.
 */
public class PopupHelper {
    private final Activity activity;
    private final PopupWindow popupWindow;

    public PopupHelper(Activity activity, View content) {
        this(activity, content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PopupHelper(Activity activity, View content, int width, int height) {
        this.activity = activity;
        // Focusable true lets the popup take focus, so the back key closes it instead of the
        // activity.
        popupWindow = new PopupWindow(content, width, height, true);
        // A background drawable, here fully transparent, together with outside-touchable lets a
        // tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Shows the content just above the anchor.
     */
    public void showTip(View anchor) {
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the content's natural height before layout.
        // showAsDropDown places the popup's top at the anchor's bottom, so shifting up by the
        // anchor height plus the content height puts the popup's bottom on the anchor's top. For
        // example, a 48 px anchor and 100 px content give a y offset of -148.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }

    /**
     * Shows the operation text above the anchor; tapping it closes the popup.
     */
    public void showOperation(View anchor, TextView operation) {
        // This replaces any click listener already set on the text view.
        operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showTip(anchor);
    }

    public void setBackgroundAlpha(float alpha) {
        // Alpha 1 is opaque and values such as 0.5 dim the whole activity window; the popup is a
        // separate window and stays undimmed.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void setAnimationStyle(int style) {
        popupWindow.setAnimationStyle(style);
    }

    public void show(View parent) {
        // The parent view only supplies the window, so the gravity positions the popup within that
        // window, not within the parent.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showAtBottom(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
