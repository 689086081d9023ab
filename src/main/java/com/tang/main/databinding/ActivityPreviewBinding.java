/*
 * Binds the activity_preview layout, the largest here, to 22 typed child references under a
 * ConstraintLayout root. The two inflate methods create the tree and hand it to bind. bind looks
 * the children up one by one, in the same alphabetical-by-id order as the fields, and stops at the
 * first id that is not found. Only when all are present does it call the private constructor, so a
 * live instance never holds a null view. The included title becomes a nested
 * MainLayoutTitleBinding, and the remaining views, including the PreviewVideoView player, are
 * exposed directly as public final fields.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.main.device.PreviewVideoView;
import com.tang.res.databinding.MainLayoutTitleBinding;

/**
 * Every field is set once in the constructor and never reassigned, so references stay tied to the
 * views of the tree passed to bind.
 */
public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clBtn;

  @NonNull
  public final FrameLayout frameMap;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivGpsSignal;

  @NonNull
  public final ImageView ivImg;

  /**
   * This field is typed TextView despite its iv prefix, so the layout's iv_preview_switch_camera
   * view must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView ivPreviewSwitchCamera;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llBubble;

  /**
   * This holds a binding object rather than a view, and its getRoot gives the included title's
   * root.
   */
  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView micOn;

  /**
   * This is a PreviewVideoView from com.tang.main.device, found by id like any other child.
   */
  @NonNull
  public final PreviewVideoView player;

  @NonNull
  public final RelativeLayout rlLoadMap;

  @NonNull
  public final RelativeLayout rlLocationMap;

  @NonNull
  public final TextView tvFlip;

  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvModeError;

  @NonNull
  public final TextView tvPhotoOut;

  @NonNull
  public final TextView tvSdTip;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvVideoOut;

  /**
   * This is typed only as View, so callers get View methods without a cast.
   */
  @NonNull
  public final View viewStandard;

  /**
   * The 23 arguments are positional, and many share a type, so a swapped pair of TextViews in the
   * call below would still compile but bind the wrong views.
   */
  private ActivityPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clBtn,
      @NonNull FrameLayout frameMap, @NonNull ImageView ivDelete, @NonNull ImageView ivGpsSignal,
      @NonNull ImageView ivImg, @NonNull TextView ivPreviewSwitchCamera,
      @NonNull LinearLayout llAlbum, @NonNull LinearLayout llBubble,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView micOn,
      @NonNull PreviewVideoView player, @NonNull RelativeLayout rlLoadMap,
      @NonNull RelativeLayout rlLocationMap, @NonNull TextView tvFlip, @NonNull TextView tvGps,
      @NonNull TextView tvModeError, @NonNull TextView tvPhotoOut, @NonNull TextView tvSdTip,
      @NonNull TextView tvSpeed, @NonNull TextView tvVideoOut, @NonNull View viewStandard) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clBtn = clBtn;
    this.frameMap = frameMap;
    this.ivDelete = ivDelete;
    this.ivGpsSignal = ivGpsSignal;
    this.ivImg = ivImg;
    this.ivPreviewSwitchCamera = ivPreviewSwitchCamera;
    this.llAlbum = llAlbum;
    this.llBubble = llBubble;
    this.mainLayoutTitle = mainLayoutTitle;
    this.micOn = micOn;
    this.player = player;
    this.rlLoadMap = rlLoadMap;
    this.rlLocationMap = rlLocationMap;
    this.tvFlip = tvFlip;
    this.tvGps = tvGps;
    this.tvModeError = tvModeError;
    this.tvPhotoOut = tvPhotoOut;
    this.tvSdTip = tvSdTip;
    this.tvSpeed = tvSpeed;
    this.tvVideoOut = tvVideoOut;
    this.viewStandard = viewStandard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching: the parent supplies layout params, and addView
    // below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before its null check, so a break leaves id naming the first missing
    // view; with tv_gps and tv_speed both absent, the message names tv_gps.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_btn;
      ConstraintLayout clBtn = ViewBindings.findChildViewById(rootView, id);
      if (clBtn == null) {
        break missingId;
      }

      id = R.id.frame_map;
      FrameLayout frameMap = ViewBindings.findChildViewById(rootView, id);
      if (frameMap == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_gps_signal;
      ImageView ivGpsSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSignal == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_preview_switch_camera;
      // findChildViewById's result is cast on assignment, so a view with this id but a class other
      // than TextView throws ClassCastException instead of taking the missing-id path.
      TextView ivPreviewSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ll_album;
      LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_bubble;
      LinearLayout llBubble = ViewBindings.findChildViewById(rootView, id);
      if (llBubble == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The nested binding is built before the remaining twelve lookups, so it is created even
      // when one of them later fails.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.mic_on;
      TextView micOn = ViewBindings.findChildViewById(rootView, id);
      if (micOn == null) {
        break missingId;
      }

      id = R.id.player;
      // A view with this id that is not a PreviewVideoView fails the assignment with
      // ClassCastException.
      PreviewVideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.rl_load_map;
      RelativeLayout rlLoadMap = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadMap == null) {
        break missingId;
      }

      id = R.id.rl_location_map;
      RelativeLayout rlLocationMap = ViewBindings.findChildViewById(rootView, id);
      if (rlLocationMap == null) {
        break missingId;
      }

      id = R.id.tv_flip;
      TextView tvFlip = ViewBindings.findChildViewById(rootView, id);
      if (tvFlip == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      TextView tvGps = ViewBindings.findChildViewById(rootView, id);
      if (tvGps == null) {
        break missingId;
      }

      id = R.id.tv_mode_error;
      TextView tvModeError = ViewBindings.findChildViewById(rootView, id);
      if (tvModeError == null) {
        break missingId;
      }

      id = R.id.tv_photo_out;
      TextView tvPhotoOut = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoOut == null) {
        break missingId;
      }

      id = R.id.tv_sd_tip;
      TextView tvSdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSdTip == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_video_out;
      TextView tvVideoOut = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoOut == null) {
        break missingId;
      }

      id = R.id.view_standard;
      View viewStandard = ViewBindings.findChildViewById(rootView, id);
      if (viewStandard == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups have succeeded.
      return new ActivityPreviewBinding((ConstraintLayout) rootView, clBottom, clBtn, frameMap,
          ivDelete, ivGpsSignal, ivImg, ivPreviewSwitchCamera, llAlbum, llBubble,
          binding_mainLayoutTitle, micOn, player, rlLoadMap, rlLocationMap, tvFlip, tvGps,
          tvModeError, tvPhotoOut, tvSdTip, tvSpeed, tvVideoOut, viewStandard);
    }
    // getResourceName gives a readable name for the missing id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
