/*
 * Throttles recurring actions per Key: loop returns true when enough time has passed, storing the
 * time of each true result through PaperUtil in the book named by BOOK_NAME under the key's
 * string.
 */
package com.ixtafen.color.crystal.tinting.utils

object LoopUtil {

    const val BOOK_NAME = "loop_util_time"

    /**
     * All durations are in milliseconds; MONTH is a fixed 30 days.
     */
    const val MINUTE = 60000L
    const val MINUTE5 = MINUTE * 5
    const val MINUTE10 = MINUTE * 10
    const val MINUTE30 = MINUTE * 30
    const val HOUR = MINUTE * 60
    const val HOUR6 = HOUR * 6
    const val HOUR12 = HOUR * 12
    const val DAY = HOUR * 24
    const val WEEK = DAY * 7
    const val MONTH = DAY * 30

    enum class Key(val key: String) {
        COMMENT("comment")
    }

    @JvmStatic
    fun loop(key: Key, period: Long): Boolean {
        // The first call for a key returns true and starts the clock. Later calls return true once
        // at least period ms have passed and reset the stored time. For example, with period
        // MINUTE5, a time stored 300000 ms ago fires, while one stored 299999 ms ago returns false
        // and leaves the stored time unchanged.
        if (PaperUtil.contains(BOOK_NAME, key.key)) {
            val time: Long = PaperUtil.read(BOOK_NAME, key.key)
            if (System.currentTimeMillis() - time >= period) {
                PaperUtil.write(BOOK_NAME, key.key, System.currentTimeMillis())
                return true
            }
            return false
        } else {
            PaperUtil.write(BOOK_NAME, key.key, System.currentTimeMillis())
            return true
        }
    }

}
