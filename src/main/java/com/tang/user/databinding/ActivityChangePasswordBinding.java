/*
 * Binds the change-password layout: three LoginEditText inputs, the included title bar and three
 * text views. inflate creates activity_change_password and hands the root to bind. bind resolves
 * the ids in a fixed order, throws a NullPointerException naming the first absent one, and builds
 * the holder only when all of them resolve.
 */
package com.tang.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.res.LoginEditText;
import com.tang.res.databinding.MainLayoutTitleBinding;
import com.tang.user.R;

/**
 * Only bind constructs this class, so all public fields point to views that were actually found.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoginEditText etConfirmNewPassword;

  @NonNull
  public final LoginEditText etCurrentPassword;

  @NonNull
  public final LoginEditText etNewPassword;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTips;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LoginEditText etConfirmNewPassword, @NonNull LoginEditText etCurrentPassword,
      @NonNull LoginEditText etNewPassword, @NonNull MainLayoutTitleBinding mainLayoutTitle,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvNext, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvForgetPassword = tvForgetPassword;
    this.tvNext = tvNext;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed for attachToRoot so the call returns this layout's root, which bind needs.
    // The parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and a null parent at this point throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order. If several views are absent, only the first one in this
      // order is reported.
      id = R.id.et_confirm_new_password;
      LoginEditText etConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      LoginEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      LoginEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // Wrapping happens after the null check, so a missing title is reported by its id like the
      // other views.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast requires that bind receive the top LinearLayout of this layout; other root types
      // throw ClassCastException.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, etConfirmNewPassword,
          etCurrentPassword, etNewPassword, binding_mainLayoutTitle, tvForgetPassword, tvNext,
          tvTips);
    }
    // Example: if et_new_password is missing but the two inputs before it are present, id equals
    // R.id.et_new_password and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
