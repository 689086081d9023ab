/*
 * Binds the view_ota_late layout, whose LinearLayout root must contain one TextView with id
 * tv_current_version. Both inflate overloads finish in bind, which returns a binding with that
 * view or throws naming its id.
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

public final class ViewOtaLateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCurrentVersion;

  private ViewOtaLateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCurrentVersion) {
    this.rootView = rootView;
    this.tvCurrentVersion = tvCurrentVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOtaLateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOtaLateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching separately keeps the root's layout params tied to the
    // parent without adding it twice.
    View root = inflater.inflate(R.layout.view_ota_late, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOtaLateBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the labeled block with id still set, so the message can name
    // the view.
    int id;
    missingId: {
      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // tv_current_version was found. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ViewOtaLateBinding((LinearLayout) rootView, tvCurrentVersion);
    }
    // Resolves the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
