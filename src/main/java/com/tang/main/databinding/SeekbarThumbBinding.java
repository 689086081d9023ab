/*
 * Binds the seekbar_thumb layout, whose RelativeLayout root holds one required TextView. inflate
 * builds the tree and bind checks and stores that text view, or throws a NullPointerException
 * naming its id.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;

public final class SeekbarThumbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView seekbarThumbText;

  private SeekbarThumbBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView seekbarThumbText) {
    this.rootView = rootView;
    this.seekbarThumbText = seekbarThumbText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent layout params; the caller must add getRoot() to a parent
   * itself.
   */
  @NonNull
  public static SeekbarThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a non-null parent is required because addView is called on it.
    View root = inflater.inflate(R.layout.seekbar_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarThumbBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.seekbar_thumb_text;
      TextView seekbarThumbText = ViewBindings.findChildViewById(rootView, id);
      if (seekbarThumbText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the bound tree is not rooted at a
      // RelativeLayout.
      return new SeekbarThumbBinding((RelativeLayout) rootView, seekbarThumbText);
    }
    // getResourceName gives the full name of seekbar_thumb_text, the only id that can reach this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
