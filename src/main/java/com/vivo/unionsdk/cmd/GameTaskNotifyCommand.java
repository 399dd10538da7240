/*
 * Sends the client app a game task's state, filled from a GameTaskInfo in the command's parameter
 * map. Id, type and status go in as they are, and the numeric fields go in as decimal strings. The
 * remind times go in as JSON array text and the extra parameters as JSON object text, each only
 * when the info has them. Call setCommandParams before the command is sent, since the constructor
 * adds no parameters.
 */
package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.GameTaskInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports a game task's state to the client app, under the keys SdkCalls.reportGameTask sends
 * the same task with.
 */
public class GameTaskNotifyCommand extends BaseCommand {

    public GameTaskNotifyCommand() {
        super(50126);
    }

    public void setCommandParams(GameTaskInfo info) {
        addParam(decrypt_string.decrypt(new int[]{51299, 10, 7}), info.getId());
        addParam(decrypt_string.decrypt(new int[]{18468, 80, 93, 84, 65}), info.getType());
        addParam(decrypt_string.decrypt(new int[]{5178, 73, 78, 91, 78, 79, 73}), info.getStatus());
        // Numbers are stringified, so a progress of 40 is sent as "40" and a left time of 0 as
        // "0".
        addParam(decrypt_string.decrypt(new int[]{11167, 239, 237, 240, 248, 237, 250, 236, 236}), String.valueOf(info.getProgress()));
        addParam(decrypt_string.decrypt(new int[]{54415, 236, 250, 253, 253, 234, 225, 251, 223, 238, 253, 251}), String.valueOf(info.getCurrentPart()));
        addParam(decrypt_string.decrypt(new int[]{25820, 168, 179, 168, 189, 176, 140, 189, 174, 168}), String.valueOf(info.getTotalPart()));
        addParam(decrypt_string.decrypt(new int[]{19254, 90, 83, 80, 66, 98, 95, 91, 83}), String.valueOf(info.getLeftTime()));
        // With no remind times the key is left out entirely, while an empty list is still sent as
        // "[]".
        if (info.getRemindTimes() != null) {
            JSONArray times = new JSONArray();
            for (long time : info.getRemindTimes()) {
                times.put(time);
            }
            addParam(decrypt_string.decrypt(new int[]{1805, 127, 104, 96, 100, 99, 105, 89, 100, 96, 104, 126}), times.toString());
        }
        // The extras map is turned into a JSON object and sent as its text; with no extras the key
        // is left out.
        if (info.getExtraParams() != null) {
            addParam(decrypt_string.decrypt(new int[]{19554, 7, 26, 22, 16, 3, 50, 3, 16, 3, 15, 17}), new JSONObject(info.getExtraParams()).toString());
        }
    }
}
