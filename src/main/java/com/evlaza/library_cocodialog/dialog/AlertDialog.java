/*
 * Builds a centred alert card in code. The constructor lays out the title, the message, a divider
 * and a fixed 44 dp button row once, and the setters edit those views. Each button setter creates
 * a fresh TextView and then calls layoutButtons, which rebuilds the row from the current left,
 * right and single buttons and from lineColor, so the setters can be called in any order. A click
 * dismisses first and then reports the button's constant to its listener.
 */
package com.evlaza.library_cocodialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-style alert: a title, a message and either two buttons (left and right) or a single one, on
 * a rounded card. A button dismisses the dialog, then calls its listener (which may be null) with
 * BUTTON_NEGATIVE (left), BUTTON_POSITIVE (right) or BUTTON_NEUTRAL (single). Setters chain.
 */
public class AlertDialog extends Dialog {

    private final LinearLayout card;
    private final TextView titleView;
    private final TextView contentView;
    private final View line;
    private final LinearLayout buttonRow;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Kept as a field because layoutButtons creates new button dividers from it on every rebuild.
     */
    private int lineColor = Color.LTGRAY;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * When this is set, it wins: layoutButtons then ignores leftButton and rightButton.
     */
    private TextView singleButton;

    public AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        background.setColor(Color.WHITE);
        card.setBackground(background);
        int pad = dp(16);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(pad, dp(8), pad, pad);
        card.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(lineColor);
        card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        buttonRow = new LinearLayout(context);
        // The row is 44 dp high even when no button has been set, so the card always ends with the
        // divider and a blank strip until a button is added.
        card.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        setContentView(card);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window takes three quarters of the screen width in pixels, truncated: a 1080 px wide
        // screen gives 810 px.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Card colour. */
    public AlertDialog bgColor(int color) {
        background.setColor(color);
        return this;
    }

    /** Colour of the lines above and between the buttons. */
    public AlertDialog dividerColor(int color) {
        lineColor = color;
        // The top line is recoloured directly, but the button dividers must be rebuilt by
        // layoutButtons because they are created fresh each time.
        line.setBackgroundColor(color);
        layoutButtons();
        return this;
    }

    /** Corner radius, in dp. */
    public AlertDialog cornerRadius(int radius) {
        background.setCornerRadius(dp(radius));
        return this;
    }

    /** Title. */
    public AlertDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    /** Gravity of the message text. */
    public AlertDialog contentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    /** Message. */
    public AlertDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    /** Left (cancel) button. */
    public AlertDialog leftButton(String text, int color, DialogInterface.OnClickListener listener) {
        // Calling this again replaces the earlier left button; the old view is dropped when the
        // row is rebuilt.
        leftButton = button(text, color, listener, BUTTON_NEGATIVE);
        layoutButtons();
        return this;
    }

    /** Right (confirm) button. */
    public AlertDialog rightButton(String text, int color, DialogInterface.OnClickListener listener) {
        rightButton = button(text, color, listener, BUTTON_POSITIVE);
        layoutButtons();
        return this;
    }

    /** Single button, shown instead of the left and right ones. */
    public AlertDialog singleButton(String text, int color, DialogInterface.OnClickListener listener) {
        singleButton = button(text, color, listener, BUTTON_NEUTRAL);
        layoutButtons();
        return this;
    }

    private TextView button(String text, int color, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(AlertDialog.this, which);
                }
            }
        });
        return button;
    }

    private void layoutButtons() {
        // Starting from an empty row makes the rebuild repeatable after any setter.
        buttonRow.removeAllViews();
        // With only rightButton set, the array is {null, rightButton}; the null is skipped, so the
        // right button alone fills the row.
        TextView[] buttons = singleButton != null ? new TextView[]{singleButton} : new TextView[]{leftButton, rightButton};
        for (TextView button : buttons) {
            if (button == null) {
                continue;
            }
            // A divider goes only before the second and later buttons, so left and right give
            // button, 1 px divider, button.
            if (buttonRow.getChildCount() > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(lineColor);
                buttonRow.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Width 0 with weight 1 gives each button an equal share; two buttons split the space
            // that remains after the 1 px divider.
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private int dp(int dp) {
        // Scales by the screen density and truncates: 16 dp at density 2.625 gives 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
