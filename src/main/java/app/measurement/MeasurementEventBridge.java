/*
 * Implements the measurement zzil interface by forwarding every call to a wrapped zzef, with no
 * logic of its own. Method names differ between the two interfaces, and some calls reorder
 * arguments.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzil;

import java.util.List;
import java.util.Map;

public final class MeasurementEventBridge implements zzil {
    /**
     * Set once in the constructor with no null check, so a null delegate fails on the first call.
     */
    public final zzef delegate;

    public MeasurementEventBridge(zzef delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(String str) {
        return delegate.zza(str);
    }

    @Override
    public final void a(Bundle bundle, String str, String str2) {
        // The Bundle moves from first to last argument, because zzz takes it after the two
        // strings.
        delegate.zzz(str, str2, bundle);
    }

    @Override
    public final List b(String str, String str2) {
        return delegate.zzq(str, str2);
    }

    @Override
    public final void c(Bundle bundle, String str, String str2) {
        // Same reordering as a, but the call goes to zzw instead of zzz.
        delegate.zzw(str, str2, bundle);
    }

    @Override
    public final Map d(String str, String str2, boolean z) {
        return delegate.zzr(str, str2, z);
    }

    @Override
    public final void e(Bundle bundle) {
        delegate.zzE(bundle);
    }

    @Override
    public final long zzb() {
        return delegate.zzb();
    }

    /**
     * The getters shift names: zzh, zzi, zzj and zzk map in order to the delegate's zzm, zzn, zzo
     * and zzp.
     */
    @Override
    public final String zzh() {
        return delegate.zzm();
    }

    @Override
    public final String zzi() {
        return delegate.zzn();
    }

    @Override
    public final String zzj() {
        return delegate.zzo();
    }

    @Override
    public final String zzk() {
        return delegate.zzp();
    }

    /**
     * zzp goes to zzv and zzr to zzx; keep these pairings when editing.
     */
    @Override
    public final void zzp(String str) {
        delegate.zzv(str);
    }

    @Override
    public final void zzr(String str) {
        delegate.zzx(str);
    }
}
