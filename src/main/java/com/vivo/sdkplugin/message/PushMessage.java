/*
 * Extends the base message with an enabled flag, extra info and a nickname, and exposes its fields
 * as account values: the open id is the app name, the user id is the parent id or else the app
 * name, and the token is the resolved content. parseMessage builds a message from a string map,
 * reading the flag and the extra info itself and passing the rest to fromMap. toMap writes the
 * flag, the extra info and the base fields back out. The nickname exists only in memory, because
 * neither conversion carries it.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PushMessage extends BaseMessage {
    private String extraInfo;
    /**
     * Stays false until parseMessage finds a flag value or setEnabled is called.
     */
    protected boolean enabled = false;

    /**
     * Logs an error and returns null for a null or empty map; otherwise it returns a new message
     * even when none of the known keys is present.
     */
    public static PushMessage parseMessage(Map<String, String> fields) {
        if (fields == null || fields.size() <= 0) {
            String info = decrypt_string.decrypt(new int[]{ 12267, 133, 142, 156, 190, 152, 
                142, 153, 162, 133, 141, 132, 173, 153, 132, 134, 161, 152, 132, 133, 
                203, 142, 153, 153, 132, 153, 199, 203, 134, 138, 155, 203, 130, 152, 
                203, 133, 158, 135, 135, 202 });
            LOG.e(decrypt_string.decrypt(new int[]{ 38960, 101, 67, 85, 66, 121, 94, 86, 95 
                }), info);
            return null;
        }

        PushMessage message = new PushMessage();

        String key = decrypt_string.decrypt(new int[]{ 10532, 82, 77, 87, 77, 80, 75, 
            86 });
        String enabled = fields.get(key);
        // Only the exact string "1" enables the message; any other non-empty value disables it,
        // and an absent value leaves the default false.
        if (!TextUtils.isEmpty(enabled)) {
            message.setEnabled(String.valueOf(1).equals(enabled));
        }

        key = decrypt_string.decrypt(new int[]{ 61190, 106, 105, 97, 111, 104, 82, 111, 
            107, 99 });
        String extraInfo = fields.get(key);
        if (!TextUtils.isEmpty(extraInfo)) {
            message.setExtraInfo(extraInfo);
        }

        // Base fields are read after the subclass fields; fromMap only calls the base setters, so
        // it does not change enabled or extraInfo.
        fromMap(fields, message);

        return message;
    }

    /**
     * Returns parentId when it is non-empty, else appName, which may be null.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(this.parentId)) {
            return this.parentId;
        }
        return this.appName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns a new HashMap. The flag is always written, as "1" or "0", so parseMessage on the
     * result restores it; extraInfo is written only when non-empty.
     */
    public Map<String, String> toMap() {
        Map<String, String> to = new HashMap<>();

        String enabled = String.valueOf(this.enabled ? 1 : 0);
        to.put(decrypt_string.decrypt(new int[]{ 55464, 222, 193, 219, 193, 220, 199, 
            218 }), enabled);

        if (!TextUtils.isEmpty(this.extraInfo)) {
            to.put(decrypt_string.decrypt(new int[]{ 18588, 240, 243, 251, 245, 242, 200, 
                245, 241, 249 }), this.extraInfo);
        }

        putFields(to);
        return to;
    }

    private String nickname;

    /**
     * The account's open id is the message's own id (appName): MessageCache keeps a message under
     * getAppName(), and SdkManager reads the user id as getDisplayName() and the token as
     * getResolvedContent().
     */
    public String getOpenId() {
        return appName;
    }

    public void setOpenId(String openId) {
        // Writes the same field as setAppName, so it also changes the key under which
        // MessageCache.register stores the message.
        this.appName = openId;
    }

    /** The account's user id: the parent account's open id when there is one, else its own. */
    public String getUid() {
        return getDisplayName();
    }

    public String getUserId() {
        return getDisplayName();
    }

    public String getUserName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The auth token is the message's content (the parent's, when it has one). */
    public String getToken() {
        return getResolvedContent();
    }

    public String getAccessToken() {
        return getResolvedContent();
    }

    public void setAuthToken(String authToken) {
        // Writes content, which affects getToken only while no cached parent has non-empty
        // content.
        this.content = authToken;
    }

    /** A message is kept in MessageCache under its app name. */
    public String getMessageId() {
        return appName;
    }

    public boolean hasParentId() {
        return !TextUtils.isEmpty(this.parentId);
    }

    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    @Override
    public String toString() {
        String value;
        // With LOG.DEBUG set, the text lists every field, including content and payload; otherwise
        // BaseMessage adds nothing, so this is Object's default class-and-hash form.
        if (LOG.DEBUG) {
            value = decrypt_string.decrypt(new int[]{ 30919, 146, 180, 162, 181, 142, 169, 
            161, 168, 188, 170, 145, 174, 180, 174, 179, 168, 181, 250 }) + this.enabled + decrypt_string.decrypt(new int[]{ 31856, 92, 80, 29, 60, 31, 23, 25, 
            30, 36, 25, 29, 21, 77, 87 }) + this.extraInfo + '\'' + decrypt_string.decrypt(new int[]{ 22695, 139, 135, 202, 232, 215, 194, 201, 238, 
            195, 154, 128 }) + this.appName + '\'' + decrypt_string.decrypt(new int[]{ 59921, 61, 49, 124, 65, 112, 99, 116, 127, 101, 94, 
            97, 116, 127, 88, 117, 44, 54 }) + this.parentId + '\'' + decrypt_string.decrypt(new int[]{ 12813, 33, 45, 96, 88, 120, 100, 105, 48, 42 }) + this.channel + '\'' + decrypt_string.decrypt(new int[]{ 60576, 140, 128, 205, 245, 211, 197, 210, 233, 228, 
            157, 135 }) + this.type + '\'' + decrypt_string.decrypt(new int[]{ 3538, 254, 242, 191, 147, 167, 166, 186, 134, 189, 185, 183, 188, 
            239, 245 }) + this.content + '\'' + decrypt_string.decrypt(new int[]{ 17339, 151, 155, 214, 232, 240, 134, 156 }) + this.title + '\'' + decrypt_string.decrypt(new int[]{ 3867, 55, 59, 118, 78, 104, 126, 105, 85, 122, 118, 
            126, 38, 60 }) + this.summary + '\'' + decrypt_string.decrypt(new int[]{ 26408, 4, 8, 69, 120, 95, 76, 21, 15 }) + this.link + '\'' + decrypt_string.decrypt(new int[]{ 55529, 197, 201, 132, 167, 128, 138, 130, 167, 136, 
            132, 140, 212, 206 }) + this.imageUrl + '\'' + decrypt_string.decrypt(new int[]{ 26205, 113, 125, 48, 13, 53, 50, 51, 56, 19, 40, 48, 96, 
            122 }) + this.iconUrl + '\'' + decrypt_string.decrypt(new int[]{ 24352, 12, 0, 77, 101, 77, 65, 73, 76, 29, 7 }) + this.tag + '\'' + decrypt_string.decrypt(new int[]{ 47752, 164, 168, 229, 217, 253, 237, 
            251, 252, 225, 231, 230, 251, 181 }) + this.keywords + decrypt_string.decrypt(new int[]{ 63852, 64, 76, 1, 35, 28, 9, 2, 56, 3, 7, 9, 
            2, 81, 75 }) + this.payload + "\'}";
        } else {
            value = super.toString();
        }
        return value;
    }
}
