/*
 * Ids of the bindable properties and layout variables, as the binding classes and the view models
 * pass them to notifyPropertyChanged and setVariable.
 */
package com.sytenia.sound;

/**
 * Each id doubles as an index into DataBinderMapper's InnerBrLookup.sKeys, which lists the same
 * names in the same order. Adding, removing or renumbering an id here must be mirrored there, or
 * convertBrIdToString returns the wrong name.
 */
public class BR {
  /**
   * Id 0 is the data binding library's catch-all. A change reported with it tells bindings that
   * every property may have changed.
   */
  public static final int _all = 0;
  public static final int rvAdapter = 1;
  public static final int batteryText = 2;
  public static final int connectionStatusVisibility = 3;
  public static final int connectionStatusText = 4;
  public static final int developerSettingsVisibility = 5;
  public static final int unclaspReconnectViewVisibility = 6;
  public static final int batteryVisibility = 7;
  public static final int mUserName = 8;
  public static final int powerOffText = 9;
  public static final int btIconVisibility = 10;
  public static final int connectingLoaderVisibility = 11;
  public static final int modeButtonsVisibility = 12;
  public static final int loadingVisibility = 13;
  public static final int loadingText = 14;
  public static final int mUserSelectedLanguage = 15;
  public static final int bottomButtonText = 16;
  public static final int powerOffVisibility = 17;
  public static final int powerOffButtonText = 18;
  public static final int tabBarVisibility = 19;
  public static final int settingsLayoutVisibility = 20;
  public static final int userName = 21;
  public static final int connectButtonVisibility = 22;
  public static final int manualScanButtonVisibility = 23;
  public static final int firstTimeVisibility = 24;
  public static final int viewModel = 25;
  public static final int mNoConversationVisibility = 26;
  public static final int mInitialsText = 27;
  public static final int fragmentContainerVisibility = 28;
  /**
   * This is the highest id, 29, which equals sKeys.length minus 1. A new id would take 30.
   */
  public static final int arrowButtonVisibility = 29;
}
