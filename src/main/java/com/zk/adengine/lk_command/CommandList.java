/*
 * Collects the command groups declared inside one XML section and runs them by name. parseCommands
 * walks the events up to the section's closing tag, builds a CommandGroup for each start tag
 * carrying the encoded group tag name, and keeps it only if the group parsed through to its own
 * end tag. runCommands later executes, in list order, every kept group whose name equals the given
 * string, so several groups sharing a name all run.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommandList {
    public ArrayList<CommandGroup> commands;
    protected LockScreenEngine engine;

    public CommandList(LockScreenEngine lockScreenEngine) {
        this.engine = lockScreenEngine;
        commands = new ArrayList();
    }

    public void runCommands(String param) {
        Iterator it = this.commands.iterator();
        while (it.hasNext()) {
            CommandGroup commandGroup = (CommandGroup) it.next();
            if (commandGroup.name != null && commandGroup.name.equals(param)) {
                commandGroup.execute();
            }
        }
    }

    /**
     * Returns true only if the closing tag named param was reached; the document end or any
     * exception returns false, while groups parsed before that point stay in the list.
     */
    public boolean parseCommands(XmlPullParser xmlPullParser, String param) {
        CommandGroup commandGroup;
        boolean reachedEnd = false;
        String tempString = decrypt_string.decrypt(new int[]{27036,200,238,245,251,251,249,238});
        try {
            while (true) {
                int next = xmlPullParser.next();
                if (next == 1) {
                    break;
                }
                if (next != 2) {
                    if (next == 3 && xmlPullParser.getName().equals(param)) {
                        reachedEnd = true;
                        break;
                    }
                } else if (xmlPullParser.getName().equals(tempString)) {
                    commandGroup = new CommandGroup(this.engine);
                    if (commandGroup.parse(xmlPullParser, tempString)) {
                        commands.add(commandGroup);
                    }
                }
            }
        } catch ( XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
        }catch ( Throwable e) {
            e.printStackTrace();
        }

        return reachedEnd;
    }
}
