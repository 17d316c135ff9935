/*
 * Builds a bottom-anchored list dialog entirely in code. The constructor creates the card, the
 * title and the scrolling item column once, and the chainable setters change those same views in
 * place. items() fills the column, itemTextSize() then restyles whatever rows exist, and each
 * row's click handler goes through the overridden dismiss(). show() and dismiss() share the
 * dismissing flag with the optional animations, so an animated close runs once and the window goes
 * away only after the animation's duration.
 */
package com.evlaza.library_cocodialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * List (action-sheet) dialog at the bottom of the screen: a title over a list of items on a
 * rounded card. A tap on an item dismisses the dialog, then calls the listener with the item's
 * index. Setters chain.
 */
public class ActionSheetDialog extends Dialog {

    private final LinearLayout card;
    private final TextView titleView;
    private final LinearLayout itemList;
    private final GradientDrawable background = new GradientDrawable();
    private AnimationSet showAnimation;
    private AnimationSet dismissAnimation;
    /**
     * True from the start of an animated close until the next show(); it stops a second tap from
     * restarting the animation and posting another close.
     */
    private boolean dismissing;

    public ActionSheetDialog(Context context) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        background.setColor(Color.WHITE);
        card.setBackground(background);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.GRAY);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, dp(12), 0, dp(12));
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        itemList = new LinearLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(itemList);
        card.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(card);
        Window window = getWindow();
        // The transparent window background lets the card's rounded corners show, and gravity
        // BOTTOM with full width makes the card sit along the screen's bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Title. */
    public ActionSheetDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    /** Items, each a line; a tap dismisses and reports the item's index. */
    public ActionSheetDialog items(String[] items, final DialogInterface.OnClickListener listener) {
        // Clearing first means a second call replaces the rows rather than appending to them.
        itemList.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.LTGRAY);
            // Each row is preceded by a divider one raw pixel high, not one dp, so the column
            // alternates divider and item; three items give six children.
            itemList.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, dp(12), 0, dp(12));
            // The anonymous listener can only capture a final variable, so this copy lets each row
            // report its own index, 0 for the first item.
            final int which = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs before the listener, so with a dismiss animation set the
                    // listener is called while the card is still animating out.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(ActionSheetDialog.this, which);
                    }
                }
            });
            itemList.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /** Item text size, in sp. */
    public ActionSheetDialog itemTextSize(int size) {
        // Only touches rows that already exist, so it must be called after items(). Dividers are
        // plain Views and fail the instanceof test, and the title lives outside itemList and keeps
        // 14 sp.
        for (int k = 0; k < itemList.getChildCount(); k++) {
            if (itemList.getChildAt(k) instanceof TextView) {
                ((TextView) itemList.getChildAt(k)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
        return this;
    }

    /** Corner radius, in dp. */
    public ActionSheetDialog cornerRadius(int radius) {
        background.setCornerRadius(dp(radius));
        return this;
    }

    /** Animations played on the card when the dialog shows and before it goes. */
    public ActionSheetDialog animations(AnimationSet show, AnimationSet dismiss) {
        showAnimation = show;
        dismissAnimation = dismiss;
        return this;
    }

    @Override
    public void show() {
        super.show();
        dismissing = false;
        if (showAnimation != null) {
            card.startAnimation(showAnimation);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnimation == null) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            card.startAnimation(dismissAnimation);
            // The real close is posted to run after the animation's duration hint: for a 300 ms
            // set it fires about 300 ms later. It calls Dialog's own dismiss, so this override is
            // not entered again.
            card.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActionSheetDialog.super.dismiss();
                }
            }, dismissAnimation.computeDurationHint());
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels by the screen density and truncates the result: 12 dp at density
        // 2.75 gives 33, and at density 1.5 gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
