/*
 * Holds typed references to the twelve views that fragment_cam_album must contain under its
 * LinearLayout root, among them a TabLayout, a ViewPager2 and several TextViews. Either inflate
 * overload inflates the layout, adds it to a parent if asked, and calls bind. A view inflated
 * elsewhere can go straight to bind. bind either returns a binding with every field set or throws,
 * so a returned binding never holds a null view and callers need no null checks on its fields.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.tang.main.R;

public final class FragmentCamAlbumBinding implements ViewBinding {
  /**
   * The inflated LinearLayout itself. It is kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCarMode;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvLoad;

  private FragmentCamAlbumBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft, @NonNull TextView tvTitle, @NonNull TextView tvCarMode, @NonNull ImageView ivRight, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull LinearLayout llBottom, @NonNull TextView tvShare, @NonNull TextView tvEdit, @NonNull TextView tvDelete, @NonNull TextView tvLoad) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.tvLeft = tvLeft;
    this.tvTitle = tvTitle;
    this.tvCarMode = tvCarMode;
    this.ivRight = ivRight;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.llBottom = llBottom;
    this.tvShare = tvShare;
    this.tvEdit = tvEdit;
    this.tvDelete = tvDelete;
    this.tvLoad = tvLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static FragmentCamAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, addView
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentCamAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching separately means bind always receives the layout's own
    // root, not the parent it was added to.
    View root = inflater.inflate(R.layout.fragment_cam_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in a fixed order and the method stops at the first absent one. For example, if
   * both tv_share and tv_load are missing, the message names only tv_share.
   */
  @NonNull
  public static FragmentCamAlbumBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.rl_title;
      // The lookup searches below rootView. A view with this id but of a different class fails the
      // cast to the declared type with ClassCastException.
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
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

      id = R.id.tv_car_mode;
      TextView tvCarMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCarMode == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The root cast still throws ClassCastException if
      // the view given is not a LinearLayout.
      return new FragmentCamAlbumBinding((LinearLayout) rootView, rlTitle, tvLeft, tvTitle, tvCarMode, ivRight, tabLayout, viewPager, llBottom, tvShare, tvEdit, tvDelete, tvLoad);
    }
    // Turns the numeric id of the first missing view into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
