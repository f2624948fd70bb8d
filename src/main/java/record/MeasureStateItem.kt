package record

/** One measure state shown in the state lists: its icon, its label and the key stored in a record. */
interface MeasureStateItem {
    val iconRes: Int
    val textRes: Int
    val key: String
}
