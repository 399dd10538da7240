package com.tencent.mm.opensdk.diffdev.a;

/**
 * Stand-in for the WeChat open SDK's QR-login status codes (outside code, not in the tree): y is
 * "scanned", z "confirmed" (carries the code), A "keep polling"; the values match the codes the
 * poll's parser maps to OK.
 */
enum g {
    x(402),
    y(404),
    z(405),
    A(408),
    B(500);

    private final int code;

    g(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
