/*
 * Binds the view_ota_down_finish layout, whose LinearLayout root must contain one TextView with id
 * tv_new_version. inflate creates the tree and optionally attaches it. bind returns a binding
 * holding that view or throws naming the missing id.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

public final class ViewOtaDownFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNewVersion;

  private ViewOtaDownFinishBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNewVersion) {
    this.rootView = rootView;
    this.tvNewVersion = tvNewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOtaDownFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOtaDownFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached even when a parent is supplied. Attaching is
    // the explicit addView that follows.
    View root = inflater.inflate(R.layout.view_ota_down_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOtaDownFinishBinding bind(@NonNull View rootView) {
    // The labeled block lets a failed lookup jump to the shared throw with id still holding the
    // missing view's resource id.
    int id;
    missingId: {
      id = R.id.tv_new_version;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      // Reached only after tv_new_version was found. The root must be a LinearLayout, or the cast
      // throws.
      return new ViewOtaDownFinishBinding((LinearLayout) rootView, tvNewVersion);
    }
    // Turns the missing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
