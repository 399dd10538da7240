package com.vivo.mobilead.model;

/**
 * Where a deep-linked app sends the user back to. The callers only pass it on; nothing in the tree
 * makes one or reads what it holds, so it holds nothing.
 */
public class BackUrlInfo {
}
