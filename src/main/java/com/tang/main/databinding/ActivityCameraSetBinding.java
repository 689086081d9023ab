/*
 * Holds typed references to the views of the activity_camera_set layout, so callers do not repeat
 * id lookups. Either inflate overload builds the view tree and hands its root to bind. bind looks
 * up each child by id in a fixed order and passes them all to the private constructor. The first
 * id that finds no view stops the lookups and raises a NullPointerException naming that id, so a
 * returned binding never holds a null field. The nested title is wrapped in its own
 * MainLayoutTitleBinding rather than kept as a bare view.
 */
package com.tang.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tang.main.R;
import com.tang.res.LeftMenuTextView;
import com.tang.res.databinding.MainLayoutTitleBinding;

/**
 * Instances are immutable once built: every field is final and set once in the constructor, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class ActivityCameraSetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its LinearLayout type is guaranteed by the cast
   * in bind, which throws ClassCastException before construction if the layout root is any other
   * kind of view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Most fields share the LeftMenuTextView type, so the compiler cannot catch two of them being
   * swapped; only the matching order of the constructor and the call in bind keeps each field on
   * its own id.
   */
  @NonNull
  public final LeftMenuTextView bootVoice;

  @NonNull
  public final ConstraintLayout clVolume;

  @NonNull
  public final LeftMenuTextView collisionSensing;

  @NonNull
  public final LeftMenuTextView deviceFirmwareVersion;

  @NonNull
  public final LeftMenuTextView deviceFormatCard;

  @NonNull
  public final LeftMenuTextView deviceLanguage;

  @NonNull
  public final LeftMenuTextView devicePromptToneLanguage;

  @NonNull
  public final LeftMenuTextView deviceReset;

  @NonNull
  public final LeftMenuTextView deviceWifiName;

  @NonNull
  public final LeftMenuTextView deviceWifiPassword;

  @NonNull
  public final LeftMenuTextView eisLmt;

  @NonNull
  public final LeftMenuTextView fatigueAlert;

  @NonNull
  public final LeftMenuTextView fcwSensitivity;

  @NonNull
  public final LeftMenuTextView fcwSpeed;

  @NonNull
  public final LeftMenuTextView formatReminder;

  @NonNull
  public final LeftMenuTextView frontCarStart;

  @NonNull
  public final LeftMenuTextView gpsCoordinates;

  @NonNull
  public final LeftMenuTextView gpsSignal;

  @NonNull
  public final LeftMenuTextView hourClock;

  @NonNull
  public final ImageView ivVolumeMax;

  @NonNull
  public final ImageView ivVolumeMin;

  @NonNull
  public final LeftMenuTextView keyTone;

  @NonNull
  public final LeftMenuTextView ldwSensitivity;

  @NonNull
  public final LeftMenuTextView ldwSpeed;

  /**
   * Typed as plain View because bind asks for nothing more specific, so only View members are
   * reachable through this field without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llAiSetting;

  @NonNull
  public final LinearLayout llParkingMode;

  /**
   * This is a nested binding, not a view: the title's own children are reached through it, and its
   * root view is what bind found under R.id.mainLayoutTitle.
   */
  @NonNull
  public final MainLayoutTitleBinding mainLayoutTitle;

  @NonNull
  public final LeftMenuTextView moveDetect;

  @NonNull
  public final LeftMenuTextView pcwSensitivity;

  /**
   * The other children are found by searching the whole tree under the root, so views placed
   * inside this scroll view still get their own fields and need no lookup through it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LeftMenuTextView speakerVolume;

  @NonNull
  public final LeftMenuTextView speedUnit;

  @NonNull
  public final LeftMenuTextView speedWatermark;

  @NonNull
  public final TextView tvAiSetting;

  @NonNull
  public final LeftMenuTextView tvParkingGuard;

  @NonNull
  public final TextView tvParkingMode;

  @NonNull
  public final LeftMenuTextView tvParkingMonitor;

  @NonNull
  public final LeftMenuTextView tvTimelapse;

  @NonNull
  public final LeftMenuTextView tvTimelapsePowerOff;

  @NonNull
  public final TextView tvVolumeLeft;

  @NonNull
  public final TextView tvVolumeText;

  @NonNull
  public final LeftMenuTextView videoBackMirror;

  @NonNull
  public final LeftMenuTextView videoDuration;

  @NonNull
  public final LeftMenuTextView videoLightSource;

  @NonNull
  public final LeftMenuTextView videoQuality;

  @NonNull
  public final LeftMenuTextView videoSound;

  @NonNull
  public final LeftMenuTextView videoWatermark;

  /**
   * A ViewStub takes no layout space until it is inflated; after ViewStub.inflate() runs, the stub
   * removes itself from the hierarchy and this field still points at the detached stub, so work
   * with the View that inflate() returns.
   */
  @NonNull
  public final ViewStub whiteScreenStub;

  private ActivityCameraSetBinding(@NonNull LinearLayout rootView,
      @NonNull LeftMenuTextView bootVoice, @NonNull ConstraintLayout clVolume,
      @NonNull LeftMenuTextView collisionSensing, @NonNull LeftMenuTextView deviceFirmwareVersion,
      @NonNull LeftMenuTextView deviceFormatCard, @NonNull LeftMenuTextView deviceLanguage,
      @NonNull LeftMenuTextView devicePromptToneLanguage, @NonNull LeftMenuTextView deviceReset,
      @NonNull LeftMenuTextView deviceWifiName, @NonNull LeftMenuTextView deviceWifiPassword,
      @NonNull LeftMenuTextView eisLmt, @NonNull LeftMenuTextView fatigueAlert,
      @NonNull LeftMenuTextView fcwSensitivity, @NonNull LeftMenuTextView fcwSpeed,
      @NonNull LeftMenuTextView formatReminder, @NonNull LeftMenuTextView frontCarStart,
      @NonNull LeftMenuTextView gpsCoordinates, @NonNull LeftMenuTextView gpsSignal,
      @NonNull LeftMenuTextView hourClock, @NonNull ImageView ivVolumeMax,
      @NonNull ImageView ivVolumeMin, @NonNull LeftMenuTextView keyTone,
      @NonNull LeftMenuTextView ldwSensitivity, @NonNull LeftMenuTextView ldwSpeed,
      @NonNull View line, @NonNull LinearLayout llAiSetting, @NonNull LinearLayout llParkingMode,
      @NonNull MainLayoutTitleBinding mainLayoutTitle, @NonNull LeftMenuTextView moveDetect,
      @NonNull LeftMenuTextView pcwSensitivity, @NonNull NestedScrollView scrollView,
      @NonNull SeekBar seekBar, @NonNull LeftMenuTextView speakerVolume,
      @NonNull LeftMenuTextView speedUnit, @NonNull LeftMenuTextView speedWatermark,
      @NonNull TextView tvAiSetting, @NonNull LeftMenuTextView tvParkingGuard,
      @NonNull TextView tvParkingMode, @NonNull LeftMenuTextView tvParkingMonitor,
      @NonNull LeftMenuTextView tvTimelapse, @NonNull LeftMenuTextView tvTimelapsePowerOff,
      @NonNull TextView tvVolumeLeft, @NonNull TextView tvVolumeText,
      @NonNull LeftMenuTextView videoBackMirror, @NonNull LeftMenuTextView videoDuration,
      @NonNull LeftMenuTextView videoLightSource, @NonNull LeftMenuTextView videoQuality,
      @NonNull LeftMenuTextView videoSound, @NonNull LeftMenuTextView videoWatermark,
      @NonNull ViewStub whiteScreenStub) {
    // Plain assignments with no validation; the guarantees come entirely from bind having rejected
    // missing views first.
    this.rootView = rootView;
    this.bootVoice = bootVoice;
    this.clVolume = clVolume;
    this.collisionSensing = collisionSensing;
    this.deviceFirmwareVersion = deviceFirmwareVersion;
    this.deviceFormatCard = deviceFormatCard;
    this.deviceLanguage = deviceLanguage;
    this.devicePromptToneLanguage = devicePromptToneLanguage;
    this.deviceReset = deviceReset;
    this.deviceWifiName = deviceWifiName;
    this.deviceWifiPassword = deviceWifiPassword;
    this.eisLmt = eisLmt;
    this.fatigueAlert = fatigueAlert;
    this.fcwSensitivity = fcwSensitivity;
    this.fcwSpeed = fcwSpeed;
    this.formatReminder = formatReminder;
    this.frontCarStart = frontCarStart;
    this.gpsCoordinates = gpsCoordinates;
    this.gpsSignal = gpsSignal;
    this.hourClock = hourClock;
    this.ivVolumeMax = ivVolumeMax;
    this.ivVolumeMin = ivVolumeMin;
    this.keyTone = keyTone;
    this.ldwSensitivity = ldwSensitivity;
    this.ldwSpeed = ldwSpeed;
    this.line = line;
    this.llAiSetting = llAiSetting;
    this.llParkingMode = llParkingMode;
    this.mainLayoutTitle = mainLayoutTitle;
    this.moveDetect = moveDetect;
    this.pcwSensitivity = pcwSensitivity;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.speakerVolume = speakerVolume;
    this.speedUnit = speedUnit;
    this.speedWatermark = speedWatermark;
    this.tvAiSetting = tvAiSetting;
    this.tvParkingGuard = tvParkingGuard;
    this.tvParkingMode = tvParkingMode;
    this.tvParkingMonitor = tvParkingMonitor;
    this.tvTimelapse = tvTimelapse;
    this.tvTimelapsePowerOff = tvTimelapsePowerOff;
    this.tvVolumeLeft = tvVolumeLeft;
    this.tvVolumeText = tvVolumeText;
    this.videoBackMirror = videoBackMirror;
    this.videoDuration = videoDuration;
    this.videoLightSource = videoLightSource;
    this.videoQuality = videoQuality;
    this.videoSound = videoSound;
    this.videoWatermark = videoWatermark;
    this.whiteScreenStub = whiteScreenStub;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, which is safe to promise because bind
   * casts the root before construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root's layout_ attributes have no parent to build
   * LayoutParams against, so the caller or the eventual container decides the root's size and
   * placement.
   */
  @NonNull
  public static ActivityCameraSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityCameraSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent is passed only to produce correct
    // LayoutParams for the root. Attaching is done in a separate step so that bind always receives
    // the layout root itself, not the parent.
    View root = inflater.inflate(R.layout.activity_camera_set, parent, false);
    // Attaching happens before binding, so if bind then throws for a missing id, the inflated tree
    // is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and that contains every required id
   * somewhere below it. For example, if R.id.boot_voice is found but R.id.cl_volume is not, id
   * still holds R.id.cl_volume at the break, and the exception message ends with that id's full
   * resource name in the package:id/cl_volume form.
   */
  @NonNull
  public static ActivityCameraSetBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labeled block can name the
    // lookup that failed.
    int id;
    // A labeled block rather than a chain of early throws: each failed lookup breaks straight past
    // the return to the single throw below, and the locals declared inside go out of scope with
    // it.
    missingId: {
      // Lookups run in the order written, so when several ids are absent only the first of them in
      // this order is reported.
      id = R.id.boot_voice;
      // findChildViewById returns a generic View subtype, so the cast happens at this assignment;
      // a view of another class under this id would throw ClassCastException, not the missing-id
      // exception.
      LeftMenuTextView bootVoice = ViewBindings.findChildViewById(rootView, id);
      if (bootVoice == null) {
        break missingId;
      }

      id = R.id.cl_volume;
      ConstraintLayout clVolume = ViewBindings.findChildViewById(rootView, id);
      if (clVolume == null) {
        break missingId;
      }

      id = R.id.collision_sensing;
      LeftMenuTextView collisionSensing = ViewBindings.findChildViewById(rootView, id);
      if (collisionSensing == null) {
        break missingId;
      }

      id = R.id.device_firmware_version;
      LeftMenuTextView deviceFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.device_format_card;
      LeftMenuTextView deviceFormatCard = ViewBindings.findChildViewById(rootView, id);
      if (deviceFormatCard == null) {
        break missingId;
      }

      id = R.id.device_language;
      LeftMenuTextView deviceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (deviceLanguage == null) {
        break missingId;
      }

      id = R.id.device_prompt_tone_language;
      LeftMenuTextView devicePromptToneLanguage = ViewBindings.findChildViewById(rootView, id);
      if (devicePromptToneLanguage == null) {
        break missingId;
      }

      id = R.id.device_reset;
      LeftMenuTextView deviceReset = ViewBindings.findChildViewById(rootView, id);
      if (deviceReset == null) {
        break missingId;
      }

      id = R.id.device_wifi_name;
      LeftMenuTextView deviceWifiName = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiName == null) {
        break missingId;
      }

      id = R.id.device_wifi_password;
      LeftMenuTextView deviceWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiPassword == null) {
        break missingId;
      }

      id = R.id.eis_lmt;
      LeftMenuTextView eisLmt = ViewBindings.findChildViewById(rootView, id);
      if (eisLmt == null) {
        break missingId;
      }

      id = R.id.fatigue_alert;
      LeftMenuTextView fatigueAlert = ViewBindings.findChildViewById(rootView, id);
      if (fatigueAlert == null) {
        break missingId;
      }

      id = R.id.fcw_sensitivity;
      LeftMenuTextView fcwSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (fcwSensitivity == null) {
        break missingId;
      }

      id = R.id.fcw_speed;
      LeftMenuTextView fcwSpeed = ViewBindings.findChildViewById(rootView, id);
      if (fcwSpeed == null) {
        break missingId;
      }

      id = R.id.format_reminder;
      LeftMenuTextView formatReminder = ViewBindings.findChildViewById(rootView, id);
      if (formatReminder == null) {
        break missingId;
      }

      id = R.id.front_car_start;
      LeftMenuTextView frontCarStart = ViewBindings.findChildViewById(rootView, id);
      if (frontCarStart == null) {
        break missingId;
      }

      id = R.id.gps_coordinates;
      LeftMenuTextView gpsCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (gpsCoordinates == null) {
        break missingId;
      }

      id = R.id.gps_signal;
      LeftMenuTextView gpsSignal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSignal == null) {
        break missingId;
      }

      id = R.id.hour_clock;
      LeftMenuTextView hourClock = ViewBindings.findChildViewById(rootView, id);
      if (hourClock == null) {
        break missingId;
      }

      // Each volume row view gets the same null check as the LeftMenuTextView rows; none of them
      // is optional.
      id = R.id.iv_volume_max;
      ImageView ivVolumeMax = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeMax == null) {
        break missingId;
      }

      id = R.id.iv_volume_min;
      ImageView ivVolumeMin = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeMin == null) {
        break missingId;
      }

      id = R.id.key_tone;
      LeftMenuTextView keyTone = ViewBindings.findChildViewById(rootView, id);
      if (keyTone == null) {
        break missingId;
      }

      id = R.id.ldw_sensitivity;
      LeftMenuTextView ldwSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (ldwSensitivity == null) {
        break missingId;
      }

      id = R.id.ldw_speed;
      LeftMenuTextView ldwSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ldwSpeed == null) {
        break missingId;
      }

      // A found view of any class passes here, since View accepts every view type.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_ai_setting;
      LinearLayout llAiSetting = ViewBindings.findChildViewById(rootView, id);
      if (llAiSetting == null) {
        break missingId;
      }

      id = R.id.ll_parking_mode;
      LinearLayout llParkingMode = ViewBindings.findChildViewById(rootView, id);
      if (llParkingMode == null) {
        break missingId;
      }

      id = R.id.mainLayoutTitle;
      // The title is first fetched as a plain View, because only its own binding knows the views
      // inside it.
      View mainLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTitle == null) {
        break missingId;
      }
      // The nested bind does its own id lookups and can throw its own exception; nothing here
      // catches it, so a failure inside the title is not reported through this method's missing-id
      // message.
      MainLayoutTitleBinding binding_mainLayoutTitle = MainLayoutTitleBinding.bind(mainLayoutTitle);

      id = R.id.move_detect;
      LeftMenuTextView moveDetect = ViewBindings.findChildViewById(rootView, id);
      if (moveDetect == null) {
        break missingId;
      }

      id = R.id.pcw_sensitivity;
      LeftMenuTextView pcwSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (pcwSensitivity == null) {
        break missingId;
      }

      // Only presence is checked; the scroll view's contents are not tied to this lookup.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.speaker_volume;
      LeftMenuTextView speakerVolume = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolume == null) {
        break missingId;
      }

      id = R.id.speed_unit;
      LeftMenuTextView speedUnit = ViewBindings.findChildViewById(rootView, id);
      if (speedUnit == null) {
        break missingId;
      }

      id = R.id.speed_watermark;
      LeftMenuTextView speedWatermark = ViewBindings.findChildViewById(rootView, id);
      if (speedWatermark == null) {
        break missingId;
      }

      id = R.id.tv_ai_setting;
      TextView tvAiSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSetting == null) {
        break missingId;
      }

      id = R.id.tv_parking_guard;
      LeftMenuTextView tvParkingGuard = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingGuard == null) {
        break missingId;
      }

      id = R.id.tv_parking_mode;
      TextView tvParkingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingMode == null) {
        break missingId;
      }

      id = R.id.tv_parking_monitor;
      LeftMenuTextView tvParkingMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingMonitor == null) {
        break missingId;
      }

      id = R.id.tv_timelapse;
      LeftMenuTextView tvTimelapse = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelapse == null) {
        break missingId;
      }

      id = R.id.tv_timelapse_power_off;
      LeftMenuTextView tvTimelapsePowerOff = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelapsePowerOff == null) {
        break missingId;
      }

      id = R.id.tv_volume_left;
      TextView tvVolumeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeLeft == null) {
        break missingId;
      }

      id = R.id.tv_volume_text;
      TextView tvVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeText == null) {
        break missingId;
      }

      id = R.id.video_back_mirror;
      LeftMenuTextView videoBackMirror = ViewBindings.findChildViewById(rootView, id);
      if (videoBackMirror == null) {
        break missingId;
      }

      id = R.id.video_duration;
      LeftMenuTextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_light_source;
      LeftMenuTextView videoLightSource = ViewBindings.findChildViewById(rootView, id);
      if (videoLightSource == null) {
        break missingId;
      }

      id = R.id.video_quality;
      LeftMenuTextView videoQuality = ViewBindings.findChildViewById(rootView, id);
      if (videoQuality == null) {
        break missingId;
      }

      id = R.id.video_sound;
      LeftMenuTextView videoSound = ViewBindings.findChildViewById(rootView, id);
      if (videoSound == null) {
        break missingId;
      }

      id = R.id.video_watermark;
      LeftMenuTextView videoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (videoWatermark == null) {
        break missingId;
      }

      // If the stub has already been inflated, it is no longer in the tree, so binding such a tree
      // can fail at this lookup.
      id = R.id.whiteScreenStub;
      ViewStub whiteScreenStub = ViewBindings.findChildViewById(rootView, id);
      if (whiteScreenStub == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the arguments must stay in the same order
      // as the constructor's parameters.
      return new ActivityCameraSetBinding((LinearLayout) rootView, bootVoice, clVolume,
          collisionSensing, deviceFirmwareVersion, deviceFormatCard, deviceLanguage,
          devicePromptToneLanguage, deviceReset, deviceWifiName, deviceWifiPassword, eisLmt,
          fatigueAlert, fcwSensitivity, fcwSpeed, formatReminder, frontCarStart, gpsCoordinates,
          gpsSignal, hourClock, ivVolumeMax, ivVolumeMin, keyTone, ldwSensitivity, ldwSpeed, line,
          llAiSetting, llParkingMode, binding_mainLayoutTitle, moveDetect, pcwSensitivity,
          scrollView, seekBar, speakerVolume, speedUnit, speedWatermark, tvAiSetting,
          tvParkingGuard, tvParkingMode, tvParkingMonitor, tvTimelapse, tvTimelapsePowerOff,
          tvVolumeLeft, tvVolumeText, videoBackMirror, videoDuration, videoLightSource, videoQuality,
          videoSound, videoWatermark, whiteScreenStub);
    }
    // Reached only through a break, so id always holds the lookup that returned null.
    // getResourceName turns the integer id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind either returns a complete binding or throws, callers never need to check the
    // result for null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
