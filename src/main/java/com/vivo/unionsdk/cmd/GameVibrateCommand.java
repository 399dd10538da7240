package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to vibrate with an effect.
 */
public class GameVibrateCommand extends BaseCommand {

    public GameVibrateCommand() {
        super(50106);
    }

    public void setEffectID(int effectId) {
        addParam("effectId", String.valueOf(effectId));
    }
}
