/*
 * Binds the camera album layout to typed fields: the included title, a tab layout, a ViewPager2,
 * and a bottom bar with load, delete and copy texts. inflate builds activity_cam_album and hands
 * it to bind. bind checks each required child in turn, and the first missing one stops the lookups
 * and raises a NullPointerException naming its id. getRoot returns the LinearLayout root.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityCamAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvCopy;

  /**
   * Private, so every instance has passed all seven lookups in bind.
   */
  private ActivityCamAlbumBinding(@NonNull LinearLayout rootView, @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull LinearLayout llBottom, @NonNull TextView tvLoad, @NonNull TextView tvDelete, @NonNull TextView tvCopy) {
    this.rootView = rootView;
    this.mainLayoutTitle = mainLayoutTitle;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.llBottom = llBottom;
    this.tvLoad = tvLoad;
    this.tvDelete = tvDelete;
    this.tvCopy = tvCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. The view is added below only when attachToParent is true,
    // and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cam_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamAlbumBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The title is looked up and bound first; a later missing view still throws, and the title
      // binding is discarded.
      id = R.id.mainLayoutTitle;
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      // From here on, each step sets id before its lookup. For example, if tv_delete is absent, id
      // equals R.id.tv_delete at the break and tv_copy is never looked up.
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

      // The bottom bar and each of its three texts are required; none of them may be absent.
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new ActivityCamAlbumBinding((LinearLayout) rootView, binding_mainLayoutTitle, tabLayout, viewPager, llBottom, tvLoad, tvDelete, tvCopy);
    }
    // getResourceName yields a name of the form package:id/entry, so the message ends with the
    // missing view's entry name, such as id/tv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
