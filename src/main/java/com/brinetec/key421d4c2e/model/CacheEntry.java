/*
 * Pairs a cache key with a timestamp stored as a long.
 */
package com.brinetec.key421d4c2e.model;

public class CacheEntry {
    public String key;
    public long timestamp;
}
