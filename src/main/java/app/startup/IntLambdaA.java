package app.startup;

import d.e.a.a_2;
import d.e.b.k;

final class IntLambdaA extends k implements a_2 {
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
  public Object c() {
    return this.invokeInt();
  }
}
