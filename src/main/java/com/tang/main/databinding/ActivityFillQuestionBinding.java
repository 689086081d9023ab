/*
 * Binds the activity_fill_question layout to final fields under a ConstraintLayout root: two
 * EditTexts, a RadioGroup with two RadioButtons, two TextViews and the title bar held as its own
 * binding. Inflation through either overload ends in bind, which resolves the eight ids in the
 * same order the fields are declared and only then calls the private constructor. The radio
 * buttons are looked up from rootView like every other view, not from the group, so each one is
 * required on its own. The first id not found ends the lookups with an exception naming it.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityFillQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etContactInformation;

  @NonNull
  public final EditText etQuestion;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final RadioGroup radio;

  @NonNull
  public final RadioButton rbMail;

  @NonNull
  public final RadioButton rbPhone;

  @NonNull
  public final TextView tvContactInformation;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Several arguments share a type (two EditTexts, two RadioButtons, two TextViews), so the
   * compiler cannot catch a swapped pair; keep the order in step with the call at the end of bind.
   */
  private ActivityFillQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etContactInformation, @NonNull EditText etQuestion,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull RadioGroup radio,
      @NonNull RadioButton rbMail, @NonNull RadioButton rbPhone,
      @NonNull TextView tvContactInformation, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etContactInformation = etContactInformation;
    this.etQuestion = etQuestion;
    this.mainLayoutTitle = mainLayoutTitle;
    this.radio = radio;
    this.rbMail = rbMail;
    this.rbPhone = rbPhone;
    this.tvContactInformation = tvContactInformation;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFillQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFillQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached in the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fill_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFillQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // The first absent id wins: if both rb_mail and tv_submit are missing, the checks stop at
    // rb_mail and only that name is reported.
    missingId: {
      id = R.id.et_contact_information;
      EditText etContactInformation = ViewBindings.findChildViewById(rootView, id);
      if (etContactInformation == null) {
        break missingId;
      }

      id = R.id.et_question;
      EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etQuestion == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // Any exception from binding the title's contents propagates out before radio and the later
      // ids are checked.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.radio;
      RadioGroup radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.rb_mail;
      // Searched from rootView rather than from radio, so the button is found wherever it sits
      // below the root.
      RadioButton rbMail = ViewBindings.findChildViewById(rootView, id);
      if (rbMail == null) {
        break missingId;
      }

      id = R.id.rb_phone;
      RadioButton rbPhone = ViewBindings.findChildViewById(rootView, id);
      if (rbPhone == null) {
        break missingId;
      }

      id = R.id.tv_contact_information;
      TextView tvContactInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvContactInformation == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityFillQuestionBinding((ConstraintLayout) rootView, etContactInformation,
          etQuestion, binding_mainLayoutTitle, radio, rbMail, rbPhone, tvContactInformation,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
