// Stand-in for the Lottie animation renderer that the template engine's lottie widgets drive.
package com.bytedance.adsdk.lottie;

/** An image an animation needs: its id, file name, folder and declared size. */
public class LottieImageAsset {
    private final String id;
    private final String fileName;
    private final String dirName;
    private final int width;
    private final int height;

    public LottieImageAsset(String id, String fileName, String dirName, int width, int height) {
        this.id = id;
        this.fileName = fileName;
        this.dirName = dirName;
        this.width = width;
        this.height = height;
    }

    /** The asset id. */
    public String x() {
        return id;
    }

    /** The file name. */
    public String dr() {
        return fileName;
    }

    /** The folder of the file. */
    public String lb() {
        return dirName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
