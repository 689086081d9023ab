/*
 * Binds core_layout_title, the shared title bar: a container, the title text, a right-hand image
 * and a back view. inflate builds the tree detached, optionally adds it to the parent, then calls
 * bind. bind looks up all four children in a fixed order and throws on the first one absent.
 * Callers then set the text, the image and the click handlers through the public fields.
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

public final class CoreLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View rlTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivRight;

  /**
   * Also a plain View, so the back control may be any widget type.
   */
  @NonNull
  public final View back;

  private CoreLayoutTitleBinding(@NonNull ViewGroup rootView, @NonNull View rlTitle, @NonNull TextView tvTitle, @NonNull ImageView ivRight, @NonNull View back) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
    this.ivRight = ivRight;
    this.back = back;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root below keeps attachment in one place; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.core_layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreLayoutTitleBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when more than one child is absent:
      // rl_title first, back last.
      id = R.id.rl_title;
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.back;
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The cast requires a ViewGroup root; the children are passed in the constructor's order.
      return new CoreLayoutTitleBinding((ViewGroup) rootView, rlTitle, tvTitle, ivRight, back);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id reaches this message, since the block stops at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

