/*
 * Binds the app settings layout's language entry and included title to typed fields. inflate
 * builds activity_app_set and passes the tree to bind. bind resolves each child by id and fails
 * with a NullPointerException naming the first id it cannot find. The LinearLayout root is what
 * getRoot returns.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.main.R;
import com.tang.res.LeftMenuTextView;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityAppSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LeftMenuTextView language;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  /**
   * Private, so only bind can supply the already-checked views.
   */
  private ActivityAppSetBinding(@NonNull LinearLayout rootView, @NonNull LeftMenuTextView language, @NonNull MainLayoutTitleBinding mainLayoutTitle) {
    this.rootView = rootView;
    this.language = language;
    this.mainLayoutTitle = mainLayoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the view is added to it by hand.
    View root = inflater.inflate(R.layout.activity_app_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // If language is missing, id still holds R.id.language at the break, so the message names
      // language and the title is never looked up.
      id = R.id.language;
      LeftMenuTextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The title's root view is bound separately to expose the included layout's own views.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      // Assumes a LinearLayout root; another type throws ClassCastException.
      return new ActivityAppSetBinding((LinearLayout) rootView, language, binding_mainLayoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
