/*
 * Parses one group element from an XML layout into a named list of commands and later runs them.
 * parse reads the group's own attributes, then walks the following events and hands every start
 * tag to parseCommand, which picks a Command subclass by tag name and keeps it only if that
 * command's parse succeeds; the walk stops at the group's end tag. execute first applies a state
 * to an engine element found by id when the mode matches, then runs the kept commands in parse
 * order, so parse must run before execute.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdElement;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CommandGroup {

    /**
     * Set from an attribute by parse; CommandList.runCommands compares it with the requested name,
     * and a null name never matches.
     */
    public String name;

    private String targetId;
    private AdElement element;
    private String mode;
    private String value;

    private ArrayList<Command> commands;
    private LockScreenEngine engine;

    public CommandGroup(LockScreenEngine lockScreenEngine) {
        engine = lockScreenEngine;
        commands = new ArrayList();
    }

    /**
     * A tag name that matches none of the encoded command names leaves command null and is
     * skipped, as is a command whose parse returns false.
     */
    private void parseCommand(XmlPullParser xmlPullParser) {
        Command command = null;
        String name = xmlPullParser.getName();
        if(decrypt_string.decrypt(new int[]{55837,94,114,112,112,124,115,121}).equals(name)) {
            command = new Command(engine);
        } else if(decrypt_string.decrypt(new int[]{26397,78,114,104,115,121,94,114,112,112,124,115,121}).equals(name)) {
            command = new PlaySoundCommand(engine);
        }  else if(decrypt_string.decrypt(new int[]{33157,211,228,247,236,228,231,233,224,198,234,232,232,228,235,225}).equals(name)) {
            command = new SendValueCommand(engine);
        }   else if(decrypt_string.decrypt(new int[]{51107,230,219,215,198,209,205,224,204,206,206,194,205,199}).equals(name)) {
            command = new NavigateCommand(engine);
        }   else if(decrypt_string.decrypt(new int[]{30176,169,142,148,133,142,148,163,143,141,141,129,142,132}).equals(name)) {
            command = new IntentCommand(engine);
        }  else if(decrypt_string.decrypt(new int[]{33704,254,193,204,205,199,235,199,197,197,201,198,204}).equals(name)) {
            command = new SetVisibilityCommand(engine);
        }

        if(command!=null) {
            // The end-tag argument is the same encoded string that selects SendValueCommand; the
            // parse overrides in IntentCommand, NavigateCommand, PlaySoundCommand,
            // SendValueCommand and SetVisibilityCommand do not read it.
            if(command.parse(xmlPullParser, decrypt_string.decrypt(new int[]{33157,211,228,247,236,228,231,233,224,198,234,232,232,228,235,225}))) {
                commands.add(command);
            }
        }

    }

    public void execute() {
        // The element is looked up again on every run, so a variable added to engine.variableMap
        // after parsing is still found; the state is applied only when mode equals one encoded
        // keyword.
        if(targetId!=null) {
            element = engine.variableMap.get(targetId);
            if(element!=null) {
                if(mode.equals(decrypt_string.decrypt(new int[]{22081,55,40,50,40,35,40,45,40,53,56})))
                    element.applyState(value);
            }
        }

        for (Command command : this.commands) {
            command.execute();
        }
    }

    public boolean parse(XmlPullParser xmlPullParser, String endTag) {
        this.name = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{62033,48,50,37,56,62,63}));
        this.targetId = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{11079,51,38,53,32,34,51}));
        this.mode = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{41860,244,246,235,244,225,246,240,253}));
        this.value = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{58755,245,226,239,246,230}));
        try {
            // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG.
            // Reaching the document end before the group's end tag returns false, so CommandList
            // drops the group.
            while (true) {
                int next = xmlPullParser.next();
                if (next == 1) {
                    return false;
                }
                if (next != 2) {
                    if (next == 3 && xmlPullParser.getName().equals(endTag)) {
                        return true;
                    }
                } else {
                    // Elements nested inside a command also arrive here as start tags and are
                    // matched against the command tag names too.
                    parseCommand(xmlPullParser);
                }
            }
        } catch ( Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
