/*
 * Lets other code close the result screen by calling the activity's finish.
 */
package com.lib.bloodpressure.feature.result

fun BPResultActivity.finishActivity() {
    this@finishActivity.finish()
}
