/*
 * Click handler for the album artwork card. It opens a dialog listing the entries of
 * R.array.album_art_sources: SourceChoiceListener maps the tapped index to a fragment action, and
 * a cancel button only closes the dialog.
 */
package ml.dcxo.x.obwei.ui.album;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.startup.R;

final class EditButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) NoOpClickListener.instance);
        builder.setItems(R.array.album_art_sources,(DialogInterface.OnClickListener) (new SourceChoiceListener(this)));
        builder.show();
    }

    final AlbumMetadataFragment fragment;

    EditButtonClickListener(AlbumMetadataFragment fragment) {
        this.fragment = fragment;
    }
}
