/*
 * Editor screen for an album's tags and artwork, built on EditorFragment with Album as the model.
 * bindFields fills the title and artist fields and starts an artwork load whose palette recolors
 * the screen. buildTags later reads those fields back into album, album-artist and artist tags,
 * and getFilePaths lists every track file they apply to. Tapping the artwork card opens a source
 * dialog, whose choices reach the private fetch, picker and reset methods through the static
 * forwarders at the end.
 */
package ml.dcxo.x.obwei.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapePathModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.startup.AlbumResult;
import app.startup.R;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.menu.EditorFragment;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.Song;
import ml.dcxo.x.obwei.cleanup.DimenUtil;
import ml.dcxo.x.obwei.cleanup.ImageLoader;
import ml.dcxo.x.obwei.cleanup.ImageTarget;

import org.jaudiotagger.tag.FieldKey;

public final class AlbumMetadataFragment extends EditorFragment<Album>{

    @Override
    protected List<String> getFilePaths(Album album) {
        Iterable<Song> tracks = album.getTrackList();
        // Capacity is the track count when getTrackList returns a Collection, otherwise Kotlin's
        // default of 10. The list keeps track order with one path per song, and it is empty for an
        // album with no tracks.
        List<String> destination = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(tracks, 10));
        Iterator<Song> iterator = tracks.iterator();

        while(iterator.hasNext()) {
            Song song = iterator.next();
            String path = song.getFilePath();
            destination.add(path);
        }

