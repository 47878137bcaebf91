/*
 * Dagger subcomponent in SpeakScope, built with SpeakModule, that fills injected fields of the
 * listed translate activities, the two list adapters and Conversation objects. Objects provided
 * with @SpeakScope are shared within one instance of this component.
 */
package com.sytenia.sound.ui.speak;

import com.sytenia.sound.data.annotation.SpeakScope;
import com.sytenia.sound.data.api.model.Conversation;
import com.sytenia.sound.ui.speak.activity.BaseTranslateActivity;
import com.sytenia.sound.ui.speak.activity.GroupTranslateActivity;
import com.sytenia.sound.ui.speak.activity.QuickTranslateActivity;
import com.sytenia.sound.ui.speak.activity.SpeakerTranslateActivity;
import com.sytenia.sound.ui.speak.adapter.AddUsersListAdapter;
import com.sytenia.sound.ui.speak.adapter.JoinConversationsListAdapter;

import dagger.Subcomponent;

@SpeakScope
@Subcomponent(modules = {SpeakModule.class})
public interface SpeakComponent {
    // Dagger injects by the declared parameter type, so this covers the fields visible from
    // BaseTranslateActivity. The subclasses below have their own methods for their own fields.
    void inject(BaseTranslateActivity baseTranslateActivity);

    void inject(AddUsersListAdapter addUsersListAdapter);

    void inject(JoinConversationsListAdapter joinConversationsListAdapter);

    void inject(Conversation conversation);

    void inject(QuickTranslateActivity quickTranslateActivity);
    void inject(SpeakerTranslateActivity speakerTranslateActivity);
    void inject(GroupTranslateActivity groupTranslateActivity);

}
