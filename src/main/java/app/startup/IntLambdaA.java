package app.startup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IntLambdaA extends Lambda implements Function0 {
  final AlbumResult owner;

  IntLambdaA(AlbumResult owner) {
    super(0);
    this.owner = owner;
  }

  /**
   * Reads the owner's base value on every call and caches nothing, so each call reflects the
   * album's current state.
   */
  public final int invokeInt() {
    AlbumResult album = this.owner;
    // Passes the album both as the target and, through baseValue(), as the source of the second
    // argument.
    return AlbumResult.firstValue(album, album.baseValue());
  }

  @Override
  public Object invoke() {
    return this.invokeInt();
  }
}
