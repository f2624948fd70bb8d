/*
 * Builds a debug panel as a lazy list of rows, each a DebugAction whose action type decides how it
 * is drawn and clicked: a switch passes its new on/off state, a selector cycles through a fixed
 * value list and passes the new index, and a plain button passes Unit. The rows are built once,
 * with starting values read from SettingsStore, and after that each row keeps its own shown value
 * as local state.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.debugpanel.*
import app.filter.SettingsStore

/**
 * Action type codes matched in DebugRow; any code other than the switch and select codes is drawn
 * as a button.
 */
private const val SWITCH = 0
private const val SELECT = 1
private const val BUTTON = 2
/**
 * The choices offered by every selector row; with three entries the index cycles 0, 1, 2, 0.
 */
private val values = listOf("0", "1", "2")

/** The debug panel: a row for each command of app/debugpanel. */
@Composable
fun DebugScreen(activity: DebugActivity) {
    // remember keeps the row list, and the settings values read into it, across recompositions, so
    // later setting changes are not read back here.
    val rows = remember {
        val s = SettingsStore
        listOf(
            DebugAction("Switch 0", SWITCH, s.isVibrateEnabled, action = SetDebugSwitch0.instance),
            DebugAction("Switch 1", SWITCH, s.prefSoundEnabled, action = SetDebugSwitch1.instance),
            DebugAction("Switch 2", SWITCH, s.prefAutoDownload, action = SetDebugSwitch2.instance),
            DebugAction("Switch 3", SWITCH, s.prefWifiOnly, action = SetDebugSwitch3.instance),
            DebugAction("Switch 4", SWITCH, s.prefFirstLaunch, action = SetDebugSwitch4.instance),
            DebugAction("Switch 6", SWITCH, s.prefDarkMode, action = SetDebugSwitch6.instance),
            DebugAction("Switch 7", SWITCH, s.prefShowTips, action = SetDebugSwitch7.instance),
            DebugAction("Switch 10", SWITCH, s.prefKeepScreenOn, action = SetDebugSwitch10.instance),
            DebugAction("Switch 11", SWITCH, s.prefHighQuality, action = SetDebugSwitch11.instance),
            DebugAction("Switch 15", SWITCH, s.prefCacheLimit, action = SetDebugSwitch15.instance),
            DebugAction("Value 12", SELECT, s.prefVolumeLevel, values, action = SetDebugValue12.instance),
            DebugAction("Value 13", SELECT, s.prefPlaybackSpeed, values, action = SetDebugValue13.instance),
            DebugAction("Value 14", SELECT, s.prefSortOrder, values, action = SetDebugValue14.instance),
            DebugAction("Ad inspector", BUTTON, textCenter = true, action = AdInspectorOpenAction(activity)),
            DebugAction("Screen info", BUTTON, textCenter = true, action = DebugActivityLaunchAction(activity)),
            DebugAction("Log", BUTTON, textCenter = true, action = { DebugLogAction.instance() }),
        )
    }
    LazyColumn(Modifier.fillMaxSize()) {
        items(rows) { DebugRow(it) }
    }
}

@Composable
private fun DebugRow(row: DebugAction) {
    // The shown value starts from the row's value, and after that it changes only through this
    // row's own clicks.
    var value by remember { mutableStateOf(row.value) }
    val modifier = Modifier.fillMaxWidth().padding(16.dp, 12.dp)
    when (row.actionType) {
        SWITCH -> Row(Modifier.toggleable(value == true) { value = it; row.action(it) }.then(modifier), verticalAlignment = Alignment.CenterVertically) {
            Text(row.title, Modifier.weight(1f))
            Switch(checked = value == true, onCheckedChange = null)
        }
        // The next index wraps by the list size: from 2 with three choices, (2 + 1) % 3 gives 0,
        // which is shown and handed to the action.
        SELECT -> Row(Modifier.clickable { val next = ((value as Int) + 1) % row.selectList.size; value = next; row.action(next) }.then(modifier)) {
            Text(row.title, Modifier.weight(1f))
            // An index outside the list is shown as its number instead.
            Text(row.selectList.getOrElse(value as Int) { value.toString() })
        }
        else -> Text(row.title, Modifier.clickable { row.action(Unit) }.then(modifier),
            textAlign = if (row.textCenter) TextAlign.Center else TextAlign.Start)
    }
}
