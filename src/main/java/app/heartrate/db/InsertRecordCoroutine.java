/*
 * Saves one heart-rate record inside a coroutine through the session's DAO and returns the row id
 * as the coroutine result. insertOrReplace overwrites an existing row with the same key instead of
 * failing, so saving the same record twice leaves one row.
 */
package app.heartrate.db;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.lib.heartrate.db.HeartRateInfo;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lib.heartrate.db.HRDaoHelper$insertRecord$2", f = "HRDaoHelper.kt", l = {}, m = "invokeSuspend")
public final class InsertRecordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HeartRateInfo record;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertRecordCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        HeartRateDaoSession session = HRDaoHelper.getSession();
        HeartRateInfo heartRateInfo = record;
        long rowId = session.heartRateInfoDao.insertOrReplace(heartRateInfo);
        // Boxed because invokeSuspend returns Object, so callers receive the id as a Long.
        return new Long(rowId);
    }

    public InsertRecordCoroutine(HeartRateInfo heartRateInfo, Continuation continuation) {
        super(2, continuation);
        this.record = heartRateInfo;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A restart builds a new instance around the same record.
        return new InsertRecordCoroutine(record, continuation);
    }
}
