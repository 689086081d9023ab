/*
 * Binds the view_banner layout, which is inflated straight into a caller's parent rather than into
 * a root of its own. inflate adds the layout's views to that parent and then binds the parent
 * itself. As a result getRoot returns the caller's ViewGroup, and the LinearLayout and ViewPager2
 * are looked up beneath it.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tang.main.R;

public final class ViewBannerBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent inflate received, or whatever view
   * is passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewBannerBinding(@NonNull View rootView, @NonNull LinearLayout indicatorLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached variant, because this layout is always inflated into a given parent.
   */
  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, so a null parent fails with a NullPointerException named parent before
    // any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become children
    // of parent.
    inflater.inflate(R.layout.view_banner, parent);
    // Binds parent rather than the value inflate returns, so the lookups search parent's
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // No cast here: the root is stored as the View it was given, so any view type is accepted as
      // long as both ids are found beneath it.
      return new ViewBannerBinding(rootView, indicatorLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
