package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to vibrate with an effect.
 */
public class GameVibrateCommand extends BaseCommand {

    public GameVibrateCommand() {
        super(50106);
    }

    public void setEffectID(int effectId) {
        // The tree names no key for the effect and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
