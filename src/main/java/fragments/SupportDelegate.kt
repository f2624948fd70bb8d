package fragments

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** Runs fragment transactions now, or after the state is restored when the manager has saved it. */
class TransactionDelegate {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(fragmentManager: FragmentManager, action: Runnable) {
        if (fragmentManager.isStateSaved) handler.post(action) else action.run()
    }

    fun enqueue(fragmentManager: FragmentManager, action: Runnable) = schedule(fragmentManager, action)
}

/** The transaction helpers of an activity ([transactions]) or a fragment ([transactionDelegate]). */
class SupportDelegate(val activity: FragmentActivity?, private val host: Fragment?) {
    val transactions = TransactionDelegate()
    val transactionDelegate: TransactionDelegate get() = transactions
    val fragment: Fragment get() = host!!
}

/** Shows [show] and hides [hide], or every other fragment of the manager when [hide] is null. */
class ShowHideAction(
    @Suppress("unused") private val delegate: TransactionDelegate,
    private val fragmentManager: FragmentManager,
    private val show: androidx.fragment.app.Fragment,
    private val hide: androidx.fragment.app.Fragment?
) : Runnable {
    override fun run() {
        val transaction = fragmentManager.beginTransaction().show(show)
        if (hide != null) {
            if (hide !== show) transaction.hide(hide)
        } else {
            fragmentManager.fragments.filter { it !== show && it.id == show.id }.forEach { transaction.hide(it) }
        }
        transaction.commitAllowingStateLoss()
    }
}
