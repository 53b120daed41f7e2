package app.startup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Initializer for AlbumResult.textColor; lazy calls invoke once, on first read, and keeps the
 * boxed result.
 */
final class TextColorInitializer extends Lambda<Integer> implements Function0<Integer> {
  final AlbumResult owner;

  TextColorInitializer(AlbumResult owner) {
    super(0);
    this.owner = owner;
  }

  /**
   * Reads the owner's base value on every call and caches nothing, so each call reflects the
   * album's current state.
   */
  public final int invokeInt() {
    AlbumResult album = this.owner;
    // Passes the album both as the target and, through getBackgroundColor(), as the source of the
    // second argument.
    return AlbumResult.textColorOn(album, album.getBackgroundColor());
  }

  /**
   * The boxed form Function0 requires; it just forwards to invokeInt.
   */
  @Override
  public Integer invoke() {
    return this.invokeInt();
  }
}
