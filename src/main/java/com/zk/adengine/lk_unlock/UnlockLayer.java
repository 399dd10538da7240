/*
 * Builds and manages a layer of lock-screen views from XML. parseUntil walks an element's
 * children, dispatches each start tag through a tag-to-callback map filled in the constructor, and
 * stops at the matching end tag. Each view parser inflates one component and attaches it either to
 * parentGroup, when setParentGroup was called beforehand, or to the engine's root view, keeping it
 * in views. show and dismiss then start or stop all collected views and toggle visible, while
 * onDrag forwards drag deltas to every view.
 */
package com.zk.adengine.lk_unlock;

import com.common.decrypt_string;
import com.zk.adengine.lk_command.CommandGroup;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdComponent;
import com.zk.adengine.lk_sdk.interfaces.Callback;
import com.zk.adengine.lk_view.AdLayout;
import com.zk.adengine.lk_view.CanvasHost;
import com.zk.adengine.lk_view.DigitView;
import com.zk.adengine.lk_view.GestureLayout;
import com.zk.adengine.lk_view.LabelView;
import com.zk.adengine.lk_view.LkGroupView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UnlockLayer {

    private GestureLayout viewRoot;
    protected LkGroupView parentGroup;
    private boolean visible;

    private LockScreenEngine engine;
    private CommandGroup command;
    private ArrayList<AdComponent> views;

    public UnlockLayer(LockScreenEngine eng) {
        engine = eng;
        viewRoot = engine.rootView;
        views = new ArrayList<AdComponent>();
        registerParsers();
    }

    /**
     * Keys are tag names compared exactly with xpp.getName(), so a tag with no entry is skipped by
     * parseUntil.
     */
    private HashMap<String, Callback<XmlPullParser, Void>> parsers;

    /**
     * Registers six callbacks. Each returns null because its result type is Void.
     */
    private void registerParsers() {
        parsers = new HashMap<>();
        parsers.put(decrypt_string.decrypt(new int[]{12660, 61, 25, 21, 19, 17}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xpp) {
                parseGroup(xpp);
                return null;
            }
        });
        parsers.put(decrypt_string.decrypt(new int[]{57772, 234, 222, 205, 193, 201}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xpp) {
                parseImage(xpp);
                return null;
            }
        });
        parsers.put(decrypt_string.decrypt(new int[]{45223, 243, 194, 223, 211}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xpp) {
                parseLabel(xpp);
                return null;
            }
        });
        parsers.put(decrypt_string.decrypt(new int[]{58335, 150, 178, 190, 184, 186, 145, 170, 178, 189, 186, 173}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xpp) {
                parseSlider(xpp);
                return null;
            }
        });
        parsers.put(decrypt_string.decrypt(new int[]{57876, 83, 102, 123, 97, 100}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xpp) {
                parseFrame(xpp);
                return null;
            }
        });
        parsers.put(decrypt_string.decrypt(new int[]{8677, 177, 151, 140, 130, 130, 128, 151}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xpp) {
                parseCommand(xpp);
                return null;
            }
        });
    }

    /**
     * The component is kept only when inflate returns true. Placement depends on parentGroup at
     * parse time, so setParentGroup must be called before parseUntil for views to nest.
     */
    private void parseImage(XmlPullParser xpp) {
        AdLayout view = new AdLayout(engine);
        if (view.inflate(xpp, decrypt_string.decrypt(new int[]{13733, 227, 215, 196, 200, 192}))) {
            if (parentGroup != null) {
                view.setParentGroup(parentGroup);
            } else {
                viewRoot.addComponent((AdComponent) view);
            }
            views.add(view);
        }
    }

    private void parseFrame(XmlPullParser xpp) {
        LkGroupView group = new LkGroupView(engine);
        if (group.parseFromXml(xpp, decrypt_string.decrypt(new int[]{6014, 57, 12, 17, 11, 14}))) {
            if (parentGroup != null) {
                group.setParentGroup(parentGroup);
            } else {
                viewRoot.addComponent(group);
            }
            views.add(group);
        }
    }

    /**
     * Same pattern as the other view parsers, with a CanvasHost as the component.
     */
    private void parseGroup(XmlPullParser xpp) {
        CanvasHost host = new CanvasHost(engine);
        if (host.inflate(xpp, decrypt_string.decrypt(new int[]{62391, 254, 218, 214, 208, 210}))) {
            if (parentGroup != null) {
                host.setParentGroup(parentGroup);
            } else {
                viewRoot.addComponent((AdComponent) host);
            }
            views.add(host);
        }
    }

    private void parseSlider(XmlPullParser xpp) {
        DigitView view = new DigitView(engine);
        if (view.inflate(xpp, decrypt_string.decrypt(new int[]{45360, 121, 93, 81, 87, 85, 126, 69, 93, 82, 85, 66}))) {
            if (parentGroup != null) {
                view.setParentGroup(parentGroup);
            } else {
                viewRoot.addComponent((AdComponent) view);
            }
            views.add(view);
        }
    }

    private void parseLabel(XmlPullParser xpp) {
        LabelView view = new LabelView(engine);
        if (view.inflate(xpp, decrypt_string.decrypt(new int[]{18527, 11, 58, 39, 43}))) {
            if (parentGroup != null) {
                view.setParentGroup(parentGroup);
            } else {
                viewRoot.addComponent((AdComponent) view);
            }
            views.add(view);
        }
    }

    /**
     * Only one command group is held. A later command tag replaces an earlier one, and a failed
     * parse sets it to null even if an earlier group had succeeded.
     */
    private void parseCommand(XmlPullParser xpp) {
        command = new CommandGroup(engine);
        if (!command.parse(xpp, decrypt_string.decrypt(new int[]{36675, 23, 49, 42, 36, 36, 38, 49}))) {
            command = null;
        }
    }

    /**
     * Passes the same delta to each view in list order.
     */
    public void onDrag(float dx, float dy) {
        for (AdComponent view : views) {
            view.onDrag(dx, dy);
        }
    }

    public void setParentGroup(LkGroupView parent) {
        parentGroup = parent;
    }

    /**
     * With unloading true each view is destroyed, otherwise only stopped. Either way each view
     * gets active and visibility 0. The command group is neither run nor cleared.
     */
    public void dismiss(boolean unloading) {
        for (AdComponent view : views) {
            if (unloading) {
                view.destroy();
            } else {
                view.stop();
            }
            view.setActive(0);
            view.setVisibility(0);
        }
        visible = false;
    }

    /**
     * Returns true at the end tag named tagName. It returns false at the end of the document or
     * after a caught exception, keeping any views already parsed.
     */
    public boolean parseUntil(XmlPullParser xpp, String tagName) {
        try {
            int eve = xpp.next();
            while (eve != XmlPullParser.END_DOCUMENT) {
                switch (eve) {
                    case XmlPullParser.START_TAG:
                        Callback<XmlPullParser, Void> cb = parsers.get(xpp.getName());
                        if (cb != null) {
                            cb.call(xpp);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals(tagName)) {
                            return true;
                        }
                        break;
                }
                eve = xpp.next();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Activates, shows and starts the views in list order, then runs the command group, if one
     * parsed, once per show call.
     */
    public void show() {
        for (AdComponent view : views) {
            view.setActive(1);
            view.setVisibility(1);
            view.start();
        }
        if (command != null) {
            command.execute();
        }
        visible = true;
    }
}
