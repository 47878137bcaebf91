/*
 * Binds the speaker instruction layout to its SpeakerInstructionPromptViewModel: the only bound
 * expression is the cancel button's click, which calls onClickCancelButton on the view model.
 */
package com.sytenia.sound.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.generated.callback.OnClickListener;
import com.sytenia.sound.ui.main.SpeakerInstructionPrompt;

public class SpeakerInstructionalActivityBindingImpl extends SpeakerInstructionalActivityBinding implements OnClickListener.Listener {

  /**
   * No other layouts are included, so mapBindings gets null where it would take the included
   * layouts.
   */
  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view that has an id but no binding expression to its slot in the bindings array;
    // slot 0 is the root and slot 1 the cancel button, which mapBindings finds by its binding tag
    // instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bluetooth_off_blocker_layout, 2);
    sViewsWithIds.put(R.id.call_blocker_layout, 3);
    sViewsWithIds.put(R.id.imageView, 4);
    sViewsWithIds.put(R.id.imageView11, 5);
    sViewsWithIds.put(R.id.imageView12, 6);
    sViewsWithIds.put(R.id.phone_call_text_body, 7);
    sViewsWithIds.put(R.id.phone_call_textview, 8);
    sViewsWithIds.put(R.id.speaker_instructions, 9);
    sViewsWithIds.put(R.id.speaker_mode_title, 10);
    sViewsWithIds.put(R.id.textView14, 11);
    sViewsWithIds.put(R.id.textView3, 12);
    sViewsWithIds.put(R.id.turn_on_bt_button, 13);
    sViewsWithIds.put(R.id.speaker_layout, 14);
  }
  // bit 0: viewModel; 0x2L forces a full rebind
  private long mDirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout mboundView0;
  @Nullable
  private final View.OnClickListener mCallback1;

  public SpeakerInstructionalActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 15 is the size of the bindings array, slots 0 through 14, which matches the highest
    // index put in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private SpeakerInstructionalActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are watched, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (Button) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (ConstraintLayout) bindings[14]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (Button) bindings[13]
        );
    // Clears the tag that mapBindings used to locate this bound view, once the view has been
    // found.
    this.cancelButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x2 already covers everything executeBindings does.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (25 == variableId) {
      setViewModel((SpeakerInstructionPrompt.SpeakerInstructionPromptViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SpeakerInstructionPrompt.SpeakerInstructionPromptViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // A new view model needs no view update, since executeBindings acts only on 0x2; the click
      // callback reads mViewModel at click time, so the next click uses the new model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a change made while binding runs sets bits
      // for another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The listener is attached only on a full rebind: the first pass after construction, or the
    // first pass after invalidateAll.
    if ((dirtyFlags & 0x2L) != 0) {
      this.cancelButton.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Reads the field once so the null check and the call see the same object; with no view model
    // set, the click does nothing.
    SpeakerInstructionPrompt.SpeakerInstructionPromptViewModel viewModel = mViewModel;
    if (viewModel != null) {
      viewModel.onClickCancelButton();
    }
  }
}
