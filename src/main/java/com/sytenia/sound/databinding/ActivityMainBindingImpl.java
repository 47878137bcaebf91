/*
 * Connects the main activity layout to a MainActivityViewModel by pulling forty views out of the
 * inflated hierarchy and keeping a 15-bit dirty mask of what changed. setViewModel and
 * onChangeViewModelViewProperties set bits under the instance lock and ask for a rebind. Later,
 * executeBindings takes and clears the mask, calls only the HomeViewModelProperties getters whose
 * bits are set, and writes the results to view visibility and text. The properties object is
 * observed as local field 0, which is how its change events reach onFieldChange. One click
 * listener on the modal close icon calls back into the view model.
 */
package com.sytenia.sound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytenia.sound.R;

/**
 * Implementing the callback Listener lets the shared OnClickListener object report clicks here
 * with an integer source id instead of needing one anonymous class per view.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements com.sytenia.sound.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slot in the bindings array, which here covers slots 16 to 39;
     * mapBindings fills the lower slots from the views' own binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131361881, 16);
        sViewsWithIds.put(R.id.imageView12, 17);
        sViewsWithIds.put(R.id.textView3, 18);
        sViewsWithIds.put(R.id.textView14, 19);
        sViewsWithIds.put(2131362789, 20);
        sViewsWithIds.put(2131361907, 21);
        sViewsWithIds.put(R.id.imageView11, 22);
        sViewsWithIds.put(R.id.phone_call_textview, 23);
        sViewsWithIds.put(R.id.phone_call_text_body, 24);
        sViewsWithIds.put(R.id.caught_up_textview, 25);
        sViewsWithIds.put(R.id.whats_new_textview, 26);
        sViewsWithIds.put(2131362543, 27);
        sViewsWithIds.put(2131361989, 28);
        sViewsWithIds.put(2131361852, 29);
        sViewsWithIds.put(2131362101, 30);
        sViewsWithIds.put(2131362694, 31);
        sViewsWithIds.put(R.id.inner_layout, 32);
        sViewsWithIds.put(R.id.imageView5, 33);
        sViewsWithIds.put(R.id.modal_header_textview, 34);
        sViewsWithIds.put(R.id.modal_info_textview, 35);
        sViewsWithIds.put(2131362414, 36);
        sViewsWithIds.put(R.id.content_root, 37);
        sViewsWithIds.put(R.id.buttons_guideline, 38);
        sViewsWithIds.put(2131362134, 39);
    }
    /**
     * Created once in the constructor and never replaced; executeBindings attaches it only on a
     * full invalidation.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the root once and returns a 40-slot array, indexed by the slot numbers
     * used in sViewsWithIds and in the casts below.
     */
    public ActivityMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must stay in the same order as the base constructor's parameters, because each
     * slot is matched to a field only by its position; the 1 reserves one observable field, the
     * viewProperties object.
     */
    private ActivityMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[29]
            , (android.support.constraint.ConstraintLayout) bindings[16]
            , (android.support.design.widget.BottomNavigationView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.support.constraint.Guideline) bindings[38]
            , (android.support.constraint.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[10]
            , (android.support.constraint.ConstraintLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageSwitcher) bindings[39]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[33]
            , (android.support.constraint.ConstraintLayout) bindings[32]
            , (android.widget.Button) bindings[36]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.support.constraint.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.Button) bindings[13]
            , (android.support.constraint.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[26]
            );
        // Clears the binding tags that mapBindings used to locate these views, so the views carry
        // no leftover markers after binding.
        this.bottomTabBar.setTag(null);
        this.bottomTabInterceptor.setTag(null);
        this.closeIconImageview.setTag(null);
        this.closeModalImageview.setTag(null);
        this.connectDeviceButton.setTag(null);
        this.connectingToDeviceLayout.setTag(null);
        this.developerClickTextview.setTag(null);
        this.homeLoaderTextview.setTag(null);
        this.mainActivityConstraintLayout.setTag(null);
        this.mainFragmentContainer.setTag(null);
        this.newDeviceHintLayout.setTag(null);
        this.searchForHeadphonesButton.setTag(null);
        this.settingsMenuLayout.setTag(null);
        this.unclaspIcon.setTag(null);
        this.unclaspToReconnectView.setTag(null);
        this.usernameTextview.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.sytenia.sound.generated.callback.OnClickListener(this, 1);
        // Must run after mCallback2 is assigned, because the full-invalidation bit it sets is what
        // makes executeBindings attach the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs in flag 14, because every read and write mask in
                // executeBindings contains 0x4000; that one bit forces every view to refresh and
                // any other pending bits become redundant.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    /**
     * The mask starts as all ones and is reset only inside executeBindings, so this stays true
     * until the first binding pass has run.
     */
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
        // Only variable id 25, the same id announced by notifyPropertyChanged in setViewModel, is
        // accepted; any other id leaves the binding unchanged and returns false.
        if (25 == variableId) {
            setViewModel((com.sytenia.sound.ui.main.MainActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytenia.sound.ui.main.MainActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets flag 1 without registering the new object for observation; the nested
            // viewProperties object is registered in executeBindings when it is next read.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Local field 0 is the viewProperties object registered in executeBindings; changes from any
     * other field are ignored and return false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewProperties((com.sytenia.sound.ui.main.MainActivityViewModel.HomeViewModelProperties) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a property id from the observed object into its own dirty bit; id 0 means the
     * whole object changed and sets flag 0, which every read mask includes. Example: id 28 sets
     * 0x4, and the fragmentContainerVisibility mask 0x4007 contains 0x4, so only that getter and
     * its view are refreshed. Unknown ids return false.
     */
    private boolean onChangeViewModelViewProperties(com.sytenia.sound.ui.main.MainActivityViewModel.HomeViewModelProperties ViewModelViewProperties, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are applied when the view model or its properties are null; visibility 0
        // is View.VISIBLE, so every bound view is shown and bound texts are set to null.
        int viewPropertiesFirstTimeVisibility = 0;
        int viewPropertiesFragmentContainerVisibility = 0;
        java.lang.String viewPropertiesBottomButtonText = null;
        int viewPropertiesTabBarVisibility = 0;
        int viewPropertiesDeveloperSettingsVisibility = 0;
        int viewPropertiesConnectButtonVisibility = 0;
        int viewPropertiesManualScanButtonVisibility = 0;
        int viewPropertiesLoadingVisibility = 0;
        int viewPropertiesUnclaspReconnectViewVisibility = 0;
        int viewPropertiesSettingsLayoutVisibility = 0;
        java.lang.String viewPropertiesUserName = null;
        java.lang.String viewPropertiesLoadingText = null;
        com.sytenia.sound.ui.main.MainActivityViewModel viewModel = mViewModel;
        com.sytenia.sound.ui.main.MainActivityViewModel.HomeViewModelProperties viewProperties = null;

        // 0x7fff covers all fifteen flags, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7fffL) != 0) {


                if (viewModel != null) {
                    // read viewModel.viewProperties
                    viewProperties = viewModel.getViewProperties();
                }
                // Called on every pass so that field 0 always tracks the current properties
                // object, dropping the previous one when the view model or its properties change
                // or become null.
                updateRegistration(0, viewProperties);


                // Each mask is one property's own bit plus 0x3 (properties object or view model
                // replaced) plus 0x4000 (full invalidation); for example 0x4043 is 0x4000 | 0x40 |
                // 0x2 | 0x1.
                if (((dirtyFlags & 0x4043L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.firstTimeVisibility
                    viewPropertiesFirstTimeVisibility = viewProperties.getFirstTimeVisibility();
                }
                if (((dirtyFlags & 0x4007L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.fragmentContainerVisibility
                    viewPropertiesFragmentContainerVisibility = viewProperties.getFragmentContainerVisibility();
                }
                if (((dirtyFlags & 0x4103L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.bottomButtonText
                    viewPropertiesBottomButtonText = viewProperties.getBottomButtonText();
                }
                if (((dirtyFlags & 0x4083L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.tabBarVisibility
                    viewPropertiesTabBarVisibility = viewProperties.getTabBarVisibility();
                }
                if (((dirtyFlags & 0x4023L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.developerSettingsVisibility
                    viewPropertiesDeveloperSettingsVisibility = viewProperties.getDeveloperSettingsVisibility();
                }
                if (((dirtyFlags & 0x4203L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.connectButtonVisibility
                    viewPropertiesConnectButtonVisibility = viewProperties.getConnectButtonVisibility();
                }
                if (((dirtyFlags & 0x4803L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.manualScanButtonVisibility
                    viewPropertiesManualScanButtonVisibility = viewProperties.getManualScanButtonVisibility();
                }
                if (((dirtyFlags & 0x5003L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.loadingVisibility
                    viewPropertiesLoadingVisibility = viewProperties.getLoadingVisibility();
                }
                if (((dirtyFlags & 0x4403L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.unclaspReconnectViewVisibility
                    viewPropertiesUnclaspReconnectViewVisibility = viewProperties.getUnclaspReconnectViewVisibility();
                }
                if (((dirtyFlags & 0x400bL) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.settingsLayoutVisibility
                    viewPropertiesSettingsLayoutVisibility = viewProperties.getSettingsLayoutVisibility();
                }
                if (((dirtyFlags & 0x4013L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.userName
                    viewPropertiesUserName = viewProperties.getUserName();
                }
                if (((dirtyFlags & 0x6003L) != 0) && (viewProperties != null)) {
                    // read viewModel.viewProperties.loadingText
                    viewPropertiesLoadingText = viewProperties.getLoadingText();
                }
        }
        // Each view block reuses the mask of the getter that feeds it, so a view is written only
        // in passes where its value was actually read.
        if ((dirtyFlags & 0x4083L) != 0) {

            // The tab bar and its interceptor view always share one visibility value.
            this.bottomTabBar.setVisibility(viewPropertiesTabBarVisibility);
            this.bottomTabInterceptor.setVisibility(viewPropertiesTabBarVisibility);
        }
        if ((dirtyFlags & 0x400bL) != 0) {

            this.closeIconImageview.setVisibility(viewPropertiesSettingsLayoutVisibility);
            this.settingsMenuLayout.setVisibility(viewPropertiesSettingsLayoutVisibility);
        }
        // The listener never changes, so it is attached only on a full invalidation and never in a
        // partial pass.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.closeModalImageview.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x4103L) != 0) {

            // The same button takes its text from one flag and its visibility from another, so the
            // two can refresh independently.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.connectDeviceButton, viewPropertiesBottomButtonText);
        }
        if ((dirtyFlags & 0x4203L) != 0) {

            this.connectDeviceButton.setVisibility(viewPropertiesConnectButtonVisibility);
        }
        if ((dirtyFlags & 0x5003L) != 0) {

            this.connectingToDeviceLayout.setVisibility(viewPropertiesLoadingVisibility);
        }
        if ((dirtyFlags & 0x4023L) != 0) {

            this.developerClickTextview.setVisibility(viewPropertiesDeveloperSettingsVisibility);
        }
        if ((dirtyFlags & 0x6003L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeLoaderTextview, viewPropertiesLoadingText);
        }
        if ((dirtyFlags & 0x4007L) != 0) {

            this.mainFragmentContainer.setVisibility(viewPropertiesFragmentContainerVisibility);
        }
        if ((dirtyFlags & 0x4043L) != 0) {

            this.newDeviceHintLayout.setVisibility(viewPropertiesFirstTimeVisibility);
        }
        if ((dirtyFlags & 0x4803L) != 0) {

            this.searchForHeadphonesButton.setVisibility(viewPropertiesManualScanButtonVisibility);
        }
        if ((dirtyFlags & 0x4403L) != 0) {

            this.unclaspIcon.setVisibility(viewPropertiesUnclaspReconnectViewVisibility);
            this.unclaspToReconnectView.setVisibility(viewPropertiesUnclaspReconnectViewVisibility);
        }
        if ((dirtyFlags & 0x4013L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameTextview, viewPropertiesUserName);
        }
    }
    /**
     * sourceId is not checked because mCallback2, with id 1, is the only listener created; if no
     * view model is set, the click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.sytenia.sound.ui.main.MainActivityViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClickClose();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewProperties
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.viewProperties.fragmentContainerVisibility
        flag 3 (0x8L): viewModel.viewProperties.settingsLayoutVisibility
        flag 4 (0x10L): viewModel.viewProperties.userName
        flag 5 (0x20L): viewModel.viewProperties.developerSettingsVisibility
        flag 6 (0x40L): viewModel.viewProperties.firstTimeVisibility
        flag 7 (0x80L): viewModel.viewProperties.tabBarVisibility
        flag 8 (0x100L): viewModel.viewProperties.bottomButtonText
        flag 9 (0x200L): viewModel.viewProperties.connectButtonVisibility
        flag 10 (0x400L): viewModel.viewProperties.unclaspReconnectViewVisibility
        flag 11 (0x800L): viewModel.viewProperties.manualScanButtonVisibility
        flag 12 (0x1000L): viewModel.viewProperties.loadingVisibility
        flag 13 (0x2000L): viewModel.viewProperties.loadingText
        flag 14 (0x4000L): null
    flag mapping end*/
}
