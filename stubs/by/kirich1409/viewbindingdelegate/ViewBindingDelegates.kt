// Stands in for the view-binding property delegates of by.kirich1409 viewbindingpropertydelegate
// (its -core artifact is not served, so the -noreflection jar can't be used): viewBinding { ... }
// on a fragment or an activity makes the binding from it, viewBinding(X::bind) the same from a
// bind(View) function. The binding is made on first use; a fragment's is made anew for each new view.
package by.kirich1409.viewbindingdelegate

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityBinding<A : ComponentActivity, T : ViewBinding>(private val factory: (A) -> T) : ReadOnlyProperty<A, T> {
    private var binding: T? = null
    override fun getValue(thisRef: A, property: KProperty<*>): T = binding ?: factory(thisRef).also { binding = it }
}

class FragmentBinding<F : Fragment, T : ViewBinding>(private val factory: (F) -> T) : ReadOnlyProperty<F, T> {
    private var binding: T? = null
    private var boundView: View? = null
    override fun getValue(thisRef: F, property: KProperty<*>): T {
        val current = binding
        if (current != null && boundView === thisRef.view) return current
        return factory(thisRef).also { binding = it; boundView = thisRef.view }
    }
}

@JvmName("viewBindingActivity")
fun <A : ComponentActivity, T : ViewBinding> ComponentActivity.viewBinding(viewBinder: (A) -> T): ActivityBinding<A, T> = ActivityBinding(viewBinder)

@JvmName("viewBindingFragment")
fun <F : Fragment, T : ViewBinding> Fragment.viewBinding(viewBinder: (F) -> T): FragmentBinding<F, T> = FragmentBinding(viewBinder)

fun <T : ViewBinding, A : ComponentActivity> A.viewBinding(factory: (View) -> T): ActivityBinding<A, T> =
    ActivityBinding { a -> factory(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }

fun <T : ViewBinding, F : Fragment> F.viewBinding(factory: (View) -> T): FragmentBinding<F, T> =
    FragmentBinding { f -> factory(f.requireView()) }
