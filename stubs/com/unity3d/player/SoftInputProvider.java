package com.unity3d.player;

/**
 * Stand-in for the Unity engine's soft input setting (the engine is a host, not rebuilt): which
 * soft input the project chose, 1 the default one, 2 the fallback one.
 */
final class SoftInputProvider {
    static int kind = 1;

    static int a() {
        return kind;
    }
}
