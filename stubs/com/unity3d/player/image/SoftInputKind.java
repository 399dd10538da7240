package com.unity3d.player.image;

/**
 * Stand-in for the Unity engine's setting resolver (the engine is a host, not rebuilt): the
 * soft input kind as the engine reads it, 1 or 2; any other value is the default, 1.
 */
public final class SoftInputKind {
    public static int resolve(int kind) {
        return kind == 2 ? 2 : 1;
    }
}
