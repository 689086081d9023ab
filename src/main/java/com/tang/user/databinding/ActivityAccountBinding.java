/*
 * Gives the account screen's layout a typed holder with one non-null reference per required view,
 * so callers never look views up by id themselves. Either inflate overload inflates
 * activity_account and passes the root to bind. bind looks up each id in a fixed order and builds
 * the holder only when every lookup succeeds. The first id not found ends the lookups and is named
 * in a NullPointerException. The embedded title bar is exposed through its own binding object
 * rather than as a raw view.
 */
package com.tang.user.databinding;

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

import com.tang.res.LeftMenuTextView;
import com.tang.res.databinding.MainLayoutTitleBinding;
import com.tang.user.R;

/**
 * The constructor is private, so instances come only from bind, and every public field refers to a
 * view that bind has already found.
 */
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind and is returned by getRoot. The child fields were all
   * found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSocialLogo;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llPromotionActivities;

  @NonNull
  public final LinearLayout llSocial;

  @NonNull
  public final LeftMenuTextView ltvAlbum;

  @NonNull
  public final LeftMenuTextView ltvEmail;

  @NonNull
  public final LeftMenuTextView ltvName;

  @NonNull
  public final LeftMenuTextView ltvPassword;

  @NonNull
  public final LeftMenuTextView ltvPromotionActivities;

  /**
   * Holds the binding object for the included title layout rather than the bare view, so the
   * title's inner views are reached through it.
   */
  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvSocialContent;

  @NonNull
  public final TextView tvSocialTitle;

  /**
   * The view with id "view" is kept as a plain View, so only View methods can be used on it
   * without a cast.
   */
  @NonNull
  public final View view;

  /**
   * The constructor only stores the references. Every presence check has already happened in bind.
   */
  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSocialLogo,
      @NonNull LinearLayout llBody, @NonNull LinearLayout llPromotionActivities,
      @NonNull LinearLayout llSocial, @NonNull LeftMenuTextView ltvAlbum,
      @NonNull LeftMenuTextView ltvEmail, @NonNull LeftMenuTextView ltvName,
      @NonNull LeftMenuTextView ltvPassword, @NonNull LeftMenuTextView ltvPromotionActivities,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView tvDeleteAccount,
      @NonNull TextView tvLogout, @NonNull TextView tvSocialContent,
      @NonNull TextView tvSocialTitle, @NonNull View view) {
    this.rootView = rootView;
    this.ivSocialLogo = ivSocialLogo;
    this.llBody = llBody;
    this.llPromotionActivities = llPromotionActivities;
    this.llSocial = llSocial;
    this.ltvAlbum = ltvAlbum;
    this.ltvEmail = ltvEmail;
    this.ltvName = ltvName;
    this.ltvPassword = ltvPassword;
    this.ltvPromotionActivities = ltvPromotionActivities;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvLogout = tvLogout;
    this.tvSocialContent = tvSocialContent;
    this.tvSocialTitle = tvSocialTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root is returned detached and the caller decides
    // where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns this layout's own root instead of
    // the parent. The parent is still passed so that the root's layout attributes become
    // parameters of the parent's type.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // When attachToParent is true the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so if the labeled block is left early it still holds the id
    // that failed.
    int id;
    // Any break skips the return and falls through to the exception below. Reaching the return
    // means every lookup found its view.
    missingId: {
      id = R.id.iv_social_logo;
      // findChildViewById searches under the root for the id and returns null rather than throwing
      // when the id is absent. The result takes the type of the variable it is assigned to.
      ImageView ivSocialLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSocialLogo == null) {
        break missingId;
      }

      id = R.id.ll_body;
      LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = R.id.ll_promotion_activities;
      LinearLayout llPromotionActivities = ViewBindings.findChildViewById(rootView, id);
      if (llPromotionActivities == null) {
        break missingId;
      }

      id = R.id.ll_social;
      LinearLayout llSocial = ViewBindings.findChildViewById(rootView, id);
      if (llSocial == null) {
        break missingId;
      }

      id = R.id.ltv_album;
      LeftMenuTextView ltvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ltvAlbum == null) {
        break missingId;
      }

      id = R.id.ltv_email;
      LeftMenuTextView ltvEmail = ViewBindings.findChildViewById(rootView, id);
      if (ltvEmail == null) {
        break missingId;
      }

      id = R.id.ltv_name;
      LeftMenuTextView ltvName = ViewBindings.findChildViewById(rootView, id);
      if (ltvName == null) {
        break missingId;
      }

      id = R.id.ltv_password;
      LeftMenuTextView ltvPassword = ViewBindings.findChildViewById(rootView, id);
      if (ltvPassword == null) {
        break missingId;
      }

      id = R.id.ltv_promotion_activities;
      LeftMenuTextView ltvPromotionActivities = ViewBindings.findChildViewById(rootView, id);
      if (ltvPromotionActivities == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The title is first found as a plain View, so a missing title is reported like any other
      // view. Only after that check is it wrapped in its own binding.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_social_content;
      TextView tvSocialContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialContent == null) {
        break missingId;
      }

      id = R.id.tv_social_title;
      TextView tvSocialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind must receive the top view of this layout. A root
      // of any other type fails here with a ClassCastException.
      return new ActivityAccountBinding((LinearLayout) rootView, ivSocialLogo, llBody,
          llPromotionActivities, llSocial, ltvAlbum, ltvEmail, ltvName, ltvPassword,
          ltvPromotionActivities, binding_mainLayoutTitle, tvDeleteAccount, tvLogout,
          tvSocialContent, tvSocialTitle, view);
    }
    // For example, if ll_body is absent, id still equals R.id.ll_body. getResourceName turns that
    // int into its full resource name, so the message names ll_body instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
