/*
 * Parses color strings and gradient descriptions into Android color ints and GradientInfo.
 * parseGradient takes the text between its outer markers, reads the direction before the first
 * delimiter through parseOrientation, then walks the remainder stop by stop. It parses each color
 * with parseColor and each percentage as a 0–1 fraction. countChar sizes the stop arrays from the
 * number of '%' characters, so each stop is expected to carry one percent sign.
 * parseColorOrDefault accepts #RGB, #RRGGBB, #AARRGGBB, a fixed string that maps to
 * Color.TRANSPARENT, and a four-component form.
 */
package com.bytedance.adsdk.ugeno.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.common.decrypt_string;

/**
 * 渐变解析器，负责将渐变字符串解析为渐变信息对象
 */
public class GradientParser {
    /**
     * 以黑色为默认值解析颜色
     * @param strColor 颜色字符串
     * @return 解析后的颜色值
     */
    public static int parseColor(String strColor){
        return parseColorOrDefault(strColor,Color.BLACK);
    }

    /**
     * 以带默认颜色的方式解析颜色
     * @param strColor 颜色字符串
     * @param defColor 字符串为空或分量个数不对时的默认值
     * @return 解析后的颜色值
     */
    public static int parseColorOrDefault(String strColor, int defColor){
        // Null and empty both give defColor; other unmatched strings fall through to black at the
        // end, not to defColor.
        if(TextUtils.isEmpty(strColor)){
            return defColor;
        }
        if (strColor.equals(decrypt_string.decrypt(new int[]{19849,253,251,232,231,250,249,232,251,236,231,253}))){
            return Color.TRANSPARENT;
        }else if (strColor.charAt(0) == '#' && strColor.length() == 4){
            // 支持#RGB格式，每一位重复一次
            char[] parts = strColor.toCharArray();
            StringBuilder strNewColor = new StringBuilder(decrypt_string.decrypt(new int[]{65124,71}));
            // Each of the three hex digits is appended twice after the initial prefix, so digits
            // f, 0, a become ff00aa; the length check above guarantees parts has exactly four
            // chars.
            for (int i = 1; i < parts.length; i++) {
                strNewColor.append(parts[i]).append(parts[i]);
            }
            return Color.parseColor(strNewColor.toString());
        }else if (strColor.charAt(0) == '#' && strColor.length() == 7){
            // 支持#RRGGBB格式
            return Color.parseColor(strColor);
        }else if (strColor.charAt(0) == '#' && strColor.length() == 9){
            // 支持#AARRGGBB格式
            return Color.parseColor(strColor);
        }else if (strColor.startsWith(decrypt_string.decrypt(new int[]{12920,10,31,26,25}))){
            // 取首尾标记之间的内容
            String parts = strColor.substring(
                    strColor.indexOf(decrypt_string.decrypt(new int[]{22286,38})) + 1,
                    strColor.indexOf(decrypt_string.decrypt(new int[]{47338,195}))
            );
            // 拆分为四部分
            String[] contents = parts.split(decrypt_string.decrypt(new int[]{49359,227}));
            // Exactly four components, in the order red, green, blue, alpha, are required; any
            // other count returns defColor.
            if(contents == null || contents.length != 4){
                return defColor;
            }
            float red = Float.parseFloat(contents[0]);
            float green = Float.parseFloat(contents[1]);
            float blue = Float.parseFloat(contents[2]);
            // Alpha is given as a 0–1 fraction and scaled to 0–255, while red, green and blue are
            // taken as 0–255 values and truncated to int.
            float alpha = Float.parseFloat(contents[3]) * 255;
            // 设置透明度
            int a = (int) (alpha+0.5f);
            // Channels are packed as ARGB; for example 255, 128, 0, 0.5 gives 0x80FF8000.
            return  (a << 24) | ((int) red << 16) | ((int) green << 8) | (int) blue;
        }
        return Color.BLACK;
    }

    /**
     * 渐变信息结构体
     */
    public static class GradientInfo {
        /**
         * Parallel per-stop data: colors[i] and positions[i] describe the same stop, and both
         * arrays have one slot per '%' in the source.
         */
        public GradientDrawable.Orientation orientation;
        public int[] colors;
        public float[] positions;
    }

    /**
     * 判定字符串是否以特定前缀开头
     * @param strColor 颜色字符串
     * @return 是否带有该前缀
     */
    public static boolean hasPrefix(String strColor){
        // Null or empty input yields false rather than an exception.
        if(TextUtils.isEmpty(strColor)){
            return false;
        }
        if(strColor.startsWith(decrypt_string.decrypt(new int[]{18253,33,36,35,40,44,63,96,42,63,44,41,36,40,35,57}))){
            return true;
        }
        return false;
    }

