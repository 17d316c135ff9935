package com.evlaza.library_cocodialog.d;

public interface DialogListener {
    void onShow();
    void onDismiss();
    void onCancel();
}
