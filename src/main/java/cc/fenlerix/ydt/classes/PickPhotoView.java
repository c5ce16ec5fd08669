package cc.fenlerix.ydt.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.model.UpdatePhoto;

/**
 * A row of photos in the LinearLayout it is given, started from the given URLs, in four slots
 * (more when more URLs are given). When editable, an add button takes a photo with the camera or
 * picks one from the gallery (the host's apps, through the activity's result, which the activity
 * passes to onActivityResult), and a tap on a photo removes it. getUrls answers the slots, in
 * order, each with its URL (a picked photo's local file path; "" when empty) and changed when it
 * no longer holds what it was given: a picked photo is changed, and so is a removed given one.
 */
public class PickPhotoView {

	private static final int MIN_SLOTS = 4;
	private static final int REQUEST_CAMERA = 7301;
	private static final int REQUEST_GALLERY = 7302;

	private final Context context;
	private final Activity activity;
	private final LinearLayout layout;
	private final boolean editable;
	private final List<UpdatePhoto> slots = new ArrayList<>();
	private final List<String> given = new ArrayList<>();

	public PickPhotoView(Context context, Activity activity, LinearLayout layout, List<String> urls) {
		this(context, activity, layout, urls, true);
	}

	public PickPhotoView(Context context, Activity activity, LinearLayout layout, List<String> urls, boolean editable) {
		this.context = context;
		this.activity = activity;
		this.layout = layout;
		this.editable = editable;
		given.addAll(urls);
		while (given.size() < MIN_SLOTS) {
			given.add("");
		}
		for (String url : given) {
			slots.add(new UpdatePhoto(url, false));
		}
		show();
	}

	public List<UpdatePhoto> getUrls() {
		return slots;
	}

	/** Takes a picked photo into the first empty slot; other requests and cancels are left alone. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String path = saveResult(data);
		if (path == null) {
			return;
		}
		for (UpdatePhoto slot : slots) {
			if ("".equals(slot.getImgUrl())) {
				slot.setImgUrl(path);
				slot.setChanged(true);
				break;
			}
		}
		show();
	}

	/** The picked image as a local file: a file Uri as it is, other Uris and the camera's bitmap copied. */
	private String saveResult(Intent data) {
		Uri uri = data.getData();
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				if (uri != null) {
					InputStream in = context.getContentResolver().openInputStream(uri);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
					in.close();
				} else if (data.getParcelableExtra("data") instanceof Bitmap) {
					((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					return null;
				}
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void show() {
		layout.removeAllViews();
		int size = (int) (72 * context.getResources().getDisplayMetrics().density);
		boolean hasEmpty = false;
		for (int i = 0; i < slots.size(); i++) {
			final UpdatePhoto slot = slots.get(i);
			final boolean wasEmpty = "".equals(given.get(i));
			String url = slot.getImgUrl();
			if ("".equals(url)) {
				hasEmpty = true;
				continue;
			}
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(0, 0, size / 8, 0);
			layout.addView(image, lp);
			if (url.startsWith("http")) {
				Picasso.with(context).load(url).resize(size, size).centerCrop().into(image);
			} else {
				Picasso.with(context).load(new File(url)).resize(size, size).centerCrop().into(image);
			}
			if (editable) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(activity).setMessage(R.string.photo_delete)
								.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										slot.setImgUrl("");
										slot.setChanged(!wasEmpty);
										show();
									}
								}).setNegativeButton(R.string.cancel, null).show();
					}
				});
			}
		}
		if (editable && hasEmpty) {
			TextView add = new TextView(context);
			add.setText(R.string.photo_add);
			add.setGravity(android.view.Gravity.CENTER);
			add.setBackgroundResource(R.drawable.photo_add);
			layout.addView(add, new LinearLayout.LayoutParams(size, size));
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(activity).setItems(new String[]{
							context.getString(R.string.photo_camera), context.getString(R.string.photo_gallery)},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
									} else {
										Intent pick = new Intent(Intent.ACTION_PICK);
										pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
										activity.startActivityForResult(pick, REQUEST_GALLERY);
									}
								}
							}).show();
				}
			});
		}
	}
}
