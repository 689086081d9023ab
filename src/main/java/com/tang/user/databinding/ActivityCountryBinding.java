/*
 * Binds the activity_country layout: a search EditText with a clear ImageView, a RecyclerView
 * list, an overlay TextView, a SideIndexBar and the included title bar. inflate creates the layout
 * and passes its root to bind. bind looks up each id in order and constructs the holder only after
 * all six are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.tang.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.res.databinding.MainLayoutTitleBinding;
import com.tang.user.R;
import com.tang.user.view.country.SideIndexBar;

public final class ActivityCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionClean;

  @NonNull
  public final TextView cpOverlay;

  /**
   * SideIndexBar belongs to this module's view package. The view with this id must be of that
   * class, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SideIndexBar cpSideIndexBar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  /**
   * The RecyclerView is exposed as found; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView rvList;

  private ActivityCountryBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionClean,
      @NonNull TextView cpOverlay, @NonNull SideIndexBar cpSideIndexBar,
      @NonNull EditText etSearch, @NonNull MainLayoutTitleBinding mainLayoutTitle,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.actionClean = actionClean;
    this.cpOverlay = cpOverlay;
    this.cpSideIndexBar = cpSideIndexBar;
    this.etSearch = etSearch;
    this.mainLayoutTitle = mainLayoutTitle;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires, while
    // the parent, if given, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_country, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here, so callers that ask to attach
      // must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.action_clean;
      ImageView actionClean = ViewBindings.findChildViewById(rootView, id);
      if (actionClean == null) {
        break missingId;
      }

      id = R.id.cp_overlay;
      TextView cpOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cpOverlay == null) {
        break missingId;
      }

      id = R.id.cp_side_index_bar;
      SideIndexBar cpSideIndexBar = ViewBindings.findChildViewById(rootView, id);
      if (cpSideIndexBar == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The title is null-checked as a plain View before being wrapped, so its absence yields the
      // standard missing-id error.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so passing a root of another type throws
      // ClassCastException.
      return new ActivityCountryBinding((LinearLayout) rootView, actionClean, cpOverlay,
          cpSideIndexBar, etSearch, binding_mainLayoutTitle, rvList);
    }
    // For example, if rv_list alone is missing, the first five lookups succeed, id ends as
    // R.id.rv_list, and that id's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
