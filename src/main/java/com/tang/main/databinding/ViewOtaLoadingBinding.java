/*
 * Wraps the inflated view_ota_loading layout: inflate() builds the view tree and hands it to
 * bind(), which looks up five required children by id and keeps them as final fields. A layout
 * missing any of them fails at bind time, before a binding object exists. The root is kept apart
 * from the children and returned by getRoot().
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

/**
 * Built only through bind(), so every field here is non-null once an instance exists.
 */
public final class ViewOtaLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFileSizeN;

  @NonNull
  public final TextView tvSeekBarN;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvProgress;

  private ViewOtaLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFileSize, @NonNull TextView tvFileSizeN, @NonNull TextView tvSeekBarN, @NonNull SeekBar seekBar, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.tvFileSize = tvFileSize;
    this.tvFileSizeN = tvFileSizeN;
    this.tvSeekBarN = tvSeekBarN;
    this.seekBar = seekBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOtaLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached. The caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOtaLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent's layout params apply, then adds the view
    // by hand. Passing attachToParent true requires a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.view_ota_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOtaLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the first absent view.
    // If tv_seek_bar_n is absent, for example, id holds R.id.tv_seek_bar_n and the later lookups
    // never run.
    missingId: {
      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_file_size_n;
      TextView tvFileSizeN = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSizeN == null) {
        break missingId;
      }

      id = R.id.tv_seek_bar_n;
      TextView tvSeekBarN = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekBarN == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewOtaLoadingBinding((LinearLayout) rootView, tvFileSize, tvFileSizeN, tvSeekBarN, seekBar, tvProgress);
    }
    // Converts the failing id into its resource name so the exception message names the absent
    // view instead of a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
