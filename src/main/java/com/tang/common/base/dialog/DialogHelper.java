package com.tang.common.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.tang.common.R;

/** Loading dialogs in the common layout dialog_loading (its TextView "details_label" carries the message). */
public class DialogHelper {

    public static AppCompatDialog showLoadingDialog(Context context) {
        return showLoadingDialog(context, null);
    }

    /** Builds and shows the loading dialog. */
    public static AppCompatDialog showLoadingDialog(Context context, String message) {
        AppCompatDialog dialog = create(context, message);
        dialog.show();
        return dialog;
    }

    /** Builds the loading dialog that blocks the screen while the device list refreshes; the caller shows it. */
    public AppCompatDialog showRefreshLoadingDialog(Context context) {
        AppCompatDialog dialog = create(context, null);
        dialog.setCancelable(false);
        return dialog;
    }

    private static AppCompatDialog create(Context context, String message) {
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        TextView label = dialog.findViewById(R.id.details_label);
        if (label != null && !TextUtils.isEmpty(message)) {
            label.setText(message);
        }
        return dialog;
    }
}
