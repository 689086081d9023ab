/*
 * Binds the video_player_view_i layout, a FrameLayout root holding a VideoControlView and an
 * MPreviewView. inflate creates the tree and bind checks both children, so callers get them as
 * typed fields or a NullPointerException naming the first absent id. The root is exposed both
 * through getRoot and as the public frameLayout field.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.main.icatch.view.VideoControlView;
import com.dalvalin.icatch.player.MPreviewView;

public final class VideoPlayerViewIBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoControlView controllerPlaceholder;

  /**
   * Not a looked-up child: bind sets this to the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final MPreviewView previewView;

  private VideoPlayerViewIBinding(@NonNull FrameLayout rootView,
      @NonNull VideoControlView controllerPlaceholder, @NonNull FrameLayout frameLayout,
      @NonNull MPreviewView previewView) {
    this.rootView = rootView;
    this.controllerPlaceholder = controllerPlaceholder;
    this.frameLayout = frameLayout;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerViewIBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerViewIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the addView call below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_player_view_i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerViewIBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.controller_placeholder;
      // The view with id controller_placeholder must be a VideoControlView. Any other view type
      // fails with ClassCastException at this assignment rather than with the missing-id error.
      VideoControlView controllerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (controllerPlaceholder == null) {
        break missingId;
      }

      // Taken from the root by cast because the child search never returns the root itself. A root
      // that is not a FrameLayout throws here, before preview_view is ever looked up.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.preview_view;
      MPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      return new VideoPlayerViewIBinding((FrameLayout) rootView, controllerPlaceholder, frameLayout,
          previewView);
    }
    // Only controller_placeholder or preview_view can be the id left here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
