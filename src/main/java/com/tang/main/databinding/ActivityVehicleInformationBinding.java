/*
 * Binds the vehicle information layout to typed fields: two FormInputView inputs, an ImageView, a
 * next text, and a year row with its text. inflate builds activity_vehicle_information and passes
 * it to bind. bind looks up the six children in layout order and raises a NullPointerException
 * naming the first id it cannot find. getRoot returns the LinearLayout root.
 */
package com.tang.main.databinding;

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
import com.tang.main.R;
import com.tang.res.FormInputView;

public final class ActivityVehicleInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormInputView carMake;

  @NonNull
  public final FormInputView etModel;

  @NonNull
  public final ImageView ivCha;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final LinearLayout yearLl;

  @NonNull
  public final TextView yearTv;

  /**
   * Private, so instances come only from bind after all six views are found.
   */
  private ActivityVehicleInformationBinding(@NonNull LinearLayout rootView, @NonNull FormInputView carMake, @NonNull FormInputView etModel, @NonNull ImageView ivCha, @NonNull TextView tvNext, @NonNull LinearLayout yearLl, @NonNull TextView yearTv) {
    this.rootView = rootView;
    this.carMake = carMake;
    this.etModel = etModel;
    this.ivCha = ivCha;
    this.tvNext = tvNext;
    this.yearLl = yearLl;
    this.yearTv = yearTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVehicleInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVehicleInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand only when asked. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vehicle_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVehicleInformationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Each step sets id before its lookup. For example, a layout lacking iv_cha breaks out with
      // id equal to R.id.iv_cha, and tv_next, year_ll and year_tv are not looked up.
      id = R.id.car_make;
      FormInputView carMake = ViewBindings.findChildViewById(rootView, id);
      if (carMake == null) {
        break missingId;
      }

      id = R.id.et_model;
      FormInputView etModel = ViewBindings.findChildViewById(rootView, id);
      if (etModel == null) {
        break missingId;
      }

      id = R.id.iv_cha;
      ImageView ivCha = ViewBindings.findChildViewById(rootView, id);
      if (ivCha == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The year row and its text are looked up separately, and each is required.
      id = R.id.year_ll;
      LinearLayout yearLl = ViewBindings.findChildViewById(rootView, id);
      if (yearLl == null) {
        break missingId;
      }

      id = R.id.year_tv;
      TextView yearTv = ViewBindings.findChildViewById(rootView, id);
      if (yearTv == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new ActivityVehicleInformationBinding((LinearLayout) rootView, carMake, etModel, ivCha, tvNext, yearLl, yearTv);
    }
    // Turns the id into a name of the form package:id/entry, for example ending in id/iv_cha, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
