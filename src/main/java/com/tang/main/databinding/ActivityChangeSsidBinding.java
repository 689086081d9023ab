/*
 * Holds typed references to the views of the activity_change_ssid layout. inflate builds the tree
 * and passes its root to bind, which looks up each child in order. The first id with no view stops
 * the lookups with a NullPointerException naming that id. The title is wrapped in its own
 * MainLayoutTitleBinding.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityChangeSsidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An EditText, so its text can be read and changed directly, unlike the TextView fields.
   */
  @NonNull
  public final EditText etSsid;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvSsidNow;

  private ActivityChangeSsidBinding(@NonNull LinearLayout rootView, @NonNull EditText etSsid,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView tvConfirm,
      @NonNull TextView tvInfo, @NonNull TextView tvSsidNow) {
    this.rootView = rootView;
    this.etSsid = etSsid;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvConfirm = tvConfirm;
    this.tvInfo = tvInfo;
    this.tvSsidNow = tvSsidNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeSsidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; attaching happens separately so bind receives the
    // layout root.
    View root = inflater.inflate(R.layout.activity_change_ssid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeSsidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_ssid;
      EditText etSsid = ViewBindings.findChildViewById(rootView, id);
      if (etSsid == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The nested bind runs its own lookups; an exception from it passes through uncaught and is
      // not reported with this method's message.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_ssid_now;
      TextView tvSsidNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSsidNow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException
      // even though every lookup succeeded.
      return new ActivityChangeSsidBinding((LinearLayout) rootView, etSsid, binding_mainLayoutTitle,
          tvConfirm, tvInfo, tvSsidNow);
    }
    // id still holds the failed lookup, for example R.id.tv_info when only that view is absent,
    // and the message then names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
