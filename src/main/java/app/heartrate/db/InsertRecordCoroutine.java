package app.heartrate.db;

import androidx.compose.ui.platform.z2;

import com.lib.heartrate.db.HeartRateInfo;

import fp.p_2;

import qp.c0_2;

import ro.o_2;

import yo.i_2;

@yo.e_2(c = "com.lib.heartrate.db.HRDaoHelper$insertRecord$2", f = "HRDaoHelper.kt", l = {}, m = "invokeSuspend")
public final class InsertRecordCoroutine extends i_2 implements p_2 {
    public final HeartRateInfo record;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertRecordCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z2.a0(result);
        HeartRateDaoSession session = HRDaoHelper.getSession();
        HeartRateInfo heartRateInfo = record;
        long rowId = session.heartRateInfoDao.f(heartRateInfo);
        return new Long(rowId);
    }

    public InsertRecordCoroutine(HeartRateInfo heartRateInfo, wo.d_2 continuation) {
        super(2, continuation);
        this.record = heartRateInfo;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new InsertRecordCoroutine(record, continuation);
    }
}
