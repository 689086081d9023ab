/*
 * Holds typed references to the login layout's eighteen required views and its root. inflate
 * builds the layout unattached and passes its root to bind. bind looks up each view by id among
 * the root's descendants in a fixed order and, at the first one not found, throws a
 * NullPointerException naming that id, so a caller gets either every view or an exception. Every
 * field is final and set once in the constructor, so the views can be read directly after bind
 * returns.
 */
package com.tang.user.databinding;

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
import com.tang.res.LoginEditText;
import com.tang.user.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * getRoot returns this with the narrower LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout clPassword;

  @NonNull
  public final LoginEditText etEmail;

  /**
   * A plain EditText, while etEmail is the custom LoginEditText; code that handles the two fields
   * alike has to allow for the different types.
   */
  @NonNull
  public final EditText etPass;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivEyesPass;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivFaq;

  @NonNull
  public final ImageView ivGoogle;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivTwitter;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRegister;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull LinearLayout clPassword, @NonNull LoginEditText etEmail, @NonNull EditText etPass, @NonNull ImageView ivCancel, @NonNull ImageView ivEyesPass, @NonNull ImageView ivFacebook, @NonNull ImageView ivFaq, @NonNull ImageView ivGoogle, @NonNull ImageView ivLogo, @NonNull ImageView ivTwitter, @NonNull LinearLayout llContent, @NonNull LinearLayout llNotice, @NonNull LinearLayout llPrivacy, @NonNull TextView tvForgetPassword, @NonNull TextView tvLogin, @NonNull TextView tvPrivacy, @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.back = back;
    this.clPassword = clPassword;
    this.etEmail = etEmail;
    this.etPass = etPass;
    this.ivCancel = ivCancel;
    this.ivEyesPass = ivEyesPass;
    this.ivFacebook = ivFacebook;
    this.ivFaq = ivFaq;
    this.ivGoogle = ivGoogle;
    this.ivLogo = ivLogo;
    this.ivTwitter = ivTwitter;
    this.llContent = llContent;
    this.llNotice = llNotice;
    this.llPrivacy = llPrivacy;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLogin = tvLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root's layout attributes be resolved against
    // parent while still returning the root itself, as bind needs.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a jump target: each failed lookup breaks out with id already set
    // to the view it was looking for.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cl_password;
      LinearLayout clPassword = ViewBindings.findChildViewById(rootView, id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      // The lookup result is cast to LoginEditText at this assignment, so a view of another class
      // under this id fails with ClassCastException.
      LoginEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_pass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_eyes_pass;
      ImageView ivEyesPass = ViewBindings.findChildViewById(rootView, id);
      if (ivEyesPass == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.iv_faq;
      ImageView ivFaq = ViewBindings.findChildViewById(rootView, id);
      if (ivFaq == null) {
        break missingId;
      }

      id = R.id.iv_google;
      ImageView ivGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogle == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_twitter;
      ImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitter == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the root is cast to LinearLayout, so a
      // layout with another root type fails here.
      return new ActivityLoginBinding((LinearLayout) rootView, back, clPassword, etEmail, etPass, ivCancel, ivEyesPass, ivFacebook, ivFaq, ivGoogle, ivLogo, ivTwitter, llContent, llNotice, llPrivacy, tvForgetPassword, tvLogin, tvPrivacy, tvRegister);
    }
    // Reached only through a break, so id names the first missing view, converted to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
