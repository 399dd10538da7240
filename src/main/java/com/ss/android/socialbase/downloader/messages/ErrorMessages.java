/*
 * Maps an integer code to a message string. It switches on the code, and the matching branch
 * decodes a fixed int array through decrypt_string.decrypt. The class keeps no state and caches
 * nothing, so every call builds a new array and decodes it again, and calls need no particular
 * order. Any code without its own case label goes to the shared default branch.
 */
package com.ss.android.socialbase.downloader.messages;

import com.common.decrypt_string;

public class ErrorMessages {
    /**
     * Each branch returns straight away, so no branch falls through into the next one. The code is
     * compared as an exact int with no range check first, so zero and negative values are accepted
     * and simply reach the default branch.
     */
    public static String getMessage(int code) {
        // The labels come in groups by hundreds: 100 to 102, 200 to 207, 300 to 307, 400 to 418
        // and 421 to 426, 500 to 507 plus 509 and 510, and also 449, 451 and 600. A Java switch
        // picks its label by value, not by where the label is written. So getMessage(451) goes
        // straight to the 451 branch even though that label appears after 510.
        switch (code) {
            // Only 100, 101 and 102 are listed in this group, so a code such as 103 or 150 returns
            // the default result.
            case 100:
                return decrypt_string.decrypt(new int[]{57906, 113, 93, 92, 70, 91, 92, 71, 87});
            case 101:
                return decrypt_string.decrypt(new int[]{17785, 42, 14, 16, 13, 26, 17, 16, 23, 30, 89, 41, 11, 22, 13, 22, 26, 22, 21, 10});
            case 102:
                return decrypt_string.decrypt(new int[]{61749, 101, 71, 90, 86, 80, 70, 70, 92, 91, 82});

            // This group covers 200 through 207 with no gaps; getMessage(208) reaches the default
            // branch.
            case 200:
                return decrypt_string.decrypt(new int[]{44052, 91, 95});
            case 201:
                return decrypt_string.decrypt(new int[]{5737, 42, 27, 12, 8, 29, 12, 13});
            case 202:
                return decrypt_string.decrypt(new int[]{18638, 143, 173, 173, 171, 190, 186, 171, 170});
            case 203:
                return decrypt_string.decrypt(new int[]{63455, 145, 176, 177, 242, 158, 170, 171, 183, 176, 173, 182, 171, 190, 171, 182, 169, 186, 255, 150, 177, 185, 176, 173, 178, 190, 171, 182, 176, 177});
            case 204:
                return decrypt_string.decrypt(new int[]{47924, 122, 91, 20, 119, 91, 90, 64, 81, 90, 64});
            case 205:
                return decrypt_string.decrypt(new int[]{45010, 128, 183, 161, 183, 166, 242, 145, 189, 188, 166, 183, 188, 166});
            case 206:
                return decrypt_string.decrypt(new int[]{17435, 75, 122, 105, 111, 114, 122, 119, 59, 88, 116, 117, 111, 126, 117, 111});
            case 207:
                return decrypt_string.decrypt(new int[]{36599, 186, 130, 155, 131, 158, 218, 164, 131, 150, 131, 130, 132});

            // This group runs from 300 to 307; getMessage(308) and anything up to 399 fall to the
            // default.
            case 300:
                return decrypt_string.decrypt(new int[]{16855, 154, 162, 187, 163, 190, 167, 187, 178, 247, 148, 191, 184, 190, 180, 178, 164});
            case 301:
                return decrypt_string.decrypt(new int[]{10002, 95, 125, 100, 119, 118, 50, 66, 119, 96, 127, 115, 124, 119, 124, 102, 126, 107});
            case 302:
                return decrypt_string.decrypt(new int[]{36624, 93, 127, 102, 117, 48, 68, 117, 125, 96, 127, 98, 113, 98, 121, 124, 105});
            case 303:
                return decrypt_string.decrypt(new int[]{44000, 179, 133, 133, 192, 175, 148, 136, 133, 146});
            case 304:
                return decrypt_string.decrypt(new int[]{61978, 84, 117, 110, 58, 87, 117, 126, 115, 124, 115, 127, 126});
            case 305:
                return decrypt_string.decrypt(new int[]{2006, 131, 165, 179, 246, 134, 164, 185, 174, 175});
            case 306:
                return decrypt_string.decrypt(new int[]{19363, 240, 212, 202, 215, 192, 203, 131, 243, 209, 204, 219, 218});
            case 307:
                return decrypt_string.decrypt(new int[]{1099, 31, 46, 38, 59, 36, 57, 42, 57, 50, 107, 25, 46, 47, 34, 57, 46, 40, 63});

            // This group stops at 418 and starts again at 421, so getMessage(419) and
            // getMessage(420) both return the default result. Codes 427 to 448, 450 and 452 to 499
            // are also unlisted, apart from the separately placed 449 and 451.
            case 400:
                return decrypt_string.decrypt(new int[]{56642, 0, 35, 38, 98, 16, 39, 51, 55, 39, 49, 54});
            case 401:
                return decrypt_string.decrypt(new int[]{52527, 122, 65, 78, 90, 91, 71, 64, 93, 70, 85, 74, 75});
            case 402:
                return decrypt_string.decrypt(new int[]{4975, 63, 14, 22, 2, 10, 1, 27, 79, 61, 10, 30, 26, 6, 29, 10, 11});
            case 403:
                return decrypt_string.decrypt(new int[]{17419, 77, 100, 121, 105, 98, 111, 111, 110, 101});
            case 404:
                return decrypt_string.decrypt(new int[]{12137, 39, 6, 29, 73, 47, 6, 28, 7, 13});
            case 405:
                return decrypt_string.decrypt(new int[]{36060, 145, 185, 168, 180, 179, 184, 252, 146, 179, 168, 252, 157, 176, 176, 179, 171, 185, 184});
            case 406:
                return decrypt_string.decrypt(new int[]{38420, 90, 123, 96, 52, 85, 119, 119, 113, 100, 96, 117, 118, 120, 113});
            case 407:
                return decrypt_string.decrypt(new int[]{46168, 8, 42, 55, 32, 33, 120, 25, 45, 44, 48, 61, 54, 44, 49, 59, 57, 44, 49, 55, 54, 120, 10, 61, 41, 45, 49, 42, 61, 60});
            case 408:
                return decrypt_string.decrypt(new int[]{27956, 102, 81, 69, 65, 81, 71, 64, 20, 96, 93, 89, 81, 91, 65, 64});
            case 409:
                return decrypt_string.decrypt(new int[]{10539, 104, 68, 69, 77, 71, 66, 72, 95});
            // The blank line between this label and its return statement changes nothing; 410 is
            // handled like every other label.
            case 410:

                return decrypt_string.decrypt(new int[]{37409, 102, 78, 79, 68});
            case 411:
                return decrypt_string.decrypt(new int[]{52285, 113, 88, 83, 90, 73, 85, 29, 111, 88, 76, 72, 84, 79, 88, 89});
            case 412:
                return decrypt_string.decrypt(new int[]{58933, 101, 71, 80, 86, 90, 91, 81, 92, 65, 92, 90, 91, 21, 115, 84, 92, 89, 80, 81});
            case 413:
                return decrypt_string.decrypt(new int[]{58270, 204, 251, 239, 235, 251, 237, 234, 190, 219, 240, 234, 247, 234, 231, 190, 202, 241, 241, 190, 210, 255, 236, 249, 251});
            case 414:
                return decrypt_string.decrypt(new int[]{4941, 31, 40, 60, 56, 40, 62, 57, 96, 24, 31, 4, 109, 25, 34, 34, 109, 1, 34, 35, 42});
            case 415:
                return decrypt_string.decrypt(new int[]{20093, 40, 19, 14, 8, 13, 13, 18, 15, 9, 24, 25, 93, 48, 24, 25, 20, 28, 93, 41, 4, 13, 24});
            case 416:
                return decrypt_string.decrypt(new int[]{16950, 100, 83, 71, 67, 83, 69, 66, 83, 82, 22, 100, 87, 88, 81, 83, 22, 120, 89, 66, 22, 101, 87, 66, 95, 69, 80, 95, 87, 84, 90, 83});
            case 417:
                return decrypt_string.decrypt(new int[]{49527, 50, 15, 7, 18, 20, 3, 22, 3, 30, 24, 25, 87, 49, 22, 30, 27, 18, 19});
            case 418:
                return decrypt_string.decrypt(new int[]{23839, 86, 56, 114, 63, 126, 63, 107, 122, 126, 111, 112, 107});
            case 421:
                return decrypt_string.decrypt(new int[]{17897, 189, 134, 134, 201, 164, 136, 135, 144, 201, 170, 134, 135, 135, 140, 138, 157, 128, 134, 135, 154});
            case 422:
                return decrypt_string.decrypt(new int[]{16038, 243, 200, 214, 212, 201, 197, 195, 213, 213, 199, 196, 202, 195, 134, 227, 200, 210, 207, 210, 223});
            case 423:
                return decrypt_string.decrypt(new int[]{21486, 162, 129, 141, 133, 139, 138});
            case 424:
                return decrypt_string.decrypt(new int[]{16280, 222, 249, 241, 244, 253, 252, 184, 220, 253, 232, 253, 246, 252, 253, 246, 251, 225});
            case 425:
                return decrypt_string.decrypt(new int[]{29112, 237, 214, 215, 202, 220, 221, 202, 221, 220, 152, 251, 215, 212, 212, 221, 219, 204, 209, 215, 214});
            case 426:
                return decrypt_string.decrypt(new int[]{54999, 130, 167, 176, 165, 182, 179, 178, 247, 133, 178, 166, 162, 190, 165, 178, 179});


            // This group lists 500 to 507 but not 508, so getMessage(508) returns the default,
            // while 509 and 510 have their own branches below.
            case 500:
                return decrypt_string.decrypt(new int[]{26901, 92, 123, 97, 112, 103, 123, 116, 121, 53, 70, 112, 103, 99, 112, 103, 53, 80, 103, 103, 122, 103});
            case 501:
                return decrypt_string.decrypt(new int[]{12800, 78, 111, 116, 32, 73, 109, 112, 108, 101, 109, 101, 110, 116, 101, 100});
            case 502:
                return decrypt_string.decrypt(new int[]{8386, 128, 163, 166, 226, 133, 163, 182, 167, 181, 163, 187});
            case 503:
                return decrypt_string.decrypt(new int[]{23025, 162, 148, 131, 135, 152, 146, 148, 209, 164, 159, 144, 135, 144, 152, 157, 144, 147, 157, 148});
            case 504:
                return decrypt_string.decrypt(new int[]{22802, 85, 115, 102, 119, 101, 115, 107, 50, 70, 123, 127, 119, 125, 103, 102});
            case 505:
                // Java allows the trailing comma after the last element of an array initializer,
                // and it adds no element, so this array is passed to decrypt the same way as the
                // others.
                return decrypt_string.decrypt(new int[]{26382, 70, 90, 90, 94, 46, 88, 107, 124, 125, 103, 97, 96, 46, 64, 97, 122, 46, 93, 123, 126, 126, 97, 124, 122, 107, 106,});
            case 506:
                return decrypt_string.decrypt(new int[]{4675, 21, 34, 49, 42, 34, 45, 55, 99, 2, 47, 48, 44, 99, 13, 38, 36, 44, 55, 42, 34, 55, 38, 48});
            case 507:
                return decrypt_string.decrypt(new int[]{10818, 11, 44, 49, 55, 36, 36, 43, 33, 43, 39, 44, 54, 98, 17, 54, 45, 48, 35, 37, 39});
            case 509:
                return decrypt_string.decrypt(new int[]{51184, 178, 145, 158, 148, 135, 153, 148, 132, 152, 208, 188, 153, 157, 153, 132, 208, 181, 136, 147, 149, 149, 148, 149, 148});
            case 510:
                return decrypt_string.decrypt(new int[]{9776, 126, 95, 68, 16, 117, 72, 68, 85, 94, 84, 85, 84});
            // This label and the 449 one below are grouped with the other 4xx codes by value only;
            // their place after 510 has no effect on which branch is chosen.
            case 451:
                return decrypt_string.decrypt(new int[]{61680, 165, 158, 145, 134, 145, 153, 156, 145, 146, 156, 149, 208, 182, 159, 130, 208, 188, 149, 151, 145, 156, 208, 162, 149, 145, 131, 159, 158, 131});
            case 449:
                return decrypt_string.decrypt(new int[]{31714, 176, 135, 150, 144, 155, 194, 181, 139, 150, 138});
            // 600 is the only label above 510, so 511 to 599 and every code above 600 reach the
            // default branch.
            case 600:
                return decrypt_string.decrypt(new int[]{39615, 234, 209, 207, 222, 205, 204, 218, 222, 221, 211, 218, 159, 237, 218, 204, 207, 208, 209, 204, 218, 159, 247, 218, 222, 219, 218, 205, 204});
            // This branch handles every int that no label matches, including negatives and zero.
            // It decodes a one-element array, while every other branch passes an array of three or
            // more elements.
            default:
                return decrypt_string.decrypt(new int[]{60618});
        }
    }
}
