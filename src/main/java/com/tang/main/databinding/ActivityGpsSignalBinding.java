/*
 * Binds the activity_gps_signal layout to two fields under a ConstraintLayout root: the app's own
 * BarChartView and the title bar's binding. The inflate overloads end in bind, which finds
 * bar_chart and then mainLayoutTitle, and builds the object only when both exist.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.main.view.BarChartView;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityGpsSignalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChartView barChart;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  private ActivityGpsSignalBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChartView barChart, @NonNull MainLayoutTitleBinding mainLayoutTitle) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.mainLayoutTitle = mainLayoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpsSignalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpsSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gps_signal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpsSignalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.bar_chart;
      // The found view is returned typed as BarChartView, so a view with this id of another type
      // would fail at this assignment with ClassCastException.
      BarChartView barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // Binding the title runs its own lookups; any exception from it leaves this method before
      // the instance is built.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      return new ActivityGpsSignalBinding((ConstraintLayout) rootView, barChart,
          binding_mainLayoutTitle);
    }
    // If bar_chart is absent, id is still R.id.bar_chart here and mainLayoutTitle is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
