/*
 * Loads a lock-screen page from a directory, builds its view tree, and keeps the clock and
 * lifecycle state in step with it. startPage creates the root GestureLayout at once and hands
 * parsing to a background thread. On that thread, loadPages reads the locale-specific variables,
 * picks the page file that best fits the screen's aspect ratio or version number, XOR-decodes it
 * when it carries a header, and passes each start tag to a handler registered in initTagHandlers.
 * Parsed elements go into rootView, commandList and the name maps, and parseScreenConfig sets the
 * scale that every element relies on. After a successful parse, startContent runs on the main
 * thread to start clocks and timers. pause, resume and destroy then fan out to animations, the
 * tick handler, command lists, players, the plugin and listeners.
 */
package com.zk.adengine.lk_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.Animation;
import com.zk.adengine.lk_animation.AnimationManager;
import com.zk.adengine.lk_animation.VariableTimeAnimation;
import com.zk.adengine.lk_command.CommandList;
import com.zk.adengine.lk_command.Component;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_interfaces.AdEngineCallback;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_interfaces.PlayerCallback;
import com.zk.adengine.lk_sdk.interfaces.AdElement;
import com.zk.adengine.lk_sdk.interfaces.Callback;
import com.zk.adengine.lk_sdk.interfaces.Clickable;
import com.zk.adengine.lk_sdk.interfaces.LifecycleItem;
import com.zk.adengine.lk_sdk.interfaces.PluginDelegate;
import com.zk.adengine.lk_unlock.DragUnlocker;
import com.zk.adengine.lk_variable.VariableGroup;
import com.zk.adengine.lk_variable.VariableItem;
import com.zk.adengine.lk_variable.VariableListener;
import com.zk.adengine.lk_variable.VariableManager;
import com.zk.adengine.lk_variable.VariableSetParser;
import com.zk.adengine.lk_view.AdLayout;
import com.zk.adengine.lk_view.CanvasHost;
import com.zk.adengine.lk_view.DigitView;
import com.zk.adengine.lk_view.ElementView;
import com.zk.adengine.lk_view.GestureLayout;
import com.zk.adengine.lk_view.LkGroupView;
import com.zk.adengine.lk_view.MaskLayer;
import com.zk.adengine.lk_view.ParticleView;
import com.zk.adengine.lk_view.PlayerContainer;
import com.zk.adengine.lk_view.VideoElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One instance serves one page load at a time. startPage refuses a second call while starting is
 * set. destroy leaves the instance with cleared maps and an empty tag-handler table, so a
 * destroyed engine parses nothing further.
 */
public class LockScreenEngine {
    /**
     * Registered lazily by registerTimeReceiver and nulled only after a successful unregister, so
     * null means no receiver is currently registered with context.
     */
    private BroadcastReceiver timeReceiver;
    /**
     * Host callbacks used for load start and end notifications, for bitmap loading in bindViewTo
     * and for ticks in dispatchTick. preparePagePath and startContent call it without a null
     * check, so it has to be non-null.
     */
    public AdEngineCallback platform;

    public LockScreenEngine(Context context, AdEngineCallback platform) {
        this.context = context;
        this.platform = platform;
        // measureScreen must run before the ratio test, because it fills the static screenWidth
        // and screenHeight, already swapped so that width is the shorter side.
        measureScreen();
        // Short side over long side. A 1080x1920 screen gives 0.5625 and counts as wide; a
        // 1080x2340 screen gives about 0.46 and does not. parseScreenConfig later uses
        // isWideScreen to replace the height with a 16:9 one.
        if ((float) screenWidth / screenHeight >= 0.562F) {
            isWideScreen = true;
        }
        this.variables = new VariableManager(this);
        this.animations = new AnimationManager(this);
        this.variableMap = new HashMap<>();
        this.viewMap = new HashMap<>();
        this.commandList = new CopyOnWriteArrayList<>();
        this.unlockList = new ArrayList<>();
        this.viewsByTarget = new HashMap<>();
        this.bitmaps = new ArrayList<>();
        this.viewList = new ArrayList<>();
        this.dependencies = new HashMap<>();
        // Captures the main thread and looper. reportError, setVariableOnUi and refreshOnUiThread
        // use them to decide whether they already run there or must post through mainHandler.
        this.mainThread = (this.mainLooper = Looper.getMainLooper()).getThread();
        this.mainHandler = new Handler(this.mainLooper);
        this.listeners = new ArrayList<>();
        // The sentinel -1 never equals a real Time field, so the first updateTimeVariables call
        // writes every date and time variable.
        this.lastMinute = -1;
        this.lastHour = -1;
        this.lastWeekDay = -1;
        this.lastMonthDay = -1;
        this.lastMonth = -1;
        this.lastYear = -1;
        // Tag handlers are installed last, because the parse methods they call read the
        // collections created above.
        initTagHandlers();
    }

    /**
     * Builds prefix plus tens digit plus units digit. For 7 this gives the decoded prefix followed
     * by 0 and 7; for 45, the prefix followed by 4 and 5. Values of 100 or more keep every leading
     * digit, so 123 gives 12 then 3.
     */
    private String formatTimeValue(int value) {
        String result = decrypt_string.decrypt(new int[]{64317}) + value / 10;
        return result + (value % 10);
    }
    /*路径保持*/
    public String basePath;

    /**
     * Returns the configuration locale string unless a system locale can be read reflectively on
     * Android 7.0 and later. Any name that contains one decoded identifier is collapsed to exactly
     * that identifier, so all its variants share one variables file.
     */
    private static String getLocaleName(Context context) {
        // 1. 基础方法：获取兼容性最好的 toString 结果
        String localeName = context.getResources().getConfiguration().locale.toString();

        // 2. Android 7.0+ 时优先使用系统的首选语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getSystemLocale returns null on any reflection failure, and in that case the
            // configuration locale read above is kept.
            String sysLocaleName = getSystemLocale();
            if (sysLocaleName != null) {
                localeName = sysLocaleName;
            }
        }

        // 3. 包含该标识时统一返回该标识
        String matchedLocale = decrypt_string.decrypt(new int[]{52336, 10, 24, 47, 51, 62});
        if (localeName.contains(matchedLocale)) {
            localeName = matchedLocale;
        }

