/*
 * Holds typed references to the views of the shared title-bar layout. inflate builds the layout
 * and hands it to bind, which looks up each required view by id in a fixed order and, at the first
 * one absent, throws a NullPointerException naming that id. Other bindings and screens call bind
 * on an included title-bar view to get this object for it.
 */
package com.tang.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.res.R;

public final class MainLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View back;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final View rlTitle;

  @NonNull
  public final TextView tvCarMode;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvTitle;

  private MainLayoutTitleBinding(@NonNull View rootView, @NonNull View back, @NonNull ImageView ivRight,
      @NonNull View rlTitle, @NonNull TextView tvCarMode, @NonNull TextView tvLeft,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.ivRight = ivRight;
    this.rlTitle = rlTitle;
    this.tvCarMode = tvCarMode;
    this.tvLeft = tvLeft;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs; when asked,
    // that root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.main_layout_title, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this labelled block leaves id holding the view
    // that was missing, and the message below names it.
    missingId: {
      id = R.id.back;
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      // rl_title may be the root itself
      id = R.id.rl_title;
      // View.findViewById also matches the view it is called on, whereas findChildViewById
      // searches only below that view.
      View rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_car_mode;
      TextView tvCarMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCarMode == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MainLayoutTitleBinding(rootView, back, ivRight, rlTitle, tvCarMode, tvLeft, tvTitle);
    }
    // Reached only through a break; getResourceName turns the id into its resource-name text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
