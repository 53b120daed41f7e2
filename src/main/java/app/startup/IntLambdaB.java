package app.startup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IntLambdaB extends Lambda implements Function0 {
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
  public Object invoke() {
    return this.invokeInt();
  }
}
