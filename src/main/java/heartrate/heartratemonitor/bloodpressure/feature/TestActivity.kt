/*
 * Activity screen that gives its base class the test layout id, makes the status bar transparent
 * in its window hook, and adds no listeners.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import by.kirich1409.viewbindingdelegate.viewBinding

import app.bmi.util.BmiUtils

import bottomsheet.BaseActivity

import heartrate.heartratemonitor.bloodpressure.R

import databinding.AdManager

class TestActivity: BaseActivity() {
    /**
     * Bound lazily on first access from the activity's content view.
     */
    private val viewBinder: AdManager by viewBinding(AdManager::bind)

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initWindow() {
        BmiUtils.setTransparentStatusBar(this)
    }

    override fun setupListeners() {

    }
}
