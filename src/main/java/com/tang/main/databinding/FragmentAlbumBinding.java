/*
 * Wraps the fragment_album layout, whose root FrameLayout is also its only named view, so getRoot
 * and frameLayout return the same object. Both inflate overloads build the tree and pass it to
 * bind. Code that already holds an inflated view can call bind directly.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.tang.main.R;

public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  private FragmentAlbumBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater make layout params suited to the parent without
    // adding the view. The add happens below, and only when attachToParent is true, which also
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // The one cast fills both fields. It throws ClassCastException if the view is not a
    // FrameLayout.
    return new FragmentAlbumBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
