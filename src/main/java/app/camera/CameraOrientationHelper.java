/*
 * Computes the clockwise rotation to apply to camera 0's preview so it looks upright for the
 * display's current rotation. It logs the value before returning it. An unrecognised rotation is
 * treated as 0 degrees.
 */
package app.camera;

import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;


import com.google.gson.internal.e_2;

import logging.Log2;

public final class CameraOrientationHelper {

  public static int getCameraDisplayOrientation(WindowManager windowManager) {
    e_2.l("", "");
    Camera.CameraInfo info = new Camera.CameraInfo();
    int degrees = 0;
    int rotation = windowManager.getDefaultDisplay().getRotation();
    switch (rotation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
    }
    Camera.getCameraInfo(0, info);
    int orientation = info.orientation;
    int result = 0;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      // Front cameras are mirrored, so the sum is inverted. For example, sensor 270 with display
      // 90 gives (270+90)%360=0, then (360-0)%360=0.
      result = (orientation + degrees) % 360;
      result = (360 - result) % 360;
    } else {
      // Adding 360 keeps the result non-negative. For example, sensor 90 with display 180 gives
      // (90-180+360)%360=270.
      result = (orientation - degrees + 360) % 360;
    }
    Log2.tag(e_2.l("", "")).e("degrees = " + result);
    return result;
  }

}
