/*
 * Binds the email-entry verification dialog layout: a text button, a close image, an email
 * EditText and a clear-input image. inflate builds the tree from
 * R.layout.user_dialog_verification_email and passes its root to bind. bind finds button_tv,
 * close_iv, email_et and input_close_iv in that order, each by ID. bind constructs the binding
 * only when all four exist; otherwise it throws a NullPointerException with the first missing ID's
 * resource name. The root view is expected to be a LinearLayout.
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
import com.jalnovia.regtiger.R;

public final class UserDialogVerificationEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final ImageView inputCloseIv;

  private UserDialogVerificationEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonTv, @NonNull ImageView closeIv, @NonNull EditText emailEt, @NonNull ImageView inputCloseIv) {
    this.rootView = rootView;
    this.buttonTv = buttonTv;
    this.closeIv = closeIv;
    this.emailEt = emailEt;
    this.inputCloseIv = inputCloseIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDialogVerificationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDialogVerificationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; attachToParent only controls the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_dialog_verification_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDialogVerificationEmailBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: the first null lookup breaks to the throw below with id naming that view, so
    // later views are not searched.
    missingId: {
      id = R.id.button_tv;
      TextView buttonTv = ViewBindings.findChildViewById(rootView, id);
      if (buttonTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.email_et;
      // findChildViewById returns the found view already typed as EditText, so a view of another
      // class under this ID would fail with a ClassCastException rather than the missing-view
      // error.
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.input_close_iv;
      ImageView inputCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (inputCloseIv == null) {
        break missingId;
      }

      // Built only after every lookup passed; the LinearLayout cast throws for any other root
      // type.
      return new UserDialogVerificationEmailBinding((LinearLayout) rootView, buttonTv, closeIv, emailEt, inputCloseIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
