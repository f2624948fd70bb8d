/*
 * Shows a titled screen that hosts an InfoListFragment for one tab type. start() puts the tab type
 * into the launch intent, and initViews() reads it back, with the learn-center id as the default.
 * From that value it picks the title string and builds the fragment that goes into the
 * R.id.constraint container.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.content.Intent
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import bottomsheet.BaseActivity2
import com.google.gson.internal.StringUtils
import databinding.ActivityArticlesSetBinding
import app.filter.AnalyticsEvents
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.info.InfoListFragment
import app.bmi.util.BmiUtils
import click.onClick as click

class ArticleSetActivity : BaseActivity2(){

    private val binding by viewBinding(ActivityArticlesSetBinding::bind)

    override fun initViews() {
        // A launch without this extra behaves like a learn-center launch, so both the title and
        // the fragment follow that branch.
        val tabType = intent.getIntExtra(StringUtils.decode("", ""), AnalyticsEvents.LEARN_CENTER.id)
        binding.ivBack.click {
            finish()
        }
        // Any id other than the learn-center, health and weight ids falls through to the app name
        // as the title.
        binding.tvTitle.text = if (tabType == AnalyticsEvents.LEARN_CENTER.id) {
            getString(R.string.learn_center)
        } else if (tabType == AnalyticsEvents.HEALTH.id){
            getString(R.string.health)
        } else if (tabType == AnalyticsEvents.WEIGHT.id){
            getString(R.string.weight)
        } else {
            getString(R.string.app_name)
        }
        // The fragment gets the same tabType that chose the title, so the list content and the
        // heading stay in step.
        supportFragmentManager.commit {
            add(R.id.constraint, InfoListFragment.newInstance(tabType))
        }
    }

    override fun setupWindow() {
        BmiUtils.transparentStatusBar(this)
        BmiUtils.setVisible(findViewById<View>(R.id.vRoot), false)
    }

    override fun onStopCallback() {}

    override fun onResumeCallback() {}

    override fun getLayoutResId(): Int = R.layout.activity_articles_set

    companion object{
        /**
         * The caller's activity is the context for the intent and also starts it, so this is meant
         * to be called from a foreground FragmentActivity.
         */
        fun start(activity: FragmentActivity, tabType: Int){
            val intent = Intent(activity, ArticleSetActivity::class.java)
            intent.putExtra(StringUtils.decode("", ""), tabType)
            intent.putExtra(StringUtils.decode("", ""), "")
            activity.startActivity(intent)
        }
    }
}
