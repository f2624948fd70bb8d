/*
 * Soft-deletes heart-rate records inside a coroutine. Each record is flagged as deleted, stamped
 * with the current time and written back through the session's DAO with update, so the rows stay
 * in the table. An empty list does nothing and still returns Unit.
 */
package app.heartrate.db;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.lib.heartrate.db.HeartRateInfo;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lib.heartrate.db.HRDaoHelper$delete$2", f = "HRDaoHelper.kt", l = {}, m = "invokeSuspend")
public final class DeleteRecordsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<HeartRateInfo> records;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteRecordsCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Each record reads the clock separately, so records in one call can get slightly
        // different update times.
        for (HeartRateInfo heartRateInfo : records) {
            heartRateInfo.setIsDeleted(true);
            heartRateInfo.setUpdateTime(System.currentTimeMillis());
            HRDaoHelper.getSession().heartRateInfoDao.update(heartRateInfo);
        }
        return Unit.INSTANCE;
    }

    public DeleteRecordsCoroutine(List<? extends HeartRateInfo> list, Continuation continuation) {
        super(2, continuation);
        this.records = (List<HeartRateInfo>) list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Passes on the same list reference, so a restarted coroutine works on the caller's list.
        return new DeleteRecordsCoroutine(records, continuation);
    }
}
