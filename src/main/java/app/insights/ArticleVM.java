/*
 * Holds the article-set list as a shared flow that fragments collect. build runs
 * ArticleSetBuildCoroutine to publish a fresh list.
 */
package app.insights;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class ArticleVM extends ViewModel {
    /**
     * A replay of 1 keeps the latest list for collectors that subscribe after the emit, with no
     * extra buffer.
     */
    public final MutableSharedFlow articleChannel = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
    public final SharedFlow<List<kotlin.Pair<app.filter.AnalyticsEvents, Integer>>> articleFlow = FlowKt.asSharedFlow(articleChannel);

    public final void build() {
        // Launched in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ArticleSetBuildCoroutine(this, null));
    }
}
