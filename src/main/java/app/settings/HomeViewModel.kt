package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.filter.AppSettings
import app.glucose.toGlucoseText
import app.heartrate.db.HRDaoHelper
import app.store.BloodSugarDaoHelper
import app.unit.GlucoseUnitText
import app.units.UnitMapper
import bloodpressure.repository.BloodPressureRepository
import com.lib.bmi.db.BMIDaoHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The Home tab's cards: the newest stored record of each type. Each refresh reads the store off the
 * main thread, keeps the card's text in [cards] and emits the card's key on its flow: heart rate on
 * [actionFlow], blood pressure and blood sugar on [stateFlow], weight on [eventFlow].
 */
class HomeViewModel : ViewModel() {

    /** A card's value text and unit; a null value when the type has no record. */
    data class Card(val value: String?, val unit: String = "", val unitRes: Int = 0)

    val cards = ConcurrentHashMap<String, Card>()

    private val actions = MutableSharedFlow<String>(replay = 1)
    private val states = MutableSharedFlow<String>(replay = 2)
    private val events = MutableSharedFlow<String>(replay = 1)
    val actionFlow: SharedFlow<String> get() = actions
    val stateFlow: SharedFlow<String> get() = states
    val eventFlow: SharedFlow<String> get() = events

    fun refreshActions() {
        viewModelScope.launch(Dispatchers.IO) {
            val record = HRDaoHelper.getAllRecords().firstOrNull()
            cards[CARD_HEART_RATE] = Card(record?.bpm?.toString(), "BPM")
            actions.emit(CARD_HEART_RATE)
        }
    }

    fun refreshState() {
        viewModelScope.launch(Dispatchers.IO) {
            val pressure = BloodPressureRepository.queryLatest()
            cards[CARD_BLOOD_PRESSURE] = Card(pressure?.let { "${it.systolic}/${it.diastolic}" }, "mmHg")
            states.emit(CARD_BLOOD_PRESSURE)
            val sugar = BloodSugarDaoHelper.loadRecordsBetween().firstOrNull()
            val unitCode = UnitMapper.unitsFor(2)[AppSettings.glucoseUnit]
            cards[CARD_BLOOD_SUGAR] = Card(sugar?.bloodSugar?.toGlucoseText(unitCode), unitRes = GlucoseUnitText.labelRes(unitCode))
            states.emit(CARD_BLOOD_SUGAR)
        }
    }

    fun refreshEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            val record = BMIDaoHelper.queryAllRecords().firstOrNull()
            val weight = record?.let { BigDecimal(it.weight).setScale(1, RoundingMode.HALF_UP).toPlainString() }
            cards[CARD_WEIGHT] = Card(weight, if (record == null || record.weightUnit == 1) "kg" else "lb")
            events.emit(CARD_WEIGHT)
        }
    }

    companion object {
        const val CARD_HEART_RATE = "rt"
        const val CARD_BLOOD_PRESSURE = "bp"
        const val CARD_BLOOD_SUGAR = "bs"
        const val CARD_WEIGHT = "wg"
    }
}
