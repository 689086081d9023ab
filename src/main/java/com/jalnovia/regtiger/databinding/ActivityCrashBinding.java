/*
 * View binding for the activity_crash layout. `inflate` builds the view tree from the layout, and
 * `bind` looks up its six required `TextView`s by id. When any of them is absent, `bind` fails at
 * once with that view's resource name. The binding then holds the root `LinearLayout` and the six
 * text views for the screen's code.
 */
package com.jalnovia.regtiger.databinding;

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

public final class ActivityCrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvThrowable;

  @NonNull
  public final TextView tvRestart;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvOpen;

  private ActivityCrashBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvThrowable, @NonNull TextView tvRestart, @NonNull TextView tvNext, @NonNull TextView tvCopy, @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvThrowable = tvThrowable;
    this.tvRestart = tvRestart;
    this.tvNext = tvNext;
    this.tvCopy = tvCopy;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent, so no container layout params are applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so `bind` always receives the layout's
    // own root. When `attachToParent` is true, `parent` must be non-null, or `addView` fails.
    View root = inflater.inflate(R.layout.activity_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while `id` still
    // holds the id it was looking for.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_throwable;
      TextView tvThrowable = ViewBindings.findChildViewById(rootView, id);
      if (tvThrowable == null) {
        break missingId;
      }

      id = R.id.tv_restart;
      TextView tvRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvRestart == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a `LinearLayout`; any other root type throws
      // `ClassCastException` here.
      return new ActivityCrashBinding((LinearLayout) rootView, tvTitle, tvThrowable, tvRestart, tvNext, tvCopy, tvOpen);
    }
    // `id` is the first lookup that failed; for example, if the first four views exist and tv_copy
    // does not, tv_copy's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

