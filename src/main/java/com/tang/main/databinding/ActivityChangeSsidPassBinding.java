/*
 * Gives typed access to the views of the activity_change_ssid_pass layout. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up each required child by id, wraps
 * the title child in a MainLayoutTitleBinding and stores everything in one instance with final
 * fields. Lookups run in a fixed order and stop at the first absent view, which is reported by
 * resource name.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityChangeSsidPassBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is typed LinearLayout because bind casts the view
   * it receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPass2;

  @NonNull
  public final ImageView ivPassEyes;

  @NonNull
  public final ImageView ivPassEyes2;

  /**
   * Holds a nested binding instead of a plain View, so the title's own children are reached
   * through this field.
   */
  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvInfo;

  private ActivityChangeSsidPassBinding(@NonNull LinearLayout rootView, @NonNull EditText etPass,
      @NonNull EditText etPass2, @NonNull ImageView ivPassEyes, @NonNull ImageView ivPassEyes2,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView tvConfirm,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.etPass = etPass;
    this.etPass2 = etPass2;
    this.ivPassEyes = ivPassEyes;
    this.ivPassEyes2 = ivPassEyes2;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvConfirm = tvConfirm;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeSsidPassBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeSsidPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is done by hand below, because LayoutInflater
    // uses a non-null parent to build the root's layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_change_ssid_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeSsidPassBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.et_pass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.et_pass_2;
      EditText etPass2 = ViewBindings.findChildViewById(rootView, id);
      if (etPass2 == null) {
        break missingId;
      }

      id = R.id.iv_pass_eyes;
      ImageView ivPassEyes = ViewBindings.findChildViewById(rootView, id);
      if (ivPassEyes == null) {
        break missingId;
      }

      id = R.id.iv_pass_eyes_2;
      ImageView ivPassEyes2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPassEyes2 == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // Runs only after the title view was found, and binds that subtree alone.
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

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ActivityChangeSsidPassBinding((LinearLayout) rootView, etPass, etPass2, ivPassEyes,
          ivPassEyes2, binding_mainLayoutTitle, tvConfirm, tvInfo);
    }
    // For example, if et_pass is found but et_pass_2 is not, id still holds R.id.et_pass_2 here,
    // so the message names that view and no later lookup is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
