package app.ui.library;

/**
 * Callback that refreshes the owner's edit-blacklist button after the blacklist dialog is used.
 */
final class BlacklistButtonRefAlt extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        invokeUpdate();
        return kotlin.Unit.INSTANCE;
    }

    public final void invokeUpdate() {
        // c is the owner fragment bound in the constructor.
        NavHomeFragment.updateSettingsButton((NavHomeFragment) receiver);
    }

    BlacklistButtonRefAlt(NavHomeFragment owner) {
        super(0, owner);
    }

    @Override
    public final String getName() {
        return "updateEditBlacklistButton";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NavHomeFragment.class);
    }

    @Override
    public final String getSignature() {
        return "updateEditBlacklistButton()V";
    }
}
