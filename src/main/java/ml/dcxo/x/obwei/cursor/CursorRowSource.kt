package ml.dcxo.x.obwei.cursor

import android.database.Cursor

internal class CursorRowSource(private val cursor: Cursor) {
    // Yields the row the cursor currently sits on, then each following row
    val rows: Sequence<Cursor> = sequence {
        // Do-while yields the current row before moving, so the cursor must already sit on a valid
        // row.
        do {
            // The same cursor object is yielded every time, so read its values before the next row
            // is requested.
            yield(cursor)
        } while (cursor.moveToNext())
    }
}
