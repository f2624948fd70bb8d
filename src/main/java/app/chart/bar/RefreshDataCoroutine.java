/*
 * Refreshes a TrackerChartLayout's chart as a resumable coroutine. Under the layout's mutex it
 * filters the heart-rate records, builds BarData, and optionally restores the stored x position.
 * It then switches to the main dispatcher to apply the data through UpdateChartCoroutine. The
 * state field records where execution resumes, and the constructor arguments are copied into
 * per-run fields so they survive suspension. Once the lock is held, each exit path, whether normal
 * or by exception, unlocks it, so refreshes through this class on the same layout run one at a
 * time.
 */
package app.chart.bar;

import com.github.mikephil.charting.data.BarData;
import com.lib.heartrate.db.HeartRateInfo;
import com.lib.heartrate.view.chart.bar.TrackerChartLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.sync.Mutex;

// Add data to Chart
@DebugMetadata(c = "com.lib.heartrate.view.chart.bar.TrackerChartLayout$refreshData$1", f = "TrackerChartLayout.kt", l = {446, 291}, m = "invokeSuspend")
public final class RefreshDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Resume point: 0 before locking, 1 while waiting for the lock, 2 while waiting for the
    // main-thread update.
    public int state;
    public final TrackerChartLayout layoutRef;
    public final boolean rtl;
    public final boolean updateLatest;
    public final List<HeartRateInfo> records;
    // Passed through to UpdateChartCoroutine, where it selects a fixed scroll position next to the
    // leading padding.
    public final boolean flag;

    // local variables kept across suspension points
    public Mutex mutex;
    public TrackerChartLayout chartLayout;
    public List items;
    public boolean savedRtl;
    public boolean savedUpdateLatest;
    public boolean savedFlag;

    // Creates a fresh instance bound to the given continuation and runs it from state 0; the first
    // argument is cast but not otherwise used.
    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RefreshDataCoroutine) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Mutex heldMutex;

        switch (this.state) {
            case 0: {
                ResultKt.throwOnFailure(result);
                TrackerChartLayout layout = layoutRef;
                Mutex layoutMutex = layout.getMutex();
                heldMutex = layoutMutex;
                this.mutex = heldMutex;
                this.chartLayout = layout;
                this.items = records;
                this.savedRtl = rtl;
                this.savedUpdateLatest = updateLatest;
                this.savedFlag = flag;
                this.state = 1;
                // If the lock is taken, the coroutine suspends here and later resumes in state 1
                // with the lock held.
                if (layoutMutex.lock(null, this) == suspended) {
                    return suspended;
                }
                break;
            }
            case 1:
                heldMutex = this.mutex;
                ResultKt.throwOnFailure(result);
                break;
            // After the main-thread update returns, this rethrows any failure it reported,
            // unlocking the mutex first in both the failing and the normal case.
            case 2:
                heldMutex = this.mutex;
                try {
                    ResultKt.throwOnFailure(result);
                } catch (Throwable t) {
                    heldMutex.unlock(null);
                    throw t;
                }
                heldMutex.unlock(null);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException(com.google.gson.internal.e_2.l("", ""));
        }

        // the mutex is held from here until the chart update has finished
        TrackerChartLayout layout = this.chartLayout;
        List items = this.items;
        boolean savedRtl = this.savedRtl;
        boolean savedUpdateLatest = this.savedUpdateLatest;
        boolean savedFlag = this.savedFlag;
        try {
            // Copy prevX so it can be restored after the chart data is rebuilt
            float prevX = layout.getLatestX();

            ArrayList list = new ArrayList<>();
            // keep only records that carry a record time
            Iterable iterable = (Iterable) items;
            ArrayList destination = new ArrayList<>();
            // Null entries and records with a record time of 1000 or less are dropped; for
            // example, a record at 1001 is kept and one at 1000 is not.
            for (Object element : iterable) {
                HeartRateInfo info = (HeartRateInfo) element;
                Long recordTime = info != null ? Long.valueOf(info.getRecordTime()) : null;
                if (recordTime != null && info.getRecordTime() > 1000L) {
                    destination.add(element);
                }
            }

            list.addAll(destination);

            // Builds the bar data on the calling dispatcher, before the switch to main, while the
            // mutex is held.
            BarData barData = TrackerChartLayout.buildChartData(layout, savedRtl, list);

            // restore the previous x position when requested
            if (savedUpdateLatest && prevX != 0) {
                // Zero counts as no stored position, so a previous x of exactly 0 is never
                // restored.
                layout.setLatestX(prevX);
            }

            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
            // The trailing null continuation is replaced when withContext runs the lambda through
            // invoke and create.
            UpdateChartCoroutine update = new UpdateChartCoroutine(layout, barData, savedFlag, null);

            this.mutex = heldMutex;
            // Clearing these before suspending leaves the suspended coroutine holding only the
            // mutex, not the layout or the record list.
            this.chartLayout = null;
            this.items = null;
            this.state = 2;
            // Runs the chart update on the main dispatcher; if it suspends, execution resumes in
            // state 2, which does the unlocking.
            if (BuildersKt.withContext(mainDispatcher, update, this) == suspended) {
                return suspended;
            }
        } catch (Throwable t) {
            heldMutex.unlock(null);
            throw t;
        }

        // Reached when the main-thread update completed without suspending.
        heldMutex.unlock(null);
        return Unit.INSTANCE;
    }

    public RefreshDataCoroutine(TrackerChartLayout layout, boolean rtl, boolean updateLatest,
                         List<? extends HeartRateInfo> list, boolean flag,
                         Continuation<? super RefreshDataCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.layoutRef = layout;
        this.rtl = rtl;
        this.updateLatest = updateLatest;
        this.records = (List<HeartRateInfo>) list;
        this.flag = flag;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // Builds a new instance from the same captured arguments, so each run starts at state 0
        // with empty saved locals.
        return (Continuation) new RefreshDataCoroutine(layoutRef, rtl, updateLatest, records, flag, (Continuation) completion);
    }
}
