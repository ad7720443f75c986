package com.telnovo.shotpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavePicturesTest {

    @Test
    public void pickedImageIsCroppedAndSavedOrCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        SavePictures pictures = SavePictures.getInstance();
        pictures.initData(activity, (code, path) -> results.add(code + " " + path));
        String dir = activity.getFilesDir() + "/UserIcon/";

        pictures.corpImage(dir, "me.png", "100");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        pictures.onActivityResult(SavePictures.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        File saved = new File(dir, "me.png");
        assertEquals("0 " + saved.getPath(), results.get(0));
        Bitmap icon = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(100, icon.getWidth());
        assertEquals(100, icon.getHeight());

        pictures.corpImage(dir, "me.png", "100");
        pictures.onActivityResult(SavePictures.REQUEST_PICK, Activity.RESULT_CANCELED, null);
        assertEquals("-1 ", results.get(1));
    }
}
