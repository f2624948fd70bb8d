package app.insights

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import app.bmi.util.ViewFinder
import com.google.gson.internal.e_2
import databinding.InsightsBinding
import heartrate.heartratemonitor.bloodpressure.R

class AllInsightsFragment {

    class FragmentViewModelStore(private val receiver: Fragment) : Function0<ViewModelStore> {
        override fun invoke() = receiver.requireActivity().viewModelStore
    }

    class FragmentViewModelCreationExtras(private val receiver: Fragment) : Function0<CreationExtras> {
        override fun invoke() = receiver.requireActivity().defaultViewModelCreationExtras
    }

    class FragmentViewModelFactory(private val receiver: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke() = receiver.requireActivity().defaultViewModelProviderFactory
    }

    class InsightsBindingFactory : Function1<Fragment, InsightsBinding> {
        override fun invoke(fragment: Fragment): InsightsBinding {
            val view = fragment.requireView()
            val rootView = view as NestedScrollView
            // Tracks the id being looked up so a missing view can be reported by name
            var id = R.id.rvArticles
            val rvArticles = ViewFinder.findChildViewById(R.id.rvArticles, view) as RecyclerView?
            if (rvArticles != null) {
                id = R.id.rvBetterSleep
                val rvBetterSleep = ViewFinder.findChildViewById(R.id.rvBetterSleep, view) as RecyclerView?
                if (rvBetterSleep != null) {
                    id = R.id.rvRecipes
                    val rvRecipes = ViewFinder.findChildViewById(R.id.rvRecipes, view) as RecyclerView?
                    if (rvRecipes != null) {
                        id = R.id.tvArticlesMore
                        val tvArticlesMore = ViewFinder.findChildViewById(R.id.tvArticlesMore, view) as AppCompatTextView?
                        if (tvArticlesMore != null) {
                            id = R.id.tvArticlesTitle
                            if (ViewFinder.findChildViewById(R.id.tvArticlesTitle, view) as AppCompatTextView? != null) {
                                id = R.id.tvBetterSleep
                                if (ViewFinder.findChildViewById(R.id.tvBetterSleep, view) as AppCompatTextView? != null) {
                                    id = R.id.tvBetterSleepMore
                                    val tvBetterSleepMore = ViewFinder.findChildViewById(R.id.tvBetterSleepMore, view) as AppCompatTextView?
                                    if (tvBetterSleepMore != null) {
                                        id = R.id.tvRecipes
                                        if (ViewFinder.findChildViewById(R.id.tvRecipes, view) as AppCompatTextView? != null) {
                                            id = R.id.tvRecipesMore
                                            val tvRecipesMore = ViewFinder.findChildViewById(R.id.tvRecipesMore, view) as AppCompatTextView?
                                            if (tvRecipesMore != null) {
                                                return InsightsBinding(
                                                    rootView,
                                                    rvArticles,
                                                    rvBetterSleep,
                                                    rvRecipes,
                                                    tvArticlesMore,
                                                    tvBetterSleepMore,
                                                    tvRecipesMore
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException(e_2.l("", "") + resourceName)
        }
    }
}
