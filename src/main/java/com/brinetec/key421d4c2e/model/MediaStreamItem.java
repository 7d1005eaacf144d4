/*
 * A video component that points to a path, a file name or a YouTube id. Its source defaults to a
 * URL, and it builds a VideoControl bound to itself.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.VideoControl;

public class MediaStreamItem extends Component {
    public String path;
    public VideoSourceType sourceType;
    public String fileName;
    public String youtubeId;

    public MediaStreamItem() {
        this.path = "";
        this.sourceType = VideoSourceType.VIDEO_SOURCE_URL;
        this.fileName = "";
    }

    /**
     * Each call builds a new VideoControl for the given context and passes this item to it.
     */
    @Override
    public Control createControl(Context context) {
        return new VideoControl(context, this);
    }
}
