/*
 * Wraps the inflated view_ota_update layout: inflate() builds the view tree and passes it to
 * bind(), which resolves four required TextViews by id. Lookups stop at the first absent id and
 * throw with that id's resource name. getRoot() returns the LinearLayout root for the caller to
 * place.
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

/**
 * Instances come only from bind(), so each public field is guaranteed non-null.
 */
public final class ViewOtaUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvNewVersionAvalible;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvReleaseNote;

  private ViewOtaUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCurrentVersion, @NonNull TextView tvNewVersionAvalible, @NonNull TextView tvFileSize, @NonNull TextView tvReleaseNote) {
    this.rootView = rootView;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvNewVersionAvalible = tvNewVersionAvalible;
    this.tvFileSize = tvFileSize;
    this.tvReleaseNote = tvReleaseNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOtaUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree. Attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOtaUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view manually when asked. Asking to attach with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.view_ota_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOtaUpdateBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_new_version_avalible;
      TextView tvNewVersionAvalible = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionAvalible == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_release_note;
      TextView tvReleaseNote = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseNote == null) {
        break missingId;
      }

      // bind() expects the root to be a LinearLayout. Any other root type throws here.
      return new ViewOtaUpdateBinding((LinearLayout) rootView, tvCurrentVersion, tvNewVersionAvalible, tvFileSize, tvReleaseNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing id, for example the entry
    // tv_release_note.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
