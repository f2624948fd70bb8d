/*
 * Shows one history screen, chosen by an integer type that arrives as an intent extra.
 * setupFragment adds the heart rate, blood pressure, blood sugar or BMI fragment into
 * R.id.constraint. observe reads the same extra, picks the matching view model and finishes the
 * activity when its event flow emits a particular value. The activity also finishes from onEvent
 * on certain event names, and from onStart when TextResourceIds.isLoaded is true. These hooks are
 * overrides of BaseActivity2.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import bmi.viewmodel.BMIViewModel as BmiViewModel
import bottomsheet.BaseActivity2
import bottomsheet.BaseViewModel
import obdania.ObdaNiaFragment
import com.google.gson.internal.e_2
import app.filter.AnalyticsEvents
import app.filter.TextResourceIds
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.history.HistoryFragment
import kotlinx.coroutines.launch
import bloodpressure.record.BPRecordViewModel
import heartrate.feature.HeartRateRecordViewModel
import app.bmi.util.BmiUtils
import viewmodel.BSViewModel

class HistoryActivity : BaseActivity2() {

    companion object {
        /**
         * index should equal one of the AnalyticsEvents typeId values. Both setupFragment and
         * observe compare the extra against those values. Any other number adds no fragment and
         * leaves observe without a view model.
         */
        fun start(context: FragmentActivity, index: Int) {
            context.startActivity(
                Intent(context, HistoryActivity::class.java).apply {
                    putExtra(e_2.l("", ""), index)
                    putExtra(e_2.l("", ""), "")
                }
            )
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    /**
     * Each viewModels delegate is lazy and scoped to this activity. Only the view model that
     * observe selects gets created; the other three are never touched.
     */
    val viewModelC by viewModels<HeartRateRecordViewModel>()
    val viewModelD by viewModels<BPRecordViewModel>()
    val viewModelF by viewModels<BmiViewModel>()
    val viewModelE by viewModels<BSViewModel>()
    override fun initViews() {
        BmiUtils.setTransparentStatusBar(this)
        // This hides the container that setupFragment later fills with a history fragment.
        BmiUtils.setVisible(findViewById(R.id.constraint), false)


    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf(e_2.l("", ""), e_2.l("", ""))
    }

    override fun onStart() {
        super.onStart()



        // The check runs on every start, including returns from the background, not only the first
        // launch.
        if (TextResourceIds.isLoaded) {
            finish()
        }




    }


    /**
     * super.onEvent runs first so the base class still handles every event. The isNotEmpty guard
     * keeps args[0] from throwing when the first event name comes with no arguments. The second
     * name finishes the activity whatever its arguments.
     */
    override fun onEvent(name: String, vararg args: Any?) {
        super.onEvent(name, *args)
        if (name == e_2.l("", "")) {
            if (args.isNotEmpty() && args[0] == e_2.l("", "")) {
                finish()
            }
        } else if (name == e_2.l("", "")) {
            finish()
        }
    }

    override fun setupFragment() {
        // A missing extra reads as 0. It then takes whichever branch has typeId 0, or none of
        // them.
        val vType = intent.getIntExtra(e_2.l("", ""), 0)
        if (vType == AnalyticsEvents.heartRate.typeId) {

            val manager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = manager.beginTransaction()

            transaction.add(R.id.constraint, HistoryFragment())

            // commit() schedules the transaction, so the fragment is attached after this method
            // returns, not during it.
            transaction.commit()

        } else if (vType == AnalyticsEvents.bloodPressure.typeId) {

            val manager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = manager.beginTransaction()

            transaction.add(R.id.constraint, ObdaNiaFragment())

            transaction.commit()
        } else if (vType == AnalyticsEvents.bloodSugar.typeId) {

            val manager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = manager.beginTransaction()

            transaction.add(R.id.constraint, com.lib.bloodsugar.ui.BSHistoryFragment())

            transaction.commit()
        }
        else if (vType == AnalyticsEvents.bmi.typeId) {

            val manager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = manager.beginTransaction()

            transaction.add(R.id.constraint, com.lib.bmi.ui.HistoryFragment())

            transaction.commit()
        }
    }
    override fun observe() {
        this.lifecycleScope.launch {


            // This mapping must stay in step with the branches in setupFragment, so the screen's
            // fragment and the collected view model belong to the same type. An unmatched type
            // gives null, and the safe calls below then skip collecting.
            val vm: BaseViewModel? = when(intent.getIntExtra(e_2.l("", ""), 0)) {
                AnalyticsEvents.heartRate.typeId -> {
                    viewModelC
                }
                AnalyticsEvents.bloodPressure.typeId -> {
                    viewModelD
                }
                AnalyticsEvents.bmi.typeId -> {
                    viewModelF
                }
                AnalyticsEvents.bloodSugar.typeId -> {
                    viewModelE
                }
                else -> {
                    null
                }
            }
            // collect suspends inside lifecycleScope until the flow completes or the scope is
            // cancelled when the activity is destroyed. Code placed after it in this launch block
            // would not run before then.
            vm?.eventFlow?.collect { it ->
                if(it == e_2.l("", "")) {
                    finish()
                }
            }
        }
    }
}
