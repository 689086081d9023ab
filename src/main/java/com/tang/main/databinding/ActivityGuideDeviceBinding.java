/*
 * Binds the activity_guide_device layout to typed view references. Both inflate methods build the
 * view tree and pass it to bind, which looks up seven required children by id. Only when every one
 * is found does bind build an instance holding them with the root ConstraintLayout, so callers use
 * the public final fields and getRoot instead of repeated id lookups.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

/**
 * The constructor is private, so instances come only from bind, and every field refers to a view
 * that was actually found.
 */
public final class ActivityGuideDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvInstallOne;

  @NonNull
  public final TextView tvInstallTwo;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTitle;

  private ActivityGuideDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout indicatorLayout, @NonNull ImageView ivImg,
      @NonNull TextView tvInstallOne, @NonNull TextView tvInstallTwo, @NonNull TextView tvNext,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.indicatorLayout = indicatorLayout;
    this.ivImg = ivImg;
    this.tvInstallOne = tvInstallOne;
    this.tvInstallTwo = tvInstallTwo;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true: the parent only supplies layout
    // params, and the addView below attaches the root, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_guide_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its check, so a break leaves id naming the first missing view; if
    // iv_img and tv_next are both absent, the message names iv_img because the search stops there.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_install_one;
      TextView tvInstallOne = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallOne == null) {
        break missingId;
      }

      id = R.id.tv_install_two;
      TextView tvInstallTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallTwo == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityGuideDeviceBinding((ConstraintLayout) rootView, back, indicatorLayout,
          ivImg, tvInstallOne, tvInstallTwo, tvNext, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
