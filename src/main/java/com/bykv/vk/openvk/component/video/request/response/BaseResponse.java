/*
 * Common shape for responses returned by a RequestExecutor. It keeps the VideoSource that produced
 * the response and a list of header pairs, and offers a case-sensitive header lookup over that
 * list. It also has a table of reason phrases for status codes. Subclasses fill both fields,
 * usually in their constructor, and implement the accessors for status, headers, body and content
 * type.
 */
package com.bykv.vk.openvk.component.video.request.response;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.List;

public abstract class BaseResponse {

    /**
     * Package-visible so subclasses in this package, such as NetworkResponse, can set it directly.
     */
    VideoSource request;
    /**
     * May be null or empty; findHeader treats both as having no headers.
     */
    List<ProxyPlaylist.KeyValue> headers;

    public VideoSource getRequest() {
        return request;
    }

    /**
     * Scans the list in order and returns the first pair whose key equals the name exactly. The
     * match is case-sensitive, unlike the equalsIgnoreCase checks used when request headers are
     * built. Later duplicates are never reached, and a null name returns null.
     */
    protected ProxyPlaylist.KeyValue findHeader(final String textHeader) {
        if (textHeader == null) return null;

        if (headers != null && headers.size() > 0) {
            for (ProxyPlaylist.KeyValue header : headers) {
                if (textHeader.equals(header.key)) {
                    return header;
                }
            }
        }
        return null;
    }

    public abstract int getStatusCode();
    public abstract String getStatusMessage();
    /**
     * Implementations decide what counts as success; NetworkResponse uses the 2xx range.
     */
    public abstract boolean isSuccessful();
    public abstract String getHeader(final String header, final String def);
    public abstract List<ProxyPlaylist.KeyValue> getHeaders();
    public abstract InputStream getBody();
    public abstract String getContentType();


