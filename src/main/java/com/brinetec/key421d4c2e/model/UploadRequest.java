package com.brinetec.key421d4c2e.model;

/**
 * What to upload to the app's server, and for which account, application and device.
 */
public class UploadRequest {
	public String serverPath;
	public String account;
	public String appKey;
	public String deviceId;
	public UploadType type;
	public Object data;
}
