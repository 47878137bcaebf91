/*
 * Shows the screen for joining or starting a group translate conversation, and reports the user's
 * choice to the hosting listener. Conversations come from the conversation manager. It calls back
 * here when one becomes visible or is lost, and each callback rebuilds the list and the
 * empty-state flag on the view model. A room can be joined by typing a code, tapping a listed
 * conversation, or accepting a recent invitation dialog. Each route calls onJoinConversation, and
 * every route except the typed code then also calls onInitializerDismissed. The user repository
 * and conversation manager must be assigned before the view is created, since onViewCreated reads
 * both.
 */
package com.sytenia.sound.ui.speak

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import android.support.annotation.Nullable

import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.sytenia.sound.R
import com.sytenia.sound.ui.requireView
import com.sytenia.sound.data.api.model.Conversation
import com.sytenia.sound.data.manager.ConversationManager
import com.sytenia.sound.data.repo.UserRepository
import com.sytenia.sound.databinding.GroupTranslateInititalizerLayoutBinding
import com.sytenia.sound.ui.profile.ProfileActivity
import com.sytenia.sound.ui.speak.adapter.JoinConversationsListAdapter
import com.sytenia.sound.viewmodel.fragment.GroupTranslateInitializerViewModel

import timber.log.Timber

class GroupTranslateInitializerFragment : Fragment(),
        JoinConversationsListAdapter.ConversationsAdapterListener,
        LanguageFragment.OnLanguageFragmentInteractionListener,
        ConversationManager.ConversationVisibleListener,
        ConversationManager.RespondToAddToConversationRequestListener {

    val TAG: String? = tag

    /**
     * Receives join, start and dismiss events; every call is guarded by a null check, so with no
     * listener those actions do nothing.
     */
    var mListener: GroupTranslateInitializerListener? = null

    var mJoinConversationsListAdapter: JoinConversationsListAdapter? = null
    /**
     * Must be set before onViewCreated, which registers this fragment as its visibility and
     * invitation listener; otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var mConversationManager: ConversationManager
    /**
     * Also read in onViewCreated to build the view model, so it has the same must-be-set-first
     * rule.
     */
    lateinit var mUserRepository: UserRepository
    var mLanguageFragment: LanguageFragment? = null

    /**
     * Assigned in onCreateView; later callbacks such as onStart and updateJoinConversationUI rely
     * on it being set.
     */
    lateinit var binding: GroupTranslateInititalizerLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.group_translate_inititalizer_layout, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)

        // The view model is created per view and bound at once, so it exists before
        // updateJoinConversationUI writes the empty-state visibility below.
        binding.viewModel = GroupTranslateInitializerViewModel(mUserRepository)
        binding.executePendingBindings()


        mJoinConversationsListAdapter = JoinConversationsListAdapter(this)
        val horizontalLayoutManager = LinearLayoutManager(activity)

        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.nearby_conversation_recyclerview)
        mRecyclerView.adapter = mJoinConversationsListAdapter

        requireView().findViewById<RecyclerView>(R.id.nearby_conversation_recyclerview).layoutManager = horizontalLayoutManager

        // Registering before loadConversations means visibility changes from this point on also
        // reach updateJoinConversationUI.
        mConversationManager.setConversationVisibleListener(this)
        mConversationManager.setRespondToAddToConversationRequestListener(this)
        loadConversations()

        requireView().findViewById<EditText>(R.id.conversation_code_edittext).setOnEditorActionListener(object :
                TextView.OnEditorActionListener {
            // Any editor action triggers the join attempt, not only Done or Enter. A code such as
            // "ab12x" is sent as "AB12X" and the field is then cleared; a blank or whitespace-only
            // code shows a toast and the text is left in place.
            override fun onEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
                val editText = requireView().findViewById<EditText>(R.id.conversation_code_edittext)
                if (editText.getText().toString().isBlank()) {
                    Toast.makeText(activity,
                            getString(R.string.invite_code_blank),
                            Toast.LENGTH_SHORT).show()
                } else {
                    if (mListener != null) {
                        val mRoomId = requireView().findViewById<EditText>(R.id.conversation_code_edittext).text.toString().toUpperCase()
                        mListener!!.onJoinConversation(mRoomId)
                    }
                    requireView().findViewById<EditText>(R.id.conversation_code_edittext).text.clear()
                }

                // Returning true consumes only Enter key events and IME_ACTION_DONE; other actions
                // return false so the system still applies its default handling.
                return if (
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER ||
                        i == EditorInfo.IME_ACTION_DONE
                ) {
                    true
                } else false
            }
        })


        val mEditText = requireView().findViewById<TextView>(R.id.edit_text_textview)
        mEditText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (activity != null) activity!!.startActivity(
                        Intent(activity, ProfileActivity::class.java)
                )

            }
        })


    }

    /**
     * Dismissal is reported even when the conversation or its id is null, so the initializer
     * closes without a join in that case.
     */
    override fun onVisibleConversationItemSelected(visibleConversation: Conversation?) {
        if (null != visibleConversation) {
            val roomID: String? = visibleConversation.id

            if (null != roomID && null != mListener) {
                mListener!!.onJoinConversation(roomID)
            }
        }
        if (null != mListener) {
            mListener!!.onInitializerDismissed()
        }
    }


    /**
     * Only refreshes once the adapter exists, which onViewCreated ensures before calling this.
     */
    private fun loadConversations() {
        if (mJoinConversationsListAdapter != null) {
            updateJoinConversationUI()
        }
    }

    @Nullable
    @OnClick(R.id.start_new_conversation_button)
    fun onStartNewConversation() {
        // The listener is asked for a new conversation before it is told the initializer was
        // dismissed.
        if (null != mListener) {
            mListener!!.startNewConversation()
        }
        if (null != mListener) {
            mListener!!.onInitializerDismissed()
        }

    }


    @Nullable
    @OnClick(R.id.src_language_textview)
    fun onPickLanguage() {
        // The picker container is shown first and the fragment placed in it; adding to the back
        // stack lets Back remove the picker, and the selection or dismiss callback hides the
        // container again.
        requireView().findViewById<FrameLayout>(R.id.group_translate_language_picker).visibility = View.VISIBLE
        mLanguageFragment = LanguageFragment.newInstance("Translate From", mUserRepository.getLanguageSource())
        if (mLanguageFragment != null) {
            mLanguageFragment!!.setListener(this)
        }
        val transaction = childFragmentManager.beginTransaction()

        transaction.replace(R.id.group_translate_language_picker, mLanguageFragment!!, LanguageFragment.TAG)
        transaction.addToBackStack(LanguageFragment.TAG)
        transaction.commit()
    }

    @Nullable
    @OnClick(R.id.close_imageview, R.id.container_textview)
    fun exitPressed() {
        if (activity != null)
            activity!!.onBackPressed()
    }


    /**
     * Pulls the current list from the conversation manager each time, so repeated calls give the
     * same result for the same state. With zero active conversations the empty-state view becomes
     * VISIBLE; with one or more it is GONE, and the adapter always receives the list.
     */
    private fun updateJoinConversationUI() {
        val activeConversations = mConversationManager.getActiveConversations()
        Timber.d("Active conversation owners: %s", activeConversations.toString())
        if (activeConversations.size > 0) {
            if (binding.viewModel != null) binding.viewModel!!.mNoConversationVisibility = View.GONE
        } else {
            if (binding.viewModel != null) binding.viewModel!!.mNoConversationVisibility = View.VISIBLE
        }
        if (null != mJoinConversationsListAdapter) {
            mJoinConversationsListAdapter!!.setConversations(activeConversations)
        }

    }

    interface GroupTranslateInitializerListener {
        fun onJoinConversation(roomID: String)
        fun startNewConversation()
        fun onInitializerDismissed()
    }

    /**
     * Persists the chosen source language, hides the picker and updates the label on the view
     * model.
     */
    override fun onLanguageSourceFragmentInteraction(language: String?) {
        mUserRepository.setLanguageSource(language)
        requireView().findViewById<FrameLayout>(R.id.group_translate_language_picker).visibility = View.GONE
        if (binding.viewModel != null) binding.viewModel!!.mUserSelectedLanguage = language
    }

    /**
     * Only the source language is picked here, so destination selections are ignored.
     */
    override fun onLanguageDestinationFragmentInteraction(language: String?) { }

    override fun onDismissed() {
        requireView().findViewById<FrameLayout>(R.id.group_translate_language_picker).visibility = View.GONE
    }

    /**
     * Refreshes the view model's UI items each time the fragment starts, for example after
     * returning from another activity.
     */
    override fun onStart() {
        super.onStart()

        if (binding.viewModel != null) binding.viewModel!!.updateUIItems()
    }

    /**
     * Both visibility callbacks rebuild the whole list rather than patching one item.
     */
    override fun onConversationVisible() {
        updateJoinConversationUI()
    }

    override fun onConversationLost() {
        updateJoinConversationUI()
    }

    /**
     * An invitation is offered only if creationDate + 15000 > now, both in milliseconds. One
     * created 10000 ms ago shows the dialog; one created 20000 ms ago is ignored without any
     * message. Accepting joins roomID and then reports dismissal, while decline has no callback
     * attached. No dialog appears if the fragment is not attached to an activity.
     */
    override fun onAddedToConversation(roomID: String, hostName: String, creationDate: Long) {
        val now = System.currentTimeMillis()
        //won't allow joins for invitations older than 15 seconds
        if (creationDate + 15000 > now) {
            if (activity != null) {
                val dialog = MaterialDialog.Builder(activity!!)
                        .title(R.string.accept_conversation_invitation)
                        .content(String.format(getString(R.string.join_invitation_content), hostName))
                        .positiveText(R.string.join)
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                if (mListener != null)
                                    mListener!!.onJoinConversation(roomID)
                                if (mListener != null)
                                    mListener!!.onInitializerDismissed()
                            }
                        })
                        .negativeText(R.string.decline)
                        .build()
                dialog.show()
            }

        }
    }


}
