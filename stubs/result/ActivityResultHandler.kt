// Stand-in for the sign-in library's activity-result hook (the sign-in service is not rebuilt): the local sign-in waits on no activity result.
package result

import android.content.Intent

object ActivityResultHandler {
    fun dispatch(requestCode: Int, resultCode: Int, data: Intent?) {}
}