    /**
     * Looks up reason text for a fixed set of codes: 200–206, 300–305, 400–415 and 500–505. Any
     * other code, such as 207, 307, 416 or a negative value, falls through to the default.
     * NetworkResponse.getStatusMessage delegates here.
     */
    protected String statusReason(int statusCode) {
        switch (statusCode) {
            case 200:
                return decrypt_string.decrypt(new int[]{29872, 255, 251});
            case 201:
                return decrypt_string.decrypt(new int[]{41835, 40, 25, 14, 10, 31, 14, 15});
            case 202:
                return decrypt_string.decrypt(new int[]{30990, 79, 109, 109, 107, 126, 122, 107, 106});
            case 203:
                return decrypt_string.decrypt(new int[]{53348, 42, 11, 10, 73, 37, 17, 16, 12, 11, 22, 13, 16, 5, 16,
                        13, 18, 1});
            case 204:
                return decrypt_string.decrypt(new int[]{44564, 90, 123, 52, 87, 123, 122, 96, 113, 122, 96});
            case 205:
                return decrypt_string.decrypt(new int[]{50972, 78, 121, 111, 121, 104, 60, 95, 115, 114, 104, 121,
                        114, 104});
            case 206:
                return decrypt_string.decrypt(new int[]{37459, 3, 50, 33, 39, 58, 50, 63, 115, 16, 60, 61, 39, 54, 61,
                        39});
            case 300:
                return decrypt_string.decrypt(new int[]{5038, 227, 219, 194, 218, 199, 222, 194, 203, 142, 237, 198,
                        193, 199, 205, 203, 221});
            case 301:
                return decrypt_string.decrypt(new int[]{31556, 9, 43, 50, 33, 32, 100, 20, 33, 54, 41, 37, 42, 33, 42,
                        48, 40, 61});
            case 302:
                return decrypt_string.decrypt(new int[]{44653, 57, 8, 0, 29, 2, 31, 12, 31, 20, 77, 63, 8, 9, 4, 31, 8,
                        14, 25});
            case 303:
                return decrypt_string.decrypt(new int[]{20467, 160, 150, 150, 211, 188, 135, 155, 150, 129});
            case 304:
                return decrypt_string.decrypt(new int[]{35114, 100, 69, 94, 10, 103, 69, 78, 67, 76, 67, 79, 78});
            case 305:
                return decrypt_string.decrypt(new int[]{38739, 6, 32, 54, 115, 3, 33, 60, 43, 42});
            case 400:
                return decrypt_string.decrypt(new int[]{33739, 137, 170, 175, 235, 153, 174, 186, 190, 174, 184, 191});
            case 401:
                return decrypt_string.decrypt(new int[]{42768, 69, 126, 113, 101, 100, 120, 127, 98, 121, 106, 117,
                        116});
            case 402:
                return decrypt_string.decrypt(new int[]{8411, 139, 186, 162, 182, 190, 181, 175, 251, 137, 190, 170,
                        174, 178, 169, 190, 191});
            case 403:
                return decrypt_string.decrypt(new int[]{24113, 119, 94, 67, 83, 88, 85, 85, 84, 95});
            case 404:
                return decrypt_string.decrypt(new int[]{31811, 13, 44, 55, 99, 5, 44, 54, 45, 39});
            case 405:
                return decrypt_string.decrypt(new int[]{31222, 187, 147, 130, 158, 153, 146, 214, 184, 153, 130, 214,
                        183, 154, 154, 153, 129, 147, 146});
            case 406:
                return decrypt_string.decrypt(new int[]{54951, 233, 200, 211, 135, 230, 196, 196, 194, 215, 211, 198,
                        197, 203, 194});
            case 407:
                return decrypt_string.decrypt(new int[]{56288, 176, 146, 143, 152, 153, 192, 161, 149, 148, 136, 133,
                        142, 148, 137, 131, 129, 148, 137, 143, 142, 192, 178, 133, 145, 149, 137, 146, 133, 132});
            case 408:
                return decrypt_string.decrypt(new int[]{38361, 139, 188, 168, 172, 188, 170, 173, 249, 141, 176, 180,
                        188, 244, 150, 172, 173});
            case 409:
                return decrypt_string.decrypt(new int[]{53746, 177, 157, 156, 148, 158, 155, 145, 134});
            case 410:
                return decrypt_string.decrypt(new int[]{47614, 185, 145, 144, 155});
            case 411:
                return decrypt_string.decrypt(new int[]{45133, 1, 40, 35, 42, 57, 37, 109, 31, 40, 60, 56, 36, 63, 40,
                        41});
            case 412:
                return decrypt_string.decrypt(new int[]{56754, 226, 192, 215, 209, 221, 220, 214, 219, 198, 219, 221,
                        220, 146, 244, 211, 219, 222, 215, 214});
            case 413:
                return decrypt_string.decrypt(new int[]{40307, 33, 22, 2, 6, 22, 0, 7, 83, 54, 29, 7, 26, 7, 10, 83,
                        39, 28, 28, 83, 63, 18, 1, 20, 22});
            case 414:
                return decrypt_string.decrypt(new int[]{33627, 9, 62, 42, 46, 62, 40, 47, 118, 14, 9, 18, 123, 15, 52,
                        52, 123, 23, 58, 41, 60, 62});
            case 415:
                return decrypt_string.decrypt(new int[]{28365, 152, 163, 190, 184, 189, 189, 162, 191, 185, 168, 169,
                        237, 128, 168, 169, 164, 172, 237, 153, 180, 189, 168});
            case 500:
                return decrypt_string.decrypt(new int[]{63147, 226, 197, 223, 206, 217, 197, 202, 199, 139, 248, 206,
                        217, 221, 206, 217, 139, 238, 217, 217, 196, 217});
            case 501:
                return decrypt_string.decrypt(new int[]{50672, 190, 159, 132, 208, 185, 157, 128, 156, 149, 157, 149,
                        158, 132, 149, 148});
            case 502:
                return decrypt_string.decrypt(new int[]{31984, 178, 145, 148, 208, 183, 145, 132, 149, 135, 145, 137});
            case 503:
                return decrypt_string.decrypt(new int[]{21444, 151, 161, 182, 178, 173, 167, 161, 228, 145, 170, 165,
                        178, 165, 173, 168, 165, 166, 168, 161});
            case 504:
                return decrypt_string.decrypt(new int[]{20934, 129, 167, 178, 163, 177, 167, 191, 230, 146, 175, 171,
                        163, 169, 179, 178});
            case 505:
                return decrypt_string.decrypt(new int[]{45759, 247, 235, 235, 239, 159, 233, 218, 205, 204, 214, 208,
                        209, 159, 241, 208, 203, 159, 236, 202, 207, 207, 208, 205, 203, 218, 219});
            // Single fallback string for every code the table does not list.
            default:
                return decrypt_string.decrypt(new int[]{23051});
        }
    }
}
