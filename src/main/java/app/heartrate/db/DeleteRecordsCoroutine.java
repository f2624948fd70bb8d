package app.heartrate.db;

import androidx.compose.ui.platform.z2;

import com.lib.heartrate.db.HeartRateInfo;

import fp.p_2;

import java.util.List;

import qp.c0_2;

import ro.o_2;

import yo.i_2;

@yo.e_2(c = "com.lib.heartrate.db.HRDaoHelper$delete$2", f = "HRDaoHelper.kt", l = {}, m = "invokeSuspend")
public final class DeleteRecordsCoroutine extends i_2 implements p_2 {
    public final List<HeartRateInfo> records;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteRecordsCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z2.a0(result);
        for (HeartRateInfo heartRateInfo : records) {
            heartRateInfo.setIsDeleted(true);
            heartRateInfo.setUpdateTime(System.currentTimeMillis());
            HRDaoHelper.getSession().heartRateInfoDao.n(heartRateInfo);
        }
        return o_2.a;
    }

    public DeleteRecordsCoroutine(List<? extends HeartRateInfo> list, wo.d_2 continuation) {
        super(2, continuation);
        this.records = (List<HeartRateInfo>) list;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new DeleteRecordsCoroutine(records, continuation);
    }
}
