/*
 * Coroutine body that stops the fragment's camera preview, releases the camera and then reports
 * state 0 with -1 to the fragment. StopMeasureCoroutine runs it on the main dispatcher after its
 * optional delay. All work is skipped once the fragment is no longer alive, and a null camera
 * skips only the release steps.
 */
package measure;

import android.hardware.Camera;

import camera.CameraController;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import logging.Log2;

@DebugMetadata(c = "com.lib.heartrate.feature.measure.HRMeasureFragment$stopMeasure$1$1", f = "HRMeasureFragment.kt", l = {}, m = "invokeSuspend")
public final class ReleaseCameraAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MeasureFragment $fragment;

    public ReleaseCameraAction(MeasureFragment fragment, Continuation<? super ReleaseCameraAction> completion) {
        super(2, (Continuation) completion);
        this.$fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh instance for the given completion and starts it with Unit
        // as its first result.
        return ((ReleaseCameraAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new ReleaseCameraAction(this.$fragment, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MeasureFragment fragment = this.$fragment;
        if (fragment.isAlive()) {
            CameraController controller = fragment.getPreviewController();
            controller.previewing = false;
            controller.stopPreview();
            Camera activeCamera = controller.camera;
            if (activeCamera != null) {
                // A failure while detaching the preview callback is only logged, so the camera is
                // still released.
                try {
                    activeCamera.setPreviewCallback(null);
                } catch (Throwable th) {
                    Log2.logError(th);
                }
                controller.releaseCamera();
                activeCamera.release();
                // Clearing the field makes a second run skip this block instead of releasing the
                // same camera twice.
                controller.camera = null;
            }
            this.$fragment.updateState(0, -1);
        }
        return Unit.INSTANCE;
    }
}
