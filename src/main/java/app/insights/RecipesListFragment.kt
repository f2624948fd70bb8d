/*
 * Shows recipes in a two-column grid fed by RecipesViewModel from the activity's store, the same
 * instance AllInsightsFragment uses. It is built like ArticlesSetFragment: the view model is
 * created lazily through the activity's store, creation extras and default factory. observe
 * collects recipesFlow and hands each emitted list to RecipeListUpdateCoroutine in a job that runs
 * while the fragment is resumed.
 */
package app.insights

import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bmi.util.ViewFinder
import app.util.AppUtils
import base.BaseFragment
import databinding.RecyclerBinding
import heartrate.heartratemonitor.bloodpressure.R

class RecipesListFragment : BaseFragment() {

    /**
     * Resolved on first access, which calls requireActivity, so it must wait until the fragment is
     * attached.
     */
    private val viewModel: RecipesViewModel by createViewModelLazy(
        RecipesViewModel::class,
        FragmentViewModelStore(this),
        FragmentViewModelCreationExtras(this),
        FragmentViewModelFactory(this)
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


    val binding by viewBinding(RecyclerBindingFactory())

    companion object {}

    override fun initViews() {
        // With two spans per row, items fill left then right before wrapping to the next row.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    /**
     * Shares the article layout, whose root is the RecyclerView that RecyclerBindingFactory
     * expects.
     */
    override fun getLayoutId() = R.layout.fragment_insight_article

    override fun observe() {
        // Collection lasts as long as the lifecycle scope. Each list becomes its own resumed-only
        // job, so several can wait while the fragment is paused.
        AppUtils.startCoroutineWithOptions(ViewFinder.lifecycleScope(this), null, 0, {
            viewModel.recipesFlow.collect {
            ViewFinder.lifecycleScope(this@RecipesListFragment)
                    .launchWhenResumed(RecipeListUpdateCoroutine(this@RecipesListFragment, it, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
        }, 3)
    }

    /**
     * The layout's root must be the RecyclerView, or the cast throws ClassCastException.
     */
    class RecyclerBindingFactory : Function1<Fragment, RecyclerBinding> {
        override fun invoke(fragment: Fragment) =
            RecyclerBinding(fragment.requireView() as RecyclerView)
    }
}
