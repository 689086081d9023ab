/*
 * Binds the activity_h5 layout, whose only required child is the FrameLayout fl_content_h5 under a
 * ViewGroup root. inflate always inflates detached, adds the root to the parent itself when asked,
 * and then runs bind. bind returns a binding only when the child is found; otherwise it throws,
 * naming the id.
 */
package com.tang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.core.R;

public final class ActivityH5Binding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final FrameLayout flContentH5;

  private ActivityH5Binding(@NonNull ViewGroup rootView, @NonNull FrameLayout flContentH5) {
    this.rootView = rootView;
    this.flContentH5 = flContentH5;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added below rather than by the inflater, so both inflate paths share one bind
    // step; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5Binding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fl_content_h5;
      FrameLayout flContentH5 = ViewBindings.findChildViewById(rootView, id);
      if (flContentH5 == null) {
        break missingId;
      }

      // Any ViewGroup root is accepted here; only the child must be a FrameLayout.
      return new ActivityH5Binding((ViewGroup) rootView, flContentH5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the stored id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

