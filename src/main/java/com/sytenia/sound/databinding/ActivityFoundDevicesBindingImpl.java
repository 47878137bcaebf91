/*
 * Connects the found-devices screen's views to a FoundDevicesActivityViewModel.DataBinder through
 * Android data binding. The constructor collects 38 views from the inflated layout and hands most
 * of them to the base class. Only the loader layout and the device list take values from the view
 * model. Observed changes set bits in mDirtyFlags, and executeBindings later reads and clears
 * those bits. From them it decides whether to push the loader visibility, the list adapter, or
 * both. Every read and write of the flags is synchronized on this object, so a bit set while a
 * pass runs is kept for the next pass.
 */
package com.sytenia.sound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.FoundDevicesActivityViewModel;
import com.sytenia.sound.ui.main.ScanResultList;

public class ActivityFoundDevicesBindingImpl extends ActivityFoundDevicesBinding {

    /**
     * There are no included layouts, so mapBindings walks only this layout's own view tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array. Slots 0 to 2 are not listed here; they
     * hold the root and the two views that executeBindings writes to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361881, 3);
        sViewsWithIds.put(R.id.imageView12, 4);
        sViewsWithIds.put(R.id.textView3, 5);
        sViewsWithIds.put(R.id.textView14, 6);
        sViewsWithIds.put(2131362789, 7);
        sViewsWithIds.put(2131361907, 8);
        sViewsWithIds.put(R.id.imageView11, 9);
        sViewsWithIds.put(R.id.phone_call_textview, 10);
        sViewsWithIds.put(R.id.phone_call_text_body, 11);
        sViewsWithIds.put(R.id.textView2, 12);
        sViewsWithIds.put(2131361990, 13);
        sViewsWithIds.put(2131361945, 14);
        sViewsWithIds.put(R.id.connection_success_header_textview, 15);
        sViewsWithIds.put(R.id.device_name_input_layout, 16);
        sViewsWithIds.put(R.id.headphones_imageview, 17);
        sViewsWithIds.put(2131361997, 18);
        sViewsWithIds.put(R.id.help_icon, 19);
        sViewsWithIds.put(2131361994, 20);
        sViewsWithIds.put(R.id.wrong_ones_textview, 21);
        sViewsWithIds.put(R.id.done_button, 22);
        sViewsWithIds.put(2131362605, 23);
        sViewsWithIds.put(R.id.searching_info_textview, 24);
        sViewsWithIds.put(2131362425, 25);
        sViewsWithIds.put(R.id.need_help_textview, 26);
        sViewsWithIds.put(2131362089, 27);
        sViewsWithIds.put(2131362600, 28);
        sViewsWithIds.put(2131362599, 29);
        sViewsWithIds.put(R.id.cancel_text_textview, 30);
        sViewsWithIds.put(2131362604, 31);
        sViewsWithIds.put(R.id.actual_devices_view, 32);
        sViewsWithIds.put(2131362090, 33);
        sViewsWithIds.put(2131362091, 34);
        sViewsWithIds.put(2131362569, 35);
        sViewsWithIds.put(R.id.serial_hint_textview, 36);
        sViewsWithIds.put(R.id.search_again_button, 37);
    }
    /**
     * One bit per reason to rebind: 0x1 means the view model was replaced, 0x2 means
     * connectingLoaderVisibility changed, 0x4 means rvAdapter changed, and 0x8 means a full
     * invalidation. It starts with all bits set, and the constructor's call to invalidateAll
     * narrows it to 0x8 at once.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Resolves the 38 view slots from root, then passes them to the private constructor.
     */
    public ActivityFoundDevicesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super is the count of observed local fields, which matches the single
     * registration id 0 used in setViewModel. Each slot cast here must match the view type in the
     * layout, or the cast throws ClassCastException.
     */
    private ActivityFoundDevicesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (NestedScrollView) bindings[32]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[30]
            , (TextView) bindings[15]
            , (ConstraintLayout) bindings[14]
            , (ImageSwitcher) bindings[13]
            , (ConstraintLayout) bindings[1]
            , (EditText) bindings[20]
            , (ConstraintLayout) bindings[16]
            , (TextView) bindings[18]
            , (Button) bindings[22]
            , (Toolbar) bindings[27]
            , (TextView) bindings[33]
            , (TextView) bindings[34]
            , (RecyclerView) bindings[2]
            , (ImageView) bindings[17]
            , (ImageView) bindings[19]
            , (ImageView) bindings[9]
            , (ImageView) bindings[4]
            , (ImageSwitcher) bindings[25]
            , (TextView) bindings[26]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (View) bindings[35]
            , (Button) bindings[37]
            , (EditText) bindings[29]
            , (ConstraintLayout) bindings[28]
            , (ImageView) bindings[31]
            , (ConstraintLayout) bindings[23]
            , (TextView) bindings[24]
            , (TextView) bindings[36]
            , (TextView) bindings[6]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            , (Button) bindings[7]
            , (TextView) bindings[21]
            );
        // The bound views and the root have their tags reset to null now that their slots are
        // resolved.
        this.deviceConnectingLoadingLayout.setTag(null);
        this.foundDevicesRecyclerview.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to root, so the binding can be looked up again from that view.
        setRootTag(root);
        // Forces a first full pass, so the initial state, or the defaults when no view model is
        // set, reaches the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending whenever any dirty bit is still set, because executeBindings clears
        // them all at the start of its pass.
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
        // 25: viewModel
        if (25 == variableId) {
            setViewModel((FoundDevicesActivityViewModel.DataBinder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FoundDevicesActivityViewModel.DataBinder ViewModel) {
        // Registers the new view model as observed field 0, replacing any earlier one. Its
        // property changes then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own viewModel property, then schedules the rebind
        // that the 0x1 bit asks for.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FoundDevicesActivityViewModel.DataBinder) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class that the change needs a rebind. Field ids other than 0,
     * 11 and 1 are ignored and return false.
     */
    private boolean onChangeViewModel(FoundDevicesActivityViewModel.DataBinder ViewModel, int fieldId) {
        // whole view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // connectingLoaderVisibility changed
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // rvAdapter changed
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set by changes that arrive
        // during this pass survive for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FoundDevicesActivityViewModel.DataBinder viewModel = mViewModel;
        int viewModelConnectingLoaderVisibility = 0;
        ScanResultList.Adapter viewModelRvAdapter = null;

        // 0xf covers all four bits, and the inner masks choose which getters to call.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers view model, rvAdapter and full invalidation. For example, a change that
            // sets only 0x2 gives 0x2 & 0xd = 0, so the adapter is neither read nor reset.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.rvAdapter
                    viewModelRvAdapter = viewModel.getRvAdapter();
                }
            }
            // 0xb covers view model, connectingLoaderVisibility and full invalidation.
            if ((dirtyFlags & 0xbL) != 0) {
                Integer viewModelConnectingLoaderVisibilityBoxed = null;
                if (viewModel != null) {
                    // read viewModel.connectingLoaderVisibility
                    viewModelConnectingLoaderVisibilityBoxed = viewModel.getConnectingLoaderVisibility();
                }
                // safeUnbox turns a null Integer into 0, which equals View.VISIBLE. So when there
                // is no view model, or it returns null, the loader layout is shown.
                viewModelConnectingLoaderVisibility = ViewDataBinding.safeUnbox(viewModelConnectingLoaderVisibilityBoxed);
            }
        }
        // The same masks are tested again here, so a view is touched only when its value was read
        // in this pass.
        if ((dirtyFlags & 0xbL) != 0) {
            this.deviceConnectingLoadingLayout.setVisibility(viewModelConnectingLoaderVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null view model yields a null adapter, which clears any adapter already set on the
            // list.
            this.foundDevicesRecyclerview.setAdapter(viewModelRvAdapter);
        }
    }
}
