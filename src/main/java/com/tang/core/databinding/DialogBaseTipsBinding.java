/*
 * Binds dialog_base_tips, a tips dialog with a header image, a title, a message, left, right and
 * single buttons, and a cancel icon. inflate builds the tree detached, adds it to a parent only
 * when asked, and passes the root to bind. bind resolves all seven children by id in a fixed order
 * and either returns a binding with every field set or throws for the first absent one. Holding
 * all three button kinds lets a caller show either the two-button or the single-button form.
 */
package com.tang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.core.R;

public final class DialogBaseTipsBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvMsg;

  /**
   * Left and right buttons are TextViews, so any TextView subclass with these ids binds.
   */
  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  /**
   * The single button sits alongside the left and right ones in the same layout.
   */
  @NonNull
  public final TextView btnSingle;

  @NonNull
  public final ImageView ivCancel;

  private DialogBaseTipsBinding(@NonNull ViewGroup rootView, @NonNull ImageView ivHead, @NonNull TextView titleTv, @NonNull TextView tvMsg, @NonNull TextView btnLeft, @NonNull TextView btnRight, @NonNull TextView btnSingle, @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.titleTv = titleTv;
    this.tvMsg = tvMsg;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnSingle = btnSingle;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent gets the root from addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_base_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseTipsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup first stores its id, so the exception below can name the child that broke the
      // chain; iv_head is checked first and iv_cancel last.
      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_single;
      TextView btnSingle = ViewBindings.findChildViewById(rootView, id);
      if (btnSingle == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // The root must be a ViewGroup or this cast throws ClassCastException.
      return new DialogBaseTipsBinding((ViewGroup) rootView, ivHead, titleTv, tvMsg, btnLeft, btnRight, btnSingle, ivCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

