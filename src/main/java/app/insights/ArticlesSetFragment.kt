/*
 * Shows articles in a vertical list fed by the ArticleVM instance held in the activity's store,
 * the same instance AllInsightsFragment uses. The view model is created lazily from the activity's
 * store, creation extras and default factory. observe collects articleFlow in the lifecycle scope
 * and, for each emitted list, launches ArticlesSetUpdateCoroutine to run while the fragment is
 * resumed. The fragment's root view must itself be the RecyclerView.
 */
package app.insights

import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bmi.util.ViewFinder
import app.util.AppUtils
import base.BaseFragment
import databinding.RecyclerBinding
import heartrate.heartratemonitor.bloodpressure.R

class ArticlesSetFragment : BaseFragment() {

    /**
     * Resolved on first access, which calls requireActivity, so it must happen after the fragment
     * is attached.
     */
    private val viewModel: ArticleVM by createViewModelLazy(
        ArticleVM::class,
        ArticlesSetFragment.FragmentViewModelStore(this),
        ArticlesSetFragment.FragmentViewModelCreationExtras(this),
        ArticlesSetFragment.FragmentViewModelFactory(this)
)

    class FragmentViewModelStore(private val receiver: Fragment) : Function0<ViewModelStore> {
        override fun invoke() = receiver.requireActivity().viewModelStore
    }

    class FragmentViewModelCreationExtras(private val receiver: Fragment) : Function0<CreationExtras> {
        override fun invoke() = receiver.requireActivity().defaultViewModelCreationExtras
    }

    class FragmentViewModelFactory(private val receiver: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke() = receiver.requireActivity().defaultViewModelProviderFactory
    }


    val binding by viewBinding(
        ArticlesSetFragment.RecyclerBindingFactory()
    )

    companion object {}

    /**
     * Items stack top to bottom in a single column.
     */
    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    override fun getLayoutId() = R.layout.fragment_insight_article

    override fun observe() {
        // Each emission starts its own resumed-only coroutine, so lists emitted while paused wait
        // as separate jobs instead of blocking the collector.
        AppUtils.startCoroutineWithOptions(ViewFinder.lifecycleScope(this), null, 0, {
            viewModel.articleFlow.collect {
            ViewFinder.lifecycleScope(this@ArticlesSetFragment)
                    .launchWhenResumed(ArticlesSetUpdateCoroutine(this@ArticlesSetFragment, it, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
        }, 3)
    }

    /**
     * Binds directly to the root view and throws ClassCastException if that view is not a
     * RecyclerView.
     */
    class RecyclerBindingFactory : Function1<Fragment, RecyclerBinding> {
        override fun invoke(fragment: Fragment) =
            RecyclerBinding(fragment.requireView() as RecyclerView)
    }
}
