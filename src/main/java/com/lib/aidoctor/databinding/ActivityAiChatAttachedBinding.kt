/*
 * Finds and holds the views of activity_ai_chat_attached, either on an inflated root or on a view
 * already inflated.
 */
package com.lib.aidoctor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** View binding of activity_ai_chat_attached (the FAQ and chat history screens). */
class ActivityAiChatAttachedBinding(
    private val rootView: View,
    val ivBack: ImageView,
    val tvTitle: TextView,
    val recyclerView: RecyclerView,
    val layoutEmpty: View,
    val tvEmptyTip: TextView,
    val layoutExtra: View,
    val tipsLayout: View
) : ViewBinding {
    /**
     * The root is whatever view was given to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each view is looked up by id under root only.
         */
        @JvmStatic
        fun bind(root: View) = ActivityAiChatAttachedBinding(
            root,
            root.findViewById(R.id.iv_back),
            root.findViewById(R.id.tv_title),
            root.findViewById(R.id.recycler_view),
            root.findViewById(R.id.layout_empty),
            root.findViewById(R.id.tv_empty_tip),
            root.findViewById(R.id.layout_extra),
            root.findViewById(R.id.tips_layout)
        )

        /**
         * By default nothing is attached to parent, so the caller adds the returned root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_ai_chat_attached, parent, attach))
    }
}
