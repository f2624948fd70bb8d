package lang

import java.util.Locale

/** The locale texts are cased and formatted in. */
object LocaleHolder {
    val locale: Locale get() = Locale.getDefault()
}
