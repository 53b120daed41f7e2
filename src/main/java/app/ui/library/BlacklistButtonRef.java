/*
 * A bound function reference that takes no arguments and calls
 * NavHomeFragment.updateEditBlacklistButton on the fragment captured at construction.
 * EditBlacklistClickListener hands it to the edit-blacklist dialog as its callback.
 */
package app.ui.library;

final class BlacklistButtonRef extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        invokeUpdate();
        return kotlin.Unit.INSTANCE;
    }

    public final void invokeUpdate() {
        // receiver is the bound owner fragment that was passed to the constructor.
        NavHomeFragment.updateEditBlacklistButton((NavHomeFragment) receiver);
    }

    BlacklistButtonRef(NavHomeFragment owner) {
        super(0, owner);
    }

    /**
     * Name, owner and the JVM signature "()V" (no parameters, void) describe the referenced method
     * to Kotlin reflection.
     */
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
