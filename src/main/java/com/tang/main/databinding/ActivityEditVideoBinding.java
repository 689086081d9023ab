/*
 * Binds the activity_edit_video layout, a ConstraintLayout root, to twenty-three typed child
 * fields, including a CheckBox, a FrameLayout and two RecyclerViews. The inflate overloads create
 * the tree, optionally attach it to a parent, then hand the root to bind. bind checks every
 * required id in a fixed sequence before building the instance, so a returned binding never holds
 * a null field. If a view is absent, bind throws a NullPointerException naming the first missing
 * id. The class adds no listeners or state of its own; callers read the final fields directly.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

public final class ActivityEditVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming root view to ConstraintLayout before storing it
   * here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CheckBox. A view of another class under cb_delete_sound fails in bind with
   * ClassCastException, not with the missing-view message.
   */
  @NonNull
  public final CheckBox cbDeleteSound;

  @NonNull
  public final ConstraintLayout clMusic;

  @NonNull
  public final ConstraintLayout clSeek;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final ImageView ivMusicClose;

  @NonNull
  public final ImageView ivMusicOk;

  @NonNull
  public final ImageView ivTrue;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llChooseSound;

  @NonNull
  public final LinearLayout llSeekBarLayout;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llWatermark;

  @NonNull
  public final RecyclerView rvMusic;

  @NonNull
  public final RecyclerView rvSeek;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressAll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null in the
   * order the lookups run.
   */
  private ActivityEditVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbDeleteSound, @NonNull ConstraintLayout clMusic,
      @NonNull ConstraintLayout clSeek, @NonNull FrameLayout frameLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivMusic, @NonNull ImageView ivMusicClose, @NonNull ImageView ivMusicOk,
      @NonNull ImageView ivTrue, @NonNull ImageView ivWatermark, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llChooseSound, @NonNull LinearLayout llSeekBarLayout,
      @NonNull LinearLayout llTime, @NonNull LinearLayout llWatermark,
      @NonNull RecyclerView rvMusic, @NonNull RecyclerView rvSeek, @NonNull TextView tvMode,
      @NonNull TextView tvMusic, @NonNull TextView tvPosition, @NonNull TextView tvProgress,
      @NonNull TextView tvProgressAll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbDeleteSound = cbDeleteSound;
    this.clMusic = clMusic;
    this.clSeek = clSeek;
    this.frameLayout = frameLayout;
    this.ivBack = ivBack;
    this.ivMusic = ivMusic;
    this.ivMusicClose = ivMusicClose;
    this.ivMusicOk = ivMusicOk;
    this.ivTrue = ivTrue;
    this.ivWatermark = ivWatermark;
    this.llBottom = llBottom;
    this.llChooseSound = llChooseSound;
    this.llSeekBarLayout = llSeekBarLayout;
    this.llTime = llTime;
    this.llWatermark = llWatermark;
    this.rvMusic = rvMusic;
    this.rvSeek = rvSeek;
    this.tvMode = tvMode;
    this.tvMusic = tvMusic;
    this.tvPosition = tvPosition;
    this.tvProgress = tvProgress;
    this.tvProgressAll = tvProgressAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; passing parent only lets LayoutInflater
    // build matching layout params for the root.
    View root = inflater.inflate(R.layout.activity_edit_video, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. Attaching happens before bind, so
      // a missing child still leaves the root added to the parent.
      parent.addView(root);
    }
    // Both inflate overloads funnel into bind, so the same missing-view check applies however the
    // tree was created.
    return bind(root);
  }

  @NonNull
  public static ActivityEditVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step sets id before its lookup, so at any break id names the view that was not found.
      id = R.id.cb_delete_sound;
      CheckBox cbDeleteSound = ViewBindings.findChildViewById(rootView, id);
      if (cbDeleteSound == null) {
        break missingId;
      }

      id = R.id.cl_music;
      ConstraintLayout clMusic = ViewBindings.findChildViewById(rootView, id);
      if (clMusic == null) {
        break missingId;
      }

      id = R.id.cl_seek;
      ConstraintLayout clSeek = ViewBindings.findChildViewById(rootView, id);
      if (clSeek == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The same iv_back id name also appears in ActivityEditPicBinding; there is no clash because
      // each lookup is limited to the views under this rootView.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_music_close;
      ImageView ivMusicClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicClose == null) {
        break missingId;
      }

      id = R.id.iv_music_ok;
      ImageView ivMusicOk = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicOk == null) {
        break missingId;
      }

      id = R.id.iv_true;
      ImageView ivTrue = ViewBindings.findChildViewById(rootView, id);
      if (ivTrue == null) {
        break missingId;
      }

      id = R.id.iv_watermark;
      ImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermark == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_choose_sound;
      LinearLayout llChooseSound = ViewBindings.findChildViewById(rootView, id);
      if (llChooseSound == null) {
        break missingId;
      }

      // The id name is used exactly as written in the layout, mixed case included; renaming it
      // there breaks this reference.
      id = R.id.ll_seekBarLayout;
      LinearLayout llSeekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSeekBarLayout == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.ll_watermark;
      LinearLayout llWatermark = ViewBindings.findChildViewById(rootView, id);
      if (llWatermark == null) {
        break missingId;
      }

      // Two RecyclerViews are bound, rv_music and rv_seek; each lookup is independent, and neither
      // gets an adapter or layout manager here.
      id = R.id.rv_music;
      RecyclerView rvMusic = ViewBindings.findChildViewById(rootView, id);
      if (rvMusic == null) {
        break missingId;
      }

      id = R.id.rv_seek;
      RecyclerView rvSeek = ViewBindings.findChildViewById(rootView, id);
      if (rvSeek == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_all;
      TextView tvProgressAll = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityEditVideoBinding((ConstraintLayout) rootView, cbDeleteSound, clMusic,
          clSeek, frameLayout, ivBack, ivMusic, ivMusicClose, ivMusicOk, ivTrue, ivWatermark,
          llBottom, llChooseSound, llSeekBarLayout, llTime, llWatermark, rvMusic, rvSeek, tvMode,
          tvMusic, tvPosition, tvProgress, tvProgressAll, tvTitle);
    }
    // For example, if ll_time is missing, the lookups before it succeed, those after it never run,
    // and the message ends with id/ll_time in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
