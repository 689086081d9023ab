/*
 * Binds the activity_maps layout. inflate creates the tree under a ConstraintLayout root and
 * passes it to bind, which finds frame_layout, the included title and rl_location_map in that
 * order and throws at the first one absent. The included title is wrapped by
 * MainLayoutTitleBinding.bind rather than stored as a raw view, so its children are reached
 * through that nested binding.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final RelativeLayout rlLocationMap;

  private ActivityMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull MainLayoutTitleBinding mainLayoutTitle,
      @NonNull RelativeLayout rlLocationMap) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.mainLayoutTitle = mainLayoutTitle;
    this.rlLocationMap = rlLocationMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params; addView attaches the
    // root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      // This is fetched as a plain View because it is the root of an included layout, whose typed
      // children come from the nested binding built next.
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // This nested bind runs before rl_location_map is checked, so it still happens when that
      // later lookup fails and the method throws.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.rl_location_map;
      RelativeLayout rlLocationMap = ViewBindings.findChildViewById(rootView, id);
      if (rlLocationMap == null) {
        break missingId;
      }

      return new ActivityMapsBinding((ConstraintLayout) rootView, frameLayout,
          binding_mainLayoutTitle, rlLocationMap);
    }
    // This is reached only through a break, with id holding the missing view's id, for example
    // rl_location_map when the first two lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
