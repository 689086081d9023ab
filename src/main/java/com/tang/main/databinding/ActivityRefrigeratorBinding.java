/*
 * Gives typed, non-null references to the views of the activity_refrigerator layout, so callers
 * never look views up by id themselves. The inflate overloads turn the layout into a view tree,
 * optionally add it to a parent, and hand the root to bind. bind finds each child by id in a fixed
 * order and either builds the binding through the private constructor or throws. Every field is
 * final, so a binding stays tied to the one tree it was built from; re-inflating the layout needs
 * a new binding.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

public final class ActivityRefrigeratorBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. It is private and exposed only through
   * getRoot, so callers always get the same object that was inflated or bound.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout clBattery;

  @NonNull
  public final ImageView ivBatteryCenter;

  @NonNull
  public final ImageView ivBatteryLeft;

  /**
   * Typed as TextView even though the name starts with iv, so ImageView methods are not available
   * on it.
   */
  @NonNull
  public final TextView ivBatteryLeftN;

  @NonNull
  public final ImageView ivBatteryRight;

  @NonNull
  public final TextView ivBatteryRightN;

  @NonNull
  public final ImageView ivInstrument;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final ImageView ivPowerOff;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRight1;

  @NonNull
  public final LinearLayout llDisconnect;

  @NonNull
  public final LinearLayout llLock;

  @NonNull
  public final LinearLayout llMode;

  @NonNull
  public final LinearLayout llPowerOff;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvBatteryProtection;

  @NonNull
  public final TextView tvInstrumentL;

  @NonNull
  public final TextView tvInstrumentMax;

  @NonNull
  public final TextView tvInstrumentMin;

  @NonNull
  public final TextView tvInstrumentR;

  @NonNull
  public final TextView tvInstrumentT;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvNowTemp;

  @NonNull
  public final TextView tvPowerOff;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTemperatureT;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVoltage;

  @NonNull
  public final TextView tvVoltageT;

  /**
   * Held only as a plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View viewBatteryLeft;

  @NonNull
  public final View viewBatteryRight;

  private ActivityRefrigeratorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout clBattery, @NonNull ImageView ivBatteryCenter,
      @NonNull ImageView ivBatteryLeft, @NonNull TextView ivBatteryLeftN,
      @NonNull ImageView ivBatteryRight, @NonNull TextView ivBatteryRightN,
      @NonNull ImageView ivInstrument, @NonNull ImageView ivLeft, @NonNull ImageView ivLock,
      @NonNull ImageView ivMode, @NonNull ImageView ivPowerOff, @NonNull ImageView ivRight,
      @NonNull ImageView ivRight1, @NonNull LinearLayout llDisconnect, @NonNull LinearLayout llLock,
      @NonNull LinearLayout llMode, @NonNull LinearLayout llPowerOff, @NonNull LinearLayout llTop,
      @NonNull RelativeLayout rlTitle, @NonNull SeekBar seekBar,
      @NonNull TextView tvBatteryProtection, @NonNull TextView tvInstrumentL,
      @NonNull TextView tvInstrumentMax, @NonNull TextView tvInstrumentMin,
      @NonNull TextView tvInstrumentR, @NonNull TextView tvInstrumentT, @NonNull TextView tvMode,
      @NonNull TextView tvNowTemp, @NonNull TextView tvPowerOff, @NonNull TextView tvTemperature,
      @NonNull TextView tvTemperatureT, @NonNull TextView tvTitle, @NonNull TextView tvVoltage,
      @NonNull TextView tvVoltageT, @NonNull View viewBatteryLeft,
      @NonNull View viewBatteryRight) {
    // Only stores the references. No view is changed, so building the binding has no effect on the
    // tree.
    this.rootView = rootView;
    this.back = back;
    this.clBattery = clBattery;
    this.ivBatteryCenter = ivBatteryCenter;
    this.ivBatteryLeft = ivBatteryLeft;
    this.ivBatteryLeftN = ivBatteryLeftN;
    this.ivBatteryRight = ivBatteryRight;
    this.ivBatteryRightN = ivBatteryRightN;
    this.ivInstrument = ivInstrument;
    this.ivLeft = ivLeft;
    this.ivLock = ivLock;
    this.ivMode = ivMode;
    this.ivPowerOff = ivPowerOff;
    this.ivRight = ivRight;
    this.ivRight1 = ivRight1;
    this.llDisconnect = llDisconnect;
    this.llLock = llLock;
    this.llMode = llMode;
    this.llPowerOff = llPowerOff;
    this.llTop = llTop;
    this.rlTitle = rlTitle;
    this.seekBar = seekBar;
    this.tvBatteryProtection = tvBatteryProtection;
    this.tvInstrumentL = tvInstrumentL;
    this.tvInstrumentMax = tvInstrumentMax;
    this.tvInstrumentMin = tvInstrumentMin;
    this.tvInstrumentR = tvInstrumentR;
    this.tvInstrumentT = tvInstrumentT;
    this.tvMode = tvMode;
    this.tvNowTemp = tvNowTemp;
    this.tvPowerOff = tvPowerOff;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureT = tvTemperatureT;
    this.tvTitle = tvTitle;
    this.tvVoltage = tvVoltage;
    this.tvVoltageT = tvVoltageT;
    this.viewBatteryLeft = viewBatteryLeft;
    this.viewBatteryRight = viewBatteryRight;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. The inflater then has no container to build LayoutParams from, so the
   * layout_ attributes on the XML root are not applied to it.
   */
  @NonNull
  public static ActivityRefrigeratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies LayoutParams for the root. Whether the root joins the parent
   * is decided by attachToParent below, not by the inflater.
   */
  @NonNull
  public static ActivityRefrigeratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach. With that flag, inflate returns the layout's own root rather
    // than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_refrigerator, parent, false);
    // Adding after inflation puts the root last among the parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional addView. If a view is missing, the exception is thrown with the root
    // already attached to the parent.
    return bind(root);
  }

  /**
   * Checks ids in the order written and stops at the first absent one, so the exception names only
   * that view. For example, if both seekBar and tv_title are missing, the message names seekBar,
   * because it is checked first.
   */
  @NonNull
  public static ActivityRefrigeratorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById returns the match under the declared type. If the layout puts a
      // different class at this id, the assignment throws ClassCastException instead of breaking
      // out.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cl_battery;
      ConstraintLayout clBattery = ViewBindings.findChildViewById(rootView, id);
      if (clBattery == null) {
        break missingId;
      }

      id = R.id.iv_battery_center;
      ImageView ivBatteryCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryCenter == null) {
        break missingId;
      }

      id = R.id.iv_battery_left;
      ImageView ivBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryLeft == null) {
        break missingId;
      }

      id = R.id.iv_battery_left_n;
      TextView ivBatteryLeftN = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryLeftN == null) {
        break missingId;
      }

      id = R.id.iv_battery_right;
      ImageView ivBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryRight == null) {
        break missingId;
      }

      id = R.id.iv_battery_right_n;
      TextView ivBatteryRightN = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryRightN == null) {
        break missingId;
      }

      id = R.id.iv_instrument;
      ImageView ivInstrument = ViewBindings.findChildViewById(rootView, id);
      if (ivInstrument == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_mode;
      ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.iv_power_off;
      ImageView ivPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (ivPowerOff == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right1;
      ImageView ivRight1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRight1 == null) {
        break missingId;
      }

      id = R.id.ll_disconnect;
      LinearLayout llDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (llDisconnect == null) {
        break missingId;
      }

      id = R.id.ll_lock;
      LinearLayout llLock = ViewBindings.findChildViewById(rootView, id);
      if (llLock == null) {
        break missingId;
      }

      id = R.id.ll_mode;
      LinearLayout llMode = ViewBindings.findChildViewById(rootView, id);
      if (llMode == null) {
        break missingId;
      }

      id = R.id.ll_power_off;
      LinearLayout llPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (llPowerOff == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_battery_protection;
      TextView tvBatteryProtection = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryProtection == null) {
        break missingId;
      }

      id = R.id.tv_instrument_l;
      TextView tvInstrumentL = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrumentL == null) {
        break missingId;
      }

      id = R.id.tv_instrument_max;
      TextView tvInstrumentMax = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrumentMax == null) {
        break missingId;
      }

      id = R.id.tv_instrument_min;
      TextView tvInstrumentMin = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrumentMin == null) {
        break missingId;
      }

      id = R.id.tv_instrument_r;
      TextView tvInstrumentR = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrumentR == null) {
        break missingId;
      }

      id = R.id.tv_instrument_t;
      TextView tvInstrumentT = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrumentT == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_now_temp;
      TextView tvNowTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvNowTemp == null) {
        break missingId;
      }

      id = R.id.tv_power_off;
      TextView tvPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerOff == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_temperature_t;
      TextView tvTemperatureT = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureT == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      id = R.id.tv_voltage_t;
      TextView tvVoltageT = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageT == null) {
        break missingId;
      }

      id = R.id.view_battery_left;
      View viewBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewBatteryLeft == null) {
        break missingId;
      }

      id = R.id.view_battery_right;
      View viewBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (viewBatteryRight == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if the root
      // passed in is not a ConstraintLayout, even though every child was found.
      return new ActivityRefrigeratorBinding((ConstraintLayout) rootView, back, clBattery,
          ivBatteryCenter, ivBatteryLeft, ivBatteryLeftN, ivBatteryRight, ivBatteryRightN,
          ivInstrument, ivLeft, ivLock, ivMode, ivPowerOff, ivRight, ivRight1, llDisconnect, llLock,
          llMode, llPowerOff, llTop, rlTitle, seekBar, tvBatteryProtection, tvInstrumentL,
          tvInstrumentMax, tvInstrumentMin, tvInstrumentR, tvInstrumentT, tvMode, tvNowTemp,
          tvPowerOff, tvTemperature, tvTemperatureT, tvTitle, tvVoltage, tvVoltageT, viewBatteryLeft,
          viewBatteryRight);
    }
    // Converts the numeric id left by the break into its full resource name in package:type/entry
    // form. A missing tv_title therefore produces a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so no caller ever sees a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
