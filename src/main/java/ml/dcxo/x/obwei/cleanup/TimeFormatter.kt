package ml.dcxo.x.obwei.cleanup

import java.util.Locale

/** Playback times as the player shows them. */
object TimeFormatter {
    /** [ms] as minutes and seconds, e.g. 83000 as "1:23". */
    @JvmStatic
    fun format(ms: Int): String {
        // Negative times show as 0:00. Hours are not split off, so 3723000 shows as 62:03.
        val seconds = ms.coerceAtLeast(0) / 1000
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
    }
}
