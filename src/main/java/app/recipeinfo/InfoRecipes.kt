/*
 * Loads localized recipe content from the asset at recipe/<lang>/data through Decoder and turns it
 * into card texts and styled sections. Recipe keys map through keyIndexMap to positions in one
 * JSON array, and the hr, bp and bs key lists set the order of the cached texts. loadSections
 * parses one entry on demand through normalizeLines, parseSections and buildSpannable. loadTexts
 * fills three shared caches, which the getters load on first use. formatNumber numbers items
 * continuously across the three groups.
 */
package app.recipeinfo

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import app.filter.AnalyticsEvents
import language.AiChatStrings
import app.util.AppUtils

import heartrate.heartratemonitor.bloodpressure.R

import ltd.zank.decode.Decoder

import org.json.JSONObject

object InfoRecipes {

    /**
     * List order sets each item's position; the sizes 9, 10 and 9 match the image lists below and
     * give the offsets used in formatNumber.
     */
    @JvmField val hrKeys = listOf(978, 983, 980, 981, 985, 984, 986, 982, 979)
    @JvmField val bpKeys = listOf(974, 976, 977, 975, 969, 972, 970, 971, 987, 973)
    @JvmField val bsKeys = listOf(1125, 1126, 1121, 1123, 1129, 1124, 1122, 1127, 1128)
    val noKeys = listOf<Int>()

    fun getTitle(context: Context, position: Int) =
        if (position < noKeys.size) context.getString(noKeys[position]) else ""

    // Index of each recipe key in the data array; unknown keys give -1.
    val keyIndexMap = listOf(
        969 to 0, 970 to 1, 971 to 2, 972 to 3, 973 to 4,
        974 to 5, 975 to 6, 976 to 7, 977 to 8, 978 to 9,
        979 to 10, 980 to 11, 981 to 12, 982 to 13, 983 to 14,
        984 to 15, 985 to 16, 986 to 17, 987 to 18,
        1121 to 19, 1122 to 20, 1123 to 21, 1124 to 22,
        1125 to 23, 1126 to 24, 1127 to 25, 1128 to 26,
        1129 to 27
    ).toMap().withDefault { -1 }

    /**
     * The adapter indexes this by the same position as the heart rate texts.
     */
    val hrImages = listOf(
        R.drawable.img_info_hr_1, R.drawable.img_info_hr_2, R.drawable.img_info_hr_3,
        R.drawable.img_info_hr_4, R.drawable.img_info_hr_5, R.drawable.img_info_hr_6,
        R.drawable.img_info_hr_7, R.drawable.img_info_hr_8, R.drawable.img_info_hr_9
    )

    val bpImages = listOf(
        R.drawable.img_info_bp_1, R.drawable.img_info_bp_2, R.drawable.img_info_bp_3,
        R.drawable.img_info_bp_4, R.drawable.img_info_bp_5, R.drawable.img_info_bp_6,
        R.drawable.img_info_bp_7, R.drawable.img_info_bp_8, R.drawable.img_info_bp_9,
        R.drawable.img_info_bp_10
    )

    val bsImages = listOf(
        R.drawable.img_info_bs_1, R.drawable.img_info_bs_2, R.drawable.img_info_bs_3,
        R.drawable.img_info_bs_4, R.drawable.img_info_bs_5, R.drawable.img_info_bs_6,
        R.drawable.img_info_bs_7, R.drawable.img_info_bs_8, R.drawable.img_info_bs_9
    )

