package app.startup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Initializer for AlbumResult.accentColor; lazy calls invoke once, on first read, and keeps the
 * boxed result.
 */
final class AccentColorInitializer extends Lambda<Integer> implements Function0<Integer> {
  final AlbumResult owner;

  AccentColorInitializer(AlbumResult owner) {
    super(0);
    this.owner = owner;
  }

  /**
   * Reads the owner's base value on every call and caches nothing, so each call reflects the
   * album's current state.
   */
  public final int invokeInt() {
    AlbumResult album = this.owner;
    // Same shape as TextColorInitializer, except it routes through accentColorOn rather than
    // textColorOn.
    return AlbumResult.accentColorOn(album, album.getBackgroundColor());
  }

  /**
   * The boxed form Function0 requires; it unboxes nothing and just forwards to invokeInt.
   */
  @Override
  public Integer invoke() {
    return this.invokeInt();
  }
}
