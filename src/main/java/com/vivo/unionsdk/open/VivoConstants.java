package com.vivo.unionsdk.open;

/**
 * Constants of the open API.
 */
public class VivoConstants {

    /** Where VivoUnionSDK.jumpTo leads: the game's forum, or the assistant side bar. */
    public enum JumpType {
        FORUM, SECRETARY
    }
}
