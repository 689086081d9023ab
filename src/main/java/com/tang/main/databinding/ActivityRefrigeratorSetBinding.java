/*
 * Binds the activity_refrigerator_set layout, whose root is a LinearLayout. It exposes three
 * LeftMenuTextView rows and the included title as a nested MainLayoutTitleBinding. Calls flow from
 * inflate to bind, which looks each id up in order and throws on the first one that is missing.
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

public final class ActivityRefrigeratorSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LeftMenuTextView deviceName;

  /**
   * Holds a nested binding rather than a View. Callers reach the title's children through its own
   * fields.
   */
  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final LeftMenuTextView reset;

  @NonNull
  public final LeftMenuTextView temperatureUnit;

  private ActivityRefrigeratorSetBinding(@NonNull LinearLayout rootView,
      @NonNull LeftMenuTextView deviceName, @NonNull MainLayoutTitleBinding mainLayoutTitle,
      @NonNull LeftMenuTextView reset, @NonNull LeftMenuTextView temperatureUnit) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.mainLayoutTitle = mainLayoutTitle;
    this.reset = reset;
    this.temperatureUnit = temperatureUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefrigeratorSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefrigeratorSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_refrigerator_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefrigeratorSetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.device_name;
      LeftMenuTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The included view is wrapped right after its null check, before reset and temperature_unit
      // are looked up. Any problem inside the title layout therefore surfaces before those later
      // ids are checked.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.reset;
      LeftMenuTextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.temperature_unit;
      LeftMenuTextView temperatureUnit = ViewBindings.findChildViewById(rootView, id);
      if (temperatureUnit == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRefrigeratorSetBinding((LinearLayout) rootView, deviceName,
          binding_mainLayoutTitle, reset, temperatureUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
