/*
 * Binds view_setting_title, a layout whose root is itself the only bound view, a TextView. bind
 * therefore does no child lookup; it casts the root and stores it in both fields.
 */
package com.jalnovia.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnovia.device.R;

public final class ViewSettingTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleTv;

  private ViewSettingTitleBinding(@NonNull TextView rootView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_setting_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingTitleBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts below without error and be stored in
    // the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // titleTv and rootView are the same object, so a change through either reference affects the
    // one view. A root of any other type throws ClassCastException here.
    TextView titleTv = (TextView) rootView;

    return new ViewSettingTitleBinding((TextView) rootView, titleTv);
  }
}
