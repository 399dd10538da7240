/*
 * Rewrites a URL so that a fixed set of its query parameters is signed. signUrl parses the query
 * into an ordered map with parseQuery, moves five named parameters into a list in a fixed order
 * with takeParam, and joins them unencoded with joinParams. It then passes the bytes to
 * TTEncryptUtils.a and Base64-encodes the result. The signature and the remaining original
 * parameters are joined again with URL encoding and reassembled into a URL by buildUri. The static
 * options object decides whether the signed parameters stay in the query, whether the signature is
 * written into the URL, and whether it is handed back through the caller's list; any failure
 * returns the input unchanged.
 */
package com.bytedance.url.sign;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.embedapplog.util.TTEncryptUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * URL 签名类
 */
public class UrlSigner {

    public interface SignOptions {
        boolean isKeepSourceParams();
        boolean isSignEnabled();
        boolean isExtraParamEnabled();
    }

    /**
     * When true, signUrl returns every input unchanged before any parsing.
     */
    private static boolean disabled = false;
    /**
     * Shared settings read by signUrl and takeParam; while this is null signUrl returns its input
     * untouched, so takeParam only ever runs with it set.
     */
    private static SignOptions options;

    /**
     * Returns the signed URL, or the original string when input is empty, options is null, signing
     * is disabled, the joined signed parameters are empty, the encryptor returns null, or anything
     * throws. params may be null; when it is non-null and the extra-parameter option is on, it
     * gains one entry holding the URL-encoded signature, so the caller must pass a mutable list.
     */
    public static String signUrl(String input, List<Pair<String, String>> params) {
        // This one charset name is used for both joins and for encoding the value added to params.
        String charset = decrypt_string.decrypt(new int[]{24187, 46, 47, 61, 86, 67});
        // 检测参数合法性
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        if (options == null) {
            return input;
        }

        if(disabled) {
            return input;
        }

        try {
            Uri original = Uri.parse(input);
            // LinkedHashMap keeps the original parameter order, so the unsigned parameters are
            // written back in the order they appeared.
            Map<String, List<String>> queries = new LinkedHashMap<String, List<String>>();
            parseQuery(original, queries);
            List<Pair<String, List<String>>> listParams = new LinkedList<Pair<String, List<String>>>();

            // The five takeParam calls fix the order of names in the signed string, so reordering
            // them changes the signature; a name absent from the query is simply skipped.
            String firstParamName = decrypt_string.decrypt(new int[]{6233, 61, 60, 47, 48, 58, 60, 6, 48, 61});
            takeParam(queries, listParams, firstParamName);

            String secondParamName = decrypt_string.decrypt(new int[]{30007, 83, 82, 65, 94, 84, 82, 104, 67, 78, 71, 82});
            takeParam(queries, listParams, secondParamName);

            String thirdParamName = decrypt_string.decrypt(new int[]{43940, 192, 193, 210, 205, 199, 193, 251, 198, 214, 197, 202,
                    192});
            takeParam(queries, listParams, thirdParamName);

            String fourthParamName = decrypt_string.decrypt(new int[]{22538, 127, 127, 99, 110});
            takeParam(queries, listParams, fourthParamName);

            String fifthParamName = decrypt_string.decrypt(new int[]{44984, 215, 200, 221, 214, 205, 220, 209, 220});
            takeParam(queries, listParams, fifthParamName);

            // Joined without URL encoding, so the signature covers the decoded values; when none
            // of the five names is present this is empty and the URL is returned unchanged.
            String signValue = joinParams(listParams, false, charset);
            // 参数合法性检测
            if (TextUtils.isEmpty(signValue)) {
                return input;
            }
            // getBytes() with no argument uses the platform default charset, not the charset
            // variable above.
            byte[] secretBytes = signValue.getBytes();
            int secrectLen = secretBytes.length;
            byte[] secArray = TTEncryptUtils.a(secretBytes, secrectLen);
            if(secArray == null) {
                return input;
            }

            String secValue = Base64.encodeToString(secArray, Base64.NO_WRAP);
            // The signature pair is added to this list first, so it precedes every original
            // parameter in the rebuilt query.
            List<Pair<String, List<String>>> ordered = new LinkedList<Pair<String, List<String>>>();
            // 设置签名
            if(options.isSignEnabled()){
                List<String> listSec = new LinkedList<String>();
                listSec.add(secValue);
                Pair<String, List<String>> sec = new Pair<String, List<String>>(decrypt_string.decrypt(new int[]{146, 225, 225, 205, 227, 231, 247, 224, 251, 247, 225}), listSec);
                ordered.add(sec);
            }

            // 设置加密参数
            if(options.isExtraParamEnabled()){
                if(params != null){
                    Pair<String, String> pair = new Pair<String, String>(decrypt_string.decrypt(new int[]{48563, 235, 158, 224, 224, 158, 226, 230, 246, 225, 250,
                            246, 224}), encodeValue(secValue, charset));
                    // This modifies the caller's list; an immutable list throws here, and the
                    // outer catch then returns the input.
                    params.add(pair);
                }
            }

            // 原始的参数
            if(!queries.isEmpty()){
                for(Map.Entry<String, List<String>> entry : queries.entrySet()){
                    if(entry == null){
                        continue;
                    }
                    String name = entry.getKey();
                    List<String> value = entry.getValue();
                    ordered.add(new Pair<String, List<String>>(name, value));
                }
            }
            // 构建新的签名之后的 URL 地址，注意：这里面的参数仍然需要进行 encode 处理
            String concat = joinParams(ordered, true, charset);
            // Scheme, host, port, encoded path and encoded fragment come from the parsed input, so
            // only the query changes.
            Uri newUri = buildUri(original.getScheme(),
                    original.getHost(),
                    original.getPort(),
                    original.getEncodedPath(),
                    concat,
                    original.getEncodedFragment());
            return newUri.toString();
        } catch (Throwable throwable) {
            // Catching Throwable also covers the IllegalArgumentException that encodeValue raises
            // for an unsupported charset.
            throwable.printStackTrace();
        }
        return input;
    }

