package ml.dcxo.x.obwei.ui.player;

import ml.dcxo.x.obwei.adapters.QueueAdapter;

/* Function reference to PlayerFragment.startDragFunc. */
final class StartDragReference extends d.e.b.i implements d.e.a.l {
    /**
     * Arity 1, bound to the given fragment, which the call below reads back from the base class
     * field.
     */
    StartDragReference(PlayerFragment playerFragment) {
        super(1, playerFragment);
    }

    @Override
    public final String g() {
        return "startDragFunc";
    }

    @Override
    public final d.h.e_2 h() {
        return d.e.b.u.a(PlayerFragment.class);
    }

    @Override
    public final String j() {
        return "startDragFunc(Lml/dcxo/x/obwei/adapters/QueueAdapter$QueueVH;)V";
    }

    public final void a(QueueAdapter.QueueVH viewHolder) {
        PlayerFragment.startDrag((PlayerFragment) this.c, viewHolder);
    }

    /**
     * Untyped entry point: casts the argument to a queue view holder and returns the unit value.
     */
    @Override
    public Object a(Object obj) {
        a((QueueAdapter.QueueVH) obj);
        return d.s.a;
    }
}
