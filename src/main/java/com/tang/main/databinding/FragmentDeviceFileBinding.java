/*
 * Wraps the fragment_device_file layout, whose root is itself the RecyclerView. getRoot and rvList
 * therefore return one object, and bind needs no child lookup. Both inflate overloads create the
 * view, add it to a parent only when asked, and then bind it.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.main.R;

public final class FragmentDeviceFileBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvList;

  private FragmentDeviceFileBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. The explicit addView below is
    // what attaches it.
    View root = inflater.inflate(R.layout.fragment_device_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFileBinding bind(@NonNull View rootView) {
    // Rejects a null view with an exception naming rootView before the cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a RecyclerView.
    RecyclerView rvList = (RecyclerView) rootView;
    return new FragmentDeviceFileBinding(rvList, rvList);
  }
}
