/*
 * Shares the selected insight index and replays the latest value to new collectors;
 * InsightSelectCoroutine emits into insightChannel.
 */
package app.insights;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class InsightVM extends ViewModel {
    public final MutableSharedFlow insightChannel = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
    /**
     * Read-only view for collectors.
     */
    public final SharedFlow<Integer> insightFlow = FlowKt.asSharedFlow(insightChannel);
}
