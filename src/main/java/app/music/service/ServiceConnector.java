package app.music.service;

/**
 * Something that binds itself to {@link MusicService}: the activity, asked by the player's
 * bind action.
 */
public interface ServiceConnector {
    /** Binds the service; with {@code rebind} an existing binding is dropped and made anew. */
    void bindService(boolean rebind);

    /** The default-argument form Java callers use: bit 1 of the mask leaves {@code rebind} false. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void bindService(ServiceConnector self, boolean rebind, int mask, Object marker) {
            self.bindService((mask & 1) == 0 && rebind);
        }
    }
}
