/*
 * Binds the about layout's views to typed fields. inflate builds the tree from activity_about and
 * hands it to bind. bind looks up each required child by id and wraps the included title in its
 * own binding. Every field is non-null once construction succeeds. A missing child ends in a
 * NullPointerException that names its resource id.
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

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LeftMenuTextView currentVersion;

  @NonNull
  public final LeftMenuTextView email;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull LeftMenuTextView currentVersion, @NonNull LeftMenuTextView email, @NonNull MainLayoutTitleBinding mainLayoutTitle) {
    this.rootView = rootView;
    this.currentVersion = currentVersion;
    this.email = email;
    this.mainLayoutTitle = mainLayoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view below only when asked. Passing attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in layout order, and id always holds the last id tried, which is the one the
      // error reports.
      id = R.id.current_version;
      LeftMenuTextView currentVersion = ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.email;
      LeftMenuTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The included title is its own layout, so its root is bound again to reach its inner views.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutBinding((LinearLayout) rootView, currentVersion, email, binding_mainLayoutTitle);
    }
    // Turns the numeric id into a name of the form package:id/entry, for example ending in
    // id/email, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
