/*
 * Computes the CIEDE2000 colour difference. Both colours go from sRGB through linear light and XYZ
 * to L*a*b*. The formula then adjusts a* for chroma, takes the lightness, chroma and hue
 * differences, and weights them by functions of the pair's mean lightness, chroma and hue. A
 * rotation term couples the chroma and hue differences. All helpers are private and stateless.
 */
package com.vivo.mobilead.utils;

import android.graphics.Color;

/**
 * Colour distance as people see it: the CIEDE2000 difference of two sRGB colours (alpha is
 * ignored), where about 2 is barely visible and 100 is black against white.
 */
public class ColorUtils {

    public static double colorDifferenceCIEDE2000(int color1, int color2) {
        double[] lab1 = toLab(color1);
        double[] lab2 = toLab(color2);
        double l1 = lab1[0], a1 = lab1[1], b1 = lab1[2];
        double l2 = lab2[0], a2 = lab2[1], b2 = lab2[2];

        double c1 = Math.hypot(a1, b1);
        double c2 = Math.hypot(a2, b2);
        double cMean = (c1 + c2) / 2.0;
        double cMean7 = Math.pow(cMean, 7);
        // Stretches a* when mean chroma is low: g is 0.5 at chroma 0, so a' = 1.5 a, and g falls
        // toward 0 as chroma grows well past 25.
        double g = 0.5 * (1 - Math.sqrt(cMean7 / (cMean7 + Math.pow(25, 7))));
        double a1p = (1 + g) * a1;
        double a2p = (1 + g) * a2;
        double c1p = Math.hypot(a1p, b1);
        double c2p = Math.hypot(a2p, b2);
        // The arguments go b before a, matching atan2(y, x).
        double h1p = hueDegrees(b1, a1p);
        double h2p = hueDegrees(b2, a2p);

        double dLp = l2 - l1;
        double dCp = c2p - c1p;
        double dhp = 0;
        // A colour with zero chroma has no hue, so the hue difference stays 0; otherwise it is
        // wrapped into -180..180, e.g. hues 350 and 10 give 10 - 350 = -340, then -340 + 360 = 20.
        if (c1p * c2p != 0) {
            dhp = h2p - h1p;
            if (dhp > 180) {
                dhp -= 360;
            } else if (dhp < -180) {
                dhp += 360;
            }
        }
        double dHp = 2 * Math.sqrt(c1p * c2p) * Math.sin(Math.toRadians(dhp / 2));

        double lpMean = (l1 + l2) / 2.0;
        double cpMean = (c1p + c2p) / 2.0;
        double hpMean = h1p + h2p;
        // The mean hue takes the short way round the circle: hues 350 and 10 differ by 340, and
        // their sum 360 is not below 360, so 360 - 360 = 0 and the mean is 0, not 180. With a grey
        // in the pair the sum is left unhalved, and it equals the other hue because hueDegrees
        // gives a grey 0.
        if (c1p * c2p != 0) {
            if (Math.abs(h1p - h2p) > 180) {
                hpMean += h1p + h2p < 360 ? 360 : -360;
            }
            hpMean /= 2.0;
        }
        double t = 1 - 0.17 * Math.cos(Math.toRadians(hpMean - 30))
                + 0.24 * Math.cos(Math.toRadians(2 * hpMean))
                + 0.32 * Math.cos(Math.toRadians(3 * hpMean + 6))
                - 0.20 * Math.cos(Math.toRadians(4 * hpMean - 63));
        // The rotation angle peaks at 30 degrees when the mean hue is 275 and fades away from it.
        double dTheta = 30 * Math.exp(-Math.pow((hpMean - 275) / 25, 2));
        double cpMean7 = Math.pow(cpMean, 7);
        double rc = 2 * Math.sqrt(cpMean7 / (cpMean7 + Math.pow(25, 7)));
        double lDev = (lpMean - 50) * (lpMean - 50);
        // sl is 1 at mean lightness 50 and grows toward black or white.
        double sl = 1 + 0.015 * lDev / Math.sqrt(20 + lDev);
        double sc = 1 + 0.045 * cpMean;
        double sh = 1 + 0.015 * cpMean * t;
        double rt = -Math.sin(Math.toRadians(2 * dTheta)) * rc;

        double dl = dLp / sl;
        double dc = dCp / sc;
        double dh = dHp / sh;
        // Example: black against white gives L* 0 and 100 with near-zero chroma, so sl = 1, dc and
        // dh are about 0, and the result is about 100.
        return Math.sqrt(dl * dl + dc * dc + dh * dh + rt * dc * dh);
    }

    private static double hueDegrees(double b, double a) {
        if (a == 0 && b == 0) {
            return 0;
        }
        double h = Math.toDegrees(Math.atan2(b, a));
        return h < 0 ? h + 360 : h;
    }

    /** sRGB to CIE L*a*b* under the D65 white point. */
    private static double[] toLab(int color) {
        double r = linear(Color.red(color) / 255.0);
        double g = linear(Color.green(color) / 255.0);
        double b = linear(Color.blue(color) / 255.0);
        // X and Z are divided by the D65 white's Xn and Zn (Yn is 1), so white maps to about (1,
        // 1, 1) and L* 100.
        double x = (0.4124564 * r + 0.3575761 * g + 0.1804375 * b) / 0.95047;
        double y = 0.2126729 * r + 0.7151522 * g + 0.0721750 * b;
        double z = (0.0193339 * r + 0.1191920 * g + 0.9503041 * b) / 1.08883;
        double fx = labF(x), fy = labF(y), fz = labF(z);
        return new double[]{116 * fy - 16, 500 * (fx - fy), 200 * (fy - fz)};
    }

    private static double linear(double channel) {
        return channel <= 0.04045 ? channel / 12.92 : Math.pow((channel + 0.055) / 1.055, 2.4);
    }

    private static double labF(double t) {
        // Above (6/29)^3 the cube root applies; below it a straight line takes over, so 0 maps to
        // 16/116 and black gets L* 0.
        return t > 216.0 / 24389.0 ? Math.cbrt(t) : (24389.0 / 27.0 * t + 16) / 116.0;
    }
}
