package com.qq.e.dl.layout.render;

import com.qq.e.comm.plugin.dl.media.MediaElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The media players of one rendered template: media nodes register the player they show and drop
 * it when they rebuild; prepare asks every registered player to get ready.
 */
public class MediaController {
    private final List<MediaElement> elements = new ArrayList<>();

    public void register(MediaElement element) {
        if (element != null && !elements.contains(element)) {
            elements.add(element);
        }
    }

    public void unregister(MediaElement element) {
        elements.remove(element);
    }

    public void prepare() {
        for (MediaElement element : new ArrayList<>(elements)) {
            element.prepare();
        }
    }
}
