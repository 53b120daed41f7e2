/*
 * Dialog item listener for the artwork source list. The tapped index picks one of three actions
 * (fetch art, open the image picker, or reset to the placeholder), each run on the fragment held
 * by the owning EditButtonClickListener.
 */
package ml.dcxo.x.obwei.ui.album;

import android.content.DialogInterface;

final class SourceChoiceListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indices 0 to 2 follow the order of R.array.album_art_sources, so reordering that array
        // changes which action runs.
        switch(which) {
            case 0:
                AlbumMetadataFragment.fetchArtwork(this.owner.fragment);
                break;
            case 1:
                AlbumMetadataFragment.launchImagePicker(this.owner.fragment);
                break;
            case 2:
                AlbumMetadataFragment.resetArtwork(this.owner.fragment);
                break;
            default:
                new Exception("WTF!");
        }
    }

    final EditButtonClickListener owner;

    SourceChoiceListener(EditButtonClickListener owner) {
        this.owner = owner;
    }
}
