/*
 * The assistant tab's page: it tells the user that the assistant is coming soon. Like the other
 * screens it takes its DeviceManager from the application component.
 */
package com.sytenia.sound.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager

import javax.inject.Inject

class AssistantFragment : Fragment() {

    @Inject
    lateinit var mDeviceManager: DeviceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HumanApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.assistant_fragment_layout, container, false)
}
