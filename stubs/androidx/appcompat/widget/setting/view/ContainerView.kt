// Stand-in for the settings-row library's container view (not served): holds the sections, the row listener and the container-wide styles the Me tab renders from.
package androidx.appcompat.widget.setting.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import settings.ui.RowListener
import settings.ui.SettingsSection

class ContainerView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @JvmField val a: Context = context
    @JvmField var b: ArrayList<SettingsSection> = ArrayList()
    @JvmField var c: RowListener? = null
    @JvmField var d = 0
    @JvmField var e = -1
    @JvmField var f: Typeface? = null
    @JvmField var g = 0
    @JvmField var h = -1
    @JvmField var i: Typeface? = null
    @JvmField var j = 0
    @JvmField var k = -1
    @JvmField var l: Typeface? = null
    @JvmField var m = 0
    @JvmField var n = -1
    @JvmField var o = 0
    @JvmField var p: Typeface? = null
    @JvmField var q = -1
    @JvmField var r = -1
    @JvmField var s = -1
    @JvmField var t = 0
    @JvmField var u = 0

    init {
        orientation = VERTICAL
    }

    fun setItemHeight(height: Int) { u = height }
    fun setItemPadding(padding: Int) { t = padding }
    fun setDividerMarginLeft(margin: Int) { r = margin }
    fun setDividerMarginRight(margin: Int) { s = margin }
    fun setDividerColor(color: Int) { q = color }
    fun setTitleStyle(typeface: Typeface?) { i = typeface }
    fun setTitleColor(color: Int) { h = color }
    fun setTitleSize(size: Int) { g = size }
}
