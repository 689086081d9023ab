/*
 * Binds the dialog_hrd_layout layout, giving typed access to a close icon, confirm, start and end
 * text views, a row container, and three WheelPicker widgets named for hours, minutes and seconds.
 * inflate creates the tree, and bind walks eight required ids in a fixed order. bind returns a
 * binding only if every id resolves; otherwise it throws with the resource name of the first
 * unresolved id.
 */
package com.jalnovia.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnovia.device.R;

public final class DialogHrdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView endTv;

  /**
   * The three pickers are separate views, and nothing in this class links their values, so a
   * combined time has to be read from each one.
   */
  @NonNull
  public final WheelPicker hoursWp;

  @NonNull
  public final WheelPicker minutesWp;

  @NonNull
  public final WheelPicker secondsWp;

  @NonNull
  public final TextView startTv;

  @NonNull
  public final LinearLayout timePickLl;

  private DialogHrdLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView confirmTv, @NonNull TextView endTv, @NonNull WheelPicker hoursWp,
      @NonNull WheelPicker minutesWp, @NonNull WheelPicker secondsWp, @NonNull TextView startTv,
      @NonNull LinearLayout timePickLl) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.confirmTv = confirmTv;
    this.endTv = endTv;
    this.hoursWp = hoursWp;
    this.minutesWp = minutesWp;
    this.secondsWp = secondsWp;
    this.startTv = startTv;
    this.timePickLl = timePickLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHrdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHrdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView, because the inflate call here
    // never attaches the view itself.
    View root = inflater.inflate(R.layout.dialog_hrd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHrdLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the view that is missing.
    int id;
    // The order of these lookups decides which id is reported. If close_iv is present and
    // confirm_tv is absent, the break leaves id at R.id.confirm_tv even when later views are also
    // missing.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.end_tv;
      TextView endTv = ViewBindings.findChildViewById(rootView, id);
      if (endTv == null) {
        break missingId;
      }

      id = R.id.hours_wp;
      // findChildViewById returns a generic type, so a view with this id but a class other than
      // WheelPicker fails at this assignment with ClassCastException, not with the missing-view
      // error.
      WheelPicker hoursWp = ViewBindings.findChildViewById(rootView, id);
      if (hoursWp == null) {
        break missingId;
      }

      id = R.id.minutes_wp;
      WheelPicker minutesWp = ViewBindings.findChildViewById(rootView, id);
      if (minutesWp == null) {
        break missingId;
      }

      id = R.id.seconds_wp;
      WheelPicker secondsWp = ViewBindings.findChildViewById(rootView, id);
      if (secondsWp == null) {
        break missingId;
      }

      id = R.id.start_tv;
      TextView startTv = ViewBindings.findChildViewById(rootView, id);
      if (startTv == null) {
        break missingId;
      }

      id = R.id.time_pick_ll;
      LinearLayout timePickLl = ViewBindings.findChildViewById(rootView, id);
      if (timePickLl == null) {
        break missingId;
      }

      // The root cast expects a LinearLayout at the top of the layout.
      return new DialogHrdLayoutBinding((LinearLayout) rootView, closeIv, confirmTv, endTv, hoursWp,
          minutesWp, secondsWp, startTv, timePickLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
