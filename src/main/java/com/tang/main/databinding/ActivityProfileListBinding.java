/*
 * Binds the activity_profile_list layout: a ConstraintLayout root holding an included title and a
 * RecyclerView. inflate builds the tree and passes it to bind, which finds the title include
 * first, wraps it in a MainLayoutTitleBinding, then finds rv_list. It returns an instance only
 * when both exist, and otherwise throws with the first missing id.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityProfileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final RecyclerView rvList;

  private ActivityProfileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.mainLayoutTitle = mainLayoutTitle;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment goes through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // This nested bind happens before rv_list is checked, so it runs even if that lookup then
      // fails.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root passed in is not a ConstraintLayout.
      return new ActivityProfileListBinding((ConstraintLayout) rootView, binding_mainLayoutTitle,
          rvList);
    }
    // id names the failed lookup, mainLayoutTitle or rv_list, since each is stored before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