        return localeName;
    }

    /**
     * Looks for a file named prefix + locale + suffix directly inside the directory, and only an
     * exact name match counts. Otherwise it returns a fixed decoded fallback name without checking
     * that the file exists; loadVariablesFromFile performs that check afterwards.
     */
    private static String findMatchingFile(File directory, String localeName) {
        String ways = decrypt_string.decrypt(new int[]{52610, 241, 246, 240, 235, 236, 229, 241, 221}) + localeName + decrypt_string.decrypt(new int[]{54519, 217, 143, 154, 155});
        String weave = ways;
        // list() returns null when the path is not a readable directory, which falls through to
        // the fallback name.
        String[] filenames = directory.list();
        if (filenames != null) {
            for (String filename : filenames) {
                if (filename.equals(weave)) {
                    return weave;
                }
            }
        }
        return decrypt_string.decrypt(new int[]{5495, 4, 3, 5, 30, 25, 16, 4, 89, 15, 26, 27});
    }
    // 在目录中查找版本号在 100~109 之间的最大版本文件，找不到时返回默认文件名
    private String findBestFile(String directoryPath, String defFileName) {
        File dir = new File(directoryPath);
        File[] files = dir.listFiles();

        // A missing or unreadable directory makes listFiles return null, and the default name is
        // used.
        if (files == null) {
            return defFileName;
        }

        File bestMatch = null;
        int currentVersion = 0;

        // 遍历目录中的所有文件
        for (File file : files) {
            if (file.isDirectory()) continue;

            String fileName = file.getName();
            // Only regular files with the decoded prefix and suffix are candidates. The default
            // file itself is skipped, so it never competes on version.
            if (fileName.startsWith(decrypt_string.decrypt(new int[]{47782, 203, 199, 200, 207, 192, 195, 213, 210})) && fileName.endsWith(decrypt_string.decrypt(new int[]{35734, 184, 238, 251, 250}))) {
                String excludedName = (decrypt_string.decrypt(new int[]{59225, 52, 56, 55, 48, 63, 60, 42, 45, 119, 33, 52, 53}));
                // 不等于默认fn
                if (!fileName.equals(excludedName)) {
                    // The version is the text from index 9 up to the suffix. A name whose middle
                    // is not an integer throws, and the catch skips that file.
                    try {
                        // 提取版本号
                        int fnData = Integer.parseInt(fileName.substring(9,
                                fileName.indexOf(decrypt_string.decrypt(new int[]{35734, 184, 238, 251, 250}))));
                        // 版本号须在 100~109 之间，并取最大的一个
                        if (fnData < 110 && fnData / 100 == 1 && currentVersion < fnData) {
                            currentVersion = fnData;
                            bestMatch = file;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (bestMatch != null) {
            return bestMatch.getName();
        }

        return defFileName;
    }

    /**
     * Parses one command element up to its decoded closing tag. Only a successful parse adds it to
     * commandList. A named command is also reachable through variableMap, where a later element
     * with the same name replaces it.
     */
    private void parseCommand(XmlPullParser parser) {
        Component command = new Component(this);
        if (command.parseAttributes(parser, decrypt_string.decrypt(new int[]{37244, 62, 9, 8, 8, 19, 18}))) {
            this.commandList.add(command);
            if (command.getName() != null) this.variableMap.put(command.getName(), command);
        }
    }

    /**
     * Considers files whose names contain a decoded marker after the first character and end with
     * a decoded suffix, and reads a ratio pair from the text before the marker. A candidate wins
     * only if its ratio is strictly closer to the screen's than 16:9 (1.7777778) is, so on an
     * exact 16:9 screen no file ever wins. Returns null when nothing wins, letting findLatestPage
     * fall back.
     */
    private String findClosestAspectFile(String directoryPath, String defaultName) {
        File fd = new File(directoryPath);
        File[] filesInDirectory = fd.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String fileName = pathname.getName();

                // 名称包含该标识但不以它开头，且后缀匹配
                return !fileName.startsWith(decrypt_string.decrypt(new int[]{3485, 240, 252, 243, 244, 251, 248, 238, 233})) && fileName.contains(decrypt_string.decrypt(new int[]{3485, 240, 252, 243, 244, 251, 248, 238, 233})) && fileName.endsWith(decrypt_string.decrypt(new int[]{63030, 24, 78, 91, 90}));
            }
        });

        if (filesInDirectory != null && filesInDirectory.length > 0) {
            // Height over width, since measureScreen stores the shorter side as width. A 1080x2340
            // screen gives about 2.167, which is about 0.389 away from 16:9.
            float phoneAspectRatio = (float) screenHeight / screenWidth;
            float minDifference = Math.abs(phoneAspectRatio - 1.7777778F);
            String arasak = defaultName;

            for (File file : filesInDirectory) {
                try {
                    String fileName = file.getName();
                    // Drops the marker and the one character before it, then splits on a decoded
                    // separator and divides the first number by the second. A name whose numbers
                    // are 19.5 and 9 gives 2.167, an exact match for the 1080x2340 screen.
                    // Malformed names throw and are skipped by the catch below.
                    String aspectRatioStr = fileName.substring(0, fileName.indexOf(decrypt_string.decrypt(new int[]{8796, 49, 61, 50, 53, 58, 57, 47, 40})) - 1);
                    String[] dimensions = aspectRatioStr.split(decrypt_string.decrypt(new int[]{40533, 10}));
                    float fileAspectRatio = Float.parseFloat(dimensions[0]) / Float.parseFloat(dimensions[1]);
                    float difference = Math.abs(phoneAspectRatio - fileAspectRatio);

                    if (difference < minDifference) {
                        minDifference = difference;
                        arasak = file.getName();
                    } else if (difference == minDifference) {
                        // 比较文件名中的数字，选择数字较大的文件
                        int currentFileNumber = parseFileVersion(arasak);
                        // On an exact tie, the file with the larger parseFileVersion number wins.
                        // Names without a version count as 0, so a versioned file replaces an
                        // unversioned one of equal ratio.
                        int newFileNumber = parseFileVersion(file.getName());
                        if (newFileNumber > currentFileNumber) {
                            arasak = file.getName();
                        }
                    }
                } catch (Throwable ignore) {
                }
            }

            // Arriving here with the default name means no candidate beat 16:9, and null tells the
            // caller to try its other selection rules.
            if (arasak.equals(defaultName)) return null;
            return arasak;
        }

        return null;
    }

    /**
     * Empties every registry and releases native resources: bitmaps and each non-null MaskLayer
     * are recycled before their lists are cleared. tagHandlers is emptied too, so any later parse
     * on this instance dispatches nothing.
     */
    private void clearAll() {
        this.variables.clear();
        this.animations.clear();
        this.variableMap.clear();
        this.viewMap.clear();
        this.commandList.clear();
        this.unlockList.clear();
        this.viewsByTarget.clear();
        this.commandHandler = null;
        this.pluginDelegate = null;
        for (Bitmap b : this.bitmaps) {
            b.recycle();
        }
        this.bitmaps.clear();
        this.tagHandlers.clear();
        for (int j = 0; j < this.viewList.size(); j++) {
            if (this.viewList.get(j) != null) this.viewList.get(j).recycle();
        }
        this.viewList.clear();
    }

    /**
     * Player containers join rootView as child views. When named, they are recorded in both
     * viewMap and variableMap, and only viewMap entries receive the engine's pause, resume, mute,
     * volume, action and release calls.
     */
    private void parseView(XmlPullParser parser) {
        PlayerContainer element = new PlayerContainer(this);
        if (element.parse(parser, decrypt_string.decrypt(new int[]{58899, 69, 122, 119, 118, 124}))) {
            this.rootView.addChildView(element);
            if (element.getName() != null) {
                this.viewMap.put(element.getName(), element);
                this.variableMap.put(element.getName(), element);
            }
        }

    }

    /**
     * Each such element replaces the previous handler. If parsing fails the field becomes null,
     * and the start, pause and resume hooks then skip running commands.
     */
    private void parseCommandHandler(XmlPullParser parser) {
        this.commandHandler = new CommandList(this);
        if (!this.commandHandler.parseCommands(parser, decrypt_string.decrypt(new int[]{25800, 141, 176, 188, 173, 186, 166, 169, 164, 139, 167, 165, 165, 169, 166, 172, 187}))) this.commandHandler = null;
    }

    /**
     * Returns 0 unless the name contains a decoded marker. Otherwise it takes the text from that
     * marker onward and parses the characters from index 9 up to a decoded suffix. Any parse
     * error, such as a non-numeric middle or a missing suffix, also yields 0, which is the lowest
     * rank in tie-breaks.
     */
    public static int parseFileVersion(String fileName) {
        if (fileName.contains(decrypt_string.decrypt(new int[]{32074, 39, 43, 36, 35, 44, 47, 57, 62, 21}))) {
            String values = decrypt_string.decrypt(new int[]{33875, 62, 50, 61, 58, 53, 54, 32, 39});
            try {
                String fileNumberStr = fileName.substring(fileName.indexOf(values));
                String value = decrypt_string.decrypt(new int[]{57674, 100, 50, 39, 38});
                return Integer.parseInt(fileNumberStr.substring(9, fileNumberStr.indexOf(value)));
            } catch (Exception ignore) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Inflates an AdLayout up to its decoded closing tag and adds it as a component of rootView. A
     * named layout can then be looked up through variableMap.
     */
    private void parseElementView(XmlPullParser parser) {
        AdLayout element = new AdLayout(this);
        if (element.inflate(parser, decrypt_string.decrypt(new int[]{30759, 97, 85, 70, 74, 66}))) {
            this.rootView.addComponent(element);
            if (element.getName() != null) this.variableMap.put(element.getName(), element);
        }

    }

    /**
     * Loads a class by a decoded name, calls its static no-argument method, then calls an
     * int-argument method with index 0 on the result and returns that element's toString. Both
     * methods are found with getDeclaredMethod, so they must be declared on that class itself. Any
     * failure, including a null element, leaves the result null.
     */
    private static String getSystemLocale() {
        String result = null;
        try {
            String className = decrypt_string.decrypt(new int[]{40612, 197, 202, 192, 214, 203, 205, 192, 138, 203, 215, 138, 232, 203, 199, 197, 200, 193, 232, 205, 215, 208});
            Class<?> listClass = Class.forName(className);
            String factoryMethodName = decrypt_string.decrypt(new int[]{15500, 235, 233, 248, 200, 233, 234, 237, 249, 224, 248});
            Method factoryMethod = listClass.getDeclaredMethod(factoryMethodName);
            factoryMethod.setAccessible(true);

            Object list = factoryMethod.invoke(null);

            String elementMethodName = decrypt_string.decrypt(new int[]{61411, 132, 134, 151});
            Method elementMethod = listClass.getDeclaredMethod(elementMethodName, int.class);
            Object first = elementMethod.invoke(list, 0);

            result = first.toString();
        } catch (Throwable ignore) {

        }
        return result;
    }

    /**
     * Page selection has three tiers. First comes a file closest to the screen's aspect ratio.
     * Next comes a fixed file numbered 110, if it exists. Last comes the highest 100–109 version
     * from findBestFile, which itself falls back to the default page name.
     */
    private String findLatestPage(String path) {
        String pageDef = decrypt_string.decrypt(new int[]{64347, 54, 58, 53, 50, 61, 62, 40, 47, 117, 35, 54, 55});
        String closest = findClosestAspectFile(path, pageDef);
        if (!TextUtils.isEmpty(closest)) return closest;
        File xml = new File(path + decrypt_string.decrypt(new int[]{25073, 156, 144, 159, 152, 151, 148, 130, 133, 174}) + "110" + decrypt_string.decrypt(new int[]{9922, 236, 186, 175, 174}));
        return xml.exists()?xml.getName():findBestFile(path, pageDef);
    }


    /**
     * Group elements become LkGroupView components of rootView. A failed parse drops the element
     * without reporting an error.
     */
    private void parseFrameView(XmlPullParser parser) {
        LkGroupView element = new LkGroupView(this);
        if (element.parseFromXml(parser, decrypt_string.decrypt(new int[]{62564, 35, 22, 11, 17, 20}))) {
            this.rootView.addComponent(element);
            if (element.getName() != null) this.variableMap.put(element.getName(), element);
        }

    }

    /**
     * Starts from DisplayMetrics, then, depending on the API level, calls Display methods by
     * decoded names through reflection and overwrites the size with their results. A reflection
     * failure only prints a stack trace and keeps the earlier values. The final swap stores the
     * shorter side as width, so a 1920x1080 reading is kept as 1080x1920.
     */
    private void measureScreen() {
        WindowManager manager = (WindowManager) this.context.getSystemService(decrypt_string.decrypt(new int[]{55198, 233, 247, 240, 250, 241, 233}));
        Display display = manager.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The two version ranges do not overlap, so at most one reflective path runs. Levels 14 to
        // 16 read width and height through two calls; level 17 and above fill a Point.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1))
        {
            try
            {
                width = (Integer) Display.class.getMethod(decrypt_string.decrypt(new int[]{40698, 157, 159, 142, 168, 155, 141, 173, 147, 158, 142, 146})).invoke(display);
                height = (Integer) Display.class.getMethod(decrypt_string.decrypt(new int[]{32602, 61, 63, 46, 8, 59, 45, 18, 63, 51, 61, 50, 46})).invoke(display);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point size = new Point();
                Display.class.getMethod(decrypt_string.decrypt(new int[]{48119, 144, 146, 131, 165, 146, 150, 155, 164, 158, 141, 146}), Point.class).invoke(display, size);
                width = size.x;
                height = size.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (width > height) {
            int swapTemp = width;
            width = height;
            height = swapTemp;
        }
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Delivers the decoded prefix plus the message to the listener's onError on the main thread,
     * posting when called from the loader thread. A null callback drops the message, and any
     * throwable is swallowed so reporting cannot interrupt loading.
     */
    private void reportError(final String message) {
        try {

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(decrypt_string.decrypt(new int[]{64635, 11, 26, 9, 8, 30, 9, 91, 30, 9, 9, 20, 9, 65}) + message);
                    }
                }
            };
            if (Thread.currentThread() != mainThread) {
                mainHandler.post(runnable);
            } else {
                runnable.run();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Loads the class named by one attribute through this class's loader, with initialization
     * deferred. It must implement PluginDelegate and be instantiable through newInstance. The view
     * that class creates from a second attribute is then added to rootView. Failures are only
     * printed, and pluginDelegate is already assigned even if createView throws.
     */
    private void parseRootPlugin(XmlPullParser parser) {
        try {
            Class<? extends PluginDelegate> pluginClass = Class.forName(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{42554, 89, 86, 91, 73, 73})), false, LockScreenEngine.class.getClassLoader()).asSubclass(PluginDelegate.class);
            PluginDelegate delegate = this.pluginDelegate = pluginClass.newInstance();
            GestureLayout root = this.rootView;
            root.addChildView(delegate.createView(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16012, 252, 237, 254, 237, 225, 255})), this));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * On the main thread it only starts content. From another thread, such as the loader, it posts
     * startContent and then resumes if the engine became visible meanwhile, because resume skipped
     * resumeContent while busy was set.
     */
    private void refreshOnUiThread() {
        if (destroyed) {
            return;
        } else if (Thread.currentThread() == this.mainThread) {
            startContent();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LockScreenEngine.this.startContent();
                    if (LockScreenEngine.this.visible) {
                        LockScreenEngine.this.resumeContent();
                    }
                }
            });
        }
    }





    /**
     * Image elements are inflated into a CanvasHost. As with the other view parsers, a false
     * return from inflate discards the element entirely.
     */
    private void parseImageView(XmlPullParser parser) {
        CanvasHost host = new CanvasHost(this);
        if (host.inflate(parser, decrypt_string.decrypt(new int[]{9059, 42, 14, 2, 4, 6}))) {
            this.rootView.addComponent(host);
            if (host.getName() != null) this.variableMap.put(host.getName(), host);
        }

    }

    /**
     * Digit elements are inflated into a DigitView, added to rootView and registered by name when
     * they carry one.
     */
    private void parseTextView(XmlPullParser parser) {
        DigitView view = new DigitView(this);
        if (view.inflate(parser, decrypt_string.decrypt(new int[]{39356, 245, 209, 221, 219, 217, 242, 201, 209, 222, 217, 206}))) {
            this.rootView.addComponent(view);
            if (view.getName() != null) this.variableMap.put(view.getName(), view);
        }

    }


    /**
     * startContent checks this together with hasClockVariables and hasOtherClockVariables.
     * Declaring any one of the variables these three look up is enough to start the clock.
     */
    private boolean hasMoreClockVariables() {
        return variables.getVariable(decrypt_string.decrypt(new int[]{2996, 220, 219, 193, 198}))!=null || variables.getVariable(decrypt_string.decrypt(new int[]{237, 133, 130, 152, 159, 223, 217}))!=null || variables.getVariable(decrypt_string.decrypt(new int[]{4459, 3, 4, 30, 25, 90, 89}))!=null;
    }

    /**
     * ParticleView elements are appended to commandList only. This method neither adds them to
     * rootView nor registers them by name.
     */
    private void parseGroup(XmlPullParser parser) {
        ParticleView view = new ParticleView(this);
        if (view.inflate(parser, decrypt_string.decrypt(new int[]{21124, 212, 229, 246, 240, 237, 231, 232, 225, 210, 237, 225, 243}))) {
            this.commandList.add(view);
        }
    }

    private boolean hasOtherClockVariables() {
        return variables.getVariable(decrypt_string.decrypt(new int[]{36833, 133, 128, 152, 190, 142, 135, 190, 150, 132, 132, 138}))!=null || variables.getVariable(decrypt_string.decrypt(new int[]{35404, 33, 37, 34, 57, 56, 41}))!=null;
    }

    /**
     * Derives the global scale from a reference-width attribute, with 720 used when it is absent.
     * On a 1080x1920 screen the scale is 1080/720 = 1.5 and the scaled size is 720x1280. A
     * non-numeric attribute throws NumberFormatException, which loadPages catches and records as a
     * failed load.
     */
    private void parseScreenConfig(XmlPullParser parser) {
        String refSize = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{5315, 176, 160, 177, 166, 166, 173, 148, 170, 167, 183, 171}));
        int wid = refSize != null?Integer.parseInt(refSize):720;
        int sw = screenWidth;
        int sh = screenHeight;
        if (sw > sh) {
            int swapTemp = sw;
            sw = sh;
            sh = swapTemp;
        }
        // 宽屏时按 16:9 计算高度
        if (isWideScreen) {
            // Integer arithmetic: a 1080-wide screen gets 1080*16/9 = 1920 whatever its real
            // height, so wide screens are laid out as if exactly 16:9.
            sh =  sw * 16 / 9;
        }
        scale = (float) sw / wid;
        //屏幕等效宽高
        scaledWidth = sw/scale;
        scaledHeight = sh/scale;
        // Published as variables so that page expressions can use the scaled screen size.
        // designWidth and designHeight below start from the same values but can be overridden by
        // attributes.
        variables.setValue(decrypt_string.decrypt(new int[]{54966, 197, 213, 196, 211, 211, 216, 233, 193, 223, 210, 194, 222}), decrypt_string.decrypt(new int[]{39505})+ scaledWidth);
        variables.setValue(decrypt_string.decrypt(new int[]{44063, 108, 124, 109, 122, 122, 113, 64, 119, 122, 118, 120, 119, 107}), decrypt_string.decrypt(new int[]{39505})+ scaledHeight);

        designWidth = (int) (sw/scale);
        designHeight = (int) (sh/scale);
        String dw = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{40590, 234, 231, 253, 254, 226, 239, 247, 217, 231, 234, 250, 230}));
        if (dw != null) designWidth = Integer.parseInt(dw);
        String dh = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{26324, 176, 189, 167, 164, 184, 181, 173, 156, 177, 189, 179, 188, 160}));
        if (dh != null) designHeight = Integer.parseInt(dh);
        String fps = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{26980, 2, 22, 5, 9, 1, 54, 5, 16, 1}));
        // tickInterval becomes 1000 divided by the frame rate, truncated: 60 gives 16 ms and 30
        // gives 33 ms. One decoded value is excluded and keeps the 16 ms default. A value of 0
        // throws ArithmeticException, which fails the load.
        if (fps!=null && !fps.equals(decrypt_string.decrypt(new int[]{40910, 254}))) tickInterval = 1000/Integer.parseInt(fps);
        parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{56621, 68, 73}));
        String playable = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{47580, 170, 181, 190, 174, 189, 168, 185}));
        // Sound defaults to on when the attribute is missing. Boolean.parseBoolean turns anything
        // other than a case-insensitive true into false, and dispatchTick reads the result.
        soundOn = playable!=null?Boolean.parseBoolean(playable):true;
        String auto = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{14831, 159, 157, 138, 156, 156, 154, 157, 138}));
        if (auto!=null) autoPlay = Boolean.parseBoolean(auto);
        String delay = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{52392, 203, 196, 199, 219, 205, 252, 209, 216, 205}));
        // startPageName is read only when a delay attribute is present, so without one it keeps
        // its previous value.
        if (delay!=null){startDelay = Integer.parseInt(delay);startPageName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{56475, 248, 247, 244, 232, 254, 203, 250, 233, 250, 246}));}

    }

    public Context context;
    /**
     * Written by updateTimeDisplay and read by updateTimeVariables whenever the hour changes.
     */
    public boolean use12Hour;
    private boolean hasClockVariables() {
        return variables.getVariable(decrypt_string.decrypt(new int[]{824, 65, 93, 89, 74}))!=null || variables.getVariable(decrypt_string.decrypt(new int[]{51102, 243, 241, 240, 234, 246}))!=null || variables.getVariable(decrypt_string.decrypt(new int[]{54170, 254, 251, 238, 255}))!=null;
    }

    /**
     * Maps element names to the parse methods used by loadPages, with two different names sharing
     * the screen-config handler. Tags without an entry are skipped by the parser loop, so this
     * table decides which elements a page may contain.
     */
    private void initTagHandlers() {
        this.tagHandlers = new HashMap<>();
        Callback<XmlPullParser, Void> config = new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser element) {
                parseScreenConfig(element);
                return null;
            }
        };
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{65285, 73, 106, 102, 110, 118, 102, 119, 96, 96, 107}), config);
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{34416, 34, 31, 31, 4}), config);
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{13790, 136, 191, 172}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser x) {
                parseVariable(x);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{12047, 74, 119, 123, 106, 125, 97, 110, 99, 76, 96, 98, 98, 110, 97, 107, 124}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser s) {
                parseCommandHandler(s);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{47724, 58, 13, 30, 45, 30, 30, 13, 21}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser d) {
                parseVariables(d);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{47289, 254, 203, 214, 204, 201}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser a) {
                parseFrameView(a);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{49602, 139, 175, 163, 165, 167}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser e) {
                parseImageView(e);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{52434, 148, 160, 179, 191, 183}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser c) {
                parseElementView(c);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{60185, 80, 116, 120, 126, 124, 87, 108, 116, 123, 124, 107}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser parser) {
                parseTextView(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{55675, 47, 30, 3, 15}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser parser) {
                parseVideoView(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{19701, 183, 128, 129, 129, 154, 155}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser parser) {
                parseCommand(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{21975, 132, 187, 190, 179, 178, 165}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser parser) {
                parseUnlock(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{48297, 255, 200, 219, 192, 200, 203, 197, 204, 235, 192, 199, 205, 204, 219, 218}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser parser) {
                parseVariableGroup(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{24095, 74, 113, 115, 112, 124, 116, 122, 109, 73, 118, 122, 104}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser x) {
                parseRootPlugin(x);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{48912, 70, 121, 116, 117, 127}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser x) {
                parseView(x);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{34213, 245, 196, 215, 209, 204, 198, 201, 192, 243, 204, 192, 210}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser element) {
                parseGroup(element);
                return null;
            }
        });
    }

    /**
     * DragUnlocker elements are added to commandList and, when named, to variableMap. This method
     * does not add them to unlockList, which is the list updateUnlocks walks.
     */
    private void parseUnlock(XmlPullParser parser) {
        DragUnlocker element = new DragUnlocker(this);
        if (element.parseGroup(parser, decrypt_string.decrypt(new int[]{16389, 86, 105, 108, 97, 96, 119}))) {
            this.commandList.add(element);
            if (element.getName() != null) this.variableMap.put(element.getName(), element);
        }

    }

    /**
     * Stops animations and removes pending what=0 tick messages, so the seconds handler stops
     * reposting itself. It then runs the command handler's pause list and pauses each player, the
     * plugin and every lifecycle listener, mirroring resumeContent step for step.
     */
    private void pauseContent() {
        this.animations.pause();
        Handler handler = this.tickHandler;
        if (handler != null) {
            handler.removeMessages(0);
        }
        CommandList commandList = this.commandHandler;
        if (commandList != null) {
            commandList.runCommands(decrypt_string.decrypt(new int[]{43057, 65, 80, 68, 66, 84}));
        }
        for (Map.Entry<String, PlayerContainer> entry : this.viewMap.entrySet()) {
            entry.getValue().pause();
        }
        PluginDelegate pluginDelegate = this.pluginDelegate;
        if (pluginDelegate != null) {
            pluginDelegate.pause();
        }
        for (LifecycleItem item : this.listeners) {
            item.pause();
        }
    }

    /**
     * Video elements become VideoElement components of rootView and are registered by name. They
     * are not added to viewMap, so the engine's player-level calls do not reach them.
     */
    private void parseVideoView(XmlPullParser parser) {
        VideoElement element = new VideoElement(this);
        if (element.inflate(parser, decrypt_string.decrypt(new int[]{32382, 42, 27, 6, 10}))) {
            this.rootView.addComponent(element);
            if (element.getName() != null) this.variableMap.put(element.getName(), element);
        }

    }
    /**
     * The destroyed guard makes a resume posted after destroy do nothing. Sending what=0 restarts
     * the self-reposting seconds handler immediately instead of one second later.
     */
    private void resumeContent() {
        if (this.destroyed) {
            return;
        }
        this.animations.resume();

        Handler handler = this.tickHandler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }

        CommandList commandList = this.commandHandler;
        if (commandList != null) {
            commandList.runCommands(decrypt_string.decrypt(new int[]{48381, 143, 152, 142, 136, 144, 152}));
        }

        for (Map.Entry<String, PlayerContainer> entry : this.viewMap.entrySet()) {
            entry.getValue().resume();
        }

        PluginDelegate pluginDelegate = this.pluginDelegate;
        if (pluginDelegate != null) {
            pluginDelegate.resume();
        }

        for (LifecycleItem item : this.listeners) {
            item.resume();
        }
    }

    /**
     * VariableGroup reads the element itself, and the group object is not kept by the engine.
     */
    private void parseVariables(XmlPullParser parser) {
        VariableGroup group = new VariableGroup(this);
        group.parse(parser);
    }
    /**
     * Reuses an existing item of the same name, so a variable preloaded from the localized file or
     * declared twice is updated in place rather than duplicated. The item then parses its own
     * attributes.
     */
    private void parseVariable(XmlPullParser parser) {
        String name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{57688, 54, 57, 53, 61}));
        VariableItem item = this.variables.getVariable(name);
        if (item == null) {
            item = new VariableItem(this, name);
            this.variables.addVariable(item);
        }
        item.parse(parser);
    }

    /**
     * Runs on the main thread after a successful load. It notifies onStart, then starts the clock
     * if any clock variable was declared, creates the seconds timer if the seconds variable
     * exists, and adds a VariableTimeAnimation if a time variable exists. After that it runs the
     * start command list. Clearing busy and calling onLoadEnd last lets pause and resume act on
     * content from then on.
     */
    private void startContent() {
        if (destroyed) {
            return;
        }
        if (callback!=null)callback.onStart();
        if(hasClockVariables() || hasMoreClockVariables()|| hasOtherClockVariables())
        {
            startClock();
        }
        if (variables.getVariable(decrypt_string.decrypt(new int[]{50097, 194, 212, 210, 222, 223, 213}))!= null) {
            // startSecondTimer only creates the handler; the first tick message is sent by
            // resumeContent.
            startSecondTimer();
        }
        if (variables.getVariable(decrypt_string.decrypt(new int[]{45507, 183, 170, 174, 166}))!=null) {
            VariableTimeAnimation timeAnimation = new VariableTimeAnimation(this);
            this.animations.add(timeAnimation);
        }
        if (commandHandler != null) {
            commandHandler.runCommands(decrypt_string.decrypt(new int[]{1492, 164, 181, 161, 167, 177}));
        }
        if(busy)
        {
            busy = false;
            platform.onLoadEnd();
        }
    }

    private void parseVariableGroup(XmlPullParser parser) {
        VariableSetParser variableParser = new VariableSetParser(this);
        variableParser.parse(parser, decrypt_string.decrypt(new int[]{5144, 78, 121, 106, 113, 121, 122, 116, 125, 90, 113, 118, 124, 125, 106, 107}));
    }
    /**
     * Created once by startSecondTimer. Its what=0 message is sent by resumeContent and removed by
     * pauseContent, and each delivery reposts itself one second later.
     */
    private Handler tickHandler;
    public VariableManager variables;
    public AnimationManager animations;
    /**
     * Maps names to every named parsed element. A later element with a duplicate name overwrites
     * the earlier entry.
     */
    public HashMap<String, AdElement> variableMap;
    private HashMap<String, PlayerContainer> viewMap;
    /**
     * Iterators of a copy-on-write list see a snapshot, so elements appended by the loader thread
     * never disturb a traversal already in progress.
     */
    public CopyOnWriteArrayList<Clickable> commandList;
    public ArrayList<DragUnlocker> unlockList;
    /**
     * Filled by bindViewTo and read by refreshBitmap to invalidate every view that draws a given
     * bitmap.
     */
    public HashMap<AdBitmap, HashSet<View>> viewsByTarget;
    public ArrayList<Bitmap> bitmaps;
    /**
     * MaskLayer entries that clearAll recycles, skipping null entries.
     */
    public ArrayList<MaskLayer> viewList;
    private Time time;
    /**
     * Maintained by addDependency. Each key maps to the ids it ultimately depends on, flattened so
     * that stored sets name only ids that are not keys themselves.
     */
    private HashMap<String, HashSet<String>> dependencies;
    public Handler mainHandler;
    public Looper mainLooper;
    public Thread mainThread;
    /**
     * Set by startPage and cleared by the loader thread after loadPages returns, whether the load
     * succeeded or failed.
     */
    private boolean starting = false;
    private boolean loadFailed = false;
    /**
     * Marks the engine busy and calls onLoadStart only when it is not already busy. It then makes
     * sure basePath ends with a decoded suffix, so file names can be appended to it directly.
     */
    private void preparePagePath() {
        if (!this.busy) {
            this.busy = true;
            this.platform.onLoadStart();
        }
        if (!this.basePath.endsWith(decrypt_string.decrypt(new int[]{9899, 132}))) {
            this.basePath += decrypt_string.decrypt(new int[]{9899, 132});
        }
    }
    /**
     * Runs on the loader thread. Localized variables are loaded before the page, so the page's own
     * declarations update those same items.
     */
    private void loadPages() {
        loadVariablesFromFile(this, this.basePath, this.context, this.variables);
        String pageDef = findLatestPage(this.basePath);
        this.pluginDelegate = null;
        loadFailed = false;
        InputStream inputStream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Turns off one parser feature, named by a decoded string, before the parser is
            // created.
            factory.setFeature(decrypt_string.decrypt(new int[]{17119, 183, 171, 171, 175, 229, 240, 240, 167, 178, 179, 175, 170, 179, 179, 241, 176, 173, 184, 240, 169, 238, 240, 187, 176, 188, 240, 185, 186, 190, 171, 170, 173, 186, 172, 241, 183, 171, 178, 179, 252, 175, 173, 176, 188, 186, 172, 172, 242, 187, 176, 188, 187, 186, 188, 179}), false);
            XmlPullParser parser = factory.newPullParser();
            // openPageStream returns null on read errors. The failure then surfaces while the
            // parser is set up and is handled by the catch below.
            inputStream = openPageStream(this.basePath +pageDef);
            parser.setInput(inputStream, decrypt_string.decrypt(new int[]{3454, 11, 10, 24, 83, 70}));
            int event = parser.getEventType();
            // Checking destroyed on every event lets destroy stop a long parse early. A parse cut
            // short this way still reaches refreshOnUiThread, which returns at once because
            // destroyed is set.
            while (event != XmlPullParser.END_DOCUMENT && !destroyed) {
                if (event == XmlPullParser.START_TAG) {
                    // Handlers receive the parser positioned on the start tag, and the loop
                    // continues from wherever they leave it. Names without a handler are ignored.
                    Callback<XmlPullParser, Void> parserCallback = tagHandlers.get(parser.getName());
                    if (parserCallback!=null) parserCallback.call(parser);
                }
                event = parser.next();
            }
        } catch (Throwable t) {
            // On any failure busy stays set and onLoadEnd is never called, so pause and resume
            // leave content alone. The message goes to the listener through reportError.
            loadFailed = true;
            t.printStackTrace();
            reportError(t.getMessage());
            return;
        } finally {
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
        }
        if(loadFailed)return;
        this.refreshOnUiThread();
    }

    /**
     * Reads the whole file into memory and returns it as a ByteArrayInputStream. A file that
     * starts with the three bytes e, n, c has that header dropped and every later byte XORed with
     * xorKey. Other files are copied unchanged, first three bytes included. Any error returns
     * null.
     */
    private InputStream openPageStream(String filePath) {
        int xorKeyLength = xorKey.length;

        // 缓冲区用于读取和处理数据
        byte[] buffer = new byte[512];
        int bytesRead;
        int xorKeyIndex = 0;

        InputStream inputStream = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            inputStream = new FileInputStream(new File(filePath));
            // 读取前3个字节检查文件头
            bytesRead = inputStream.read(buffer, 0, 3);
            if (bytesRead != -1 && buffer[0] == 'e' && buffer[1] == 'n' && buffer[2] == 'c') {
                // 处理加密数据
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    for (int i = 0; i < bytesRead; i++) {
                        buffer[i] ^= xorKey[xorKeyIndex];
                        outputStream.write(buffer[i]);
                        // The key index carries over between 512-byte reads, so payload byte n
                        // always uses key byte n modulo the key length.
                        if (++xorKeyIndex == xorKeyLength) xorKeyIndex = 0;
                    }
                }
            }else {
                // 直接写入未加密数据
                outputStream.write(buffer, 0, 3);
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            return new ByteArrayInputStream(outputStream.toByteArray());
        } catch (Throwable ignored) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    private HashMap<String, Callback<XmlPullParser, Void>> tagHandlers;
    private ArrayList<LifecycleItem> listeners;
    /**
     * Converts page units to pixels and is set by parseScreenConfig. getFloatVariable multiplies
     * variable values by it, and loadBitmap passes it to the platform.
     */
    public float scale;
    /**
     * Static, so every engine instance shares the most recent measurement and the derived scaled
     * sizes.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float scaledWidth;
    public static float scaledHeight;
    private boolean soundOn;
    private View overlayView;
    private int lastMinute;
    private int lastHour;
    private int lastWeekDay;
    private int lastMonthDay;
    private int lastMonth;
    private int lastYear;
    /**
     * Built once per class load from a decoded string, encoded with the platform default charset.
     * openPageStream cycles through it.
     */
    private static final byte[] xorKey;
    static {
        Charset charset = Charset.defaultCharset();
        xorKey = decrypt_string.decrypt(new int[]{33035,51,45,77,60,72,106,47,71,113,120,126,46,97,69,81,51,73,120,104,81,74,42,125,115,35,104,96,77,104,102,111,74,91,63,82,63,33,58,40,67,84,61,100,50,123,78,66,85,99,95,126,104,33,45,83,115,84,101,42,51,75,121,120,113}).getBytes(charset);
    }
    private PluginDelegate pluginDelegate;
    /**
     * Defaults to 2000; setTimeout accepts only positive replacements.
     */
    public int timeoutMs = 2000;
    public boolean autoPlay;
    public int startDelay = 0;
    public boolean autoPlayFlag;
    public boolean isWideScreen;
    /**
     * Tracks whether the host has shown the page. pause and resume act only on a change of this
     * flag, so repeated calls are ignored.
     */
    private boolean visible;
    private CommandList commandHandler;
    /**
     * True from preparePagePath until startContent finishes. While it is set, pause and resume
     * flip visible but do not touch content.
     */
    public boolean busy;
    /** Set while an unlock handle snaps back; GestureLayout ignores touches meanwhile. */
    public boolean animating;
    public PlayerCallback volumeListener;
    private AdEventListener callback;
    public String startPageName;
    /**
     * Creates the seconds handler on the main looper only once and writes the current second at
     * once. Later ticks come from the handler, which updates the variable and reposts itself every
     * 1000 ms until pauseContent removes the message.
     */
    public void startSecondTimer() {
        if (this.tickHandler == null) {
            this.time = new Time();
            this.time.setToNow();
            this.tickHandler = new Handler(this.mainLooper) {
                @Override
                public void handleMessage(Message message) {
                    LockScreenEngine.this.time.setToNow();
                    String format = formatTimeValue(time.second);
                    variables.setValue(decrypt_string.decrypt(new int[]{35381, 70, 80, 86, 90, 91, 81}), format);
                    sendEmptyMessageDelayed(0, 1000);
                }
            };
            String format = formatTimeValue(this.time.second);
            this.variables.setValue(decrypt_string.decrypt(new int[]{29153, 146, 132, 130, 142, 143, 133}), format);
        }
    }

    /**
     * Registers a single receiver for three decoded broadcast actions, and each matching broadcast
     * refreshes the date and time variables. A null context skips registration but keeps the
     * receiver object, so unregisterTimeReceiver then also does nothing.
     */
    private void registerTimeReceiver() {
        if (this.timeReceiver == null) {
            this.timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    String action = intent.getAction();
                    if (decrypt_string.decrypt(new int[]{45362, 83, 92, 86, 64, 93, 91, 86, 28, 91, 92, 70, 87, 92, 70, 28, 83, 81, 70, 91, 93, 92, 28, 102, 123, 127, 119, 109, 102, 123, 113, 121}).equals(action) || decrypt_string.decrypt(new int[]{21448, 169, 166, 172, 186, 167, 161, 172, 230, 161, 166, 188, 173, 166, 188, 230, 169, 171, 188, 161, 167, 166, 230, 156, 129, 133, 141, 151, 155, 141, 156}).equals(intent.getAction()) || decrypt_string.decrypt(new int[]{37998, 15, 0, 10, 28, 1, 7, 10, 64, 7, 0, 26, 11, 0, 26, 64, 15, 13, 26, 7, 1, 0, 64, 58, 39, 35, 43, 52, 33, 32, 43, 49, 45, 38, 47, 32, 41, 43, 42}).equals(intent.getAction())) {
                        updateTimeVariables();
                    }
                }
            };
            IntentFilter timeFilter = new IntentFilter();
            timeFilter.addAction(decrypt_string.decrypt(new int[]{44953, 248, 247, 253, 235, 246, 240, 253, 183, 240, 247, 237, 252, 247, 237, 183, 248, 250, 237, 240, 246, 247, 183, 205, 208, 212, 220, 198, 205, 208, 218, 210}));
            timeFilter.addAction(decrypt_string.decrypt(new int[]{1303, 118, 121, 115, 101, 120, 126, 115, 57, 126, 121, 99, 114, 121, 99, 57, 118, 116, 99, 126, 120, 121, 57, 67, 94, 90, 82, 72, 68, 82, 67}));
            timeFilter.addAction(decrypt_string.decrypt(new int[]{48169, 72, 71, 77, 91, 70, 64, 77, 7, 64, 71, 93, 76, 71, 93, 7, 72, 74, 93, 64, 70, 71, 7, 125, 96, 100, 108, 115, 102, 103, 108, 118, 106, 97, 104, 103, 110, 108, 109}));
            if (this.context != null) {
                this.context.registerReceiver(this.timeReceiver, timeFilter);
            }
        }
    }

    /**
     * Writes each date or time variable only when its Time field differs from the cached value, so
     * a broadcast within the same minute changes nothing. Time.month is written as is. weekDay is
     * shifted by one, so Sunday, which Time counts as 0, becomes 1.
     */
    private void updateTimeVariables() {
        this.time.setToNow();
        if (this.lastYear != this.time.year) {
            this.lastYear = this.time.year;
            this.variables.setValue(decrypt_string.decrypt(new int[]{56552, 145, 141, 137, 154}), decrypt_string.decrypt(new int[]{33900}) + this.time.year);
        }
        if (this.lastMonth != this.time.month) {
            this.lastMonth = this.time.month;
            this.variables.setValue(decrypt_string.decrypt(new int[]{36669, 80, 82, 83, 73, 85}), decrypt_string.decrypt(new int[]{33900}) + this.time.month);
        }
        if (this.lastMonthDay != this.time.monthDay) {
            this.lastMonthDay = this.time.monthDay;
            this.variables.setValue(decrypt_string.decrypt(new int[]{56919, 51, 54, 35, 50}), decrypt_string.decrypt(new int[]{33900}) + this.time.monthDay);
        }
        if (this.lastWeekDay != this.time.weekDay) {
            this.lastWeekDay = this.time.weekDay;
            this.variables.setValue(decrypt_string.decrypt(new int[]{48944, 84, 81, 73, 111, 95, 86, 111, 71, 85, 85, 91}), decrypt_string.decrypt(new int[]{33900}) + (this.time.weekDay + 1));
        }
        // Hour text is refreshed only when the hour changes. In 12-hour mode, hour 15 gives 3,
        // formatted as prefix, 0, 3. Text equal to one decoded value is replaced by another
        // decoded value before being written to both hour variables.
        if (this.lastHour != this.time.hour) {
            this.lastHour = this.time.hour;
            this.variables.setValue(decrypt_string.decrypt(new int[]{31495, 111, 104, 114, 117}), decrypt_string.decrypt(new int[]{33900}) + this.time.hour);
            if (this.use12Hour) {
                String hour12Text = formatTimeValue(this.time.hour % 12);
                if (hour12Text.equals(decrypt_string.decrypt(new int[]{18207, 47, 47}))) {
                    this.variables.setValue(decrypt_string.decrypt(new int[]{53919, 247, 240, 234, 237, 173, 171}), decrypt_string.decrypt(new int[]{60471, 6, 5}));
                    this.variables.setValue(decrypt_string.decrypt(new int[]{59182, 70, 65, 91, 92, 31, 28}), decrypt_string.decrypt(new int[]{60471, 6, 5}));
                } else {
                    this.variables.setValue(decrypt_string.decrypt(new int[]{53919, 247, 240, 234, 237, 173, 171}), hour12Text);
                    this.variables.setValue(decrypt_string.decrypt(new int[]{59182, 70, 65, 91, 92, 31, 28}), hour12Text);
                }
            } else {
                String hour24Text = formatTimeValue(this.time.hour);
                this.variables.setValue(decrypt_string.decrypt(new int[]{53919, 247, 240, 234, 237, 173, 171}), hour24Text);
                this.variables.setValue(decrypt_string.decrypt(new int[]{59182, 70, 65, 91, 92, 31, 28}), hour24Text);
            }
        }
        if (this.lastMinute != this.time.minute) {
            this.lastMinute = this.time.minute;
            this.variables.setValue(decrypt_string.decrypt(new int[]{30139, 214, 210, 213, 206, 207, 222}), formatTimeValue(this.time.minute));
        }
    }

    /**
     * Clears the field only when unregisterReceiver succeeds, so a failed attempt can be retried
     * by a later call.
     */
    private void unregisterTimeReceiver() {
        BroadcastReceiver receiver;
        if (this.context != null && (receiver = this.timeReceiver) != null) {
            try {
                this.context.unregisterReceiver(receiver);
                this.timeReceiver = null;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Decides between 12-hour and 24-hour mode. A missing system setting, or one equal to a
     * decoded value, defers to DateFormat.is24HourFormat; any other value forces 12-hour mode. It
     * records the hour in lastHour, so updateTimeVariables does not rewrite the hour variables
     * until the hour changes, and it publishes the mode as a boolean string.
     */
    public void updateTimeDisplay() {
        boolean d = false;
        String value = Settings.System.getString(this.context.getContentResolver(), decrypt_string.decrypt(new int[]{46182, 18, 15, 11, 3, 57, 87, 84, 57, 84, 82}));
        if (value == null || value.equals(decrypt_string.decrypt(new int[]{65508, 214, 208}))) {
            try {
                d = !DateFormat.is24HourFormat(this.context);
            } catch (Exception e) {
            }

        } else {
            d = true;
        }
        this.time = new Time();
        this.time.setToNow();
        this.variables.setValue(decrypt_string.decrypt(new int[]{39012, 12, 11, 17, 22}), decrypt_string.decrypt(new int[]{12352}) + this.time.hour);
        int i = this.time.hour;
        this.lastHour = i;
        this.use12Hour = d;
        this.variables.setValue(decrypt_string.decrypt(new int[]{38917, 108, 118, 109, 106, 112, 119, 52, 55}), decrypt_string.decrypt(new int[]{12352}) + d);
        String str = decrypt_string.decrypt(new int[]{1306, 114, 117, 111, 104, 43, 40});
        String str2 = decrypt_string.decrypt(new int[]{32951, 223, 216, 194, 197, 133, 131});
        if (d) {
            int hour12 = i % 12;
            // Midnight and noon both give 0 here and are shown as 12: hour 0 or hour 12 writes
            // formatTimeValue(12) to both hour variables.
            if (hour12 == 0) {
                this.variables.setValue(str2, formatTimeValue(12));
                this.variables.setValue(str, formatTimeValue(12));
                return;
            }
            // Other hours use the remainder, so 15 gives 3. In the 24-hour path below, 15 stays
            // 15.
            this.variables.setValue(str2, formatTimeValue(hour12));
            this.variables.setValue(str, formatTimeValue(this.time.hour % 12));
            return;
        }
        this.variables.setValue(str2, formatTimeValue(i));
        this.variables.setValue(str, formatTimeValue(this.time.hour));
    }

    /**
     * Forwards frame ticks to the host only while sound is enabled by the screen configuration.
     */
    public void dispatchTick(long tickTime) {
        if (soundOn){platform.onTick(tickTime);}
    }

    public void addAnimation(Animation animation) {
        this.animations.add(animation);
    }

    /**
     * Invalidates every view registered for this bitmap through bindViewTo; a bitmap with no
     * registered views is ignored.
     */
    public void refreshBitmap(AdBitmap tag) {
        HashSet<View> views = viewsByTarget.get(tag);
        if (views != null) {
            for (View view : views) {
                view.invalidate();
            }
        }
    }
    /**
     * Truncates each edge separately. x 10.7 with width 20.6 gives left 10 and right (int)(10 +
     * 20.6) = 30, so the rectangle can be a pixel narrower than the element.
     */
    public Rect getElementBounds(ElementView element) {
        Rect rect = new Rect();
        rect.left = (int) element.getX();
        rect.top = (int) element.getY();
        rect.right = (int) ((float) rect.left + element.getWidthValue());
        rect.bottom = (int) ((float) rect.top + element.getHeightValue());
        return rect;
    }

    /**
     * Applies the same truncation rule to player containers, using their own coordinate getters.
     */
    public Rect getViewBounds(PlayerContainer container) {
        Rect rect = new Rect();
        rect.left = (int) container.getXValue();
        rect.top = (int) container.getYValue();
        rect.right = (int) ((float) rect.left + container.getWidthValue());
        rect.bottom = (int) ((float) rect.top + container.getHeightValue());
        return rect;
    }

    /**
     * Looks in a decoded subdirectory of directory for a file matching the current locale, or for
     * the fallback name. Each element with a decoded tag name sets the variable named by its name
     * attribute to its value attribute, creating the variable if needed. A read or parse error
     * stops quietly, and variables set before it are kept.
     */
    public void loadVariablesFromFile(LockScreenEngine engine, String directory, Context ctx, VariableManager varManager) {
        String varDir = directory + decrypt_string.decrypt(new int[]{4798, 205, 202, 204, 215, 208, 217, 205});
        File dir = new File(varDir);
        if (dir.exists() && dir.isDirectory()) {
            String matchedName = findMatchingFile(dir, getLocaleName(ctx));
            File file = new File(directory + decrypt_string.decrypt(new int[]{4798, 205, 202, 204, 215, 208, 217, 205}) + decrypt_string.decrypt(new int[]{53970, 253}) + matchedName);
            if (file.exists()) {
                InputStream inputStream = null;
                try {
                    // 初始化XML解析器
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    inputStream = new FileInputStream(file);
                    parser.setInput(inputStream, decrypt_string.decrypt(new int[]{51762, 71, 70, 84, 31, 10}));

                    // 解析XML文件
                    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                        if (eventType != XmlPullParser.START_TAG
                                || !parser.getName().equals(decrypt_string.decrypt(new int[]{47973, 22, 17, 23, 12, 11, 2}))) {
                            continue;
                        }

                        String varName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{19265, 47, 32, 44, 36}));
                        VariableItem varItem = varManager.getVariable(varName);
                        // 如果变量不存在，创建新的并添加到管理器
                        if (varItem == null) {
                            varItem = new VariableItem(engine, varName);
                            varManager.addVariable(varItem);
                        }

                        // 设置变量值
                        varItem.setValue(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{45084, 106, 125, 112, 105, 121})));
                    }
                } catch (Throwable ignore) {
                } finally {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * When the sender reports unlocked, it takes one decoded state and every other unlocker takes
     * a second one. Otherwise all unlockers, the sender included, take the first state.
     */
    public void updateUnlocks(DragUnlocker sender) {
        if (sender.isUnlocked()) {
            sender.applyState(decrypt_string.decrypt(new int[]{42438, 178, 180, 179, 163}));

            for (int i = 0; i < this.unlockList.size(); i++) {
                DragUnlocker unlockItem = this.unlockList.get(i);
                if (unlockItem != sender) {
                    unlockItem.applyState(decrypt_string.decrypt(new int[]{20798, 88, 95, 82, 77, 91}));
                }
            }
        } else {
            for (int i = 0; i < this.unlockList.size(); i++) {
                this.unlockList.get(i).applyState(decrypt_string.decrypt(new int[]{42438, 178, 180, 179, 163}));
            }
        }
    }
    /**
     * Name lookups go through viewMap only, so unnamed players and names that belong to other
     * element kinds are ignored.
     */
    public void setViewSound(String name, float volume) {
        PlayerContainer view = this.viewMap.get(name);
        if (view != null) {
            view.setSound(volume);
        }
    }
    public void setVariable(String name, VariableListener mode) {
        this.variables.addListener(name, mode);
    }
    public void setViewAction(String viewName, String command, String params, int delay, String groupViewName, String paramValue) {
        PlayerContainer view = this.viewMap.get(viewName);
        if (view != null) {
            view.setAction(command, delay, params, groupViewName, paramValue);
        }
    }
    public void setViewFlags(String viewName, boolean isOpened, boolean isLooping) {
        PlayerContainer view = this.viewMap.get(viewName);
        if (view != null) {
            view.setFlags(isOpened, isLooping);
        }
    }
    /**
     * Applies to every player container. A throwable from one container ends the loop and is
     * swallowed.
     */
    public void setVideoMute(boolean mute) {
        try {
            if (this.viewMap != null) {
                // 遍历所有视图元素
                for (Map.Entry<String, PlayerContainer> entry : this.viewMap.entrySet()) {
                    PlayerContainer playerContainer = entry.getValue();
                    playerContainer.setVideoMute(mute);
                }
            }
        } catch (Throwable ignored) {
        }
    }
    /**
     * Records that childId depends on parents and returns false when that would form a cycle.
     * Parents that are themselves keys are replaced by their stored ancestors, and existing
     * entries that list childId get it replaced by the new parents. Example: after b on {a} and c
     * on {b}, c is stored as {a}; adding a on {c} is refused because c's set holds a. The caller's
     * set is modified and kept as the stored value.
     */
    public boolean addDependency(String childId, HashSet<String> parents) {
        if (parents != null && parents.contains(childId)) {
            return false;
        }
        HashSet<String> toRemove = new HashSet<>();
        for (String parentId : parents) {
            if (this.dependencies.containsKey(parentId)) {
                if (this.dependencies.get(parentId).contains(childId)) {
                    return false;
                }
                toRemove.add(parentId);
            }
        }
        for (String parentId : toRemove) {
            HashSet<String> indirectParents = this.dependencies.get(parentId);
            parents.remove(parentId);
            parents.addAll(indirectParents);
        }
        toRemove.clear();
        // These are entries that depend on childId. If one of them is among the new parents,
        // childId would depend on itself through it.
        for (Map.Entry<String, HashSet<String>> dep : this.dependencies.entrySet()) {
            if (dep.getValue().contains(childId)) {
                if (parents.contains(dep.getKey())) {
                    return false;
                }
                toRemove.add(dep.getKey());
            }
        }
        for (String depKey : toRemove) {
            HashSet<String> depParents = this.dependencies.get(depKey);
            depParents.remove(childId);
            depParents.addAll(parents);
        }
        this.dependencies.put(childId, parents);
        return true;
    }
    /**
     * Parses the variable and multiplies it by scale, so value 100 with scale 1.5 gives 150. A
     * missing variable gives 0, and a non-numeric value throws NumberFormatException.
     */
    public float getFloatVariable(String key) {
        String value = this.variables.getValue(key);
        if (value == null) {
            return 0;
        }
        return Float.parseFloat(value) * scale;
    }
    public void setGlobalVolume(String key, float volume) {
        PlayerCallback callback = this.volumeListener;
        if (callback != null) {
            callback.setVolume(key, volume);
        }
    }

    public void onStateChanged(int state) {
    }

    public float getScaledHeight() {
        return scaledHeight;
    }
    /**
     * Searches only rootView's direct children and returns the first AdElement with that name, or
     * null. Nested elements are not found.
     */
    public View findViewByName(String name) {
        if (this.rootView == null) {
            return null;
        }

        for (int i = 0; i < this.rootView.getMyChildCount(); ++i) {
            View childView = this.rootView.getChildView(i);
            if (childView instanceof AdElement) {
                String viewName = ((AdElement) childView).getName();
                if (viewName != null && viewName.equals(name)) {
                    return childView;
                }
            }
        }

        return null;
    }

    /**
     * Runs immediately on the main thread and posts otherwise, so writes from background threads
     * are applied later, in posting order.
     */
    public void setVariableOnUi(final String key, final String value) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                variables.setValue(key, value);
            }
        };

        if (Thread.currentThread() != mainThread) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
    public int designWidth;
    public int designHeight;

    public void setTimeout(int timeout) {
        if(timeout>0)this.timeoutMs = timeout;
    }

    /**
     * Returns the new root view at once, still empty, while a named thread at maximum priority
     * parses the page. A second call while starting is set returns null and changes nothing. The
     * callback and basePath are replaced before the thread starts, and starting is cleared even
     * when loading fails.
     */
    public View startPage(String page, AdEventListener callback) {
        if (this.starting) {
            return null;
        }
        this.starting = true;

        this.callback = callback;
        this.rootView = new GestureLayout(this);
        this.basePath = page;
        preparePagePath();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                loadPages();
                starting = false;
            }
        };

        Thread loaderThread = new Thread(decrypt_string.decrypt(new int[]{5608, 132, 135, 137, 140, 183, 158, 129, 141, 159})) {
            @Override
            public void run() {
                task.run();
            }
        };

        loaderThread.setPriority(Thread.MAX_PRIORITY);
        loaderThread.start();

        return this.rootView;
    }
    /**
     * Asks the platform for the bitmap at basePath plus filename and adds the view to the set kept
     * for the returned AdBitmap. Several views sharing one bitmap are therefore all refreshed by
     * refreshBitmap.
     */
    public AdBitmap bindViewTo(String filename, View adapter, float scale, int type) {
        AdBitmap tag = this.platform.loadBitmap(this.basePath + filename, scale, type);
        HashSet<View> adapterSet = this.viewsByTarget.get(tag);
        if (adapterSet == null) {
            adapterSet = new HashSet<View>();
            this.viewsByTarget.put(tag, adapterSet);
        }
        adapterSet.add(adapter);
        return tag;
    }
    public GestureLayout rootView;
    public float getScaledWidth() {
        return scaledWidth;
    }
    public long tickInterval = 16L;
    /**
     * Uses the engine's current scale, so it gives correctly sized results only after
     * parseScreenConfig has run.
     */
    public AdBitmap loadBitmap(String filename, View adapter, int type) {
        return bindViewTo(filename, adapter, this.scale, type);
    }
    public boolean destroyed;
    /**
     * Sets destroyed first so the loader loop, startContent and resumeContent all stop. It then
     * pauses content while it is still intact, destroys the plugin and releases every player, and
     * finally clears the registries and unregisters the time receiver. Player release errors are
     * swallowed so that cleanup still reaches clearAll.
     */
    public void destroy() {
        this.destroyed = true;
        pause();
        if(this.volumeListener!=null)
        {
            for (Map.Entry<String, PlayerContainer> entry : this.viewMap.entrySet()) {
                volumeListener.release();
            }
        }
        PluginDelegate pluginDelegate = this.pluginDelegate;
        if(pluginDelegate!=null)pluginDelegate.destroy();
        try {
            for (Map.Entry<String, PlayerContainer> entry : this.viewMap.entrySet()) {
                entry.getValue().release();
            }
        } catch (Throwable ignored) {

        }
        clearAll();
        unregisterTimeReceiver();
    }
    /**
     * Only a visible engine pauses. With an overlay view, the overlay is hidden instead of pausing
     * content, and while a load is busy content is left alone.
     */
    public void pause(){
        if(visible)
        {
            visible = false;
            View view = this.overlayView;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            } else {
                if (!busy) {
                    pauseContent();
                }
            }
        }
    }
    /**
     * When the seconds timer exists, it refreshes the hour format and hour variables first, so a
     * format change made while hidden shows on return. It then resumes content on the change to
     * visible, unless an overlay exists or a load is still busy.
     */
    public void resume() {
        if (this.tickHandler != null) {
            updateTimeDisplay();
        }
        if (!visible) {
            visible = true;
            View view = this.overlayView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            } else {
                if (!busy) {
                    resumeContent();
                }
            }
        }
    }
    /**
     * Resets time, registers for time broadcasts, publishes the hour format and then writes the
     * date and time variables. Which variables updateTimeVariables writes depends on the -1
     * sentinels and on the hour already stored by updateTimeDisplay.
     */
    public void startClock() {
        this.time = new Time();
        this.time.setToNow();
        registerTimeReceiver();
        updateTimeDisplay();
        updateTimeVariables();
    }
}
