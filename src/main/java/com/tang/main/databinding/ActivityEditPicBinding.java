/*
 * Binds the activity_edit_pic layout, whose root is a ConstraintLayout, to sixteen typed child
 * fields, among them a DragScaleView, a MagicImageView and a RecyclerView. Either inflate path
 * ends in bind. bind fetches each child by id in a fixed order and either returns a fully
 * populated instance or throws on the first id it cannot find. An instance only holds final
 * references to views that already exist; it creates no views and keeps no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seu.magicfilter.widget.MagicImageView;
import com.tang.main.R;
import com.tang.main.utils.DragScaleView;

public final class ActivityEditPicBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; bind casts the incoming root to ConstraintLayout before
   * storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCropFilter;

  @NonNull
  public final ConstraintLayout clImg;

  /**
   * findChildViewById has a generic return type, so if the view under drag_scale_view is not a
   * DragScaleView, the assignment in bind throws ClassCastException instead of returning null.
   */
  @NonNull
  public final DragScaleView dragScaleView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCropFilterClose;

  @NonNull
  public final ImageView ivCropFilterOk;

  @NonNull
  public final MagicImageView ivImg;

  @NonNull
  public final ImageView ivSaveBack;

  @NonNull
  public final ImageView ivSaveNext;

  @NonNull
  public final ImageView ivTrue;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView rvCropFilter;

  @NonNull
  public final TextView tvCrop;

  @NonNull
  public final TextView tvCropFilter;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so outside code gets instances only through bind, after every field has been checked
   * as non-null.
   */
  private ActivityEditPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCropFilter, @NonNull ConstraintLayout clImg,
      @NonNull DragScaleView dragScaleView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCropFilterClose, @NonNull ImageView ivCropFilterOk,
      @NonNull MagicImageView ivImg, @NonNull ImageView ivSaveBack, @NonNull ImageView ivSaveNext,
      @NonNull ImageView ivTrue, @NonNull LinearLayout llBottom, @NonNull RecyclerView rvCropFilter,
      @NonNull TextView tvCrop, @NonNull TextView tvCropFilter, @NonNull TextView tvFilter,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clCropFilter = clCropFilter;
    this.clImg = clImg;
    this.dragScaleView = dragScaleView;
    this.ivBack = ivBack;
    this.ivCropFilterClose = ivCropFilterClose;
    this.ivCropFilterOk = ivCropFilterOk;
    this.ivImg = ivImg;
    this.ivSaveBack = ivSaveBack;
    this.ivSaveNext = ivSaveNext;
    this.ivTrue = ivTrue;
    this.llBottom = llBottom;
    this.rvCropFilter = rvCropFilter;
    this.tvCrop = tvCrop;
    this.tvCropFilter = tvCropFilter;
    this.tvFilter = tvFilter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only shapes the root's layout
    // params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_edit_pic, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here. Because addView runs before bind, a
      // missing child makes bind throw after the root is already attached to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPicBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one in this
      // sequence is reported.
      id = R.id.cl_crop_filter;
      ConstraintLayout clCropFilter = ViewBindings.findChildViewById(rootView, id);
      if (clCropFilter == null) {
        break missingId;
      }

      id = R.id.cl_img;
      ConstraintLayout clImg = ViewBindings.findChildViewById(rootView, id);
      if (clImg == null) {
        break missingId;
      }

      id = R.id.drag_scale_view;
      DragScaleView dragScaleView = ViewBindings.findChildViewById(rootView, id);
      if (dragScaleView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_crop_filter_close;
      ImageView ivCropFilterClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCropFilterClose == null) {
        break missingId;
      }

      id = R.id.iv_crop_filter_ok;
      ImageView ivCropFilterOk = ViewBindings.findChildViewById(rootView, id);
      if (ivCropFilterOk == null) {
        break missingId;
      }

      id = R.id.iv_img;
      // Typed as MagicImageView. A view of another class under iv_img fails with
      // ClassCastException on assignment, not through the missing-view path.
      MagicImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_save_back;
      ImageView ivSaveBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveBack == null) {
        break missingId;
      }

      id = R.id.iv_save_next;
      ImageView ivSaveNext = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveNext == null) {
        break missingId;
      }

      id = R.id.iv_true;
      ImageView ivTrue = ViewBindings.findChildViewById(rootView, id);
      if (ivTrue == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_crop_filter;
      RecyclerView rvCropFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvCropFilter == null) {
        break missingId;
      }

      id = R.id.tv_crop;
      TextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_crop_filter;
      TextView tvCropFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCropFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself is not searched by id. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityEditPicBinding((ConstraintLayout) rootView, clCropFilter, clImg,
          dragScaleView, ivBack, ivCropFilterClose, ivCropFilterOk, ivImg, ivSaveBack, ivSaveNext,
          ivTrue, llBottom, rvCropFilter, tvCrop, tvCropFilter, tvFilter, tvTitle);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if only
    // tv_title is missing, all fifteen earlier lookups succeed and the message ends with
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
