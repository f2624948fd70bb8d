package app.prefs

import e4.l_2

/** A preferences model whose file is called [name]. */
abstract class BaseConfig : l_2(0) {
    abstract val name: String

    override fun c(): String = name
}
