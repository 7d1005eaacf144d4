/*
 * Where a video comes from: a URL, which is the MediaStreamItem default, or a file.
 */
package com.brinetec.key421d4c2e.model;

public enum VideoSourceType {
    VIDEO_SOURCE_URL,
    VIDEO_SOURCE_FILE,
}
