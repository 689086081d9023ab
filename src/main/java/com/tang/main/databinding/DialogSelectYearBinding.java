/*
 * Binds the year selection dialog's next text and PickView to typed fields. inflate builds
 * dialog_select_year and hands it to bind. bind finds both children by id and fails with a
 * NullPointerException naming the first one absent. getRoot returns the LinearLayout root.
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
import com.tang.main.view.PickView;

public final class DialogSelectYearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final PickView pickView;

  /**
   * Private, so only bind creates instances, and only after both views are found.
   */
  private DialogSelectYearBinding(@NonNull LinearLayout rootView, @NonNull TextView nextTv, @NonNull PickView pickView) {
    this.rootView = rootView;
    this.nextTv = nextTv;
    this.pickView = pickView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds the view by hand only when attachToParent is true, so that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_select_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectYearBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // If next_tv is missing, the break leaves id at R.id.next_tv and pick_view is never looked
      // up.
      id = R.id.next_tv;
      TextView nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.pick_view;
      PickView pickView = ViewBindings.findChildViewById(rootView, id);
      if (pickView == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new DialogSelectYearBinding((LinearLayout) rootView, nextTv, pickView);
    }
    // The message carries the resource name of the form package:id/entry, for example ending in
    // id/pick_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
