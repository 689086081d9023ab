/*
 * Binds the skip-sign dialog layout to its three text views. inflate creates the tree from
 * R.layout.dialog_skip_sign and passes it to bind. bind looks each view up by ID in the order
 * cancel_tv, send_feedback, skip_sign, and builds the instance only when all three are present.
 * The first missing one stops bind with a NullPointerException carrying that ID's resource name.
 * The root must be a LinearLayout.
 */
package com.tang.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalnovia.regtiger.R;

public final class DialogSkipSignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView sendFeedback;

  @NonNull
  public final TextView skipSign;

  private DialogSkipSignBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv, @NonNull TextView sendFeedback, @NonNull TextView skipSign) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.sendFeedback = sendFeedback;
    this.skipSign = skipSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSkipSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSkipSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned root is the inflated layout
    // itself rather than parent. Attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_skip_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkipSignBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor and lands on the throw, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      TextView sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.skip_sign;
      TextView skipSign = ViewBindings.findChildViewById(rootView, id);
      if (skipSign == null) {
        break missingId;
      }

      // The cast makes a non-LinearLayout root fail with a ClassCastException rather than the
      // missing-view error.
      return new DialogSkipSignBinding((LinearLayout) rootView, cancelTv, sendFeedback, skipSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
