/*
 * Declares the abstract binding for the group translate initializer layout: seventeen non-null
 * view references and a bindable GroupTranslateInitializerViewModel. The static inflate and bind
 * overloads all resolve to the same layout resource and cast the result to this type, which lets
 * callers work with it without knowing the concrete subclass. Subclasses supply setViewModel and
 * decide how the view model is observed.
 */
package com.sytenia.sound.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.viewmodel.fragment.GroupTranslateInitializerViewModel;

public abstract class GroupTranslateInititalizerLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backArrowImageview;
    @NonNull
    public final EditText conversationCodeEdittext;
    @NonNull
    public final ImageView downArrowHolder;
    @NonNull
    public final TextView editTextTextview;
    @NonNull
    public final TextView exitTextview;
    @NonNull
    public final TextView groupTranslateHeader;
    @NonNull
    public final TextView groupTranslateInfo;
    @NonNull
    public final FrameLayout groupTranslateLanguagePicker;
    @NonNull
    public final TextView languageSourceTextview;
    @NonNull
    public final RecyclerView nearbyConversationRecyclerview;
    @NonNull
    public final TextView noNearbyConvoTextview;
    @NonNull
    public final Button startNewConversationButton;
    @NonNull
    public final ImageView userAvatarImageview;
    @NonNull
    public final TextView userInitialsTextview;
    @NonNull
    public final ConstraintLayout userLanguagePickerLayout;
    @NonNull
    public final TextView userNameTextview;
    @NonNull
    public final ConstraintLayout userProfileView;
    /**
     * Written only by the subclass's setViewModel; read by getViewModel and the subclass's binding
     * pass.
     */
    @Bindable
    protected GroupTranslateInitializerViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass reserves; the view arguments
     * are bound by position, so callers must pass them in exactly this order.
     */
    protected GroupTranslateInititalizerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView backArrowImageview, EditText conversationCodeEdittext, ImageView downArrowHolder,
        TextView editTextTextview, TextView exitTextview, TextView groupTranslateHeader,
        TextView groupTranslateInfo, FrameLayout groupTranslateLanguagePicker, TextView languageSourceTextview,
        RecyclerView nearbyConversationRecyclerview, TextView noNearbyConvoTextview,
        Button startNewConversationButton, ImageView userAvatarImageview, TextView userInitialsTextview,
        ConstraintLayout userLanguagePickerLayout, TextView userNameTextview, ConstraintLayout userProfileView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backArrowImageview = backArrowImageview;
        this.conversationCodeEdittext = conversationCodeEdittext;
        this.downArrowHolder = downArrowHolder;
        this.editTextTextview = editTextTextview;
        this.exitTextview = exitTextview;
        this.groupTranslateHeader = groupTranslateHeader;
        this.groupTranslateInfo = groupTranslateInfo;
        this.groupTranslateLanguagePicker = groupTranslateLanguagePicker;
        this.languageSourceTextview = languageSourceTextview;
        this.nearbyConversationRecyclerview = nearbyConversationRecyclerview;
        this.noNearbyConvoTextview = noNearbyConvoTextview;
        this.startNewConversationButton = startNewConversationButton;
        this.userAvatarImageview = userAvatarImageview;
        this.userInitialsTextview = userInitialsTextview;
        this.userLanguagePickerLayout = userLanguagePickerLayout;
        this.userNameTextview = userNameTextview;
        this.userProfileView = userProfileView;
    }

    /**
     * Implementations store the model in mViewModel and schedule a rebind; a null model is
     * allowed.
     */
    public abstract void setViewModel(@Nullable GroupTranslateInitializerViewModel ViewModel);

    @Nullable
    public GroupTranslateInitializerViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the app-wide default binding component, so callers that need no custom component can
     * use this overload.
     */
    @NonNull
    public static GroupTranslateInititalizerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the layout and, when attachToRoot is true, attaches it to root; the cast relies on
     * the layout resource mapping to this binding class.
     */
    @NonNull
    @Deprecated
    public static GroupTranslateInititalizerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (GroupTranslateInititalizerLayoutBinding)ViewDataBinding.<GroupTranslateInititalizerLayoutBinding>inflateInternal(inflater, R.layout.group_translate_inititalizer_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GroupTranslateInititalizerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the inflated view is not attached anywhere and gets no
     * layout params from a parent.
     */
    @NonNull
    @Deprecated
    public static GroupTranslateInititalizerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (GroupTranslateInititalizerLayoutBinding)ViewDataBinding.<GroupTranslateInititalizerLayoutBinding>inflateInternal(inflater, R.layout.group_translate_inititalizer_layout, null, false, bindingComponent);
    }
    /**
     * Binds to a view that already exists instead of inflating one; the view must have come from
     * this layout for the cast to succeed.
     */
    public static GroupTranslateInititalizerLayoutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GroupTranslateInititalizerLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (GroupTranslateInititalizerLayoutBinding)bind(bindingComponent, view, R.layout.group_translate_inititalizer_layout);
    }
}
