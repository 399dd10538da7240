/*
 * Holds one cached lookup result for a key: a list of HostAddress responses, a lifetime in
 * seconds, a creation time in milliseconds and a numeric state that ResponseCache reads and
 * rewrites. getUrls flattens the responses into plain address strings, and toString joins every
 * field into one readable line.
 */
package com.qq.e.comm.plugin.domain;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.HostAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheEntry {
	public String url; // cache's url
    public CopyOnWriteArrayList<HostAddress> responses;
	public long maxAge; // max-age or ttl
	public long timestamp; // 当前缓存生成时间
	public int state;

	public List<String> getUrls() {
		List<String> urls = new ArrayList();
		// A null or empty response list yields an empty list rather than null, so callers can copy
		// the result without a check.
		if (responses != null && responses.size() > 0) {
			for (HostAddress response : responses) {
				urls.add(response.address);
			}
		}
		return urls;
	}

	@Override
	public String toString() {
		return decrypt_string.decrypt(new int[]{46975, 59, 17, 12, 60, 30, 28, 23, 26, 48, 29, 21, 4, 23, 16, 12, 11, 66, 88}) +
				url + '\'' +
				decrypt_string.decrypt(new int[]{39995, 23, 27, 82, 75, 119, 82, 72, 79, 6}) + responses +
				decrypt_string.decrypt(new int[]{20556, 96, 108, 56, 56, 32, 113}) + maxAge +
				decrypt_string.decrypt(new int[]{42494, 210, 222, 139, 142, 154, 159, 138, 155, 170, 151, 147, 155, 195}) + timestamp +
				decrypt_string.decrypt(new int[]{62735, 35, 47, 105, 125, 96, 98, 50}) + state +
				'}';
	}
}
