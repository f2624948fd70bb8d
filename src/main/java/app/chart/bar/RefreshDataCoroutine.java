package app.chart.bar;

import androidx.compose.ui.platform.z2;

import app.util.AppUtils;

import com.lib.heartrate.db.HeartRateInfo;
import com.lib.heartrate.view.chart.bar.TrackerChartLayout;

import fp.p_2;

import java.util.ArrayList;
import java.util.List;

import qp.c0_2;
import qp.q0_2;
import qp.r1_2;

import ro.o_2;

import vp.n_2;

// Add data to Chart
@yo.e_2(c = "com.lib.heartrate.view.chart.bar.TrackerChartLayout$refreshData$1", f = "TrackerChartLayout.kt", l = {446, 291}, m = "invokeSuspend")
public final class RefreshDataCoroutine extends yo.i_2 implements p_2 {

    public int state;
    public final TrackerChartLayout layoutRef;
    public final boolean rtl;
    public final boolean updateLatest;
    public final List<HeartRateInfo> records;
    public final boolean flag;

    // local variables kept across suspension points
    public yp.a_2 mutex;
    public TrackerChartLayout chartLayout;
    public List items;
    public boolean savedRtl;
    public boolean savedUpdateLatest;
    public boolean savedFlag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RefreshDataCoroutine) (Object) create((c0_2) p1, (wo.d_2) p2)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        xo.a_2 suspended = xo.a_2.COROUTINE_SUSPENDED;
        yp.a_2 heldMutex;

        switch (this.state) {
            case 0: {
                z2.a0(result);
                TrackerChartLayout layout = layoutRef;
                yp.d_2 layoutMutex = layout.mutex;
                heldMutex = layoutMutex;
                this.mutex = heldMutex;
                this.chartLayout = layout;
                this.items = records;
                this.savedRtl = rtl;
                this.savedUpdateLatest = updateLatest;
                this.savedFlag = flag;
                this.state = 1;
                if (layoutMutex.a(null, this) == suspended) {
                    return suspended;
                }
                break;
            }
            case 1:
                heldMutex = this.mutex;
                z2.a0(result);
                break;
            case 2:
                heldMutex = this.mutex;
                try {
                    z2.a0(result);
                } catch (Throwable t) {
                    heldMutex.b(null);
                    throw t;
                }
                heldMutex.b(null);
                return o_2.a;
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
            float prevX = layout.latestX;

            ArrayList list = new ArrayList<>();
            // keep only records that carry a record time
            Iterable iterable = (Iterable) items;
            ArrayList destination = new ArrayList<>();
            for (Object element : iterable) {
                HeartRateInfo info = (HeartRateInfo) element;
                Long recordTime = info != null ? Long.valueOf(info.getRecordTime()) : null;
                if (recordTime != null && info.getRecordTime() > 1000L) {
                    destination.add(element);
                }
            }

            list.addAll(destination);

            xa.a_2 barData = TrackerChartLayout.buildChartData(layout, savedRtl, list);

            // restore the previous x position when requested
            if (savedUpdateLatest && prevX != 0) {
                layout.latestX = prevX;
            }

            wp.c_2 defaultDispatcher = q0_2.a;
            r1_2 mainDispatcher = n_2.a;
            UpdateChartCoroutine update = new UpdateChartCoroutine(layout, barData, savedFlag, null);

            this.mutex = heldMutex;
            this.chartLayout = null;
            this.items = null;
            this.state = 2;
            if (AppUtils.withContextUndispatched(this, mainDispatcher, update) == suspended) {
                return suspended;
            }
        } catch (Throwable t) {
            heldMutex.b(null);
            throw t;
        }

        heldMutex.b(null);
        return o_2.a;
    }

    public RefreshDataCoroutine(TrackerChartLayout layout, boolean rtl, boolean updateLatest,
                         List<? extends HeartRateInfo> list, boolean flag,
                         wo.d_2<? super RefreshDataCoroutine> continuation) {
        super(2, (wo.d_2) continuation);
        this.layoutRef = layout;
        this.rtl = rtl;
        this.updateLatest = updateLatest;
        this.records = (List<HeartRateInfo>) list;
        this.flag = flag;
    }

    @Override
    public final wo.d_2<o_2> create(Object obj, wo.d_2<?> completion) {
        return (wo.d_2<o_2>) (wo.d_2) new RefreshDataCoroutine(layoutRef, rtl, updateLatest, records, flag, (wo.d_2) completion);
    }
}
