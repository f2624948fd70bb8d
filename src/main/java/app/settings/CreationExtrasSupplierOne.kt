/*
 * Supplies the host activity's default view model creation extras; requireActivity throws if the
 * fragment is detached.
 */
package app.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplierOne(private val f: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return f.requireActivity().defaultViewModelCreationExtras
    }
}
