/*
 * Describes the kind and styling of one view node: type and name strings, a tag, text content, and
 * two DynamicTemplateModel objects used as style and layout. getTypeCode turns the type string
 * into an integer code through a static table filled once when the class is loaded. For one
 * particular type value, the name is appended and checked for two substrings before the table is
 * used. DynamicView reads the style through getStyle for its size, text and cache-key logic.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class ViewInfo {

  /**
   * Source of the key that getTypeCode looks up; for one specific value, name is appended to it
   * first.
   */
  private String type;
  private String name;
  private String tag;
  private String content;
  /**
   * Read by DynamicView's size, text-type, style-text and size-check methods, which assume it is
   * non-null.
   */
  private DynamicTemplateModel style;
  /**
   * Only stored and returned here; nothing in these classes reads it apart from toString.
   */
  private DynamicTemplateModel layout;

  /**
   * Maps exact type strings to integer codes, with many strings sharing one code. The map is
   * public, static and mutable, so a put from any caller changes the result of getTypeCode for
   * every instance.
   */
  public static final Map<String, Integer> TYPE_CODES = new HashMap<>();


  static {
    // Runs once, at class initialisation. With HashMap semantics, a repeated key would keep the
    // later value. Every code from 0 to 29 appears at least once, so the -1 that getTypeCode
    // returns for an unknown key lies outside every mapped value.
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        9784, 74, 87, 87, 76
    }), 8);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        14798, 168, 161, 161, 186, 171, 188
    }), 6);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        52099, 230, 238, 243, 247, 250
    }), 6);
    // Code 0 is shared by many keys and is also what getTypeCode returns for an empty type, so a 0
    // result cannot tell these cases apart.
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        17006, 26, 7, 26, 2, 11
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        62403, 176, 182, 161, 183, 170, 183, 175, 166
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        3326, 141, 145, 139, 140, 157, 155
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        28917, 134, 150, 154, 135, 144, 216, 150, 154, 128, 155, 129
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        47976, 28, 13, 16, 28, 55, 27, 28, 9, 26
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        25639, 83, 66, 95, 83
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        33145, 13, 24, 30, 84, 30, 11, 22, 12, 9
    }), 17);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        20248, 121, 104, 104, 53, 110, 125, 106, 107, 113, 119, 118
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        62345, 237, 236, 255, 236, 229, 230, 249, 228, 236, 231, 253, 164, 231, 232, 228, 236
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        31208, 152, 154, 129, 158, 137, 139, 145, 197, 140, 141, 156, 137, 129, 132
    }), 23);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        55962, 243, 247, 251, 253, 255
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        35158, 63, 59, 55, 49, 51, 123, 33, 63, 50, 51
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        42013, 116, 112, 124, 122, 120, 48, 110, 108, 104, 124, 111, 120
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        27585, 168, 172, 160, 166, 164, 236, 173, 174, 175, 166
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        48333, 164, 160, 172, 170, 168, 224, 190, 189, 161, 172, 190, 165
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        62840, 17, 21, 25, 31, 29, 85, 27, 23, 14, 29, 10
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        60959, 126, 111, 111, 50, 118, 124, 112, 113
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        30065, 24, 18, 30, 31, 92, 21, 30, 6, 31, 29, 30, 16, 21
    }), 1);
    // Codes 4 and 5 are also the results of the substring checks in getTypeCode, so that path and
    // these table entries produce the same numbers.
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        5473, 13, 14, 6, 14, 0, 5
    }), 4);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        20789, 89, 90, 82, 90, 64, 91, 92, 90, 91
    }), 5);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        46564, 136, 139, 131, 139, 201, 145, 138, 141, 139, 138
    }), 9);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        29661, 185, 180, 174, 177, 180, 182, 184
    }), 3);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        8227, 64, 79, 76, 80, 70
    }), 3);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        4337, 146, 157, 158, 130, 148, 220, 151, 152, 157, 157
    }), 3);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        1338, 77, 95, 88, 76, 83, 95, 77, 23, 89, 86, 85, 73, 95
    }), 22);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        35101, 123, 120, 120, 121, 127, 124, 126, 118, 48, 121, 116, 110, 113, 116, 118, 120
    }), 12);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        49849, 219, 204, 205, 205, 214, 215
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        60120, 188, 183, 175, 182, 180, 183, 185, 188, 143, 177, 172, 176, 145, 187, 183, 182
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        2683, 31, 20, 12, 21, 23, 20, 26, 31, 57, 14, 15, 15, 20, 21
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        51858, 244, 251, 254, 254, 208, 231, 230, 230, 253, 252
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        64883, 31, 18, 16, 22, 49, 6, 7, 7, 28, 29
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        51501, 78, 76, 95, 73, 111, 88, 89, 89, 66, 67
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        31811, 32, 44, 47, 44, 54, 49, 14, 42, 59, 55, 54, 49, 38, 1, 54, 55, 55, 44, 45
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        26527, 254, 237, 237, 240, 232, 221, 234, 235, 235, 240, 241
    }), 1);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        27662, 106, 97, 121, 96, 98, 97, 111, 106, 35, 126, 124, 97, 105, 124, 107, 125, 125, 35, 108, 123, 122, 122, 97, 96
    }), 2);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        28507, 45, 62, 40, 40, 62, 55
    }), 6);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        57879, 126, 122, 118, 112, 114, 58, 112, 101, 120, 98, 103
    }), 6);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        26581, 182, 160, 166, 161, 186, 184, 248, 182, 186, 184, 165, 186, 187, 176, 187, 161, 248, 163, 176, 166, 166, 176, 185
    }), 6);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        42320, 51, 49, 34, 63, 37, 35, 53, 60
    }), 24);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        59801, 250, 248, 235, 246, 236, 234, 252, 245, 180, 239, 252, 234, 234, 252, 245
    }), 26);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        61095, 203, 194, 206, 212, 210, 213, 194, 138, 206, 201, 211, 194, 213, 198, 196, 211
    }), 25);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        14035, 165, 186, 183, 182, 188, 254, 187, 183
    }), 7);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        61856, 214, 201, 196, 197, 207
    }), 7);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        44840, 94, 65, 76, 77, 71, 5, 94, 76
    }), 7);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        56819, 133, 154, 151, 150, 156, 222, 128, 130
    }), 7);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        19109, 200, 208, 209, 192, 193
    }), 10);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        29848, 235, 236, 249, 234
    }), 11);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        57784, 203, 211, 209, 200, 149, 219, 215, 205, 214, 204, 220, 215, 207, 214, 203
    }), 19);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        52311, 36, 60, 62, 39, 122, 32, 62, 35, 63, 122, 52, 56, 34, 57, 35, 51, 56, 32, 57, 36, 122, 36, 60, 62, 39, 122, 53, 35, 57
    }), 21);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        31282, 65, 89, 91, 66, 31, 69, 91, 70, 90, 31, 81, 93, 71, 92, 70, 86, 93, 69, 92, 65, 31, 68, 91, 86, 87, 93, 31, 81, 93, 71, 92, 70, 86, 93, 69, 92
    }), 13);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        21639, 244, 236, 238, 247, 170, 240, 238, 243, 239, 170, 228, 232, 242, 233, 243, 227, 232, 240, 233, 244, 170, 244, 236, 238, 247, 170, 228, 232, 242, 233, 243, 227, 232, 240, 233
    }), 20);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        11630, 29, 5, 7, 30, 67, 25, 7, 26, 6, 67, 26, 7, 3, 11
    }), 14);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        52158, 205, 213, 215, 206, 147, 201, 215, 202, 214, 147, 202, 215, 211, 219, 147, 221, 209, 203, 208, 202, 218, 209, 201, 208
    }), 13);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        52877, 254, 230, 228, 253, 160, 250, 228, 249, 229, 160, 249, 228, 224, 232, 160, 254, 230, 228, 253, 160, 239, 249, 227
    }), 15);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        26478, 29, 5, 7, 30
    }), 27);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        45983, 235, 246, 242, 250, 251, 240, 232, 241
    }), 13);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        6584, 209, 219, 215, 214
    }), 16);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        53811, 64, 80, 92, 65, 86, 112, 92, 70, 93, 71, 100, 90, 71, 91, 122, 80, 92, 93
    }), 6);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        2373, 54, 53, 41, 44, 49, 104, 41, 44, 43, 32
    }), 18);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        12234, 169, 184, 175, 171, 190, 163, 188, 175, 231, 186, 166, 171, 179, 171, 168, 166, 175, 231, 168, 171, 163, 190
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        36899, 80, 64, 76, 81, 70, 14, 64, 76, 86, 77, 87, 14, 87, 90, 83, 70, 14, 17
    }), 0);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        12581, 73, 74, 81, 81, 76, 64
    }), 28);
    TYPE_CODES.put(decrypt_string.decrypt(new int[]{
        62229, 124, 120, 116, 114, 112, 56, 115, 121, 124, 101, 56, 102, 121, 124, 113, 112
    }), 29);
  }

  /**
   * Returns 0 for an empty type, 4 or 5 from the substring checks on the special combined key, the
   * table value for a known key, and -1 otherwise.
   */
  public int getTypeCode() {
    // Both null and "" count as empty.
    if (TextUtils.isEmpty(type)) {
      return 0;
    }
    String key = type;
    // Only this one type value takes the name into account; every other type is looked up as it
    // stands.
    if (key.equals(decrypt_string.decrypt(new int[]{
        64968, 164, 167, 175, 167
    }))) {
      // The combined string is kept in a local, so type and later calls are unchanged. A null
      // name is appended as the text "null".
      key += name;
      // The checks run in order, so a key containing both substrings returns 4.
      if (key.contains(decrypt_string.decrypt(new int[]{
          18320, 252, 255, 247, 255, 241, 244
      }))) {
        return 4;
      } else if (key.contains(decrypt_string.decrypt(new int[]{
          51539, 63, 60, 52, 60, 38, 61, 58, 60, 61
      }))) {
        return 5;
      }
    }

    // For the special type, when neither substring matched, the lookup uses type plus name, not
    // the bare type. Example: with name "x", the key is the type followed by "x", and if that
    // string is not in the table the result is -1.
    Integer res = TYPE_CODES.get(key);
    // The second get returns the same value already held in res.
    if (res != null)
      return TYPE_CODES.get(key);
    else return -1;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public DynamicTemplateModel getStyle() {
    return style;
  }

  /**
   * Returns the same style value that DynamicView.hasInvalidSize rejects when negative; throws if
   * style is null.
   */
  public int getStyleHeight() {
    return style.getDelay();
  }

  public void setStyle(DynamicTemplateModel style) {
    this.style = style;
  }

  public void setLayout(DynamicTemplateModel layout) {
    this.layout = layout;
  }

  public DynamicTemplateModel getLayout() {
    return layout;
  }

  /**
   * Style and layout print through their own toString; type, name and content are quoted, and a
   * null field prints as null.
   */
  @Override
  public String toString() {
    return decrypt_string.decrypt(new int[]{
        52617, 205, 240, 231, 232, 228, 224, 234, 197, 232, 240, 230, 252, 253, 203, 251, 224, 234, 226, 242, 253, 240, 249, 236, 180, 174
    }) +
        type + '\'' +
        decrypt_string.decrypt(new int[]{
            62732, 32, 44, 104, 109, 120, 109, 49, 43
        }) + name + '\'' +
        decrypt_string.decrypt(new int[]{
            57264, 156, 144, 198, 209, 220, 197, 213, 141
        }) + style +
        decrypt_string.decrypt(new int[]{
            30196, 216, 212, 128, 156, 145, 153, 145, 162, 149, 152, 129, 145, 201
        }) + layout +
        decrypt_string.decrypt(new int[]{
            12628, 120, 116, 48, 53, 32, 53, 17, 44, 32, 38, 53, 29, 58, 50, 59, 105, 115
        }) + content + '\'' +
        '}';
  }
}
