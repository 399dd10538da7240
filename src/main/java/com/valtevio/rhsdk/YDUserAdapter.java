/*
 * A channel's user plugin extends this and overrides only the account actions it has. Every other
 * action does nothing when called, so a call from the game to an unimplemented action is dropped
 * rather than failing.
 */
package com.valtevio.rhsdk;

/**
 * IUser with every method doing nothing and no method supported, so a channel overrides only what
 * it has.
 */
public abstract class YDUserAdapter implements IUser {
    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customData) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exitGameOnExit() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void customInterface(String type, String params, CustomListener listener) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void thirdAccountBind(String uid, String token) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers false for every name, including methods a subclass has overridden. A subclass
        // must override this too before any of its methods reports as supported.
        return false;
    }
}
