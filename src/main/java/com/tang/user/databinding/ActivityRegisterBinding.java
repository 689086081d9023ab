/*
 * Binds the registration screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_register and hands its root to bind. bind looks up each required child by ID
 * and passes them all to the private constructor. The included title area is wrapped in its own
 * MainLayoutTitleBinding instead of being kept as a plain view. An instance is either complete or
 * never created, because the first child that cannot be found stops bind with an exception naming
 * its ID.
 */
package com.tang.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.res.FormInputView;
import com.tang.res.databinding.MainLayoutTitleBinding;
import com.tang.user.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAdvertisement;

  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final FormInputView etConfirmPassword;

  @NonNull
  public final FormInputView etEmailAddress;

  @NonNull
  public final FormInputView etFirstName;

  @NonNull
  public final FormInputView etLastName;

  @NonNull
  public final FormInputView etLoginPassword;

  @NonNull
  public final FormInputView formCountry;

  /**
   * Binding for the included title layout. bind creates it from the child with ID mainLayoutTitle
   * and does not keep that child as a View field.
   */
  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvAdvertisement;

  @NonNull
  public final TextView tvNameError;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrivacy;

  /**
   * Private, so every instance comes from bind, and every reference has already been checked
   * non-null before it is stored.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAdvertisement, @NonNull CheckBox cbPrivacy, @NonNull FormInputView etConfirmPassword, @NonNull FormInputView etEmailAddress, @NonNull FormInputView etFirstName, @NonNull FormInputView etLastName, @NonNull FormInputView etLoginPassword, @NonNull FormInputView formCountry, @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView tvAdvertisement, @NonNull TextView tvNameError, @NonNull TextView tvNext, @NonNull TextView tvPrivacy) {
    this.rootView = rootView;
    this.cbAdvertisement = cbAdvertisement;
    this.cbPrivacy = cbPrivacy;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmailAddress = etEmailAddress;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etLoginPassword = etLoginPassword;
    this.formCountry = formCountry;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvAdvertisement = tvAdvertisement;
    this.tvNameError = tvNameError;
    this.tvNext = tvNext;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-supplied layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches separately below, so parent only
    // supplies layout params here. When attachToParent is true, parent must not be null or addView
    // fails.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; reaching the
    // return inside means every view was found. Lookups run in field order, so only the first
    // missing view is reported. For example, if tv_next and tv_privacy are both absent, the
    // message names tv_next.
    missingId: {
      id = R.id.cb_advertisement;
      CheckBox cbAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (cbAdvertisement == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      CheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacy == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      FormInputView etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email_address;
      FormInputView etEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEmailAddress == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      FormInputView etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      FormInputView etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      FormInputView etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.form_country;
      FormInputView formCountry = ViewBindings.findChildViewById(rootView, id);
      if (formCountry == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The child is found as a plain View and handed to MainLayoutTitleBinding.bind, whose result
      // is what the field stores.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_advertisement;
      TextView tvAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertisement == null) {
        break missingId;
      }

      id = R.id.tv_name_error;
      TextView tvNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNameError == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree with any other root type fails here
      // with a ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, cbAdvertisement, cbPrivacy, etConfirmPassword, etEmailAddress, etFirstName, etLastName, etLoginPassword, formCountry, binding_mainLayoutTitle, tvAdvertisement, tvNameError, tvNext, tvPrivacy);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // so the report reads as a layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
