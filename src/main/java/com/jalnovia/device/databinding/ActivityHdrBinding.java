/*
 * Wraps the activity_hdr layout in an object of typed, non-null references to its switch, text
 * views, time row, back icon and description. Callers go through inflate, which builds the view
 * tree and hands it to bind. bind finds every required child and either returns a binding or
 * throws with the name of the first missing view. The references are final and are set once by the
 * private constructor.
 */
package com.jalnovia.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnovia.device.R;

public final class ActivityHdrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch hdrSwitch;

  @NonNull
  public final TextView hdrTextTv;

  @NonNull
  public final TextView hdrTimeTitleTv;

  @NonNull
  public final TextView hdrTimeTv;

  @NonNull
  public final LinearLayout timeLl;

  @NonNull
  public final ImageView titleBackIv;

  @NonNull
  public final TextView tvDesc;

  private ActivityHdrBinding(@NonNull LinearLayout rootView, @NonNull Switch hdrSwitch,
      @NonNull TextView hdrTextTv, @NonNull TextView hdrTimeTitleTv, @NonNull TextView hdrTimeTv,
      @NonNull LinearLayout timeLl, @NonNull ImageView titleBackIv, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.hdrSwitch = hdrSwitch;
    this.hdrTextTv = hdrTextTv;
    this.hdrTimeTitleTv = hdrTimeTitleTv;
    this.hdrTimeTv = hdrTimeTv;
    this.timeLl = timeLl;
    this.titleBackIv = titleBackIv;
    this.tvDesc = tvDesc;
  }

  /**
   * getRoot narrows the return type to LinearLayout, so callers can use the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHdrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so every path ends
    // in bind. A true attachToParent needs a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_hdr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHdrBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the view that is missing.
    int id;
    // Any break skips the return and falls through to the throw with id still holding the failed
    // lookup. Lookups run in order, so if hdr_time_tv and tv_desc are both missing, the message
    // names hdr_time_tv.
    missingId: {
      id = R.id.hdr_switch;
      Switch hdrSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hdrSwitch == null) {
        break missingId;
      }

      id = R.id.hdr_text_tv;
      TextView hdrTextTv = ViewBindings.findChildViewById(rootView, id);
      if (hdrTextTv == null) {
        break missingId;
      }

      id = R.id.hdr_time_title_tv;
      TextView hdrTimeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (hdrTimeTitleTv == null) {
        break missingId;
      }

      id = R.id.hdr_time_tv;
      TextView hdrTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (hdrTimeTv == null) {
        break missingId;
      }

      id = R.id.time_ll;
      LinearLayout timeLl = ViewBindings.findChildViewById(rootView, id);
      if (timeLl == null) {
        break missingId;
      }

      id = R.id.title_back_iv;
      ImageView titleBackIv = ViewBindings.findChildViewById(rootView, id);
      if (titleBackIv == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new ActivityHdrBinding((LinearLayout) rootView, hdrSwitch, hdrTextTv, hdrTimeTitleTv,
          hdrTimeTv, timeLl, titleBackIv, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
