/*
 * Creates and shows Android dialogs from one Context. Five methods build an AlertDialog with a
 * white background, the app's divider color and a corner radius of 5, and two methods show an
 * action sheet of choices using the animations loaded in the constructor. The AlertDialog methods
 * all write the same field, so only one of them is on screen at a time, and whether the caller's
 * content is used depends on whether that field's dialog is still showing. Button presses reach
 * the caller only through the listener passed in.
 */
package com.valsanor.touchread.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.evlaza.library_cocodialog.dialog.ActionSheetDialog;
import com.evlaza.library_cocodialog.dialog.AlertDialog;
import com.valsanor.touchread.R;

import java.util.List;

/**
 * Builds and shows the app's dialogs for one Context. The confirm-style methods share one field,
 * built again on each call unless its dialog is still on screen, while list and array dialogs are
 * created fresh on every call.
 */
public class DialogHelper {

    /**
     * Passed to every dialog built here and used on each call to read the divider and text colors.
     */
    private Context context;
    /**
     * Built by each confirm-style method with its own title, message and listener; a call made
     * while the dialog is still on screen leaves that dialog as it is.
     */
    private AlertDialog dialog;
    /**
     * Loaded once in the constructor and handed to every action sheet, so all sheets share these
     * same two AnimationSet objects.
     */
    AnimationSet showAnimation;
    AnimationSet hideAnimation;

    /**
     * The casts throw ClassCastException if an anim resource does not have a set at its root, so
     * both modal resources must be sets.
     */
    @SuppressWarnings("ResourceType")
    public DialogHelper(Context context) {
        this.context = context;
        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim
                .modal_in);
        hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim
                .modal_out);
    }

    /**
     * 程序退出对话框
     */
    public void showExitDialog(final DialogInterface.OnClickListener onOkBtnClickListener) {
        // A dialog still on screen is kept; otherwise the dialog is built again with this content.
        if (dialog == null || !dialog.isShowing()) {
            // The old dialog is no longer showing, so it is replaced and this call's title,
            // message and listener take effect.
            dialog = new AlertDialog(context);
            dialog.bgColor(Color.parseColor("#ffffff"))
                    .dividerColor(context.getResources().getColor(R.color.colorDividerOuter))
                    .cornerRadius(5).title("退出应用")
                    .contentGravity(Gravity.CENTER).content("确定要离开工作管理吗?")
                    .leftButton("取消", Color.parseColor("#0064ff"), null)
                    .rightButton("确定", context.getResources().getColor(R.color
                            .colorDarkSecondaryText), onOkBtnClickListener);
        }
        // After a fresh build this is true; if the block above was skipped it is false, so a call
        // made while any helper dialog is visible does nothing. Example: with the exit dialog
        // open, showDeleteDialog(l) leaves the exit dialog up and l is never attached.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * 签到对话框
     */
    public void showSignDialog(String message, DialogInterface.OnClickListener
            onOkBtnClickListener) {
        // Same build-or-keep rule as the exit dialog, with the message taken from the caller, so a
        // message passed while another helper dialog is showing is dropped.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog(context);
            dialog.bgColor(Color.parseColor("#ffffff"))
                    .dividerColor(context.getResources().getColor(R.color.colorDividerOuter))
                    .cornerRadius(5).title("签到")
                    .contentGravity(Gravity.CENTER).content(message)
                    .leftButton("取消", Color.parseColor("#0064ff"), null)
                    .rightButton("确定", context.getResources().getColor(R.color
                            .colorDarkSecondaryText), onOkBtnClickListener);
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * 列表对话框
     */
    public void showListDialog(List<String> items, DialogInterface.OnClickListener
            onClickListener) {
        // Copies the list into the String[] the action sheet takes, keeping list order; a null
        // list throws NullPointerException here.
        String[] itemArray = items.toArray(new String[items.size()]);
        // A local dialog rather than the field, so a confirm dialog that is still showing never
        // blocks a sheet, and each call shows a new one.
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.title("请选择").items(itemArray, onClickListener).itemTextSize(16).cornerRadius(5)
                .animations(showAnimation, hideAnimation);
        dialog.show();
    }

    /**
     * 字符串数组对话框
     */
    public void showArrayDialog(String[] items, DialogInterface.OnClickListener
            onClickListener) {
        // Same sheet as showListDialog, but the caller's array is passed directly without copying.
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.title("请选择").items(items, onClickListener).itemTextSize(16).cornerRadius(5)
                .animations(showAnimation, hideAnimation);
        dialog.show();
    }

    /**
     * 删除对话框
     */
    public void showDeleteDialog(final DialogInterface.OnClickListener
            onOkBtnClickListener) {
        // Title and message are fixed; the caller's listener is attached only when this call
        // builds the dialog.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog(context);
            dialog.bgColor(Color.parseColor("#ffffff"))
                    .dividerColor(context.getResources().getColor(R.color.colorDividerOuter))
                    .cornerRadius(5).title("删除图片")
                    .contentGravity(Gravity.CENTER).content("确定要删除该图片吗?")
                    .leftButton("取消", Color.parseColor("#0064ff"), null)
                    .rightButton("确定", context.getResources().getColor(R.color
                            .colorDarkSecondaryText), onOkBtnClickListener);
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Two-button confirm whose title and message come from the caller, with the same cancel and
     * confirm buttons and the same rule that a visible helper dialog blocks the new content.
     */
    public void showConfirmDialog(String title, String msg, final DialogInterface
            .OnClickListener onOkBtnClickListener) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog(context);
            dialog.bgColor(Color.parseColor("#ffffff"))
                    .dividerColor(context.getResources().getColor(R.color.colorDividerOuter))
                    .cornerRadius(5).title(title).contentGravity(Gravity.CENTER).content
                    (msg)
                    .leftButton("取消", Color.parseColor("#0064ff"), null)
                    .rightButton("确定", context.getResources().getColor(R.color
                            .colorDarkSecondaryText), onOkBtnClickListener);
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Uses the same field, so while another method's dialog is still on screen this keeps that
     * dialog and ignores the given title and message.
     */
    public void showMessageDialog(String title, String msg) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog(context);
            // Unlike the confirm dialogs, the message is left-aligned and there is a single button
            // given a null listener, so no callback reaches the caller.
            dialog.bgColor(Color.parseColor("#ffffff"))
                    .dividerColor(context.getResources().getColor(R.color.colorDividerOuter))
                    .cornerRadius(5).title(title).contentGravity(Gravity.LEFT).content(msg)
                    .singleButton("知道了", context.getResources().getColor(R.color
                            .colorDarkSecondaryText), null);
        }

        if (!dialog.isShowing())
            dialog.show();
    }
}
