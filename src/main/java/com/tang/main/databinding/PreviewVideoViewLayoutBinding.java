/*
 * Binds the preview_video_view_layout layout to typed fields. inflate builds the view tree, bind
 * looks up fourteen required children beneath the root, and the private constructor stores them as
 * final fields, so callers reach each view without their own findViewById calls. Control always
 * runs inflate, then bind, then the constructor, but bind can also be called alone on a tree
 * inflated elsewhere. The root must be a ConstraintLayout and is held twice, privately for getRoot
 * and publicly as rootPlayer. A missing child stops bind with a NullPointerException naming that
 * id, so no instance is ever built with a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

public final class PreviewVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPreviewBottom;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivHorizontalOrVertical;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivPreviewFlip;

  @NonNull
  public final ImageView ivPreviewMac;

  @NonNull
  public final ImageView ivPreviewPhoto;

  @NonNull
  public final ImageView ivPreviewSwitch;

  @NonNull
  public final ImageView ivPreviewVideo;

  /**
   * Not a looked-up child: bind fills this with the root itself, so it is always the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootPlayer;

  @NonNull
  public final TextView tvRec;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewRec;

  /**
   * Private, so bind is the only caller; every argument it receives has already passed bind's null
   * check.
   */
  private PreviewVideoViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPreviewBottom, @NonNull FrameLayout frameLayout,
      @NonNull ImageView ivBack, @NonNull ImageView ivBottomBg,
      @NonNull ImageView ivHorizontalOrVertical, @NonNull ImageView ivLock,
      @NonNull ImageView ivPreviewFlip, @NonNull ImageView ivPreviewMac,
      @NonNull ImageView ivPreviewPhoto, @NonNull ImageView ivPreviewSwitch,
      @NonNull ImageView ivPreviewVideo, @NonNull ConstraintLayout rootPlayer,
      @NonNull TextView tvRec, @NonNull View viewBg, @NonNull View viewRec) {
    this.rootView = rootView;
    this.clPreviewBottom = clPreviewBottom;
    this.frameLayout = frameLayout;
    this.ivBack = ivBack;
    this.ivBottomBg = ivBottomBg;
    this.ivHorizontalOrVertical = ivHorizontalOrVertical;
    this.ivLock = ivLock;
    this.ivPreviewFlip = ivPreviewFlip;
    this.ivPreviewMac = ivPreviewMac;
    this.ivPreviewPhoto = ivPreviewPhoto;
    this.ivPreviewSwitch = ivPreviewSwitch;
    this.ivPreviewVideo = ivPreviewVideo;
    this.rootPlayer = rootPlayer;
    this.tvRec = tvRec;
    this.viewBg = viewBg;
    this.viewRec = viewRec;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent without adding the view; adding is done just below instead. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.preview_video_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in a fixed order and stops at the first absent one, so the order
   * decides which id is reported: with both iv_back and tv_rec absent, the message names only
   * iv_back.
   */
  @NonNull
  public static PreviewVideoViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_preview_bottom;
      // findChildViewById searches only the root's descendants, never the root itself. It returns
      // null when the root is not a ViewGroup, and in that case cl_preview_bottom is reported as
      // missing.
      ConstraintLayout clPreviewBottom = ViewBindings.findChildViewById(rootView, id);
      if (clPreviewBottom == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.iv_horizontal_or_vertical;
      ImageView ivHorizontalOrVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivHorizontalOrVertical == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_preview_flip;
      ImageView ivPreviewFlip = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewFlip == null) {
        break missingId;
      }

      id = R.id.iv_preview_mac;
      ImageView ivPreviewMac = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewMac == null) {
        break missingId;
      }

      id = R.id.iv_preview_photo;
      ImageView ivPreviewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewPhoto == null) {
        break missingId;
      }

      id = R.id.iv_preview_switch;
      ImageView ivPreviewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewSwitch == null) {
        break missingId;
      }

      id = R.id.iv_preview_video;
      ImageView ivPreviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewVideo == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup because the child search never matches the
      // root's own id. A root of any other type throws ClassCastException here, after eleven
      // lookups have already passed.
      ConstraintLayout rootPlayer = (ConstraintLayout) rootView;

      id = R.id.tv_rec;
      TextView tvRec = ViewBindings.findChildViewById(rootView, id);
      if (tvRec == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_rec;
      View viewRec = ViewBindings.findChildViewById(rootView, id);
      if (viewRec == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as rootPlayer.
      return new PreviewVideoViewLayoutBinding((ConstraintLayout) rootView, clPreviewBottom,
          frameLayout, ivBack, ivBottomBg, ivHorizontalOrVertical, ivLock, ivPreviewFlip,
          ivPreviewMac, ivPreviewPhoto, ivPreviewSwitch, ivPreviewVideo, rootPlayer, tvRec, viewBg,
          viewRec);
    }
    // Reached only through a break. getResourceName turns the int id into its full name in
    // package:type/entry form, such as com.tang.main:id/view_rec, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
