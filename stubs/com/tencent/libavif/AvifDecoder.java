package com.tencent.libavif;

/**
 * Stand-in for libavif's Android binding (a native AVIF decoder, not in the tree). There is no
 * native decoder here: it keeps the bytes it was given, and nextImage() fails with a diagnostic,
 * so callers take their failure path.
 */
public class AvifDecoder {
    /** The result code libavif gives when no codec is available. */
    public static final int AVIF_RESULT_NO_CODEC_AVAILABLE = 4;

    private final int length;
    private String diag = "";

    private AvifDecoder(byte[] data) {
        this.length = data == null ? 0 : data.length;
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder(data);
    }

    /** Decodes the next frame: 0 on success, else an error code (always here: no native codec). */
    public int nextImage() {
        diag = "no native AVIF codec for " + length + " bytes";
        return AVIF_RESULT_NO_CODEC_AVAILABLE;
    }

    public String getDiag() {
        return diag;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public AvifImage getScaledImage(int width, int height) {
        return new AvifImage(width, height);
    }

    public void reset() {
        diag = "";
    }

    public void destroy() {
    }
}
