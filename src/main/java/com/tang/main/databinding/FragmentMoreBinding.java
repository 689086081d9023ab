/*
 * Collects typed references to the thirteen views that fragment_more must contain under its
 * ScrollView root: one ImageView, eight LinearLayouts and four TextViews. Both inflate overloads
 * inflate the layout, add it to a parent only when asked, and hand the root to bind. bind looks up
 * each id and either returns a binding with all fields set or throws.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.main.R;

public final class FragmentMoreBinding implements ViewBinding {
  /**
   * The ScrollView at the root of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llLiveChat;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final LinearLayout llWarrantyInfo;

  @NonNull
  public final TextView logSoftware;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  private FragmentMoreBinding(@NonNull ScrollView rootView, @NonNull ImageView ivHead, @NonNull LinearLayout llAbout, @NonNull LinearLayout llAccount, @NonNull LinearLayout llFeedback, @NonNull LinearLayout llHelp, @NonNull LinearLayout llLiveChat, @NonNull LinearLayout llLogin, @NonNull LinearLayout llSet, @NonNull LinearLayout llWarrantyInfo, @NonNull TextView logSoftware, @NonNull TextView tvCountry, @NonNull TextView tvLogin, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.llAbout = llAbout;
    this.llAccount = llAccount;
    this.llFeedback = llFeedback;
    this.llHelp = llHelp;
    this.llLiveChat = llLiveChat;
    this.llLogin = llLogin;
    this.llSet = llSet;
    this.llWarrantyInfo = llWarrantyInfo;
    this.logSoftware = logSoftware;
    this.tvCountry = tvCountry;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is unattached and has no container-specific layout
   * params.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; with true, addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; attaching is the explicit addView that
    // follows.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run from iv_head to tv_name and stop at the first gap. For example, if ll_help and
   * tv_name are both missing, the message names ll_help.
   */
  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_head;
      // The assignment casts to the field's type. A view with this id but of another class throws
      // ClassCastException instead of being reported as missing.
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.ll_live_chat;
      LinearLayout llLiveChat = ViewBindings.findChildViewById(rootView, id);
      if (llLiveChat == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayout llSet = ViewBindings.findChildViewById(rootView, id);
      if (llSet == null) {
        break missingId;
      }

      id = R.id.ll_warranty_info;
      LinearLayout llWarrantyInfo = ViewBindings.findChildViewById(rootView, id);
      if (llWarrantyInfo == null) {
        break missingId;
      }

      id = R.id.log_software;
      TextView logSoftware = ViewBindings.findChildViewById(rootView, id);
      if (logSoftware == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All thirteen views have been found. The root cast throws ClassCastException if the view is
      // not a ScrollView.
      return new FragmentMoreBinding((ScrollView) rootView, ivHead, llAbout, llAccount, llFeedback, llHelp, llLiveChat, llLogin, llSet, llWarrantyInfo, logSoftware, tvCountry, tvLogin, tvName);
    }
    // Builds the message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
