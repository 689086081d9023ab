package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityGuideConnectWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView tvInstallOne;

  @NonNull
  public final TextView tvInstallTwo;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityGuideConnectWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout indicatorLayout, @NonNull MainLayoutTitleBinding mainLayoutTitle,
      @NonNull TextView tvInstallOne, @NonNull TextView tvInstallTwo, @NonNull TextView tvNext,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tvInstallOne = tvInstallOne;
    this.tvInstallTwo = tvInstallTwo;
    this.tvNext = tvNext;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   * @param inflater The LayoutInflater used to inflate the layout.
   * @return A bound ActivityGuideConnectWifiBinding instance.
   */
  @NonNull
  public static ActivityGuideConnectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   * @param inflater The LayoutInflater used to inflate the layout.
   * @param parent Optional view to be the parent of the generated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached
   *     to the parent parameter. If false, parent is only used to create
   *     the correct subclass of LayoutParams for the root view in the XML.
   * @return A bound ActivityGuideConnectWifiBinding instance.
   */
  @NonNull
  public static ActivityGuideConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide_connect_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views found below the given root view.
   * @param rootView The root View of the inflated hierarchy generated from the layout resources.
   * @return A bound ViewBinding instance.
   * @throws NullPointerException if any of the required views cannot be found
   *     with an ID in the rootView hierarchy.
   */
  @NonNull
  public static ActivityGuideConnectWifiBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.tv_install_one;
      TextView tvInstallOne = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallOne == null) {
        break missingId;
      }

      id = R.id.tv_install_two;
      TextView tvInstallTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallTwo == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityGuideConnectWifiBinding((ConstraintLayout) rootView, indicatorLayout,
          binding_mainLayoutTitle, tvInstallOne, tvInstallTwo, tvNext, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
