package com.qq.e.comm.pi;

/**
 * An ad taking part in bidding; the bid reports key their dedup on its identity.
 */
public interface IBidding {
}
