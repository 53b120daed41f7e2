package ml.dcxo.x.obwei.menu;

import java.util.ArrayList;
import java.util.List;

import ml.dcxo.x.obwei.model.MediaItem;
import ml.dcxo.x.obwei.model.Song;

/**
 * What the sheet options act on: the songs and file paths of a sheet's item, and the song whose album
 * or artist to open.
 */
final class SheetItems {
    private SheetItems() {
    }

    /**
     * This is the sheet's own getSongs of the sheet's current item.
     */
    static <I extends MediaItem> ArrayList<Song> songs(BaseSongSheet<I> sheet) {
        return sheet.getSongs(sheet.getItem());
    }

    static <I extends MediaItem> List<String> paths(BaseSongSheet<I> sheet) {
        return sheet.getFilePaths(sheet.getItem());
    }

    /** The item itself when it is a song, else its first song; null for an item without songs. */
    static Song firstSong(BaseSongSheet<?> sheet) {
        Object item = sheet.getItem();
        // A song is returned as it is, without asking getSongs.
        if (item instanceof Song) {
            return (Song) item;
        }
        ArrayList<Song> songs = songs(sheet);
        return songs.isEmpty() ? null : songs.get(0);
    }

    /** Closes the sheet; the dialogs it opened stay. */
    static void close(BaseSongSheet<?> sheet) {
        // Dismissing allows state loss, because an option may be tapped after the state was saved.
        // A sheet that is not added is left alone.
        if (sheet.isAdded()) {
            sheet.dismissAllowingStateLoss();
        }
    }
}
