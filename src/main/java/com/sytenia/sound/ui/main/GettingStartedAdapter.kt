/*
 * Shows getting-started menu titles in a RecyclerView and reports a tap on a row to the listener
 * as that row's menuMap value. Each row is inflated from one layout and its text set to the item's
 * title. Taps do nothing while no listener is set.
 */
package com.sytenia.sound.ui.main

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sytenia.sound.R

class GettingStartedAdapter(var listOptions: List<SettingsListItem>) : RecyclerView.Adapter<GettingStartedAdapter.GettingStartedViewHolder>() {
    var listener: GettingStartedListener? = null

    class SettingsListItem(menuMap: Int, title: String) {
        var menuMap = menuMap
        var title = title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GettingStartedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.getting_started_menu_item, parent, false)
        return GettingStartedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listOptions.size
    }

    override fun onBindViewHolder(viewHolder: GettingStartedViewHolder, position: Int) {
        viewHolder.settingText.setText(listOptions[position].title)
        // The listener is read at click time, so one set after binding still receives taps; the
        // position is captured at bind time.
        viewHolder.itemView.setOnClickListener(View.OnClickListener { listener?.setPage(listOptions[position].menuMap) })
    }

    interface GettingStartedListener {
        fun setPage(pageNumber: Int)
    }

    /**
     * Finds the text view once per holder so rebinding reuses it.
     */
    inner class GettingStartedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var settingText: TextView
        init {
            settingText = itemView.findViewById(R.id.menu_item_guideline_textview)
        }
    }
}
