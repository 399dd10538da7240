// Stand-in for androidx.core.app.NotificationCompat (AndroidX core, an AAR not on Maven Central's
// plain jars): the Builder members the download notifications call, building a platform
// android.app.Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {

    /** Marker of the decorated custom-view style; the platform builder gets the same style. */
    public static class DecoratedCustomViewStyle {
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, String channelId) {
            if (channelId != null && Build.VERSION.SDK_INT >= 26) {
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setGroup(String group) {
            builder.setGroup(group);
            return this;
        }

        public Builder setGroupSummary(boolean summary) {
            builder.setGroupSummary(summary);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /**
         * The style argument is ignored and the platform decorated style is always set, with no
         * API level check, unlike AndroidX, whose style applies itself to the builder and sets the
         * platform style only on API 24 and up.
         */
        public Builder setStyle(DecoratedCustomViewStyle style) {
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
