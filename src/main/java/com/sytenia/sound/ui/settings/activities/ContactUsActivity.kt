/*
 * Reached from the help list's "Contact us" row: shows how to reach support, with the support
 * link opening in the browser.
 */
package com.sytenia.sound.ui.settings.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.sytenia.sound.R

class ContactUsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_us_activity_layout)
    }
}
