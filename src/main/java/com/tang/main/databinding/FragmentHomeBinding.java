/*
 * Collects typed references to the twelve views that fragment_home must contain under its
 * ConstraintLayout root, including this app's BannerView, a RecyclerView, a SwitchCompat and three
 * ConstraintLayout containers. Callers go through either inflate overload, which inflates the
 * layout, optionally attaches it and calls bind, or call bind on a view inflated elsewhere. bind
 * fills every field or throws, so code reading the fields never sees null.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tang.main.R;
import com.tang.main.view.banner.BannerView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final ConstraintLayout clAdd;

  @NonNull
  public final ConstraintLayout clDevice;

  @NonNull
  public final ConstraintLayout clNoDevice;

  @NonNull
  public final FrameLayout frameBanner;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivRHomeAddBg;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwitchCompat switchVpn;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvDeviceSize;

  @NonNull
  public final TextView tvVpnTips;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull BannerView bannerView, @NonNull ConstraintLayout clAdd, @NonNull ConstraintLayout clDevice, @NonNull ConstraintLayout clNoDevice, @NonNull FrameLayout frameBanner, @NonNull ImageView ivAdd, @NonNull ImageView ivRHomeAddBg, @NonNull RecyclerView rvList, @NonNull SwitchCompat switchVpn, @NonNull TextView tvDebug, @NonNull TextView tvDeviceSize, @NonNull TextView tvVpnTips) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.clAdd = clAdd;
    this.clDevice = clDevice;
    this.clNoDevice = clNoDevice;
    this.frameBanner = frameBanner;
    this.ivAdd = ivAdd;
    this.ivRHomeAddBg = ivRHomeAddBg;
    this.rvList = rvList;
    this.switchVpn = switchVpn;
    this.tvDebug = tvDebug;
    this.tvDeviceSize = tvDeviceSize;
    this.tvVpnTips = tvVpnTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without parent-derived layout params.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with false produces layout params for that parent without
    // adding the view. The add is done below, only on request.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id in this order that cannot be found is the one reported. For example, if
   * banner_view and tv_debug are both absent, only banner_view is named.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.banner_view;
      // The result is cast to BannerView. A view carrying this id but of another class throws
      // ClassCastException here rather than returning null.
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.cl_add;
      ConstraintLayout clAdd = ViewBindings.findChildViewById(rootView, id);
      if (clAdd == null) {
        break missingId;
      }

      id = R.id.cl_device;
      ConstraintLayout clDevice = ViewBindings.findChildViewById(rootView, id);
      if (clDevice == null) {
        break missingId;
      }

      id = R.id.cl_no_device;
      ConstraintLayout clNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (clNoDevice == null) {
        break missingId;
      }

      id = R.id.frame_banner;
      FrameLayout frameBanner = ViewBindings.findChildViewById(rootView, id);
      if (frameBanner == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_r_home_add_bg;
      ImageView ivRHomeAddBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRHomeAddBg == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.switch_vpn;
      SwitchCompat switchVpn = ViewBindings.findChildViewById(rootView, id);
      if (switchVpn == null) {
        break missingId;
      }

      id = R.id.tv_debug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tv_device_size;
      TextView tvDeviceSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSize == null) {
        break missingId;
      }

      id = R.id.tv_vpn_tips;
      TextView tvVpnTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVpnTips == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root must itself be a
      // ConstraintLayout, or the cast throws.
      return new FragmentHomeBinding((ConstraintLayout) rootView, bannerView, clAdd, clDevice, clNoDevice, frameBanner, ivAdd, ivRHomeAddBg, rvList, switchVpn, tvDebug, tvDeviceSize, tvVpnTips);
    }
    // Converts the failing numeric id into its resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