    /**
     * 解析渐变字符串，获取渐变信息
     * @param gradient 渐变字符串
     * @return 解析得到的渐变信息对象，无效则返回null
     */
    public static GradientInfo parseGradient(String gradient){
        GradientInfo info;
        if(TextUtils.isEmpty(gradient)){
            return null;
        }
        String endMark = decrypt_string.decrypt(new int[]{13425,88});
        // 取首尾标记之间的内容
        String content = gradient.substring(gradient.indexOf(decrypt_string.decrypt(new int[]{39238,110})) + 1, gradient.lastIndexOf(endMark));
        if(TextUtils.isEmpty(content)){
            return null;
        }
        // 获取百分号个数（即颜色数量）
        int count = countChar(content,'%');
        // 获取方向字符串
        int index = content.indexOf(decrypt_string.decrypt(new int[]{47500,160}));
        // The direction is the text before the first delimiter; the stops start right after it.
        String strDirection = content.substring(0, index);

        info = new GradientInfo();
        info.orientation = parseOrientation(strDirection);

        // 方向之后的部分为颜色和百分比
        String rest = content.substring(index + 1);
        // Slots the loop never reaches keep color 0 and position 0, since the loop breaks early
        // once the text runs out.
        int[] colors = new int[count];
        float[] positions = new float[count];
        int newOf, ofNext;
        for (int i = 0; i < count; i++) {
            String stopMark = decrypt_string.decrypt(new int[]{62220,41});
            ofNext = rest.indexOf(stopMark);
            // pstring is one stop, from the start of rest through the stop mark inclusive,
            // trimmed.
            String pstring = rest.substring(0, ofNext + 1).trim();
            // 按颜色写法确定颜色部分的结束位置
            if(pstring.contains(decrypt_string.decrypt(new int[]{23031,133,144,149,150}))){
                // When the stop contains that token, the color text ends at the first end marker;
                // otherwise it ends at the other delimiter.
                newOf = pstring.indexOf(endMark);
            }else{
                newOf = pstring.indexOf(decrypt_string.decrypt(new int[]{39581,189}));
            }
            // Moving one past the marker keeps that character in the color substring and starts
            // the percentage after it.
            newOf++;
            // 颜色部分
            colors[i] = parseColor(pstring.substring(0, newOf).trim());
            // 百分比部分
            positions[i] = NumberParser.parseFloat(pstring.substring(newOf, pstring.indexOf(stopMark)).trim(), 0f) / 100f;
            // 判定有无剩余要解析的部分，没有则跳出
            ofNext += 2;
            // ofNext was advanced by two to skip the stop mark and the character after it; when
            // that reaches the end, no stops remain.
            if(rest.length() <= ofNext){
                break;
            }
            rest = rest.substring(ofNext);
        }
        info.colors = colors;
        info.positions = positions;
        return info;
    }

    /**
     * 取字符串中指定字符的个数
     *
     * @param str 原字符串
     * @param find 要统计的字符
     * @return 指定字符的个数
     */
    public static int countChar(String str, char find){
        if(TextUtils.isEmpty(str)){
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if(str.charAt(i) == find){
                count ++;
            }
        }
        return count;
    }

    /**
     * 获取渐变的方向
     *
     * @param direction 角度字符串，可带三个字符的单位后缀
     * @return 渐变方向
     */
    public static GradientDrawable.Orientation parseOrientation(String direction){
        // The angle may end with a three-character unit token; when present, exactly the last
        // three characters are cut off before parsing.
        String decrypt = decrypt_string.decrypt(new int[]{61003,47,46,44});
        try {
            int o;
            if(direction.contains(decrypt)){
                o = Integer.parseInt(direction.substring(0, direction.length() - 3).trim());
            }else{
                o = Integer.parseInt(direction);
            }
            // Only 90, 180, 270, 135 and 45 map to named orientations; any other integer,
            // including 0, gives BOTTOM_TOP.
            if(o == 90){
                return GradientDrawable.Orientation.LEFT_RIGHT;
            }else if(o == 180){
                return GradientDrawable.Orientation.TOP_BOTTOM;
            }else if(o == 270){
                return GradientDrawable.Orientation.RIGHT_LEFT;
            }else if(o == 135){
                return GradientDrawable.Orientation.TL_BR;
            }else if(o == 45){
                return GradientDrawable.Orientation.BL_TR;
            }
            // 其余角度使用默认方向
            return GradientDrawable.Orientation.BOTTOM_TOP;
        } catch (Exception e) {
            // 解析失败时使用 LEFT_RIGHT
        }
        // Reached only when parsing throws, including for a null direction, so malformed text
        // gives LEFT_RIGHT, unlike an unlisted angle.
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }
}
