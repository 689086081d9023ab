/*
 * Binds the change-name layout to typed fields: two LoginEditText inputs, the included title bar
 * and a next text view. inflate creates activity_change_name and passes its root to bind. bind
 * checks each id in turn and throws a NullPointerException naming the first one missing, so the
 * holder exists only when all four views are found.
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

import com.tang.res.LoginEditText;
import com.tang.res.databinding.MainLayoutTitleBinding;
import com.tang.user.R;

public final class ActivityChangeNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoginEditText etFirstName;

  @NonNull
  public final LoginEditText etLastName;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvNext;

  private ActivityChangeNameBinding(@NonNull LinearLayout rootView,
      @NonNull LoginEditText etFirstName, @NonNull LoginEditText etLastName,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it can be returned and bound. If attachment is requested,
    // addView does it, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeNameBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means an id was not found, and id then holds that id for the
    // message below.
    missingId: {
      id = R.id.et_first_name;
      LoginEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      LoginEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The title view is checked for null before it is wrapped, so its absence produces the same
      // missing-id error as the other views.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new ActivityChangeNameBinding((LinearLayout) rootView, etFirstName, etLastName,
          binding_mainLayoutTitle, tvNext);
    }
    // For instance, if tv_next is missing, the block is left with id equal to R.id.tv_next, and
    // the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
