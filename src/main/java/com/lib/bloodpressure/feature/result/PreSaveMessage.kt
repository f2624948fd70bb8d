/*
 * Shows the record-saved success message through UiHelper.showMessage.
 */
package com.lib.bloodpressure.feature.result

import app.ui.UiHelper
import heartrate.heartratemonitor.bloodpressure.R

fun showPreSaveMessage() {
    UiHelper.showMessage(
        R.string.content_record_save_success
    )
}
