/*
 * Receives a Status and PendingIntent from the FIDO callback and forwards them to TaskUtil.a with
 * the TaskCompletionSource given at construction.
 */
package app.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.fido.zzt;
import com.google.android.gms.internal.fido.zzu;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingIntentCompletion extends zzu {

  public final TaskCompletionSource taskCompletionSource;

  public PendingIntentCompletion(TaskCompletionSource taskCompletionSource) {
    super();
    this.taskCompletionSource = taskCompletionSource;
  }

  @Override
  public final void zzb(Status status, PendingIntent pendingIntent) {
    // The PendingIntent is wrapped in zzt before it is passed on with the status and source.
    TaskUtil.a(status, new zzt(pendingIntent), this.taskCompletionSource);
  }
}
