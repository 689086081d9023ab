/*
 * Binds the activity_ota layout, whose root is a LinearLayout rather than a ConstraintLayout.
 * inflate builds the tree, and bind checks fl_body, iv_device_img, the included title and tv_next
 * in that order. The private constructor stores them only once all four are found. The title
 * include is exposed as a MainLayoutTitleBinding, so its own views hang off mainLayoutTitle rather
 * than this class.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityOtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBody;

  @NonNull
  public final ImageView ivDeviceImg;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvNext;

  private ActivityOtaBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBody,
      @NonNull ImageView ivDeviceImg, @NonNull MainLayoutTitleBinding mainLayoutTitle,
      @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.flBody = flBody;
    this.ivDeviceImg = ivDeviceImg;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container, and the caller must add
    // it to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ota, parent, false);
    // Attaching is done by addView rather than the inflater flag; a null parent with
    // attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_body;
      FrameLayout flBody = ViewBindings.findChildViewById(rootView, id);
      if (flBody == null) {
        break missingId;
      }

      id = R.id.iv_device_img;
      ImageView ivDeviceImg = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImg == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      // This is kept as a plain View only long enough to wrap it in its own binding below.
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException here.
      return new ActivityOtaBinding((LinearLayout) rootView, flBody, ivDeviceImg,
          binding_mainLayoutTitle, tvNext);
    }
    // id still holds the last id tried, which is the missing one, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
