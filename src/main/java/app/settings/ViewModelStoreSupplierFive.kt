package app.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the host activity's ViewModelStore so lookups share activity-scoped instances; requires
 * attachment.
 */
class ViewModelStoreSupplierFive(private val f: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return f.requireActivity().viewModelStore
    }
}
