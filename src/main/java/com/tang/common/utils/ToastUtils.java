/*
 * Shows toasts in a custom inflated layout. init must receive the Application first, and each show
 * posts inflation and display to the main looper, so callers on worker threads work too.
 */
package com.tang.common.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.tang.utils.databinding.CustomToastBinding;

/** Short and long toasts in the app's own toast layout; callable from any thread. */
public class ToastUtils {
    private static Application app;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        app = application;
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Before init, or with a null or empty message, the call returns quietly and nothing is
        // shown.
        if (app == null || TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(() -> {
            // A fresh view is inflated for each toast, so overlapping toasts never share a view.
            CustomToastBinding binding = CustomToastBinding.inflate(LayoutInflater.from(app));
            binding.toastText.setText(msg);
            Toast toast = new Toast(app);
            toast.setDuration(duration);
            toast.setView(binding.getRoot());
            toast.show();
        });
    }
}
