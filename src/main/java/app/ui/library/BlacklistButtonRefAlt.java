package app.ui.library;

/**
 * Callback that refreshes the owner's edit-blacklist button after the blacklist dialog is used.
 */
final class BlacklistButtonRefAlt extends d.e.b.i implements d.e.a.a_2 {
    @Override
    public Object c() {
        invokeUpdate();
        return d.s.a;
    }

    public final void invokeUpdate() {
        // c is the owner fragment bound in the constructor.
        NavHomeFragment.updateEditBlacklistButton((NavHomeFragment) c);
    }

    BlacklistButtonRefAlt(NavHomeFragment owner) {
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
