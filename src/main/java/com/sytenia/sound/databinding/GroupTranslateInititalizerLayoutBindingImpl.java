/*
 * Drives the group translate initializer layout from a GroupTranslateInitializerViewModel. Unlike
 * the main activity binding, the view model itself is observed as local field 0, so property
 * changes on it arrive through onFieldChange and set one of six dirty bits. executeBindings takes
 * and clears the mask and then reads only the getters whose bits are set. It writes three texts
 * and one visibility, leaving every other view reference untouched.
 */
package com.sytenia.sound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytenia.sound.R;

public class GroupTranslateInititalizerLayoutBindingImpl extends GroupTranslateInititalizerLayoutBinding  {

    /**
     * No included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-only views fill slots 5 to 17; slots 0 to 4 come from the binding tags on the root and
     * the four bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.exit_textview, 5);
        sViewsWithIds.put(R.id.group_translate_header, 6);
        sViewsWithIds.put(R.id.group_translate_info, 7);
        sViewsWithIds.put(R.id.user_profile_view, 8);
        sViewsWithIds.put(R.id.user_avatar_imageview, 9);
        sViewsWithIds.put(R.id.user_language_picker_layout, 10);
        sViewsWithIds.put(R.id.down_arrow_holder, 11);
        sViewsWithIds.put(2131362018, 12);
        sViewsWithIds.put(R.id.start_new_conversation_button, 13);
        sViewsWithIds.put(2131361954, 14);
        sViewsWithIds.put(2131362484, 15);
        sViewsWithIds.put(2131362112, 16);
        sViewsWithIds.put(R.id.back_arrow_imageview, 17);
    }
    /**
     * Slot 0 is the root layout; it is kept only so its binding tag can be cleared and is not
     * otherwise used.
     */
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    /**
     * mapBindings returns an 18-slot array, matching the highest slot number, 17, plus one.
     */
    public GroupTranslateInititalizerLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private GroupTranslateInititalizerLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable field for the view model; the casts must follow the parent
        // constructor's parameter order exactly.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[17]
            , (android.widget.EditText) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[8]
            );
        this.languageSourceTextview.setTag(null);
        // mboundView0 is assigned after the super call because a final field of this class cannot
        // be set before the parent constructor has run.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noNearbyConvoTextview.setTag(null);
        this.userInitialsTextview.setTag(null);
        this.userNameTextview.setTag(null);
        setRootTag(root);
        // Marks all bindings stale so the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 5; every mask in executeBindings includes 0x20, so this alone
                // refreshes all four bound views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The mask starts as all ones, so this reports true until the first binding pass clears
        // it.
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
        // Id 25 selects the view model variable; any other id leaves the binding unchanged and
        // returns false.
        if (25 == variableId) {
            setViewModel((com.sytenia.sound.viewmodel.fragment.GroupTranslateInitializerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytenia.sound.viewmodel.fragment.GroupTranslateInitializerViewModel ViewModel) {
        // Registration happens before the field is assigned, so any later property change on the
        // new model is routed to onChangeViewModel; passing null stops observing the previous
        // model.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 is part of every read mask, so replacing the model re-reads all four
            // properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Only field 0, the registered view model, can trigger a rebind from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.sytenia.sound.viewmodel.fragment.GroupTranslateInitializerViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its dirty bit: 0 means the whole model changed (0x1), 27 sets 0x2,
     * 8 sets 0x4, 15 sets 0x8, 26 sets 0x10. Any other id returns false and leaves the mask alone.
     */
    private boolean onChangeViewModel(com.sytenia.sound.viewmodel.fragment.GroupTranslateInitializerViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask under the lock means a change made during this pass
            // sets new bits for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the model is null: visibility 0 is View.VISIBLE, so the
        // no-conversation text is shown and the three bound texts are set to null.
        int viewModelMNoConversationVisibility = 0;
        java.lang.String viewModelMInitialsText = null;
        java.lang.String viewModelMUserSelectedLanguage = null;
        java.lang.String viewModelMUserName = null;
        com.sytenia.sound.viewmodel.fragment.GroupTranslateInitializerViewModel viewModel = mViewModel;

        // 0x3f covers all six flags; with nothing dirty, no getter is called.
        if ((dirtyFlags & 0x3fL) != 0) {


                // Each mask is the property's own bit plus 0x1 (model replaced) and 0x20 (full
                // invalidation); for example 0x23 is 0x20 | 0x2 | 0x1.
                if (((dirtyFlags & 0x23L) != 0) && (viewModel != null)) {
                    // read viewModel.mInitialsText
                    viewModelMInitialsText = viewModel.getMInitialsText();
                }
                if (((dirtyFlags & 0x29L) != 0) && (viewModel != null)) {
                    // read viewModel.mUserSelectedLanguage
                    viewModelMUserSelectedLanguage = viewModel.getMUserSelectedLanguage();
                }
                if (((dirtyFlags & 0x31L) != 0) && (viewModel != null)) {
                    // read viewModel.mNoConversationVisibility
                    viewModelMNoConversationVisibility = viewModel.getMNoConversationVisibility();
                }
                if (((dirtyFlags & 0x25L) != 0) && (viewModel != null)) {
                    // read viewModel.mUserName
                    viewModelMUserName = viewModel.getMUserName();
                }
        }
        // Write masks match the read masks, so a view is set only in a pass where its value was
        // read.
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.languageSourceTextview, viewModelMUserSelectedLanguage);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.noNearbyConvoTextview.setVisibility(viewModelMNoConversationVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.userInitialsTextview, viewModelMInitialsText);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTextview, viewModelMUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.mInitialsText
        flag 2 (0x4L): viewModel.mUserName
        flag 3 (0x8L): viewModel.mUserSelectedLanguage
        flag 4 (0x10L): viewModel.mNoConversationVisibility
        flag 5 (0x20L): null
    flag mapping end*/
}
