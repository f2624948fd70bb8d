/*
 * Provides a lasting anonymous user id and the MD5 hex helper used to build it. The id is read
 * from the common preferences and, when missing, is made once and saved.
 */
package user.prefs

import android.text.TextUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.regex.Pattern

object Md5Hasher {
    /**
     * Computed once per process: a random UUID with its dashes removed, joined by '-' to the
     * current time in milliseconds, is hashed with MD5 and stored under event_user_id, even if the
     * hashing threw.
     */
    val userIdLazy = lazy {
        var userId = CommonPrefs.getCommonPrefs().getString(
            "event_user_id", null)
        if (userId == null) {
            userId = ""
            try {
                // 拼接2段字符串：1.uuid；2.当前时间戳
                var fragment = UUID.randomUUID().toString()
                if (!TextUtils.isEmpty(fragment)) {
                    val p = Pattern.compile("-")
                    fragment = p.matcher(fragment).replaceAll("")
                }
                fragment += ("-" + System.currentTimeMillis())
                // 获取md5Hex
                userId = md5Hex(fragment)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            CommonPrefs.getCommonPrefs().edit()
                .putString("event_user_id", userId).apply()
        }
        userId!!
    }

    fun md5Hex(string: String?): String {
        if (string == null) {
            return ""
        }
        try {
            return MessageDigest.getInstance("MD5").run {
                update(string.toByteArray(charset = Charsets.UTF_8), 0, string.toByteArray().size)
                val bytes = digest()
                // Each digest byte gives its high nibble, then its low nibble, as lowercase hex,
                // so byte 0xA3 gives "a3" and the 16-byte MD5 becomes 32 characters.
                bytes.fold(StringBuffer(bytes.size * 2)) { acc, b ->
                    acc.append("0123456789abcdef"[b.toInt() shr 4 and 0x0f])
                    acc.append("0123456789abcdef"[b.toInt() and 0x0f])
                    acc
                }.toString()
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

}
