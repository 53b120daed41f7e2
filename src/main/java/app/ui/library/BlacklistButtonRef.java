package app.ui.library;

/**
 * Callback that refreshes the owner's edit-blacklist button, passed to the blacklist dialog.
 */
final class BlacklistButtonRef extends d.e.b.i implements d.e.a.a_2 {
    @Override
    public Object c() {
        invokeUpdate();
        return d.s.a;
    }

    public final void invokeUpdate() {
        // c is the bound owner fragment that was passed to the constructor.
        NavHomeFragment.updateEditBlacklistButton((NavHomeFragment) c);
    }

    BlacklistButtonRef(NavHomeFragment owner) {
        super(0, owner);
    }

    @Override
    public final String g() {
        return "updateEditBlacklistButton";
    }

    @Override
    public final d.h.e_2 h() {
        return d.e.b.u.a(NavHomeFragment.class);
    }

    @Override
    public final String j() {
        return "updateEditBlacklistButton()V";
    }
}
