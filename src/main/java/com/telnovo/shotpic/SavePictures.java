/*
 * A three-step flow on one shared instance. initData stores the activity and listener. corpImage
 * stores the target and size and starts the picker. The host activity must forward
 * onActivityResult here, which decodes, crops, scales, writes the PNG and reports.
 */
package com.telnovo.shotpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the player pick an image, crops it to a centred square of the given size and saves it.
 */
public class SavePictures {
    /**
     * The host's onActivityResult must pass this code through; results with any other code are
     * ignored here.
     */
    public static final int REQUEST_PICK = 0x5a1e;
    private static final SavePictures INSTANCE = new SavePictures();
    private Activity activity;
    private SavePicListener listener;
    private String dir;
    private String fileName;
    private int size;

    public static SavePictures getInstance() {
        return INSTANCE;
    }

    public void initData(Activity activity, SavePicListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void corpImage(String dir, String fileName, String size) {
        this.dir = dir;
        this.fileName = fileName;
        // size arrives as text; a non-number throws NumberFormatException before the picker opens.
        this.size = Integer.parseInt(size);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        activity.startActivityForResult(pick, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            // A cancel, or no image chosen, reports -1 with an empty path.
            listener.status(-1, "");
            return;
        }
        File target = new File(dir, fileName);
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            // decodeStream gives null for undecodable data. getWidth then throws, reaching the
            // catch and reporting -1.
            Bitmap picked = BitmapFactory.decodeStream(in);
            // Example: a 1200x800 image gives side 800, cropped from x=200, y=0, then scaled to
            // size by size.
            int side = Math.min(picked.getWidth(), picked.getHeight());
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2,
                    (picked.getHeight() - side) / 2, side, side);
            Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
            target.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(target)) {
                // PNG is lossless, so the quality 100 has no effect.
                scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.status(-1, "");
            return;
        }
        // Reached only when decoding and writing finished without an exception.
        listener.status(0, target.getPath());
    }
}
