/*
 * Switches a CanvasHost's source over time, like the frames of a gif. parse collects source and
 * time entries in document order and takes the largest time as the duration. seek picks one entry
 * for a given time and calls setSource on the view only when that entry's source differs from
 * currentSource, which starts from a fixed decrypt_string value.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_view.CanvasHost;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 媒体切换动画，类似于gif
 */
public class SourceAnimation extends Animation {

    private long duration;
    private ArrayList<SourceEntry> entries;
    private CanvasHost view;
    private String currentSource;

    public SourceAnimation(CanvasHost view) {
        this.view = view;
        this.entries = new ArrayList();
        this.currentSource =decrypt_string.decrypt(new int[]{41196});
    }

    private void addEntry(String source, long time) {
        SourceEntry entry = new SourceEntry(source, time);
        entries.add(entry);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void seek(long time) {
        // The scan expects entries in ascending time order. An empty list makes entries.get(0)
        // throw IndexOutOfBoundsException.
        int count = entries.size();
        int last = 0;
        int cur = 0;
        // first entry whose time is not before the given time, else the last entry
        while (cur < count) {
            if (time > entries.get(cur).time) {
                last = cur;
                ++cur;
            } else {
                last = cur;
                break;
            }
        }
        // Example: with entries at times 0 and 100, time 0 picks the first entry, while times 50
        // and 150 both pick the second.
        SourceEntry entry = entries.get(last);
        if (!currentSource.equals(entry.source)) {
            currentSource = entry.source;
            view.setSource(currentSource);
        }
    }

    @Override
    public boolean parse(XmlPullParser parser) {
        try {
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals(decrypt_string.decrypt(new int[]{46201, 42, 22, 12, 11, 26, 28}))) {
                            String source = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{56412, 47, 46, 63}));
                            String timeStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{60919, 131, 158, 154, 146}));
                            // A missing or non-numeric time throws NumberFormatException, which is
                            // not caught here.
                            long time = Long.parseLong(timeStr);
                            // Duration is the largest entry time, whatever the entry order.
                            if (time > duration) {
                                duration = time;
                            }
                            addEntry(source, time);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (tag.equals(decrypt_string.decrypt(new int[]{25844, 167, 155, 129, 134, 151, 145, 135, 181, 154, 157, 153, 149, 128, 157, 155, 154}))) {
                            return true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Returns false if the document ends before the closing tag.
        return false;
    }

    private static class SourceEntry {
        String source;
        long time;

        public SourceEntry(String source, long time) {
            this.time = time;
            this.source = source;
        }
    }
}
