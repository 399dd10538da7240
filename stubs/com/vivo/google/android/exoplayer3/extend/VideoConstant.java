// Stand-in for the SDK's bundled copy of the ExoPlayer library (not in this tree): the player
// types its video views name.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {

    public enum PlayerType {
        EXO
    }
}
