/*
 * Creates a ResultBinding for an activity by binding the view returned from a_2.i, which is called
 * with two empty strings and the activity twice.
 */
package com.lib.heartrate.feature.measure.result

import androidx.activity.ComponentActivity
import androidx.fragment.app.a_2

import databinding.ResultBinding

class ViewBindingFactory : (ComponentActivity) -> ResultBinding {
    override fun invoke(it: ComponentActivity): ResultBinding {
        return ResultBinding.bind(a_2.i("", "", it, it))
    }
}
