/*
 * Binds the activity_clip_images layout: a FrameLayout root holding the crop view and two image
 * buttons, cancel and confirm. Both inflate overloads inflate the layout detached and then hand
 * the root to bind. bind finds each child by id, keeps it in a final field, and fails at once if
 * any is absent, so a returned binding always has every view.
 */
package com.tang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.core.R;
import com.tang.core.imagechose.ClipImageView;

public final class ActivityClipImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClipImageView processImg;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivOk;

  private ActivityClipImagesBinding(@NonNull FrameLayout rootView, @NonNull ClipImageView processImg,
      @NonNull ImageView ivCancel, @NonNull ImageView ivOk) {
    this.rootView = rootView;
    this.processImg = processImg;
    this.ivCancel = ivCancel;
    this.ivOk = ivOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView below attaches the root at most once;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_clip_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipImagesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id. Lookups
    // run in the order process_img, iv_cancel, iv_ok.
    missingId: {
      id = R.id.process_img;
      ClipImageView processImg = ViewBindings.findChildViewById(rootView, id);
      if (processImg == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new ActivityClipImagesBinding((FrameLayout) rootView, processImg, ivCancel, ivOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first child that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