        return destination;
    }

    @Override
    protected int getAlbumId(Album album) {
        // Returns the album id, as the song editor returns its song's album id; it once returned the song
        // count.
        return album.getId();
    }

    @Override
    protected void bindFields(Album album, View view) {
        TextInputLayout titleLayout = (TextInputLayout)view.findViewById(ViewIds.albumTitle);
        EditText editText = titleLayout.getEditText();
        if(editText != null) {
            // A layout without an inner EditText is skipped rather than failing; the artist field
            // below uses the same guard.
            editText.setText((CharSequence)album.getTitle(), TextView.BufferType.EDITABLE);
        }

        TextInputLayout artistLayout = (TextInputLayout)view.findViewById(ViewIds.artistName);
        editText = artistLayout.getEditText();
        if(editText != null) {
            editText.setText((CharSequence)album.getArtistName(), TextView.BufferType.EDITABLE);
        }

        MaterialCardView cardView = (MaterialCardView)view.findViewById(ViewIds.cardViewHelper);
        // The card opens the artwork source dialog; EditButtonClickListener keeps this fragment so
        // the chosen action can call back into it.
        cardView.setOnClickListener((View.OnClickListener)(new EditButtonClickListener(this)));
        RequestBuilder request = ImageLoader.with(view).asAlbumArtPair().load(album.getAlbumArtUri());
        ImageView albumArt = (ImageView)view.findViewById(ViewIds.albumArt);
        // The target shows the image and passes the extracted palette to ArtColorCallback, which
        // recolors the screen through setColors.
        request.into(ImageTarget.Companion.create(albumArt, new ArtColorCallback(this)));
    }

    private final void fetchArtworkAsync() {
        // The coroutine is launched in this fragment's own scope with the default context and
        // start, and AlbumArtCoroutineKt.loadAlbumArt does the fetch. This method returns at once.
        kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2)(scope, continuation) -> AlbumArtCoroutineKt.loadAlbumArt(this, (kotlin.coroutines.Continuation) continuation));
    }

    /**
     * Restores the built-in artwork. It shows the placeholder drawable, recolors from the app's
     * primary color in a coroutine, drops the stored bitmap, and then calls
     * setArtworkEnabled(true) and onArtworkChanged. Nothing happens while the fragment has no
     * view.
     */
    private final void resetArtworkState() {
        View it = this.getView();
        if(it != null) {
            int accentColor = ContextCompat.getColor(it.getContext(), R.color.colorPrimary);
            ((ImageView)it.findViewById(ViewIds.albumArt)).setImageResource(R.drawable.drawable_error_album_art_album);
            kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2)(scope, continuation) -> ArtistSearchCoroutineKt.applyBaseColor(this, accentColor, (kotlin.coroutines.Continuation) continuation));
            this.setArtworkBitmap((Bitmap)null);
            this.setArtworkEnabled(true);
            this.onArtworkChanged();
        }
    }

    private final void openImagePicker() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            // The chooser is started from the activity, not the fragment, so the picked image
            // arrives in the activity's onActivityResult under request code 2019, and the handler
            // there must match that code. With no attached activity, nothing is started.
            activity.startActivityForResult(Intent.createChooser(galleryIntent, (CharSequence)"Get image"), 2019);
        }

    }

    // Each tag takes the text field's value, or the stored value when the field can't be read.
    @Override
    protected Map<FieldKey, String> buildTags() {
        Pair[] pairs = new Pair[3];

        FieldKey albumKey = FieldKey.ALBUM;
        View view = this.getView();
        TextInputLayout albumLayout;
        EditText albumEdit;
        Editable albumText;
        String albumTitle;
        // The chain stops at the first missing link. A destroyed view, an absent layout or an
        // absent EditText all fall back to the model, but an empty field still counts as present
        // and yields an empty tag.
        if(view == null || (albumLayout = (TextInputLayout)view.findViewById(ViewIds.albumTitle)) == null
                || (albumEdit = albumLayout.getEditText()) == null || (albumText = albumEdit.getText()) == null
                || (albumTitle = albumText.toString()) == null) {
            albumTitle = this.getModel().getTitle();
        }
        pairs[0] = TuplesKt.to(albumKey, albumTitle);

        // ALBUM_ARTIST and ARTIST both read the single artistName field, so typing one name there
        // sets both tags to that name.
        FieldKey albumArtistKey = FieldKey.ALBUM_ARTIST;
        View albumArtistView = this.getView();
        TextInputLayout albumArtistLayout;
        EditText albumArtistEdit;
        Editable albumArtistText;
        String albumArtist;
        if(albumArtistView == null || (albumArtistLayout = (TextInputLayout)albumArtistView.findViewById(ViewIds.artistName)) == null
                || (albumArtistEdit = albumArtistLayout.getEditText()) == null || (albumArtistText = albumArtistEdit.getText()) == null
                || (albumArtist = albumArtistText.toString()) == null) {
            albumArtist = this.getModel().getArtistName();
        }
        pairs[1] = TuplesKt.to(albumArtistKey, albumArtist);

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

        // mapOf keeps the insertion order: album, album artist, artist.
        return MapsKt.mapOf(pairs);
    }

    /**
     * Static forwarder so that AlbumArtTarget, UrlArtTarget and ArtColorCallback can reach the
     * private applyColors.
     */
    public static final void setColors(AlbumMetadataFragment fragment, AlbumResult colors) {
        fragment.applyColors(colors);
    }

    /**
     * Applies one palette to the screen. The background color goes to the helper view, the app bar
     * and the edit icon tint. The accent color goes to the edit button's rounded background. The
     * text color goes to the toolbar icons and decides the status bar style. Without a view,
     * nothing changes.
     */
    private final void applyColors(AlbumResult it) {
        View root = this.getView();
        if(root != null) {
            root.findViewById(ViewIds.bgHelper).setBackgroundColor(it.getBackgroundColor());
            ((AppBarLayout)root.findViewById(ViewIds.appBar)).setBackgroundColor(it.getBackgroundColor());
            ImageView editButton = (ImageView)root.findViewById(ViewIds.editButton);
            Drawable editIcon = editButton.getDrawable();
            if(editIcon != null) {
                editIcon.setTint(it.getBackgroundColor());
            }

            // A new shape drawable is built on each call, with 4dp corners and a 4dp shadow,
            // tinted with the accent color.
            ShapePathModel shapeModel = new ShapePathModel();
            shapeModel.setAllCorners((CornerTreatment)(new RoundedCornerTreatment(DimenUtil.dpToPx(4))));
            MaterialShapeDrawable circleDrawable = new MaterialShapeDrawable(shapeModel);
            circleDrawable.setTintList(ColorStateList.valueOf(it.getAccentColor()));
            circleDrawable.setShadowElevation(DimenUtil.dpToPx(4));
            editButton.setBackground((Drawable)circleDrawable);
            Toolbar toolbar = (Toolbar)root.findViewById(ViewIds.toolbar);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if(navigationIcon != null) {
                navigationIcon.setTint(it.getTextColor());
            }

            Menu menu = toolbar.getMenu();
            if(menu != null) {
                int index = 0;

                for(int size = menu.size(); index < size; ++index) {
                    MenuItem item = menu.getItem(index);
                    Drawable icon = item.getIcon();
                    icon.setTint(it.getTextColor());
                }
            }

            // Forcing full alpha leaves only the RGB part to decide. A text color of 0x80000000
            // becomes 0xFF000000, equals Color.BLACK and sets the light status bar flag. Any other
            // color passes 0, which clears the visibility flags.
            int light = androidx.core.graphics.ColorUtils.setAlphaComponent(it.getTextColor(), 255);
            // The light status bar flag exists from API 23 (M) on, so older versions skip this
            // block.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity activity = this.getActivity();
                if(activity != null) {
                    Window window = activity.getWindow();
                    if(window != null) {
                        View decorView = window.getDecorView();
                        if(decorView != null) {
                            // A light status bar, so the icons stay readable on a light background
                            decorView.setSystemUiVisibility(light == Color.BLACK?View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR:0);
                        }
                    }
                }
            }
        }

    }

    /**
     * Public entry for a chosen image URI. The load goes into an AlbumArtTarget, which stores the
     * bitmap (or null on failure) and recolors from the palette. setArtworkEnabled(true) and
     * onArtworkChanged run right after the request is handed off, not from the target's callbacks.
     * With no view, nothing is loaded.
     */
    public final void loadArtwork(Uri artUri) {
        View it = this.getView();
        if(it != null) {
            RequestBuilder request = ImageLoader.with(it).asAlbumArtPair().load(artUri);
            ImageView albumArt = (ImageView)it.findViewById(ViewIds.albumArt);
            request.into((Target)(new AlbumArtTarget(it, albumArt, this, artUri)));
            this.setArtworkEnabled(true);
            this.onArtworkChanged();
        }

    }

    private HashMap cachedViews;
    /**
     * Layout inflated for this editor and returned by getLayoutId; it is set once in the
     * constructor.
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
        // The map is read into a local and null-checked, since it may never have been created.
        HashMap cachedViews = this.cachedViews;
        if(cachedViews != null) {
            cachedViews.clear();
        }
    }

    public AlbumMetadataFragment() {
        super();
        this.layoutRes = R.layout.fragment_album_metadata_editor;
    }

    /**
     * These forwarders let same-package listeners and targets call this fragment's private or
     * inherited methods. fetchArtwork, launchImagePicker and resetArtwork are the three actions
     * that SourceChoiceListener dispatches.
     */
    public static final void fetchArtwork(AlbumMetadataFragment fragment) {
        fragment.fetchArtworkAsync();
    }

    public static final void resetArtwork(AlbumMetadataFragment fragment) {
        fragment.resetArtworkState();
    }

    public static final void launchImagePicker(AlbumMetadataFragment fragment) {
        fragment.openImagePicker();
    }

    /**
     * A null bitmap is passed through as is; both image targets send null after a failed load.
     */
    public static final void setArtwork(AlbumMetadataFragment fragment, Bitmap bitmap) {
        fragment.setArtworkBitmap(bitmap);
    }

    public static final void setLoading(AlbumMetadataFragment fragment, boolean loading) {
        fragment.setArtworkEnabled(loading);
    }

    public static final void recreateAdapter(AlbumMetadataFragment fragment) {
        fragment.onArtworkChanged();
    }
}
