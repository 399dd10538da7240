package com.vivo.mobilead.unified.base.jsbridge;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A message from the SDK to the ad page (JsWebView.sendMessage): the page's call or event it is
 * for (target), whether it answers a call or announces an event (phase), and its payload (a
 * channel, success or error, with data). build() gives its JSON text. The target and the data go
 * under the names JsMessage reads them under from the page, a video event's state under the name
 * JsWebView reads the page's video state under; the names of the phase, the payload, the channel
 * and the other event fields, and the words for phases, channels and events, are nowhere in the
 * tree: plain guessed names (the enum names in lower case).
 */
public class JsMessageBuilder {

    public enum Phase { RESPONSE, EVENT }

    public enum Channel { SUCCESS, ERROR }

    public enum VideoEvent { PREPARED, PLAYING, PAUSED, COMPLETED, ERROR }

    public enum ClickState { VISIBLE, HIDDEN }

    private String target;
    private Phase phase;
    private Payload payload;

    public JsMessageBuilder setTarget(String target) {
        this.target = target;
        return this;
    }

    public JsMessageBuilder setPhase(Phase phase) {
        this.phase = phase;
        return this;
    }

    public JsMessageBuilder setPayload(Payload payload) {
        this.payload = payload;
        return this;
    }

    public String build() {
        JSONObject message = new JSONObject();
        try {
            message.put(decrypt_string.decrypt(new int[]{63834,5,5,57,59,54,54,56,59,57,49,5,51,62}), target);
            message.put("phase", word(phase));
            message.put("payload", payload.toJson());
        } catch (JSONException ignored) {
        }
        return message.toString();
    }

    private static String word(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    /** What a message carries: success or error, with its data (none is allowed). */
    public static class Payload {
        private final Channel channel;
        private final JSONObject data;

        public Payload(Channel channel, JSONObject data) {
            this.channel = channel;
            this.data = data;
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("channel", word(channel));
            json.put(decrypt_string.decrypt(new int[]{985,169,184,171,184,180,170}), data);
            return json;
        }
    }

    /** The data of a video event: what the video did and how far it played (ms). */
    public static class VideoEventBuilder {
        private final VideoEvent event;
        private final long progress;

        public VideoEventBuilder(VideoEvent event, long progress) {
            this.event = event;
            this.progress = progress;
        }

        public JSONObject build() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{41108, 231, 224, 245, 224, 241}), word(event));
                json.put("progress", progress);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    /** The data of a visibility event: whether the page's view is on screen. */
    public static class StateEventBuilder {
        private final ClickState state;

        public StateEventBuilder(ClickState state) {
            this.state = state;
        }

        public JSONObject build() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", word(state));
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
