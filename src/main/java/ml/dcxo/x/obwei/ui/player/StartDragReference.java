/*
 * Callable object that binds PlayerFragment.startDrag to one fragment as a one-argument Kotlin
 * function, with arity 1 and the fragment as receiver. invoke casts its argument to
 * QueueAdapter.QueueVH, calls the fragment's static startDrag with the bound receiver, and returns
 * Unit.
 */
package ml.dcxo.x.obwei.ui.player;

import ml.dcxo.x.obwei.adapters.QueueAdapter;

/* Function reference to PlayerFragment.startDragFunc. */
final class StartDragReference extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    StartDragReference(PlayerFragment playerFragment) {
        super(1, playerFragment);
    }

    @Override
    public final String getName() {
        return "startDragFunc";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(PlayerFragment.class);
    }

    @Override
    public final String getSignature() {
        // The name, owner and JVM signature describe the target method to Kotlin reflection.
        return "startDragFunc(Lml/dcxo/x/obwei/adapters/QueueAdapter$QueueVH;)V";
    }

    public final void startDrag(QueueAdapter.QueueVH viewHolder) {
        PlayerFragment.startDrag((PlayerFragment) this.receiver, viewHolder);
    }

    @Override
    public Object invoke(Object viewHolder) {
        startDrag((QueueAdapter.QueueVH) viewHolder);
        return kotlin.Unit.INSTANCE;
    }
}