    /**
     * 从 map 参数中抽取指定 key 的 value 添加到 list 参数中；除非配置要求保留原参数，否则抽取后参数会从 map 中删除
     */
    private static boolean takeParam(Map<String, List<String>> map,
                                     List<Pair<String, List<String>>> list,
                                     String name) throws UnsupportedEncodingException {

        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (list == null) {
            return false;
        }
        // The whole value list for the name is moved, so a parameter repeated in the query
        // contributes all its values in their original order.
        if (map.containsKey(name)) {
            list.add(new Pair<String, List<String>>(name, map.get(name)));
            // Relies on options being non-null; signUrl checks this before any call.
            if(!options.isKeepSourceParams()) {
                map.remove(name);
            }
            return true;
        }

        return false;
    }

    /**
     * 解析 Uri 的查询字符串成参数的 Map
     */
    public static void parseQuery(Uri uri, Map<String, List<String>> out)
            throws IOException {
        // The same message is used both for a null uri and for any failure while parsing.
        final String errorMessage = decrypt_string.decrypt(new int[]{14466, 242, 227, 240, 241, 231, 215, 240, 238, 162, 247, 240, 238,
                162, 235, 241, 162, 236, 247, 238, 238, 162, 163, 163, 163});
        if (uri == null) {
            throw new IOException(errorMessage);
        }

        // A null output map makes the call a no-op rather than an error.
        if (out == null) {
            return;
        }

        try {
            // The encoded query is split before decoding, so percent-encoded separators inside a
            // key or value do not split it.
            String encodedQuery = uri.getEncodedQuery();
            if (encodedQuery == null) {
                return;
            }

            // String.split treats its argument as a regular expression and drops trailing empty
            // parts.
            String[] parts = encodedQuery.split(decrypt_string.decrypt(new int[]{46456, 94}));
            for (String part : parts) {
                // Only the first occurrence of the marker splits the part; any later occurrences
                // stay in the value.
                int index = part.indexOf(decrypt_string.decrypt(new int[]{34696, 181}));
                if (index >= 0) {
                    String key = URLDecoder.decode(part.substring(0, index),
                            decrypt_string.decrypt(new int[]{53238, 163, 162, 176, 219, 206}));
                    // Repeated keys accumulate into one list in query order, e.g. a key seen twice
                    // with values x then y maps to [x, y].
                    List<String> values = out.get(key);
                    if (values == null) {
                        values = new LinkedList<String>();
                    }
                    values.add(URLDecoder.decode(part.substring(index + 1),
                            decrypt_string.decrypt(new int[]{53238, 163, 162, 176, 219, 206})));
                    out.put(key, values);
                } else {
                    String key = URLDecoder.decode(part,
                            decrypt_string.decrypt(new int[]{53238, 163, 162, 176, 219, 206}));
                    List<String> values = out.get(key);
                    if (values == null) {
                        values = new LinkedList<String>();
                    }
                    // A part with no marker is kept as a key with a fixed placeholder value rather
                    // than being dropped.
                    values.add(decrypt_string.decrypt(new int[]{43707}));
                    out.put(key, values);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Any decoding failure, such as a malformed percent escape, is rethrown as
            // IOException, which signUrl catches.
            throw new IOException(errorMessage);
        }
    }

    /**
     * 从各个组成部分构建 Uri 对象
     */
    private static Uri buildUri(String scheme, String host, int port, String path, String query, String fragment){
        StringBuilder stringBuilder = new StringBuilder();

        // Scheme and port are written only when there is a host; a port of zero or less, such as
        // the -1 Uri reports when none is given, is omitted.
        if(host != null){
            if(scheme != null){
                stringBuilder.append(scheme);
                stringBuilder.append(decrypt_string.decrypt(new int[]{53899, 177, 164, 164}));
            }

            stringBuilder.append(host);
            if(port > 0){
                stringBuilder.append(':');
                stringBuilder.append(port);
            }
        }

        // A slash is inserted unless the path already starts with the checked prefix, so a null
        // path still yields a single slash.
        if(path == null || !path.startsWith(decrypt_string.decrypt(new int[]{44546, 45}))){
            stringBuilder.append('/');
        }
        if(path != null){
            stringBuilder.append(path);
        }

        if(query != null){
            stringBuilder.append('?');
            stringBuilder.append(query);
        }
        if(fragment != null){
            stringBuilder.append('#');
            stringBuilder.append(fragment);
        }
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * 将各个参数拼合成一个字符串
     */
    private static String joinParams(List<Pair<String, List<String>>> in, boolean encode, String charset){
        // Example: pairs (k, [v1, v2]) and (m, [w]) produce entries k with v1, k with v2, then m
        // with w, each name tied to its value by the inner separator and the entries joined by the
        // outer one in that order.
        StringBuilder builder = new StringBuilder();

        for(Pair<String, List<String>> part : in){
            String name = part.first;
            if(encode){
                name = encodeValue(part.first, charset);
            }
            List<String> value = part.second;
            // A name whose value list is null or empty produces nothing, not even the bare name.
            if(value != null && value.size() > 0){
                for(String one : value){
                    if(encode){
                        // With encoding on, null values are replaced by a fixed string; with
                        // encoding off StringBuilder would append the text null instead.
                        if(one != null){
                            one = encodeValue(one, charset);
                        }else{
                            one = decrypt_string.decrypt(new int[]{30536});
                        }
                    }
                    // The outer separator is written only after the first entry, so the result
                    // never starts with one.
                    if(builder.length() > 0){
                        builder.append(decrypt_string.decrypt(new int[]{64452, 226}));
                    }

                    builder.append(name);
                    builder.append(decrypt_string.decrypt(new int[]{12673, 188}));
                    builder.append(one);
                }
            }
        }
        return builder.toString();
    }

    /**
     * 使用指定的编码对字符串进行编码
     */
    private static String encodeValue(String value, String charsetName) {
        String charset;
        // A null charset name falls back to a fixed one.
        if (charsetName == null) {
            charset = decrypt_string.decrypt(new int[]{6161, 88, 66, 94, 60, 41, 41, 36, 40, 60, 32});
        } else {
            charset = charsetName;
        }
        try {
            // URLEncoder uses form encoding, so a space becomes a plus sign.
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException except) {
            throw new IllegalArgumentException(except);
        }
    }
}
