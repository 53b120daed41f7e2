/*
 * Editor for a single song's tags, built on EditorFragment with Song as the model. bindFields
 * fills five text fields from the song and shows placeholder values as empty. buildTags reads the
 * fields back into title, album, artist, year and track tags, falling back to the song's stored
 * value field by field. getFilePaths limits the target to the song's own file, and getAlbumId
 * returns its album id.
 */
package ml.dcxo.x.obwei.ui.album;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.startup.R;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.menu.EditorFragment;
import ml.dcxo.x.obwei.model.Song;

import org.jaudiotagger.tag.FieldKey;

public final class SongMetadataFragment extends EditorFragment<Song>{

    @Override
    protected List<String> getFilePaths(Song song) {
        // The returned list always has exactly one entry: this song's file path.
        return CollectionsKt.listOf(song.getFilePath());
    }

    @Override
    protected int getAlbumId(Song song) {
        // The album id comes from the song itself.
        return song.getAlbumId();
    }

    @Override
    protected void bindFields(Song song, View view) {
        // Each field is looked up by id and filled only when its layout has an inner EditText.
        TextInputLayout layout = (TextInputLayout)view.findViewById(ViewIds.mdSongTitle);
        EditText editText = layout.getEditText();
        if(editText != null) {
            editText.setText((CharSequence)song.getTitle(), TextView.BufferType.EDITABLE);
        }

        layout = (TextInputLayout)view.findViewById(ViewIds.albumTitle);
        editText = layout.getEditText();
        if(editText != null) {
            editText.setText((CharSequence)song.getAlbumTitle(), TextView.BufferType.EDITABLE);
        }

        layout = (TextInputLayout)view.findViewById(ViewIds.artistName);
        editText = layout.getEditText();
        if(editText != null) {
            // An artist of "<unknown>" or an empty name shows as an empty field, so buildTags
            // later reads "" rather than the placeholder unless the user types it.
            editText.setText((CharSequence)(Intrinsics.areEqual((Object)song.getArtistName(), (Object)"<unknown>")?"":(CharSequence)((song.getArtistName().length() == 0)?"":(CharSequence)song.getArtistName())), TextView.BufferType.EDITABLE);
        }

        layout = (TextInputLayout)view.findViewById(ViewIds.year);
        editText = layout.getEditText();
        if(editText != null) {
            // Zero means no value and shows as empty. The track field below works the same way:
            // track 7 shows "7", and track 0 shows nothing.
            editText.setText((CharSequence)(song.getYear() == 0?"":(CharSequence)String.valueOf(song.getYear())), TextView.BufferType.EDITABLE);
        }

        layout = (TextInputLayout)view.findViewById(ViewIds.trackNumber);
        editText = layout.getEditText();
        if(editText != null) {
            editText.setText((CharSequence)(song.getTrack() == 0?"":(CharSequence)String.valueOf(song.getTrack())), TextView.BufferType.EDITABLE);
        }

    }

    // Each tag takes the text field's value, or the stored value when the field can't be read.
    @Override
    protected Map<FieldKey, String> buildTags() {
        // Five entries, one per edited field, in this order; mapOf keeps that order.
        Pair[] pairs = new Pair[5];

        FieldKey titleKey = FieldKey.TITLE;
        View titleView = this.getView();
        TextInputLayout titleLayout;
        EditText titleEdit;
        Editable titleText;
        String title;
        // The song's stored title is used only when the view, layout, EditText or text is absent.
        // An empty field gives an empty tag.
        if(titleView == null || (titleLayout = (TextInputLayout)titleView.findViewById(ViewIds.mdSongTitle)) == null
                || (titleEdit = titleLayout.getEditText()) == null || (titleText = titleEdit.getText()) == null
                || (title = titleText.toString()) == null) {
            title = this.getModel().getTitle();
        }
        pairs[0] = TuplesKt.to(titleKey, title);

        FieldKey albumKey = FieldKey.ALBUM;
        View albumView = this.getView();
        TextInputLayout albumLayout;
        EditText albumEdit;
        Editable albumText;
        String album;
        if(albumView == null || (albumLayout = (TextInputLayout)albumView.findViewById(ViewIds.albumTitle)) == null
                || (albumEdit = albumLayout.getEditText()) == null || (albumText = albumEdit.getText()) == null
                || (album = albumText.toString()) == null) {
            album = this.getModel().getAlbumTitle();
        }
        pairs[1] = TuplesKt.to(albumKey, album);

        FieldKey artistKey = FieldKey.ARTIST;
        View artistView = this.getView();
        TextInputLayout artistLayout;
        EditText artistEdit;
        Editable artistText;
        String artist;
        if(artistView == null || (artistLayout = (TextInputLayout)artistView.findViewById(ViewIds.artistName)) == null
                || (artistEdit = artistLayout.getEditText()) == null || (artistText = artistEdit.getText()) == null
                || (artist = artistText.toString()) == null) {
            artist = this.getModel().getArtistName();
        }
        pairs[2] = TuplesKt.to(artistKey, artist);

        FieldKey yearKey = FieldKey.YEAR;
        View yearView = this.getView();
        TextInputLayout yearLayout;
        EditText yearEdit;
        Editable yearText;
        String year;
        if(yearView == null || (yearLayout = (TextInputLayout)yearView.findViewById(ViewIds.year)) == null
                || (yearEdit = yearLayout.getEditText()) == null || (yearText = yearEdit.getText()) == null
                || (year = yearText.toString()) == null) {
            // The fallback turns the number into text, so an unreadable field with year 0 yields
            // "0", whereas bindFields shows that year as empty.
            year = String.valueOf(this.getModel().getYear());
        }
        pairs[3] = TuplesKt.to(yearKey, year);

        FieldKey trackKey = FieldKey.TRACK;
        View trackView = this.getView();
        TextInputLayout trackLayout;
        EditText trackEdit;
        Editable trackText;
        String track;
        if(trackView == null || (trackLayout = (TextInputLayout)trackView.findViewById(ViewIds.trackNumber)) == null
                || (trackEdit = trackLayout.getEditText()) == null || (trackText = trackEdit.getText()) == null
                || (track = trackText.toString()) == null) {
            // Same as for the year: a stored 0 falls back to "0", and a stored 12 falls back to
            // "12".
            track = String.valueOf(this.getModel().getTrack());
        }
        pairs[4] = TuplesKt.to(trackKey, track);

        return MapsKt.mapOf(pairs);
    }

    private HashMap cachedViews;
    /**
     * Layout for the song editor, returned by getLayoutId.
     */
    private final int layoutRes;

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    @Override
    public void onDestroyView() {
        // The base cleanup runs first, and then the cache map is emptied.
        super.onDestroyView();
        this.clearCachedViews();
    }

    @Override
    public void clearCachedViews() {
        HashMap cachedViews = this.cachedViews;
        if(cachedViews != null) {
            cachedViews.clear();
        }
    }

    public SongMetadataFragment() {
        super();
        this.layoutRes = R.layout.fragment_song_metadata_editor;
    }
}
