/*
 * Binds the delete-account layout to typed fields for an ImageView, the included title bar and a
 * TextView. inflate creates activity_delete_account and hands the root to bind. bind checks the
 * three ids in order and either returns a holder with all of them set or throws a
 * NullPointerException naming the first missing one.
 */
package com.tang.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.res.databinding.MainLayoutTitleBinding;
import com.tang.user.R;

/**
 * Only bind can construct this class, so none of its public fields can refer to a view that was
 * not found.
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvDeleteAccount;

  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView tvDeleteAccount) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvDeleteAccount = tvDeleteAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. Attachment is handled next
    // by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id holding the failed lookup, and control goes straight to
    // the exception below.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The wrap happens only after the null check, so a missing title is reported by id like the
      // other two views.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      // The cast means bind must receive this layout's top LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, ivLogo,
          binding_mainLayoutTitle, tvDeleteAccount);
    }
    // Example: if iv_logo is missing, the very first lookup breaks out, so the message names
    // iv_logo even if the other views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
