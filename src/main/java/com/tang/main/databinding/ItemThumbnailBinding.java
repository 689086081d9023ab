/*
 * Holds typed references to the six views that item_thumbnail must contain under its FrameLayout
 * root: two ImageViews, three TextViews and one plain View. inflate builds the tree, attaches it
 * to a parent only when asked, and calls bind. bind either returns a binding with all six fields
 * set or throws with the resource name of the first missing id.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.main.R;

public final class ItemThumbnailBinding implements ViewBinding {
  /**
   * The FrameLayout at the top of the tree, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImg;

  /**
   * Typed as plain View, so the layout may use any view class for this id without a cast failure.
   */
  @NonNull
  public final View viewMasking;

  @NonNull
  public final TextView tvBefore;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvAlreadyLoad;

  @NonNull
  public final TextView tvTime;

  private ItemThumbnailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImg, @NonNull View viewMasking, @NonNull TextView tvBefore, @NonNull ImageView ivSelect, @NonNull TextView tvAlreadyLoad, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.viewMasking = viewMasking;
    this.tvBefore = tvBefore;
    this.ivSelect = ivSelect;
    this.tvAlreadyLoad = tvAlreadyLoad;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params suited to that parent while leaving
    // the attach to the addView below.
    View root = inflater.inflate(R.layout.item_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from iv_img to tv_time and stop at the first gap. If view_masking and tv_time are
   * both absent, the message names view_masking.
   */
  @NonNull
  public static ItemThumbnailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.view_masking;
      View viewMasking = ViewBindings.findChildViewById(rootView, id);
      if (viewMasking == null) {
        break missingId;
      }

      id = R.id.tv_before;
      // A view with this id that is not a TextView fails the cast with ClassCastException instead
      // of counting as missing.
      TextView tvBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvBefore == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_already_load;
      TextView tvAlreadyLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyLoad == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // All six lookups succeeded. The root itself must be a FrameLayout, or this cast throws.
      return new ItemThumbnailBinding((FrameLayout) rootView, ivImg, viewMasking, tvBefore, ivSelect, tvAlreadyLoad, tvTime);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
