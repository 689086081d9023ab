/*
 * Binds dialog_message_ps, the view PSMsgDialog inflates: a title, a message, left and right
 * buttons and a single button, all TextViews under a ViewGroup root. inflate builds the tree
 * detached and calls bind, adding the root to a parent only when asked. bind resolves the five
 * children in order and throws for the first one absent, so PSMsgDialog can use every field
 * without null checks.
 */
package com.tang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.core.R;

public final class DialogMessagePsBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final TextView btnSingle;

  private DialogMessagePsBinding(@NonNull ViewGroup rootView, @NonNull TextView titleTv, @NonNull TextView tvMsg, @NonNull TextView btnLeft, @NonNull TextView btnRight, @NonNull TextView btnSingle) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.tvMsg = tvMsg;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnSingle = btnSingle;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessagePsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessagePsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as PSMsgDialog passes, the root is inflated without a parent to resolve
    // its layout parameters against; attachToParent must then stay false.
    View root = inflater.inflate(R.layout.dialog_message_ps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessagePsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // title_tv is looked up first, btn_single last; that order fixes which id is reported when
      // several are absent.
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

      // The cast needs a ViewGroup root; the fields are filled in the constructor's parameter
      // order.
      return new DialogMessagePsBinding((ViewGroup) rootView, titleTv, tvMsg, btnLeft, btnRight, btnSingle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child ends here with its full resource name, e.g. the name for btn_single when
    // only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

