/*
 * Represents an axis-aligned rectangle with a double origin and size, used for hit testing and for
 * combining rectangles. fromJson and toJson map it to an object holding two two-element arrays,
 * one for the origin and one for the size. intersectionArea and union work on the far corners
 * x+width and y+height, and union logs the combined corners before building its result.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionArea {

    public double x;
    public double y;
    public double width;
    public double height;

    public InteractionArea(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    /**
     * The comparisons are strict, so points on an edge are excluded, and a rectangle with zero or
     * negative width or height contains nothing. Example: for origin (10,10) and size (20,20), the
     * point (15,15) is inside but (10,15) and (30,15) are not.
     */
    public boolean contains(double x, double y) {
        double x1 = this.x;
        double y1 = this.y;
        double w = this.width;
        double h = this.height;
        return w > 0 && h > 0 && x > x1 && x < x1 + w && y > y1 && y < y1 + h;
    }

    public static InteractionArea fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        double x, y, width, height;
        JSONArray originArray = json.optJSONArray(decrypt_string.decrypt(new int[]{16090, 170, 181, 179, 180, 174}));
        JSONArray sizeArray = json.optJSONArray(decrypt_string.decrypt(new int[]{56354, 81, 75, 88, 71}));
        // Both arrays must exist with exactly two entries each; anything else yields null rather
        // than a partial rectangle.
        if (originArray != null
                && originArray.length() == 2
                && sizeArray != null
                && sizeArray.length() == 2) {
            x = originArray.optDouble(0);
            y = originArray.optDouble(1);
            // Width and height are read with optInt, so a size of 12.7 becomes 12, while the
            // origin keeps its fraction.
            width = sizeArray.optInt(0);
            height = sizeArray.optInt(1);
            return new InteractionArea(x, y, width, height);
        }
        return null;
    }

    public static JSONObject toJson(InteractionArea rect) {
        if (rect == null) {
            return null;
        }

        // JSONArray.put with a NaN or infinite double throws JSONException, which is logged here
        // and leads to a null return.
        try {
            JSONObject json = new JSONObject();
            JSONArray origin = new JSONArray();
            origin.put(0, rect.x);
            origin.put(1, rect.y);
            json.put(decrypt_string.decrypt(new int[]{62735, 127, 96, 102, 97, 123}), origin);

            JSONArray size = new JSONArray();
            size.put(0, rect.width);
            size.put(1, rect.height);
            json.put(decrypt_string.decrypt(new int[]{47863, 132, 158, 141, 146}), size);
            return json;
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[]{22060, 70, 95, 67, 66, 22}) + e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{349, 37, 56, 60, 46, 36}), msg);
        }
        return null;
    }


    public static double intersectionArea(InteractionArea a, InteractionArea b) {
        if (a == null || b == null) {
            return 0;
        }
        double ax1, ay1, ax2, ay2, bx1, by1, bx2, by2;
        ax1 = a.x;
        ay1 = a.y;
        ax2 = a.x + a.width;
        ay2 = a.y + a.height;
        bx1 = b.x;
        by1 = b.y;
        bx2 = b.x + b.width;
        by2 = b.y + b.height;

        double x1 = Math.max(ax1, bx1);
        double y1 = Math.max(ay1, by1);
        double x2 = Math.min(ax2, bx2);
        double y2 = Math.min(ay2, by2);
        // The area is computed first but returned only when the rectangles overlap with positive
        // extent; rectangles that only touch at an edge give 0. Example: (0,0,10,10) and
        // (5,5,10,10) overlap from 5 to 10 on each axis, giving an area of 25.
        double area = (x2 - x1) * (y2 - y1);

        if (ay1 >= by2 || ax2 <= bx1 || ay2 <= by1 || ax1 >= bx2) {
            return 0;
        }
        return area;
    }


    /**
     * With a null a, b is returned as it is; with a null b, the result is null.
     */
    public static InteractionArea union(InteractionArea a, InteractionArea b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return null;
        }
        double ax1, ay1, ax2, ay2, bx1, by1, bx2, by2;
        ax1 = a.x;
        ay1 = a.y;
        ax2 = a.x + a.width;
        ay2 = a.y + a.height;
        bx1 = b.x;
        by1 = b.y;
        bx2 = b.x + b.width;
        by2 = b.y + b.height;

        // The result spans both boxes, taking the smaller left and top edges and the larger right
        // and bottom edges. Example: (0,0,10,10) and (5,5,10,10) give corners (0,0) and (15,15),
        // so width and height are both 15.
        double x1 = Math.min(ax1, bx1);
        double y1 = Math.min(ay1, by1);
        double x2 = Math.max(ax2, bx2);
        double y2 = Math.max(ay2, by2);

        String msg = decrypt_string.decrypt(new int[]{33119, 39, 110, 101}) +
                x1 +
                decrypt_string.decrypt(new int[]{49010, 82, 11, 67, 72}) +
                y1 +
                decrypt_string.decrypt(new int[]{22543, 47, 119, 61, 53}) +
                x2 +
                decrypt_string.decrypt(new int[]{12149, 85, 12, 71, 79}) +
                y2;
        Logger.debug(decrypt_string.decrypt(new int[]{43100, 36, 57, 61, 47, 37}), msg);
        return new InteractionArea(x1, y1, Math.abs(x2 - x1), Math.abs(y2 - y1));
    }
}
