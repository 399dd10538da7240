/*
 * Plays one sound file through the engine platform. parse resolves the path against
 * context.basePath and preloads it with loadSound at once, so loading happens while the layout is
 * parsed rather than on first play. execute passes path, volume, loop and wait flag to playSound
 * every time, with no gate, condition or delay.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class PlaySoundCommand extends Command {

    private String path;
    /**
     * Defaults used when the matching attribute is absent: volume 1, no looping, no waiting.
     */
    private float volume = 1;
    private boolean loop = false;
    private boolean waitForEnd = false;

    public PlaySoundCommand(LockScreenEngine lockScreenEngine) {
        super(lockScreenEngine);
    }


    @Override
    public void execute() {

        context.platform.playSound(path, volume, loop, waitForEnd);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            path = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{51437,158,130,152,131,137}));
            // A missing path rejects the command before anything is loaded.
            if(path==null) return false;
            path = context.basePath + path;
            context.platform.loadSound(path);

            String volumeStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{64799,105,112,115,106,114,122}));
            if(volumeStr!=null) volume = Float.parseFloat(volumeStr);

            String loopStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16449,45,46,46,49}));
            // Boolean.parseBoolean gives false for anything other than a case-insensitive "true",
            // so a malformed flag never fails parse, unlike a malformed volume.
            if(loopStr!=null) loop = Boolean.parseBoolean(loopStr);

            String waitForEndStr = parser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{2333,118,120,120,109,94,104,111}));
            if(waitForEndStr!=null) waitForEnd = Boolean.parseBoolean(waitForEndStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
