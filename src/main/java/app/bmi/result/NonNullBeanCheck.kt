package app.bmi.result

import com.lib.bmi.db.BMIDataBean

/** Callback that ignores the given record. */
object NonNullBeanCheck : (BMIDataBean) -> Unit {
    /**
     * Ignores its argument; usable wherever a (BMIDataBean) -> Unit is expected.
     */
    override fun invoke(data: BMIDataBean) {
    }
}
