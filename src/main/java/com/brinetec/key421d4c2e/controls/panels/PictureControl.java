package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDImageView;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.PictureComponent;

import java.io.File;

/**
 * Picture control: the component's picture from the app folder; a picture set as its value (the
 * preview of a picture picked for a form) takes its place, and the uri set after it names its file.
 * Its uri is that of the file it shows, if any (openfile:control:ID opens it).
 */
public class PictureControl extends Control {

	private Uri uri;

	public PictureControl(Context context, Component model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		String picture = ((PictureComponent) model).picture;
		MMDImageView image = new MMDImageView(context);
		image.setAdjustViewBounds(true);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (!TextUtils.isEmpty(picture)) {
			File file = new File(AppUtils.getAppFolder(context.getString(R.string.app_key)) + picture);
			image.setImageBitmap(AppUtils.getGlobalState(context).getImageCache().loadBitmap(file.getPath()));
			uri = file.exists() ? Uri.fromFile(file) : null;
		}
		view = image;
	}

	@Override
	public void setValue(Object object) {
		uri = object instanceof Uri ? (Uri) object : null;
		if (view != null && object instanceof Bitmap)
			((ImageView) view).setImageBitmap((Bitmap) object);
	}

	@Override
	public Uri getUri() {
		return uri;
	}
}
