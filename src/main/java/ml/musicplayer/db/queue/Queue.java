/*
 * Holds one saved playback-queue snapshot that Room stores as a single row: the song list, a
 * second sorted song list, an index into the queue and a position within the current song. Room
 * maps each field to a column. The two lists go to JSON text through TracklistConverter when
 * written and come back from it when read. The fields are final, but the getters hand back the
 * lists as held. equals and hashCode cover all five fields, so snapshots with equal lists and
 * numbers compare equal.
 */
package ml.musicplayer.db.queue;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import ml.dcxo.x.obwei.model.Song;

import java.util.ArrayList;
import java.util.Objects;


// The saved queue is a single row kept under primary key 205.
@Entity(tableName = "queue")
public final class Queue {
    /**
     * The DAO queries only read and update the row whose key is 205, so a snapshot saved under any
     * other key is written but never loaded.
     */
    @PrimaryKey
    private final int primaryKey;
    private final ArrayList<Song> queue;
    private final ArrayList<Song> sortedQueue;
    /**
     * Index into queue; nothing here checks it against the list size.
     */
    private final int queuePosition;
    /**
     * No range check is made here; any int is stored as given.
     */
    private final int songDurationPosition;

    public Queue(int primaryKey, ArrayList<Song> queue, ArrayList<Song> sortedQueue, int queuePosition,
            int songDurationPosition) {
        this.primaryKey = primaryKey;
        this.queue = queue;
        this.sortedQueue = sortedQueue;
        this.queuePosition = queuePosition;
        this.songDurationPosition = songDurationPosition;
    }

    public final int getPrimaryKey() {
        return primaryKey;
    }

    public final ArrayList<Song> getQueue() {
        return queue;
    }

    public final int getQueuePosition() {
        return queuePosition;
    }

    public final int getSongDurationPosition() {
        return songDurationPosition;
    }

    public final ArrayList<Song> getSortedQueue() {
        return sortedQueue;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference returns true at once; any non-Queue, including null, returns false.
        if (this != o) {
            if (o instanceof Queue) {
                Queue other = (Queue) o;
                if (primaryKey == other.primaryKey && Objects.equals(queue, other.queue)
                        && Objects.equals(sortedQueue, other.sortedQueue) && queuePosition == other.queuePosition
                        && songDurationPosition == other.songDurationPosition) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31, and a null list adds 0. For example, key 205, null lists and
        // both positions 0 give 205*31 = 6355, then 6355*31 = 197005, then 197005*31*31 =
        // 189321805. Larger values wrap silently in int arithmetic.
        int result = primaryKey * 31;
        result = (result + (queue != null ? queue.hashCode() : 0)) * 31;
        return ((result + (sortedQueue != null ? sortedQueue.hashCode() : 0)) * 31 + queuePosition) * 31
                + songDurationPosition;
    }

    @Override
    public String toString() {
        return "Queue(primaryKey=" + primaryKey + ", queue=" + queue + ", sortedQueue=" + sortedQueue
                + ", queuePosition=" + queuePosition + ", songDurationPosition=" + songDurationPosition + ")";
    }
}
