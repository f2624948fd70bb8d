/*
 * Returns the host activity's default view model factory; requireActivity throws an
 * IllegalStateException when the fragment is detached.
 */
package app.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ProviderFactorySupplierFive(private val f: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return f.requireActivity().defaultViewModelProviderFactory
    }
}