    fun loadSections(context: Context, key: Int): List<InfoItem> {
        val lang = AppUtils.resolveLanguage()

        // A key of -1 returns an empty list before any asset is read.
        if (key == -1) return emptyList()

        val path = "recipe/$lang/data"

        var json: String? = null
        // Catching Throwable keeps a failed native read from escaping; json is then left null.
        try {
            json = if (Decoder.isLoaded) {
                Decoder.getAllJsonNative(context.assets, path)
            } else null
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // An exception while parsing or indexing, such as an index past the array end, is caught
        // and yields an empty list.
        try {
            val arr = JSONObject(json).getJSONArray(com.google.gson.internal.e_2.l("", ""))
            // Example: key 974 maps to 5, so the sixth entry is used; a key missing from the map
            // gives -1 through withDefault.
            val index = keyIndexMap.getValue(key)
            if (index == -1) return emptyList()

            val entry = arr.getJSONObject(index)
            val raw = entry.getString(com.google.gson.internal.e_2.l("", ""))
            // The text is normalized first so that its markers become the newlines parseSections
            // splits on.
            return parseSections(normalizeLines(raw))
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
    }

    fun normalizeLines(text: String): String {
        // Two replacements run only when the current language tag contains one of two markers; the
        // marker-to-newline step runs for every language.
        return (if (AiChatStrings.CURRENT.toLanguageTag().contains(com.google.gson.internal.e_2.l("", "")) ||
            AiChatStrings.CURRENT.toLanguageTag().contains(com.google.gson.internal.e_2.l("", ""))
        ) {
            text
                .replace(com.google.gson.internal.e_2.l("", ""), com.google.gson.internal.e_2.l("", ""))
                .replace(com.google.gson.internal.e_2.l("", ""), com.google.gson.internal.e_2.l("", ""))
        } else text)
            .replace(com.google.gson.internal.e_2.l("", ""), "\n")
    }

    // Splits the text into sections; marked lines become the title or styled prefixes of the next plain line.
    fun parseSections(content: String): List<InfoItem> {
        // Two newlines separate sections, and each section gives one InfoItem even if empty, so
        // empty content yields one item with an empty title and one empty line.
        val sections = content.split("\n\n")
        val result = arrayListOf<InfoItem>()

        for (section in sections) {
            var title = ""
            val lines = ArrayList<CharSequence>()
            val lineParts = section.split("\n")
            val styles = ArrayList<Pair<String, String>>()

            for ((i, line) in lineParts.withIndex()) {
                // The checks run in this order and the first match wins; a later title line
                // replaces an earlier one.
                when {
                    line.contains(com.google.gson.internal.e_2.l("", "")) ->
                        title = line.replace(com.google.gson.internal.e_2.l("", ""), "")

                    // This prefix always ends in a newline, so its styled text sits on its own
                    // line above the plain line it joins.
                    line.contains(com.google.gson.internal.e_2.l("", "")) ->
                        styles.add((line.replace(com.google.gson.internal.e_2.l("", ""), "") + "\n") to
                                com.google.gson.internal.e_2.l("", ""))

                    // The newline is dropped only on the section's last line, so a trailing prefix
                    // adds no blank line at the end.
                    line.contains(com.google.gson.internal.e_2.l("", "")) ->
                        styles.add(
                            (line.replace(com.google.gson.internal.e_2.l("", ""), "") +
                                    if (i != lineParts.lastIndex) "\n" else "") to
                                    com.google.gson.internal.e_2.l("", "")
                        )

                    else -> {
                        // Pending prefixes are joined in front of the next plain line and then
                        // cleared. Example: marked lines P and Q, then text T, give one entry
                        // P+Q+T.
                        if (styles.isEmpty()) {
                            lines.add(line)
                        } else {
                            lines.add(buildSpannable(styles).append(line))
                            styles.clear()
                        }
                    }
                }
            }

            // Prefixes with no plain line after them still become an entry of their own.
            if (styles.isNotEmpty()) {
                lines.add(buildSpannable(styles))
            }

            result.add(InfoItem(title, lines))
        }

        return result
    }

    /**
     * Spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later to the returned builder, like the
     * plain line in parseSections, stays unstyled. Pairs matching neither style are appended
     * without spans.
     */
    fun buildSpannable(items: List<Pair<String, String>>): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        for ((text, style) in items) {
            val span = SpannableString(text)
            when (style) {
                com.google.gson.internal.e_2.l("", "") -> {
                    span.setSpan(RelativeSizeSpan(1.13f), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(StyleSpan(Typeface.BOLD), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(ForegroundColorSpan(Color.WHITE), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                com.google.gson.internal.e_2.l("", "") -> {
                    span.setSpan(StyleSpan(Typeface.BOLD), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            sb.append(span)
        }
        return sb
    }

    /**
     * These caches are shared by all callers; loadTexts clears and refills all three together.
     */
    val hrTexts = ArrayList<String>()
    val bpTexts = ArrayList<String>()
    val bsTexts = ArrayList<String>()

    fun loadTexts(context: Context) {
        val lang: String = AppUtils.resolveLanguage()
        // Clearing first means a failed load leaves all three empty, so the getters retry on their
        // next call.
        hrTexts.clear()
        bpTexts.clear()
        bsTexts.clear()

        var json: String? = null
        try {
            json = if (Decoder.isLoaded) Decoder.getAllJsonNative(context.assets, "recipe/" + lang + "/data") else null
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        try {
            val obj = JSONObject(json)
            val info = obj.getJSONArray(com.google.gson.internal.e_2.l("", ""))

            for (i in hrKeys){
                val idx: Int = keyIndexMap.getValue(i)
                // A key with no index, or one past the array's end, is skipped, and every later
                // text then moves one position earlier.
                if (idx != -1 && idx < info.length()) {
                    val item = info.getJSONObject(idx)
                    hrTexts.add(item.getString(com.google.gson.internal.e_2.l("", "")))
                }
            }

            for (i in bpKeys){
                val idx: Int = keyIndexMap.getValue(i)
                if (idx != -1 && idx < info.length()) {
                    val item = info.getJSONObject(idx)
                    bpTexts.add(item.getString(com.google.gson.internal.e_2.l("", "")))
                }
            }

            for (i in bsKeys){
                val idx: Int = keyIndexMap.getValue(i)
                if (idx != -1 && idx < info.length()) {
                    val item = info.getJSONObject(idx)
                    bsTexts.add(item.getString(com.google.gson.internal.e_2.l("", "")))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getHrText(context: Context, position: Int): String {
        // An empty cache triggers a reload of all three lists; a position beyond the loaded texts
        // gives an empty string.
        if (hrTexts.isEmpty()) loadTexts(context)
        return if (position < hrTexts.size) hrTexts[position] else ""
    }

    fun getBpText(context: Context, position: Int): String {
        if (bpTexts.isEmpty()) loadTexts(context)
        return if (position < bpTexts.size) bpTexts[position] else ""
    }

    fun getBsText(context: Context, position: Int): String {
        if (bsTexts.isEmpty()) loadTexts(context)
        return if (position < bsTexts.size) bsTexts[position] else ""
    }

    // Running number across all sections, padded to two digits.
    fun formatNumber(position: Int, viewType: Int): String {
        // Example: blood pressure position 2 gives 2 + 9 + 1 = 12, and blood sugar position 0
        // gives 0 + 9 + 10 + 1 = 20. GENERAL counts like heart rate, and any other type gives 0.
        val number = when (viewType) {
            AnalyticsEvents.GENERAL.id, AnalyticsEvents.HEART_RATE.id ->
                position + 1

            AnalyticsEvents.BLOOD_PRESSURE.id ->
                position + hrKeys.size + 1

            AnalyticsEvents.BLOOD_SUGAR.id ->
                position + hrKeys.size + bpKeys.size + 1

            else -> 0
        }
        // Single digits get a leading zero, so 0 becomes 00 and 5 becomes 05.
        return if (number < 10) "0$number" else number.toString()
    }

}
