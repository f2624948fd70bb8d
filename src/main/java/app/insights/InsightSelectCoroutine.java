package app.insights;

import androidx.compose.ui.platform.z2;

import com.google.gson.internal.e_2;

import qp.c0_2;

import tp.b0_2;

@yo.e_2(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.InsightVM$changeSelected$1", f = "InsightVM.kt", l = 25, m = "invokeSuspend")
public final class InsightSelectCoroutine extends yo.i_2 implements fp.p_2 {
    public int state;
    public final InsightVM viewModel;
    public final int index;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsightSelectCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(ro.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        xo.a_2 coroutineSingletons = xo.a_2.COROUTINE_SUSPENDED;
        int i = state;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(e_2.l("", ""));
            }
            z2.a0(result);
        } else {
            z2.a0(result);
            b0_2 insightChannel = viewModel.insightChannel;
            Integer num = new Integer(index);
            this.state = 1;
            if (insightChannel.emit(num, this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return ro.o_2.a;
    }

    public InsightSelectCoroutine(InsightVM insightVM, int i, wo.d_2 continuation) {
        super(2, continuation);
        this.viewModel = insightVM;
        this.index = i;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new InsightSelectCoroutine(viewModel, index, continuation);
    }
}
