package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.GameTaskInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports a game task's state to the client app.
 */
public class GameTaskNotifyCommand extends BaseCommand {

    public GameTaskNotifyCommand() {
        super(50126);
    }

    public void setCommandParams(GameTaskInfo info) {
        addParam("taskId", info.getId());
        addParam("taskType", info.getType());
        addParam("taskStatus", info.getStatus());
        addParam("progress", String.valueOf(info.getProgress()));
        addParam("currentPart", String.valueOf(info.getCurrentPart()));
        addParam("totalPart", String.valueOf(info.getTotalPart()));
        addParam("leftTime", String.valueOf(info.getLeftTime()));
        if (info.getRemindTimes() != null) {
            JSONArray times = new JSONArray();
            for (long time : info.getRemindTimes()) {
                times.put(time);
            }
            addParam("remindTimes", times.toString());
        }
        if (info.getExtraParams() != null) {
            addParam("extraParams", new JSONObject(info.getExtraParams()).toString());
        }
    }
}
