/*
 * Finds the binding class for a layout: DataBindingUtil asks it for the layout id behind a root
 * view's tag and then for the binding of that layout.
 */
package android.databinding;

import android.view.View;

import com.sytenia.sound.R;
import com.sytenia.sound.databinding.ActivityFoundDevicesBindingImpl;
import com.sytenia.sound.databinding.ActivityMainBindingImpl;
import com.sytenia.sound.databinding.GroupTranslateInititalizerLayoutBindingImpl;
import com.sytenia.sound.databinding.HomeFragmentLayoutBindingImpl;
import com.sytenia.sound.databinding.SpeakerInstructionalActivityBindingImpl;

/**
 * Maps between layout ids, root-view tags and binding classes for five layouts. Each tag has the
 * form "layout/<layout name>_0", and the same strings appear in both getDataBinder and
 * getLayoutId, so the two switches must be kept in step.
 */
public class DataBinderMapper {
  final static int TARGET_MIN_SDK = 21;

  public DataBinderMapper() {
  }

  /**
   * Builds the binding for a layout whose root is a single view. It first checks that the root's
   * tag names the layout asked for, and only then constructs that layout's Impl class.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    Object tag = view.getTag();
    // An untagged root cannot be checked against any layout. So it throws here, before the switch,
    // even when layoutId is not one of the five.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch (layoutId) {
      case R.layout.activity_found_devices:
        // A known id with the wrong tag throws instead of returning a mismatched binding. For
        // example, layoutId R.layout.activity_main with the tag "layout/home_fragment_layout_0"
        // ends in the IllegalArgumentException for activity_main.
        if ("layout/activity_found_devices_0".equals(tag)) {
          return new ActivityFoundDevicesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_found_devices is invalid. Received: " + tag);
      case R.layout.activity_main:
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      case R.layout.group_translate_inititalizer_layout:
        if ("layout/group_translate_inititalizer_layout_0".equals(tag)) {
          return new GroupTranslateInititalizerLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for group_translate_inititalizer_layout is invalid. Received: " + tag);
      case R.layout.home_fragment_layout:
        if ("layout/home_fragment_layout_0".equals(tag)) {
          return new HomeFragmentLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_fragment_layout is invalid. Received: " + tag);
      case R.layout.speaker_instructional_activity:
        if ("layout/speaker_instructional_activity_0".equals(tag)) {
          return new SpeakerInstructionalActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for speaker_instructional_activity is invalid. Received: " + tag);
    }
    // Ids outside the five cases return null rather than throwing, so callers have to handle a
    // null binding.
    return null;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // None of the bound layouts has a merge root.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: turns a tag string back into its layout id, with 0
   * for any tag that matches none of the cases. For example, "layout/activity_main_0" gives
   * R.layout.activity_main.
   */
  public int getLayoutId(String tag) {
    // Null is handled before the switch because a Java switch on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_found_devices_0":
        return R.layout.activity_found_devices;
      case "layout/activity_main_0":
        return R.layout.activity_main;
      case "layout/group_translate_inititalizer_layout_0":
        return R.layout.group_translate_inititalizer_layout;
      case "layout/home_fragment_layout_0":
        return R.layout.home_fragment_layout;
      case "layout/speaker_instructional_activity_0":
        return R.layout.speaker_instructional_activity;
    }
    return 0;
  }

  /**
   * Returns the property name for a BR id by indexing sKeys directly. Any id outside 0 to 29, such
   * as -1 or 30, returns null instead of throwing.
   */
  public String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    /**
     * Index i must hold the name of the BR field whose value is i, so that
     * convertBrIdToString(BR.batteryText), which is 2, returns "batteryText". The array has 30
     * entries.
     */
    static String[] sKeys = new String[]{
      "_all",
      "rvAdapter",
      "batteryText",
      "connectionStatusVisibility",
      "connectionStatusText",
      "developerSettingsVisibility",
      "unclaspReconnectViewVisibility",
      "batteryVisibility",
      "mUserName",
      "powerOffText",
      "btIconVisibility",
      "connectingLoaderVisibility",
      "modeButtonsVisibility",
      "loadingVisibility",
      "loadingText",
      "mUserSelectedLanguage",
      "bottomButtonText",
      "powerOffVisibility",
      "powerOffButtonText",
      "tabBarVisibility",
      "settingsLayoutVisibility",
      "userName",
      "connectButtonVisibility",
      "manualScanButtonVisibility",
      "firstTimeVisibility",
      "viewModel",
      "mNoConversationVisibility",
      "mInitialsText",
      "fragmentContainerVisibility",
      "arrowButtonVisibility"};
  }
}
