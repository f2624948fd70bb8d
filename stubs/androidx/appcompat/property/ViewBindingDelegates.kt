// Stands in for the view-binding property delegates under their obfuscated names (a_2: activity,
// b_2: fragment); both are thin calls into the served by.kirich1409.viewbindingdelegate.
package androidx.appcompat.property

import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding

fun <T : ViewBinding, A : ComponentActivity> ComponentActivity.a_2(factory: (A) -> T): ViewBindingProperty<A, T> =
    viewBinding(factory)

fun <T : ViewBinding, F : Fragment> Fragment.b_2(factory: (F) -> T): ViewBindingProperty<F, T> =
    viewBinding(factory)

@JvmName("b_2View")
fun <T : ViewBinding, F : Fragment> Fragment.b_2(factory: (View) -> T): ViewBindingProperty<F, T> =
    viewBinding(factory)
