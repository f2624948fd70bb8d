package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.widget.EditText
import app.feedback.FeedbackSender
import bottomsheet.BaseActivity
import click.ClickBinder
import heartrate.heartratemonitor.bloodpressure.R

/** Feedback: the text typed goes to the mail client through [FeedbackSender]; the screen closes once it went. */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initView() {
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        ClickBinder.bindClick(findViewById(R.id.tvSend)) {
            val text = findViewById<EditText>(R.id.et).text?.trim()?.toString() ?: ""
            if (FeedbackSender.send(this, text)) finish()
        }
    }
}
