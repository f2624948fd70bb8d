package app.filter

/**
 * The kinds the screens pass around: health metrics (heart rate, blood pressure, blood sugar,
 * weight/BMI) under the names each caller uses, the article sets, the reminder tips and the guide
 * steps. Constants naming the same metric share one [id] (history tab index, intent extra value).
 */
enum class AnalyticsEvents(val id: Int, val eventKey: String = "") {
    HEART_RATE(0), BLOOD_PRESSURE(1), BLOOD_SUGAR(2), BMI(3), OVERVIEW(0), GENERAL(4),
    HR(0), BP(1), BS(2),
    Rt(0), Bp(1), Bs(2), Wg(3),
    heartRate(0), bloodPressure(1), bloodSugar(2), bmi(3),
    LEARN_CENTER(5), HEALTH(6),
    defaultReminder(5), alternateReminder(6), extraReminder(3),
    TYPE_A(1, "type_a"), TYPE_B(2, "type_b"), TYPE_C(3, "type_c"),
    TYPE_ONE(1), TYPE_TWO(2), TYPE_THREE(3), TYPE_FOUR(4),
    addNewData(0);

    val type: Int get() = id
    val typeId: Int get() = id
    val code: Int get() = id

    /** The name a trends page is logged under (its event key). */
    fun key(): String = eventKey

    companion object {
        /** Weight is the BMI metric under the name the module menu and the notes use. */
        @JvmField val WEIGHT = BMI
    }
}
