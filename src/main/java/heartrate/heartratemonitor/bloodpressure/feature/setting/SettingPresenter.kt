package heartrate.heartratemonitor.bloodpressure.feature.setting

import androidx.fragment.app.Fragment

/** The Me tab's presenter: MeSettingsFragment creates it (lazily) for its view and calls nothing on it. */
class SettingPresenter(val view: Fragment)
