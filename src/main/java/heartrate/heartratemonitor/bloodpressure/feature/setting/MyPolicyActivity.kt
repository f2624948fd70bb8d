package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.graphics.Color
import android.webkit.WebView
import android.widget.TextView
import bottomsheet.BaseActivity
import heartrate.heartratemonitor.bloodpressure.R

/** The privacy policy page: loads the "url" extra under the "title" extra, on the "color" extra's background. */
class MyPolicyActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_policy

    override fun initView() {
        val color = intent.getIntExtra("color", Color.BLACK)
        findViewById<android.view.View>(R.id.vRoot).setBackgroundColor(color)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title") ?: ""
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("url") ?: return)
    }
}
