package app.startup;

import d.e.a.a_2;
import d.e.b.k;

final class IntLambdaB extends k implements a_2 {
  final AlbumResult owner;

  IntLambdaB(AlbumResult owner) {
    super(0);
    this.owner = owner;
  }

  /**
   * Reads the owner's base value on every call and caches nothing, so each call reflects the
   * album's current state.
   */
  public final int invokeInt() {
    AlbumResult album = this.owner;
    // Same shape as IntLambdaA, except it routes through secondValue rather than firstValue.
    return AlbumResult.secondValue(album, album.baseValue());
  }

  @Override
  public Object c() {
    return this.invokeInt();
  }
}
