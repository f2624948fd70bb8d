/*
 * Each call returns the host activity's ViewModelStore, not the fragment's own, so ViewModels are
 * shared.
 */
package app.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
