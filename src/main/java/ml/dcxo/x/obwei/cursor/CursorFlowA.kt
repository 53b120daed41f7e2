package ml.dcxo.x.obwei.cursor

import android.database.Cursor
import kotlin.sequences.SequenceScope

internal class CursorFlowA(private val cursor: Cursor) {
    // Yields the cursor once per row, starting at the current one
    suspend operator fun SequenceScope<Cursor>.invoke() {
        // Precondition: the cursor must already sit on a valid row, since the first yield happens
        // before any move.
        do {
            yield(cursor)
        } while (cursor.moveToNext())
    }
}
