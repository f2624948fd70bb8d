/*
 * Describes one debug-panel row; unless given an action, the row's handler ignores its input.
 */
package app.debugpanel

data class DebugAction(
    val title: String,
    val actionType: Int,
    val value: Any? = null,
    val selectList: List<String> = emptyList(),
    val textCenter: Boolean = false,
    val action: (Any) -> Unit = NoOpUnaryAction.instance,
)
