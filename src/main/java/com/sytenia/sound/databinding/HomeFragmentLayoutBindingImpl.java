/*
 * Keeps the views of home_fragment_layout in step with a HomeFragmentViewModel and routes three
 * button clicks back to it. Pending changes are recorded as bits in mDirtyFlags. setViewModel,
 * invalidateAll and onFieldChange set these bits, the last one when the observed view properties
 * object reports a change. requestRebind then schedules executeBindings. executeBindings takes and
 * clears the flags under the object lock, rereads only the properties whose own bit or a broader
 * bit is set, and writes just the views those bits cover. Click listeners are attached only on a
 * full rebind, and they look up the view model when clicked.
 */
package com.sytenia.sound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.generated.callback.OnClickListener;
import com.sytenia.sound.ui.main.BindingAdaptersKt;
import com.sytenia.sound.ui.main.HomeFragmentViewModel;

public class HomeFragmentLayoutBindingImpl extends HomeFragmentLayoutBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // settings button
    sViewsWithIds.put(2131362636, 11);
    sViewsWithIds.put(R.id.headphones_name, 12);
    // status view
    sViewsWithIds.put(2131362681, 13);
    sViewsWithIds.put(R.id.battery_info, 14);
    sViewsWithIds.put(R.id.device_state_image, 15);
    sViewsWithIds.put(R.id.buttons_guideline, 16);
  }
  // one bit per tracked property; 0x1000L forces a full rebind
  private long mDirtyFlags = -1L;
  /**
   * The three callbacks wrap this binding with source ids 2, 3 and 1, and _internalCallbackOnClick
   * dispatches on those ids.
   */
  @Nullable
  private final View.OnClickListener mCallback4;
  @Nullable
  private final View.OnClickListener mCallback5;
  @Nullable
  private final View.OnClickListener mCallback3;

  public HomeFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 17-slot array, indexes 0 to 16, and the private constructor then hands
    // each slot to its field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private HomeFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 reserves observable slot 0. executeBindings registers the view
    // properties object there, and onFieldChange handles it.
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[14]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (Button) bindings[8]
        , (ConstraintLayout) bindings[6]
        , (ImageView) bindings[1]
        , (ImageView) bindings[10]
        , (Guideline) bindings[16]
        , (TextView) bindings[3]
        , (ImageView) bindings[15]
        , (ImageView) bindings[12]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        , (Button) bindings[7]
        , (ImageView) bindings[11]
        , (Button) bindings[9]
        , (ConstraintLayout) bindings[13]
        );
    // Tags are cleared only on the views in slots 0 to 10, which are not in the id table.
    // setRootTag then associates the root view with this binding.
    this.batteryLevel.setTag(null);
    this.batteryText.setTag(null);
    this.blendButton.setTag(null);
    this.blendPowerOffSpeakerButtonView.setTag(null);
    this.bluetoothConnectionsButton.setTag(null);
    this.btIconImageview.setTag(null);
    this.connectionStatusText.setTag(null);
    this.homescreenFragmentLayout.setTag(null);
    this.powerOffStatusText.setTag(null);
    this.poweroffButton.setTag(null);
    this.speakerButton.setTag(null);
    setRootTag(root);
    // listeners
    mCallback4 = new OnClickListener(this, 2);
    mCallback5 = new OnClickListener(this, 3);
    mCallback3 = new OnClickListener(this, 1);
    // Sets the full-rebind bit so that the first executeBindings fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment rather than OR is enough here, because every update mask includes 0x1000,
      // so the earlier bits are covered.
      mDirtyFlags = 0x1000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the initial -1 before the constructor's
      // invalidateAll replaces it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 25 is the same variable id that setViewModel passes to notifyPropertyChanged. Any other id
    // returns false, meaning the variable was not applied to this binding.
    if (25 == variableId) {
      setViewModel((HomeFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HomeFragmentViewModel ViewModel) {
    // Bit 0x2 makes every derived value be reread, since each read mask in executeBindings
    // includes it.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only observed object. Any other id is ignored and reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelViewProperties((HomeFragmentViewModel.HomeFragmentVMProperties) object, fieldId);
    }
    return false;
  }
  /**
   * Maps each property id to its own dirty bit from 0x4 to 0x800, or to 0x1 when fieldId is 0,
   * meaning every property may have changed. Returning true asks the base class for a rebind,
   * while an unknown id returns false.
   */
  private boolean onChangeViewModelViewProperties(HomeFragmentViewModel.HomeFragmentVMProperties ViewModelViewProperties, int fieldId) {
    // all properties
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // arrowButtonVisibility
    else if (fieldId == 29) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // powerOffText
    else if (fieldId == 9) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // powerOffVisibility
    else if (fieldId == 17) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // connectionStatusText
    else if (fieldId == 4) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    // connectionStatusVisibility
    else if (fieldId == 3) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    // batteryVisibility
    else if (fieldId == 7) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    // batteryText
    else if (fieldId == 2) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    // modeButtonsVisibility
    else if (fieldId == 12) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    // powerOffButtonText
    else if (fieldId == 18) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    // btIconVisibility
    else if (fieldId == 10) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock. A change that arrives while views are being
    // written therefore sets a fresh bit and is handled by the next pass rather than lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults stay in place when the view model or its view properties are null. The views
    // then get null text and visibility 0, which is View.VISIBLE.
    java.lang.String viewModelViewPropertiesBatteryText = null;
    java.lang.String viewModelViewPropertiesPowerOffText = null;
    HomeFragmentViewModel viewModel = mViewModel;
    int viewModelViewPropertiesBtIconVisibility = 0;
    int viewModelViewPropertiesPowerOffVisibility = 0;
    java.lang.String viewModelViewPropertiesConnectionStatusText = null;
    int viewModelViewPropertiesModeButtonsVisibility = 0;
    int viewModelViewPropertiesConnectionStatusVisibility = 0;
    java.lang.String viewModelViewPropertiesPowerOffButtonText = null;
    HomeFragmentViewModel.HomeFragmentVMProperties viewModelViewProperties = null;
    int viewModelViewPropertiesArrowButtonVisibility = 0;
    int viewModelViewPropertiesBatteryVisibility = 0;

    // 0x1fff covers all thirteen bits, so any pending change rereads the view properties object.
    if ((dirtyFlags & 0x1fffL) != 0) {
      // read viewModel.viewProperties
      if (viewModel != null) {
        viewModelViewProperties = viewModel.getViewProperties();
      }
      // Registration runs on every pass, so observation follows the current properties object: a
      // replaced or null object stops being watched, and a new one starts raising onFieldChange
      // with local id 0.
      updateRegistration(0, viewModelViewProperties);

      // Each read mask is the property's own bit plus 0x1000 (full rebind), 0x2 (new view model)
      // and 0x1 (all properties changed). For example, 0x1203 is 0x1000 + 0x200 + 0x2 + 0x1, so
      // among the single-property bits only modeButtonsVisibility rereads this value.
      if ((dirtyFlags & 0x1203L) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesModeButtonsVisibility = viewModelViewProperties.getModeButtonsVisibility();
        }
      }
      if ((dirtyFlags & 0x1103L) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesBatteryText = viewModelViewProperties.getBatteryText();
        }
      }
      if ((dirtyFlags & 0x1083L) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesBatteryVisibility = viewModelViewProperties.getBatteryVisibility();
        }
      }
      if ((dirtyFlags & 0x1043L) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesConnectionStatusVisibility = viewModelViewProperties.getConnectionStatusVisibility();
        }
      }
      if ((dirtyFlags & 0x1023L) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesConnectionStatusText = viewModelViewProperties.getConnectionStatusText();
        }
      }
      if ((dirtyFlags & 0x100bL) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesPowerOffText = viewModelViewProperties.getPowerOffText();
        }
      }
      if ((dirtyFlags & 0x1803L) != 0) {
        // safeUnbox turns a null Integer into 0 instead of throwing, whether the null comes from
        // the getter or from missing view properties.
        viewModelViewPropertiesBtIconVisibility = ViewDataBinding.safeUnbox(viewModelViewProperties != null ? viewModelViewProperties.getBtIconVisibility() : null);
      }
      if ((dirtyFlags & 0x1013L) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesPowerOffVisibility = viewModelViewProperties.getPowerOffVisibility();
        }
      }
      if ((dirtyFlags & 0x1403L) != 0) {
        if (viewModelViewProperties != null) {
          viewModelViewPropertiesPowerOffButtonText = viewModelViewProperties.getPowerOffButtonText();
        }
      }
      if ((dirtyFlags & 0x1007L) != 0) {
        viewModelViewPropertiesArrowButtonVisibility = ViewDataBinding.safeUnbox(viewModelViewProperties != null ? viewModelViewProperties.getArrowButtonVisibility() : null);
      }
    }
    // The write masks repeat the read masks, so a view is written only when its value was just
    // reread. For example, if only powerOffText changed, dirtyFlags is 0x8; the only mask it
    // matches is 0x100b, so powerOffStatusText gets new text and nothing else is touched.
    if ((dirtyFlags & 0x1083L) != 0) {
      // One batteryVisibility value drives both the battery icon and its text.
      this.batteryLevel.setVisibility(viewModelViewPropertiesBatteryVisibility);
      this.batteryText.setVisibility(viewModelViewPropertiesBatteryVisibility);
    }
    if ((dirtyFlags & 0x1103L) != 0) {
      TextViewBindingAdapter.setText(this.batteryText, viewModelViewPropertiesBatteryText);
    }
    // Only a full rebind attaches the three click listeners and calls showSelected with false on
    // the blend and power off buttons. setViewModel alone does not redo this, because the
    // listeners read mViewModel when clicked.
    if ((dirtyFlags & 0x1000L) != 0) {
      this.blendButton.setOnClickListener(mCallback4);
      BindingAdaptersKt.showSelected(this.blendButton, false);
      this.poweroffButton.setOnClickListener(mCallback3);
      BindingAdaptersKt.showSelected(this.poweroffButton, false);
      this.speakerButton.setOnClickListener(mCallback5);
    }
    if ((dirtyFlags & 0x1203L) != 0) {
      this.blendPowerOffSpeakerButtonView.setVisibility(viewModelViewPropertiesModeButtonsVisibility);
    }
    if ((dirtyFlags & 0x1007L) != 0) {
      this.bluetoothConnectionsButton.setVisibility(viewModelViewPropertiesArrowButtonVisibility);
    }
    if ((dirtyFlags & 0x1803L) != 0) {
      this.btIconImageview.setVisibility(viewModelViewPropertiesBtIconVisibility);
    }
    if ((dirtyFlags & 0x1023L) != 0) {
      TextViewBindingAdapter.setText(this.connectionStatusText, viewModelViewPropertiesConnectionStatusText);
    }
    if ((dirtyFlags & 0x1043L) != 0) {
      this.connectionStatusText.setVisibility(viewModelViewPropertiesConnectionStatusVisibility);
    }
    if ((dirtyFlags & 0x100bL) != 0) {
      TextViewBindingAdapter.setText(this.powerOffStatusText, viewModelViewPropertiesPowerOffText);
    }
    if ((dirtyFlags & 0x1013L) != 0) {
      this.powerOffStatusText.setVisibility(viewModelViewPropertiesPowerOffVisibility);
    }
    if ((dirtyFlags & 0x1403L) != 0) {
      TextViewBindingAdapter.setText(this.poweroffButton, viewModelViewPropertiesPowerOffButtonText);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // sourceId is the id given to each OnClickListener in the constructor. The view model is read
    // at click time, so clicks after a model swap reach the new model, and clicks while it is null
    // do nothing.
    switch(sourceId) {
      case 1: {
        HomeFragmentViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.onPowerOffPressed();
        }
        break;
      }
      case 2: {
        HomeFragmentViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.onBlendButtonPressed();
        }
        break;
      }
      case 3: {
        HomeFragmentViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.onSpeakerModePressed();
        }
        break;
      }
    }
  }
}
