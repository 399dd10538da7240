/*
 * Plays a video through a MediaPlayer drawn into this TextureView, set up from XML attributes and
 * driven by a lock-screen engine. parseAttributes fills fields and Expression objects and moves
 * the parent container, so the view must already sit in a PlayerContainer. A player is built by
 * setVideoUrl/preparePlayer and started in onPrepared or startPlayback only when a surface exists,
 * the view is attached, autoPlay is set and alphaValue is exactly 1; the surface callbacks,
 * onAttached, setActive and the overlay commands each check these before acting. Play, pause and
 * volume state are written to the engine's variables under elementName, and when stats are enabled
 * a main-looper handler reports the position to the platform until pause or completion.
 */
package com.zk.adengine.lk_view;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionTerm;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class VideoTextureView extends TextureView  implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener,
        Expression.ExpressionListener {

    /**
     * Serves as the "should be playing" flag: setActive sets it, completion clears it, and the
     * progress handler keeps rescheduling only while it is true.
     */
    public boolean autoPlay;
    public boolean looping     = false;
    /**
     * Applied to both channels; when muted is set, 0 is used instead.
     */
    public float   volume      = 0; // Default volume is 0
    public String  fitMode;
    public String  videoUrl;
    /**
     * Chooses between a URI data source used as-is and a local path prefixed with
     * sdkContext.basePath.
     */
    public boolean isRemote = false;

    /**
     * Both position expressions get this view as listener, so their changes arrive in
     * onValueChanged and move the parent container.
     */
    public Expression xPosition;
    public Expression yPosition;

    public LockScreenEngine sdkContext;
    public MediaPlayer mediaPlayer;
    public Surface     surface;
    public AudioManager audioManager;
    /**
     * Set to true in requestAudioFocus before the request result is known; abandonAudioFocus acts
     * only while it is true.
     */
    public boolean hasAudioFocus;
    /**
     * Kept by onAttached/onDetached; the delayed release in releasePlayerDelayed is skipped if the
     * view was attached again meanwhile.
     */
    public boolean attached;
    public Expression width;     // Width expression
    public Expression height;    // Height expression
    /**
     * False from preparePlayer until onPrepared, and again after a release or surface loss;
     * startPlayback and pausePlayback do nothing while it is false.
     */
    public boolean prepared;
    /**
     * Playback starts only when its value is exactly 1; the overlay commands switch it between 0
     * and 1.
     */
    public Expression alphaValue;
    public int        playCount; // current play count
    /**
     * Fraction position/duration, e.g. 15000 ms of 60000 ms gives 0.25; updated on pause and when
     * the surface is destroyed.
     */
    public float      playProgress; // current playback progress
    public String elementName;             // element name
    private boolean muted = false;

    /**
     * Passed to every platform stats call; parseExtras refills it from a JSON object.
     */
    private Map extras;
    /**
     * Message 0 reports the position and, while a player exists and autoPlay holds, re-sends
     * itself after sdkContext.timeoutMs, forming one repeating chain; saveProgress and
     * reportStatsEnd remove it.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 0) {
                    reportPosition();
                    if (mediaPlayer != null && autoPlay) {
                        sendEmptyMessageDelayed(0, sdkContext.timeoutMs);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    };

    private boolean statsEnabled = false;
    private int statIndex = -1;
    private String statKey;
    /**
     * Set by reportStatsEnd so a later saveProgress reports nothing; resumeStats clears it.
     */
    private boolean statEnded = false;
    private RenderStartListener listener;
    /**
     * Sampled once at construction; when true, onPrepared starts the video silent and
     * requestAudioFocus returns false.
     */
    private boolean musicWasActive;
    private boolean requestFocus = false;
    /**
     * Milliseconds from getDuration in onPrepared; 0 until the first prepare, and passed as the
     * total to every stats call.
     */
    private int duration;
    /**
     * Gain and transient gain set volume 1.0; every loss type, including the can-duck one, and the
     * two other transient-gain values set it to 0. setSound still forces 0 while muted.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            setSound(1.0f);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                            setSound(0.0f);
                            break;

                        default:break;
                    }
                }
            };

    public VideoTextureView(LockScreenEngine context, RenderStartListener listener) {
        // sdkContext.context is the Android context the view is built with.
        super(context.context);
        this.sdkContext = context;
        // Registers itself so surface creation and destruction drive player setup and teardown.
        setSurfaceTextureListener(this);

        audioManager = (AudioManager) context.context.getSystemService(decrypt_string.decrypt(new int[]{
                55317, 116, 96, 113, 124, 122
        }));
        if (audioManager != null) {
            musicWasActive = audioManager.isMusicActive();
        }
        this.listener = listener;
    }



    /**
     * A missing attribute leaves requestFocus false; Boolean.parseBoolean turns any value other
     * than "true" (case ignored) into false.
     */
    private void parseSoundFocus(XmlPullParser parser) {
        String soundFocus = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                31720, 137, 157, 140, 129, 135, 174, 135, 139, 157, 155
        }));
        if (soundFocus != null) {
            requestFocus = Boolean.parseBoolean(soundFocus);
        }
    }


    /**
     * Abandon audio focus
     */
    private boolean abandonAudioFocus() {
        // Clears the flag before calling AudioManager, and returns true only when focus was held
        // and the call returned 1 (request granted).
        boolean result = false;
        if (hasAudioFocus && null != focusListener) {
            hasAudioFocus = false;
            int abandonResult = audioManager.abandonAudioFocus(focusListener);
            result = 1 == abandonResult;
        }
        return result;
    }

    /**
     * Looks a class up by name through reflection and calls a static method taking two ints with
     * (queryFlag, 0); any failure, including a missing class or method, prints the stack trace and
     * yields false.
     */
    public static boolean queryPlaybackFlag(int queryFlag) {
        boolean active = false;
        String className = decrypt_string.decrypt(new int[]{
                22942, 255, 240, 250, 236, 241, 247, 250, 176, 243, 251, 250, 247, 255, 176, 223, 235, 250, 247, 241, 205, 231, 237, 234, 251, 243
        });
        try {
            Class<?> audioSystem = Class.forName(className);
            if (audioSystem != null) {
                String methodname = decrypt_string.decrypt(new int[]{
                        30412, 165, 191, 159, 184, 190, 169, 173, 161, 141, 175, 184, 165, 186, 169
                });
                Method isStreamActive = audioSystem.getDeclaredMethod(methodname, int.class, int.class);
                if (isStreamActive != null) {
                    active = (Boolean) isStreamActive.invoke(null, queryFlag, 0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return active;
    }

    /**
     * Prepare MediaPlayer with data source
     */
    private void preparePlayer(String videoUrl) {
        // Any earlier player is released first, so each call rebuilds playback from the start.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Without a surface the player stays null; onSurfaceTextureAvailable calls setVideoUrl
        // again once a surface exists.
        if (surface == null) {
            // Surface not ready yet
            return;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Clearing autoPlay stops the progress handler from rescheduling, and
                        // makes a later setActive(true) go through instead of returning early.
                        autoPlay = false;
                        if (elementName != null) {
                            sdkContext.variables.setValue(elementName + decrypt_string.decrypt(new int[]{
                                    28813, 163, 253, 225, 236, 244
                            }), decrypt_string.decrypt(new int[]{
                                    12511, 239
                            }));
                        }
                        // When looping, the end is not reported to the stats platform.
                        if (!looping) {
                            reportStatsEnd();
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Tells the listener when the first video frame renders; returning false marks
                    // the info as not handled.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (listener != null) {
                            listener.onRenderStart();
                        }
                    }
                    return false;
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset puts the player back in the idle state; returning true consumes the
                    // error, so MediaPlayer does not go on to call the completion listener.
                    mp.reset();

                    return true;
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {
                    // One fit mode keeps the configured size, and a zero dimension returns early,
                    // before the divisions below.
                    if (fitMode.equals(decrypt_string.decrypt(new int[]{
                            35901, 91, 84, 81, 81
                    })) || videoWidth == 0 || videoHeight == 0) {
                        return;
                    }

                    float offset = 0;

                    if (fitMode.equals(decrypt_string.decrypt(new int[]{
                            16046, 200, 199, 218, 241, 217, 199, 202, 218, 198
                    }))) {
                        // Calculate height based on width
                        float newHeight = (width.getValue() * videoHeight / videoWidth);
                        offset = (newHeight - height.getValue()) / 2;
                        height.setValue(newHeight);

                        // Adjust top position based on the new height
                        float newTop = getYValue() - offset;
                        yPosition.setValue(newTop);
                    } else if (fitMode.equals(decrypt_string.decrypt(new int[]{
                            14148, 34, 45, 48, 27, 44, 33, 45, 35, 44, 48
                    }))) {
                        // Same rule on the other axis: width follows height times the video
                        // aspect, and left shifts by half the change.
                        float newWidth = (height.getValue() * videoWidth / videoHeight);
                        offset = (newWidth - width.getValue()) / 2;
                        width.setValue(newWidth);

                        // Adjust left position based on the new width
                        float newLeft = getXValue() - offset;
                        xPosition.setValue(newLeft);
                    }

                    // Request layout to apply new size
                    requestLayout();
                }
            });

            // Keeps the player idle, the only state in which setDataSource is valid.
            mediaPlayer.reset();
            // Local paths are given as a string; remote sources are parsed as a URI and opened
            // with the view's context. In both branches muted forces volume 0.
            if (!isRemote) {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setLooping(looping);
                if (!muted) {
                    mediaPlayer.setVolume(volume, volume);
                }
                else {
                    mediaPlayer.setVolume(0,0);
                }
            } else {
                mediaPlayer.setDataSource(getContext(), Uri.parse(this.videoUrl));
                mediaPlayer.setLooping(looping);
                if (!muted) {
                    mediaPlayer.setVolume(volume, volume);
                }
                else {
                    mediaPlayer.setVolume(0,0);
                }
            }
            // prepared stays false until onPrepared; prepareAsync loads the media without blocking
            // the UI thread. On an exception the player stays allocated but is never prepared.
            prepared = false;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the parent id to the container
     */
    private void parseParentId(XmlPullParser parser) {
        // The parent is cast to PlayerContainer, so this must run after the view is added to one.
        String parentId = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                41029, 33, 32, 35, 36, 48, 41, 49, 7, 44, 49, 40, 36, 53
        }));
        if (parentId != null) {
            PlayerContainer playerContainer = (PlayerContainer) getParent();
            playerContainer.setParentId(parentId);
        }
    }

    /**
     * Reads the looping flag
     */
    private void parseLooping(XmlPullParser parser) {
        // If the second attribute is present at all, looping is forced off whatever the first
        // attribute says.
        String loopingStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                57107, 127, 124, 124, 99, 122, 125, 116
        }));
        if (loopingStr != null) {
            looping = Boolean.parseBoolean(loopingStr);
        }
        if (parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                56565, 150, 154, 128, 155, 129
        })) != null) {
            looping = false;
        }
    }

    /**
     * The map is cleared before parsing, so each value replaces the old entries, and null, empty
     * or invalid JSON leaves it empty. Keys that are empty are skipped, and values are read with
     * optString as strings.
     */
    private void parseExtras(String value) {
        try {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.clear();
            if (!TextUtils.isEmpty(value)) {
                JSONObject json = new JSONObject(value);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next().toString();
                    if (!TextUtils.isEmpty(k)) {
                        String v = json.optString(k);
                        extras.put(k, v);
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Reads the element name
     */
    private void parseName(XmlPullParser parser) {
        // The name may be null; the playback-state variable writes then get skipped.
        String name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                217, 183, 184, 180, 188
        }));
        this.elementName = name;
    }

    private void pausePlayback() {
        try {
            // Does nothing unless a prepared player exists. saveProgress runs first, while the
            // player still has its position, and also stops the periodic reports.
            if (mediaPlayer != null && prepared) {
                saveProgress();
                if (requestFocus) {
                    abandonAudioFocus(); // Abandon audio focus before pausing
                }
                mediaPlayer.pause(); // Pause playback
                if (elementName != null) {
                    sdkContext.variables.setValue(elementName + decrypt_string.decrypt(new int[]{
                            20264, 6, 88, 68, 73, 81
                    }), decrypt_string.decrypt(new int[]{
                            15454, 110
                    }));
                }
                // Float division, so a duration of 0 gives NaN or infinity rather than an
                // exception.
                this.playProgress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
                if (sdkContext.volumeListener != null) {
                    sdkContext.volumeListener.onPaused(elementName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabled only when statKey is non-empty and enable equals one fixed string; a null enable
     * never matches. statKey must therefore be set before this is called.
     */
    private void updateStatsEnabled(String enable) {
        statsEnabled = !TextUtils.isEmpty(statKey) && decrypt_string.decrypt(new int[]{
                4429, 124
        }).equals(enable);
    }


    /**
     * Reads the auto-play flag
     */
    private void parseAutoPlay(XmlPullParser parser) {
        // A missing attribute means autoplay is on.
        String autoPlayStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                41606, 246, 234, 231, 255
        }));
        if (autoPlayStr != null) {
            autoPlay = Boolean.parseBoolean(autoPlayStr);
        } else {
            autoPlay = true; // Default is true
        }
    }

    /**
     * prepared is cleared at once so start/pause become no-ops. The actual release is posted 10 ms
     * later on the view's handler and skipped if the view was attached again; when the view has no
     * handler, nothing is released here.
     */
    private void releasePlayerDelayed() {
        try {
            if (mediaPlayer != null) {
                prepared = false;
                PlayerContainer playerContainer = (PlayerContainer) getParent();
                playerContainer.invalidate();
                Handler handler = getHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null && !attached) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }, 10);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * statKey is read before updateStatsEnabled because that check depends on it.
     */
    private void parseStats(XmlPullParser parser) {
        statKey = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                59808, 211, 195, 197, 206, 197
        }));
        String enable = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                64863, 45, 58, 47, 48, 45, 43
        }));
        updateStatsEnabled(enable);
        String propId = decrypt_string.decrypt(new int[]{
                36148, 71, 87, 81, 90, 81, 64, 77, 68, 81
        });
        try {
            String statIndex = parser.getAttributeValue(null, propId);
            if (statIndex != null) {
                // A non-numeric index returns early, leaves statIndex at -1 and skips the extras
                // attribute.
                this.statIndex = Integer.parseInt(statIndex);
            }
        } catch (Throwable ignored) {
            return;
        }
        String propExtras = decrypt_string.decrypt(new int[]{
                39852, 201, 212, 216, 201, 194, 200
        });
        try {
            String extraToValue = parser.getAttributeValue(null, propExtras);
            if (extraToValue != null) {
                // The extras attribute becomes a term whose listener re-parses the JSON into
                // extras each time its value changes.
                new ExpressionTerm(sdkContext, extraToValue, new ExpressionTerm.TermListener() {
                    @Override
                    public void onChanged(String v) {
                        parseExtras(v);
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stops the periodic reports and marks stats ended, then reports duration as both position and
     * total.
     */
    private void reportStatsEnd() {
        progressHandler.removeCallbacksAndMessages(null);
        statEnded = true;
        if (statsEnabled) {
            sdkContext.platform.onStatsEnded(statKey, statIndex, duration, duration, extras);
        }
    }

    /**
     * Reads the fit mode
     */
    private void parseFitMode(XmlPullParser parser) {
        // When the attribute is absent, one fixed default mode is used.
        fitMode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                29840, 227, 243, 241, 252, 245, 196, 233, 224, 245
        }));
        if (fitMode == null) {
            fitMode = decrypt_string.decrypt(new int[]{
                    54867, 53, 58, 63, 63
            });
        }
    }

    /**
     * Reads the visibility expression
     */
    private void parseOverlay(XmlPullParser parser) {
        // The alpha expression gets 1 in the same argument slot that parsePosition and parseSize
        // fill with their fallbacks, and no listener.
        String overlay = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                53557, 67, 92, 70, 92, 87, 92, 89, 92, 65, 76
        }));

        alphaValue = new Expression(sdkContext, decrypt_string.decrypt(new int[]{
                7016, 30, 1, 27, 1, 10, 1, 4, 1, 28, 17
        }), overlay, 1, null, false);
    }

    private void saveProgress() {
        try {
            // Pending reports are removed even when stats have already ended.
            progressHandler.removeCallbacksAndMessages(null);
            if (statEnded) {
                return;
            }

            if (statsEnabled && mediaPlayer != null) {
                int currentTimeMs = mediaPlayer.getCurrentPosition();
                sdkContext.platform.savePositionMs(statKey, statIndex, currentTimeMs, duration, extras);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the initial volume
     */
    private void parseVolume(XmlPullParser parser) {
        // A missing attribute keeps the current volume; an unparsable one falls back to 0. The
        // value is then published as a fixed prefix plus the float, e.g. 0.5 gives prefix + "0.5".
        // elementName must already be parsed.
        String volumeStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                50746, 73, 85, 79, 84, 94
        }));
        if (volumeStr != null) {
            try {
                volume = Float.parseFloat(volumeStr);
            } catch (Exception e) {
                volume = 0; // Default volume is 0
            }
        }
        sdkContext.variables.setValue(elementName + decrypt_string.decrypt(new int[]{
                20252, 50, 111, 115, 105, 114, 120
        })
                , decrypt_string.decrypt(new int[]{
                        60097
                }) + volume);
    }

    /**
     * Runs from the progress handler on each tick.
     */
    private void reportPosition() {
        if (statsEnabled && mediaPlayer != null) {
            int currentTimeMs = mediaPlayer.getCurrentPosition();
            sdkContext.platform.onStatsPosition(statKey, statIndex, currentTimeMs, duration, extras);
        }
    }

    /**
     * Reads the video source location
     */
    private void parseSource(XmlPullParser parser) {
        String remote = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                45719, 251, 254, 225, 254, 249, 240
        }));
        if (remote != null) {
            isRemote = Boolean.parseBoolean(remote);
        }
        String videoUrl = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                56689, 2, 3, 18
        }));
        if (videoUrl == null) {
            this.videoUrl = decrypt_string.decrypt(new int[]{
                    569
            });
        }
        // Local sources are joined to basePath by plain concatenation, e.g. basePath
        // "/data/theme/" and "v.mp4" give "/data/theme/v.mp4".
        this.videoUrl = isRemote ? videoUrl : sdkContext.basePath + videoUrl;
    }

    /**
     * Clears the ended mark and notifies the platform. It removes any pending message 0 before
     * scheduling, so only one report chain runs.
     */
    private void resumeStats() {
        try {
            if (statsEnabled) {
                statEnded = false;
                sdkContext.platform.startStats(statKey, statIndex, duration, extras);
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessageDelayed(0, sdkContext.timeoutMs);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * url must be non-null because equals is called on it; the player is rebuilt even when the URL
     * is unchanged.
     */
    public void setVideoUrl(String url) {
        if (!url.equals(this.videoUrl)) {
            this.videoUrl = url;
        }
        preparePlayer(videoUrl);
    }

    /**
     * Applies translation to the parent layout
     */
    @Override
    public void onValueChanged(String attributeName, float value) {
        // Translation is applied to the parent view group, so the whole container moves. Names
        // other than the two fixed keys are ignored.
        if (attributeName == null) {
            return;
        }
        String translationXKey = decrypt_string.decrypt(new int[]{
                879, 23
        });
        if (attributeName.equals(translationXKey)) {
            ViewGroup textureLayout = (ViewGroup) getParent();
            textureLayout.setTranslationX(value);
            return;
        }
        String translationYKey = decrypt_string.decrypt(new int[]{
                16064, 185
        });
        if (attributeName.equals(translationYKey)) {
            ViewGroup textureLayout = (ViewGroup) getParent();
            textureLayout.setTranslationY(value);
        }
    }

    /**
     * Stats fields are set before setVideoUrl, so they are in place when the new player starts and
     * calls resumeStats.
     */
    public void bindStats(String url, int statIndex, String statKey, String extras, String enable) {
        this.statIndex = statIndex;
        this.statKey = statKey;
        parseExtras(extras);
        updateStatsEnabled(enable);
        setVideoUrl(url);
    }

    /**
     * Modify active state
     */
    public void setActive(boolean active, boolean reload) {
        // Returns early when the state is unchanged, so reload only takes effect together with a
        // change. autoPlay is still stored without a surface, and onSurfaceTextureAvailable
        // honours it later.
        if (this.autoPlay == active) {
            return;
        }
        this.autoPlay = active;
        if (surface != null) {
            if (active) {
                if (attached && alphaValue.getValue() == 1f) {
                    // reload rebuilds the player from the URL; otherwise the existing player
                    // resumes, which does nothing if it is not prepared.
                    if (reload) {
                        setVideoUrl(videoUrl);
                    }
                    else {
                        startPlayback();
                    }
                }
            } else {
                pausePlayback();
                if (reload) {
                    releasePlayerDelayed();
                }
            }
        }
    }

    /**
     * The surface is released at once, while the player goes through the delayed release, which is
     * skipped if the view is attached again.
     */
    public void releaseResources() {
        try {
            releasePlayerDelayed();
            if (surface != null) {
                surface.release();
                surface = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * attached is cleared before pausing, so a later delayed release is allowed to free the
     * player.
     */
    public void onDetached() {
        attached = false;
        pausePlayback();
    }

    /**
     * Hide video overlay by setting alpha to 0
     */
    private void hideOverlay() {
        // Set alpha to 0 to hide the video player
        if (alphaValue.getValue() == 1) {
            alphaValue.setValue(0f);
            setVisibility(View.INVISIBLE);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }
    }

    /**
     * Compares against three fixed command strings and ignores any others; a null command throws.
     */
    public void handleCommand(String command) {
        if (command.equals(decrypt_string.decrypt(new int[]{
                6380, 152, 158, 153, 137
            }))) {
            showOverlay();
        } else if (command.equals(decrypt_string.decrypt(new int[]{
                43194, 220, 219, 214, 201, 223
            }))) {
            hideOverlay();
        } else if (command.equals(decrypt_string.decrypt(new int[]{
                61053, 9, 18, 26, 26, 17, 24
            }))) {
            toggleOverlay();
        }
    }

    /**
     * Toggle video overlay visibility
     */
    private void toggleOverlay() {
        // Toggle between 0 and 1
        if (alphaValue.getValue() == 1) {
            alphaValue.setValue(0f);
            setVisibility(View.INVISIBLE);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } else {
            alphaValue.setValue(1f);
            setVisibility(View.VISIBLE);
            if (autoPlay && attached) {
                startPlayback();
            }
        }
    }

    /**
     * Builds a player when none exists, otherwise resumes the existing one; both only with
     * autoPlay and alpha 1.
     */
    public void onAttached() {
        attached = true;
        if (autoPlay) {
            if (alphaValue.getValue() == 1) {
                if (mediaPlayer == null) {
                    setVideoUrl(videoUrl);
                }
                else {
                    startPlayback();
                }
            }
        }
    }

    /**
     * Show video overlay by setting alpha to 1
     */
    private void showOverlay() {
        // Set alpha to 1 to show the video player
        if (alphaValue.getValue() == 0) {
            alphaValue.setValue(1f);
            setVisibility(View.VISIBLE);
            if (autoPlay && attached) {
                startPlayback();
            }
        }
    }

    public int getCurPlayCount() {
        return playCount;
    }

    public float getCurProcess() {
        return playProgress;
    }

    public float getHeightValue() {
        // Before parseSize runs the expressions are null, and 0 is returned.
        return height != null ? height.getValue() : 0;
    }

    public String getName() {
        return elementName;
    }

    public float getWidthValue() {
        return width != null ? width.getValue() : 0;
    }

    public float getXValue() {
        return xPosition != null ? xPosition.getValue() : 0;
    }

    public float getYValue() {
        return yPosition != null ? yPosition.getValue() : 0;
    }

    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Reads the position expressions
     */
    private void parsePosition(XmlPullParser parser) {
        // Both positions default to 0 and report changes to this view through onValueChanged.
        String xValue = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                16013, 245
        }));
        xPosition = new Expression(sdkContext, decrypt_string.decrypt(new int[]{
                12041, 113
        }), xValue, 0.0f, this, true);
        String yValue = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                9334, 15
        }));
        yPosition = new Expression(sdkContext, decrypt_string.decrypt(new int[]{
                6881, 152
        }), yValue, 0.0f, this, true);
    }

    /**
     * Reads the size expressions; defaults come from the screen size
     */
    private void parseSize(XmlPullParser parser) {
        // Width comes from a short attribute name and falls back to a longer one; height does the
        // same below.
        String widthStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                24011, 188
        }));
        if (widthStr == null) {
            widthStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                    53358, 25, 7, 10, 26, 6
            }));
        }
        // Orders the screen sides so orientation doesn't matter: 1080x2400 and 2400x1080 both give
        // short 1080 and long 2400.
        float longSide = LockScreenEngine.screenWidth;
        float otherSide = LockScreenEngine.screenHeight;
        float shortSide;
        if (longSide > otherSide) {
            shortSide = otherSide;
        } else {
            shortSide = longSide;
            longSide = otherSide;
        }
        // Default height on a wide screen is 16/9 of the short side (1080 gives 1920); otherwise
        // it is the long side (2400). Default width is the short side.
        float defaultHeight = sdkContext.isWideScreen ? 16.0f * shortSide / 9.0f : longSide;
        width = new Expression(sdkContext, decrypt_string.decrypt(new int[]{
                28871, 176, 174, 163, 179, 175
        }), widthStr, shortSide, null, true);
        String heightStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                64266, 98
        }));
        if (heightStr == null) {
            heightStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
                    331, 35, 46, 34, 44, 35, 63
            }));
        }
        height = new Expression(sdkContext, decrypt_string.decrypt(new int[]{
                21463, 191, 178, 190, 176, 191, 163
        }), heightStr, defaultHeight, null, true);
    }

    /**
     * Parse XML attributes for video texture view
     */
    public boolean parseAttributes(XmlPullParser parser) {
        // Order matters: elementName is needed by parseVolume's variable key, and positions must
        // exist before the translation below. The parent must already be a PlayerContainer. The
        // method always returns true.
        parseName(parser);
        parsePosition(parser);
        parseSize(parser);
        parseAutoPlay(parser);
        parseLooping(parser);
        parseVolume(parser);
        parseSource(parser);
        parseFitMode(parser);
        parseOverlay(parser);
        parseParentId(parser);
        parseSoundFocus(parser);
        parseStats(parser);

        ViewGroup playerContainer = (ViewGroup) getParent();
        playerContainer.setTranslationX(xPosition.getValue());
        ((ViewGroup) getParent()).setTranslationY(yPosition.getValue());

        return true; // Attributes parsed successfully
    }

    /**
     * Ignores the measure specs and truncates the width and height expressions to int pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set custom width and height for the texture view
        setMeasuredDimension((int) width.getValue(), (int) height.getValue());
    }

    private boolean requestAudioFocus() {
        // Skipped when volume is 0, when music was active at construction, or when
        // queryPlaybackFlag(4) reports true.
        if (this.volume == 0 || musicWasActive || queryPlaybackFlag(4)) {
            return false;
        }
        boolean result = false;
        if (null != focusListener) {
            // Marked held before the request, so abandonAudioFocus will later call AudioManager
            // even if the request was denied. The result is true only for a return of 1 (granted).
            hasAudioFocus = true;
            int requestResult = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            result = 1 == requestResult;
        }
        return result;
    }

    /**
     * MediaPlayer prepared callback
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            // If the engine was destroyed while preparing, the player is released instead of kept.
            if (sdkContext.destroyed) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
                return;
            }

            prepared = true;
            // Apply settings after preparation
            if (this.mediaPlayer != null) {
                duration = this.mediaPlayer.getDuration();
                // Starts only if the play conditions still hold once preparing finishes. Volume is
                // 0 when music was active at construction or muted.
                if (autoPlay && attached && alphaValue.getValue() == 1) {
                    if (musicWasActive || muted) {
                        this.mediaPlayer.setVolume(0,0);
                    }
                    else {
                        this.mediaPlayer.setVolume(volume, volume);
                    }
                    startPlayback();
                }
                else if (!isRemote) {
                    this.mediaPlayer.seekTo(0);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void startPlayback() {
        try {
            // Does nothing until onPrepared has set prepared. Focus is requested before start, and
            // resumeStats then starts stats and the periodic reports.
            if (mediaPlayer != null && prepared) {
                if (requestFocus) {
                    requestAudioFocus(); // Request audio focus before playing
                }
                mediaPlayer.start(); // Start playback
                if (elementName != null) {
                    sdkContext.variables.setValue(elementName + decrypt_string.decrypt(new int[]{
                            17593, 151, 201, 213, 216, 192
                    }), decrypt_string.decrypt(new int[]{
                            49183, 46
                    }));
                }
                if (sdkContext.volumeListener != null) {
                    sdkContext.volumeListener.onStarted(elementName);
                }
                resumeStats();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a Surface kept for preparePlayer, and loads the video only if the
        // play conditions hold.
        this.surface = new Surface(surface);
        if (autoPlay && attached && alphaValue.getValue() == 1) {
            setVideoUrl(videoUrl);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Records progress, then releases the player and the Surface. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        prepared = false;
        try {
            if (mediaPlayer != null) {
                playProgress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable ignored) {
        }
        try {
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        } catch (Throwable ignored) {
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Called by the focus listener with 1.0 or 0.0. muted overrides the value with 0, and the
     * result is stored, published to the variables and applied to the player.
     */
    public void setSound(float muteflag) {
        try {
            if (muted) {
                this.volume = 0.0f;
            }
            else {
                this.volume = muteflag;
            }
            sdkContext.variables.setValue(elementName + decrypt_string.decrypt(new int[]{
                    12376, 118, 43, 55, 45, 54, 60
            })
                    , decrypt_string.decrypt(new int[]{
                    28571
            }) + volume);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sets the player to 0 or full volume 1.0, not the stored volume. It changes neither volume
     * nor the published variable, while the new muted value affects later setSound and
     * preparePlayer calls.
     */
    public void setVideoMute(boolean mute) {
          try {
              muted = mute;
              if (mediaPlayer != null) {
                  mediaPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
              }
          } catch (Throwable ignored) {
          }
    }

    /**
     * Called from the player's info callback when the first video frame renders.
     */
    public interface RenderStartListener {
        void onRenderStart();
    }
}
