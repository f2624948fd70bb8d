/*
 * Three suspend blocks, one per HomeViewModel flow, all call showCard. showCard reads the card
 * stored under the key and writes its value and unit into the Home binding. When no card is stored
 * yet, or the key matches no branch, the views are left as they are.
 */
package app.settings

import androidx.lifecycle.ViewModelProvider
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.CoroutineScope

/** Shows the card [key] of the Home tab from the activity's [HomeViewModel] (run once the tab is resumed). */
private fun showCard(fragment: HomeFragment, key: String) {
    // Scoped to the activity, so this is the same instance whose refresh methods filled cards.
    val viewModel = ViewModelProvider(fragment.requireActivity())[HomeViewModel::class.java]
    val card = viewModel.cards[key] ?: return
    val binding = fragment.binding
    val noValue = fragment.getString(R.string.home_no_value)
    // A nonzero string resource wins over the literal unit. Blood sugar sets unitRes, while the
    // other cards carry literals such as "mmHg" or "kg".
    val unit = if (card.unitRes != 0) fragment.getString(card.unitRes) else card.unit
    when (key) {
        // Heart rate shows value and unit on one line, for example "72 BPM", or a fallback
        // subtitle when there is no record. The other cards show the no-value string instead.
        HomeViewModel.CARD_HEART_RATE -> binding.tvHRSubTitle.text =
            card.value?.let { "$it $unit" } ?: fragment.getString(R.string.home_heart_rate_sub)
        HomeViewModel.CARD_BLOOD_PRESSURE -> binding.tvBpValue.text = card.value ?: noValue
        HomeViewModel.CARD_BLOOD_SUGAR -> {
            binding.tvBsValue.text = card.value ?: noValue
            binding.tvBsUnit.text = unit
        }
        HomeViewModel.CARD_WEIGHT -> {
            binding.tvWgValue.text = card.value ?: noValue
            binding.tvWgUnit.text = unit
        }
    }
}

/** The heart-rate card, from [HomeViewModel.actionFlow]. */
class ResumedActionBlock(private val fragment: HomeFragment, private val key: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showCard(fragment, key)
}

/** The blood-pressure and blood-sugar cards, from [HomeViewModel.stateFlow]. */
class ResumedStateBlock(private val fragment: HomeFragment, private val key: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showCard(fragment, key)
}

/** The weight card, from [HomeViewModel.eventFlow]. */
class ResumedEventBlock(private val fragment: HomeFragment, private val key: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showCard(fragment, key)
}
