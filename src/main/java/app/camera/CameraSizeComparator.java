/*
 * Orders camera sizes by pixel area, width times height, and leaves the comparison of the two
 * areas to AppUtils.compareNullable.
 */
package app.camera;

import android.hardware.Camera;

import app.util.AppUtils;

import java.util.Comparator;

public final class CameraSizeComparator<T> implements Comparator {
  public CameraSizeComparator() {
  }

  @Override
  public final int compare(Object a, Object b) {
    // Both arguments must be Camera.Size, or the cast throws ClassCastException.
    Camera.Size size = (Camera.Size)a;
    Integer area = size.width * size.height;
    size = (Camera.Size)b;
    return AppUtils.compareNullable(area, size.width * size.height);
  }
}
