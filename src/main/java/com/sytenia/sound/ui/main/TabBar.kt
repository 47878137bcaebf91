/*
 * Defines a tab bar's view contract and a presenter base that calls initialize at construction.
 */
package com.sytenia.sound.ui.main

class TabBar {

    interface View {
        fun initialize()

        fun onSelectHome()

        fun onSelectTranslate()

        fun onSelectAssistant()
    }

    abstract class Presenter(view: View) {
        init {
            view.initialize()
        }

        abstract fun selectHome()
    }
}
