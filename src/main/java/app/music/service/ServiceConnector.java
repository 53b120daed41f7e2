package app.music.service;

/**
 * Something that binds itself to {@link MusicService}: the activity, asked by the player's
 * bind action.
 */
public interface ServiceConnector {
    /** Binds the service; with {@code rebind} an existing binding is dropped and made anew. */
    void bindService(boolean rebind);
}
