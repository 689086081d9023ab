/*
 * Binds the video_control_view_i layout so that its image views, seek bar, time text views,
 * progress bar and info text can be reached as typed final fields. inflate creates the tree under
 * a ConstraintLayout root and hands it to bind. bind finds seventeen children in a fixed order and
 * passes them to the private constructor. No instance exists unless all seventeen are found. The
 * first absent child ends bind with a NullPointerException that names its resource id.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

public final class VideoControlViewIBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivFitScreen;

  @NonNull
  public final ImageView ivMapAltitude;

  @NonNull
  public final ImageView ivMapG;

  @NonNull
  public final ImageView ivMapOrbit;

  @NonNull
  public final ImageView ivMapSpeed;

  @NonNull
  public final ImageView ivSr;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView mediaFullscreenImgbtn;

  @NonNull
  public final SeekBar mediaPbSeekBar;

  @NonNull
  public final TextView mediaPbTimeDuration;

  @NonNull
  public final TextView mediaPbTimeLapsed;

  @NonNull
  public final ConstraintLayout mediaPlayBottomLayout;

  @NonNull
  public final ImageView mediaPlayImgbtn;

  @NonNull
  public final TextView tvInfo;

  /**
   * Child whose id is view, found like the others; despite the name, it is not the root.
   */
  @NonNull
  public final View view;

  /**
   * Private, so only bind builds instances, and only after every lookup has returned non-null.
   */
  private VideoControlViewIBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCamera,
      @NonNull ImageView ivDown, @NonNull ImageView ivFitScreen, @NonNull ImageView ivMapAltitude,
      @NonNull ImageView ivMapG, @NonNull ImageView ivMapOrbit, @NonNull ImageView ivMapSpeed,
      @NonNull ImageView ivSr, @NonNull ProgressBar loading,
      @NonNull ImageView mediaFullscreenImgbtn, @NonNull SeekBar mediaPbSeekBar,
      @NonNull TextView mediaPbTimeDuration, @NonNull TextView mediaPbTimeLapsed,
      @NonNull ConstraintLayout mediaPlayBottomLayout, @NonNull ImageView mediaPlayImgbtn,
      @NonNull TextView tvInfo, @NonNull View view) {
    this.rootView = rootView;
    this.ivCamera = ivCamera;
    this.ivDown = ivDown;
    this.ivFitScreen = ivFitScreen;
    this.ivMapAltitude = ivMapAltitude;
    this.ivMapG = ivMapG;
    this.ivMapOrbit = ivMapOrbit;
    this.ivMapSpeed = ivMapSpeed;
    this.ivSr = ivSr;
    this.loading = loading;
    this.mediaFullscreenImgbtn = mediaFullscreenImgbtn;
    this.mediaPbSeekBar = mediaPbSeekBar;
    this.mediaPbTimeDuration = mediaPbTimeDuration;
    this.mediaPbTimeLapsed = mediaPbTimeLapsed;
    this.mediaPlayBottomLayout = mediaPlayBottomLayout;
    this.mediaPlayImgbtn = mediaPlayImgbtn;
    this.tvInfo = tvInfo;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate: there are no parent layout params, and the caller must attach getRoot()
   * itself.
   */
  @NonNull
  public static VideoControlViewIBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoControlViewIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; the real attach is the addView call below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.video_control_view_i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and the first null one is reported. For example, if both
   * loading and tv_info are absent, the message names loading.
   */
  @NonNull
  public static VideoControlViewIBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_camera;
      // findChildViewById searches the root's descendants only and returns null if the root is not
      // a ViewGroup, which would report iv_camera as missing.
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_fit_screen;
      ImageView ivFitScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFitScreen == null) {
        break missingId;
      }

      id = R.id.iv_map_altitude;
      ImageView ivMapAltitude = ViewBindings.findChildViewById(rootView, id);
      if (ivMapAltitude == null) {
        break missingId;
      }

      id = R.id.iv_map_g;
      ImageView ivMapG = ViewBindings.findChildViewById(rootView, id);
      if (ivMapG == null) {
        break missingId;
      }

      id = R.id.iv_map_orbit;
      ImageView ivMapOrbit = ViewBindings.findChildViewById(rootView, id);
      if (ivMapOrbit == null) {
        break missingId;
      }

      id = R.id.iv_map_speed;
      ImageView ivMapSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivMapSpeed == null) {
        break missingId;
      }

      id = R.id.iv_sr;
      ImageView ivSr = ViewBindings.findChildViewById(rootView, id);
      if (ivSr == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.media_fullscreen_imgbtn;
      ImageView mediaFullscreenImgbtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaFullscreenImgbtn == null) {
        break missingId;
      }

      id = R.id.media_pb_seekBar;
      // The declared type must match the layout. A view with id media_pb_seekBar that is not a
      // SeekBar fails with ClassCastException at this assignment, not with the missing-id error.
      SeekBar mediaPbSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaPbSeekBar == null) {
        break missingId;
      }

      id = R.id.media_pb_time_duration;
      TextView mediaPbTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaPbTimeDuration == null) {
        break missingId;
      }

      id = R.id.media_pb_time_lapsed;
      TextView mediaPbTimeLapsed = ViewBindings.findChildViewById(rootView, id);
      if (mediaPbTimeLapsed == null) {
        break missingId;
      }

      id = R.id.media_play_bottom_layout;
      // This ConstraintLayout is a descendant of the root. Views inside it are still found,
      // because the search covers every level below the root.
      ConstraintLayout mediaPlayBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayBottomLayout == null) {
        break missingId;
      }

      id = R.id.media_play_imgbtn;
      ImageView mediaPlayImgbtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayImgbtn == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Root cast: a tree not rooted at a ConstraintLayout throws ClassCastException here, and
      // only after all seventeen lookups have passed.
      return new VideoControlViewIBinding((ConstraintLayout) rootView, ivCamera, ivDown, ivFitScreen,
          ivMapAltitude, ivMapG, ivMapOrbit, ivMapSpeed, ivSr, loading, mediaFullscreenImgbtn,
          mediaPbSeekBar, mediaPbTimeDuration, mediaPbTimeLapsed, mediaPlayBottomLayout,
          mediaPlayImgbtn, tvInfo, view);
    }
    // getResourceName turns the int id left by the failing step into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
