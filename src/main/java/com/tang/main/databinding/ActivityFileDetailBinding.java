/*
 * Binds the activity_file_detail layout into one object of final fields: twenty-one required
 * children, one of them the title bar held as its own binding, plus the ConstraintLayout root.
 * Both inflate overloads funnel into bind, so every path runs the same lookups. bind resolves the
 * ids one by one in a fixed order and constructs the object only when all of them are found; the
 * first absent id stops the sequence and is reported by name. Views are looked up once here, so
 * callers reading the fields later do no further searches.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.databinding.MainLayoutTitleBinding;

public final class ActivityFileDetailBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which declares ConstraintLayout as its type, so callers
   * get the root already typed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clBtn;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameMap;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivGpsSignal;

  @NonNull
  public final ImageView ivVideoLeft;

  @NonNull
  public final ImageView ivVideoRight;

  @NonNull
  public final TextView kmhTv;

  @NonNull
  public final LinearLayout llBubble;

  /**
   * Held as the binding of the included title layout; its own bind runs during the lookups in bind
   * below, so views inside the title are resolved at the same time as the rest.
   */
  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final TextView mphTv;

  @NonNull
  public final RelativeLayout rlLoadMap;

  @NonNull
  public final RelativeLayout rlLocationMap;

  @NonNull
  public final ConstraintLayout titleCl;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final LinearLayout unitLl;

  /**
   * Private, so instances come only from bind after every view has been found. Many arguments
   * share a type, such as clBottom, clBtn and titleCl, so a swapped pair would still compile; keep
   * the order in step with the call at the end of bind.
   */
  private ActivityFileDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clBtn,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameMap, @NonNull ImageView ivDelete,
      @NonNull ImageView ivGpsSignal, @NonNull ImageView ivVideoLeft,
      @NonNull ImageView ivVideoRight, @NonNull TextView kmhTv, @NonNull LinearLayout llBubble,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull TextView mphTv,
      @NonNull RelativeLayout rlLoadMap, @NonNull RelativeLayout rlLocationMap,
      @NonNull ConstraintLayout titleCl, @NonNull TextView tvDelete, @NonNull TextView tvDownload,
      @NonNull TextView tvEdit, @NonNull TextView tvGps, @NonNull TextView tvSpeed,
      @NonNull LinearLayout unitLl) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clBtn = clBtn;
    this.frameLayout = frameLayout;
    this.frameMap = frameMap;
    this.ivDelete = ivDelete;
    this.ivGpsSignal = ivGpsSignal;
    this.ivVideoLeft = ivVideoLeft;
    this.ivVideoRight = ivVideoRight;
    this.kmhTv = kmhTv;
    this.llBubble = llBubble;
    this.mainLayoutTitle = mainLayoutTitle;
    this.mphTv = mphTv;
    this.rlLoadMap = rlLoadMap;
    this.rlLocationMap = rlLocationMap;
    this.titleCl = titleCl;
    this.tvDelete = tvDelete;
    this.tvDownload = tvDownload;
    this.tvEdit = tvEdit;
    this.tvGps = tvGps;
    this.tvSpeed = tvSpeed;
    this.unitLl = unitLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build layout params
    // from, so they are ignored at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params; attaching happens in the step
    // below instead of inside inflate.
    View root = inflater.inflate(R.layout.activity_file_detail, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Ids are checked in the order below, so when several are missing only the first one reached,
    // cl_bottom before cl_btn and so on, appears in the error.
    missingId: {
      id = R.id.cl_bottom;
      // findChildViewById searches the children below rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_btn;
      ConstraintLayout clBtn = ViewBindings.findChildViewById(rootView, id);
      if (clBtn == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frame_map;
      FrameLayout frameMap = ViewBindings.findChildViewById(rootView, id);
      if (frameMap == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_gps_signal;
      ImageView ivGpsSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSignal == null) {
        break missingId;
      }

      id = R.id.iv_video_left;
      ImageView ivVideoLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLeft == null) {
        break missingId;
      }

      id = R.id.iv_video_right;
      ImageView ivVideoRight = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoRight == null) {
        break missingId;
      }

      id = R.id.kmh_tv;
      TextView kmhTv = ViewBindings.findChildViewById(rootView, id);
      if (kmhTv == null) {
        break missingId;
      }

      id = R.id.ll_bubble;
      LinearLayout llBubble = ViewBindings.findChildViewById(rootView, id);
      if (llBubble == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      // Looked up as a plain View because what is kept is the binding of the included layout, not
      // the view's own type.
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // Any exception from MainLayoutTitleBinding.bind propagates out of this method before mph_tv
      // and the later ids are checked.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.mph_tv;
      TextView mphTv = ViewBindings.findChildViewById(rootView, id);
      if (mphTv == null) {
        break missingId;
      }

      id = R.id.rl_load_map;
      RelativeLayout rlLoadMap = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadMap == null) {
        break missingId;
      }

      id = R.id.rl_location_map;
      RelativeLayout rlLocationMap = ViewBindings.findChildViewById(rootView, id);
      if (rlLocationMap == null) {
        break missingId;
      }

      id = R.id.title_cl;
      ConstraintLayout titleCl = ViewBindings.findChildViewById(rootView, id);
      if (titleCl == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      TextView tvGps = ViewBindings.findChildViewById(rootView, id);
      if (tvGps == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.unit_ll;
      LinearLayout unitLl = ViewBindings.findChildViewById(rootView, id);
      if (unitLl == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type fails here
      // with ClassCastException, after all twenty-one children were found.
      return new ActivityFileDetailBinding((ConstraintLayout) rootView, clBottom, clBtn,
          frameLayout, frameMap, ivDelete, ivGpsSignal, ivVideoLeft, ivVideoRight, kmhTv, llBubble,
          binding_mainLayoutTitle, mphTv, rlLoadMap, rlLocationMap, titleCl, tvDelete, tvDownload,
          tvEdit, tvGps, tvSpeed, unitLl);
    }
    // id still holds the value set just before the failed lookup. For example, if tv_gps is
    // absent, the message names tv_gps even when tv_speed and unit_ll are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
