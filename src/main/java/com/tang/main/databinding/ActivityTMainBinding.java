/*
 * Binds the activity_t_main layout: a ConstraintLayout root holding a FrameLayout content area and
 * a bottom LinearLayout with three TextViews. inflate inflates without attaching, optionally adds
 * the root to the parent, and then calls bind. bind looks up each id in order and throws
 * NullPointerException naming the first one that is absent.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

public final class ActivityTMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvProfile;

  private ActivityTMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull LinearLayout llBottom, @NonNull TextView tvAlbum,
      @NonNull TextView tvHome, @NonNull TextView tvProfile) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.llBottom = llBottom;
    this.tvAlbum = tvAlbum;
    this.tvHome = tvHome;
    this.tvProfile = tvProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_t_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      // The resource id is tv_Profile with a capital P, while the field is tvProfile. Renaming the
      // id in the layout requires changing this lookup to match.
      id = R.id.tv_Profile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      // Reached only if all five lookups succeeded. Passing a root that is not a ConstraintLayout
      // makes this cast throw ClassCastException.
      return new ActivityTMainBinding((ConstraintLayout) rootView, flContent, llBottom, tvAlbum,
          tvHome, tvProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
