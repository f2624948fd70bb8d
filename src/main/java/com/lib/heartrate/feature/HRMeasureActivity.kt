/*
 * Hosts a MeasureFragment and closes when the fragment reports it is finished or when a matching
 * subscribed event arrives. Launcher.start, also exposed as a static start in the companion,
 * passes the caller's state as an int extra.
 */
package com.lib.heartrate.feature

import android.app.Activity
import android.content.Intent
import app.bmi.util.BmiUtils
import bottomsheet.BaseActivity2
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import measure.MeasureFragment

class HRMeasureActivity : BaseActivity2() {
    override fun setupStatusBar() {
        BmiUtils.setTransparentStatusBar(this)
        BmiUtils.fitStatusBar(findViewById(R.id.flContainer), false)
    }


    override fun listEvents(): Array<String> = arrayOf(e_2.l("", ""))

    override fun onEvent(s: String, vararg os: Any?) {
        super.onEvent(s, *os)

        // Finishes only when the event name matches and the first argument equals the expected
        // value. An event with an empty argument list is ignored.
        if (s == e_2.l("", "") && os.isNotEmpty() && os[0] == e_2.l("", "")) {
            finish()
        }
    }

    override fun initView() {
        val measureFragment = MeasureFragment()
        measureFragment.onFinish = {
            finish()
        }

        // replace swaps out any fragment already in R.id.measure, so repeated initView calls leave
        // a single MeasureFragment there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.measure, measureFragment)
            .commit()
    }


    override fun getLayoutId(): Int = R.layout.activity_measure


    object Launcher {

        fun start(act: Activity, state: Int) {
            val intent = Intent(act, HRMeasureActivity::class.java)
            intent.putExtra(e_2.l("", ""), state)
            act.startActivity(intent)
        }

    }


    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun start(act: Activity, state: Int) = Launcher.start(act, state)
    }

}
