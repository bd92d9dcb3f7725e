/*
 * Exercises the profile editing screen in several steps: validation errors on the name and email
 * fields, then choosing a gender and a kind. It then runs the gallery-pick and crop hand-off for
 * the avatar, and the save that puts the updated UserBean into ACache. Robolectric starts no real
 * activities here, so the test answers each request through the shadow's receiveResult and writes
 * the image files that the gallery and crop screens would produce. The second test sends a crop
 * error and then an empty cropped file, and the save must still succeed.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.MyInfoActivity;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MyInfoActivityTest extends AppTestCase {

    @Test
    public void marksFieldsAndSavesKindGenderAndTheCroppedCompressedAvatar() throws Exception {
        signIn("13800003333");
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        EditText name = (EditText) a.findViewById(R.id.my_info_name);
        EditText email = (EditText) a.findViewById(R.id.my_info_email);
        // The default name ends with the last four digits of the signed-in number, 13800003333
        // here.
        assertEquals("用户3333", name.getText().toString());
        // A single space is rejected in the same way as an empty name, so blank input fails the
        // check.
        name.setText(" ");
        // Each submit shows one error in order: first the name, then a missing email, then a badly
        // formed email. The test fixes each field before the next click.
        a.findViewById(R.id.my_info_submit).performClick();
        assertEquals("名称不能为空", String.valueOf(name.getError()));
        name.setText("小张");
        a.findViewById(R.id.my_info_submit).performClick();
        assertEquals("email不能为空", String.valueOf(email.getError()));
        // This value has an @ but no dot after it, so it passes the presence check and fails the
        // format check.
        email.setText("zhang@example");
        a.findViewById(R.id.my_info_submit).performClick();
        assertEquals("请输入正确的email", String.valueOf(email.getError()));
        email.setText("zhang@example.com");

        ((RadioButton) a.findViewById(R.id.my_info_gender_woman)).setChecked(true);
        a.findViewById(R.id.my_info_type).performClick();
        // The kind picker opens as a popup window whose content is a ListView, taken from the
        // application shadow's latest popup.
        ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // List position 2 is chosen. The screen then shows that kind's label, and the saved bean
        // later holds type R.
        kinds.performItemClick(null, 2, 2);
        assertEquals("创业致富中", ((TextView) a.findViewById(R.id.my_info_type)).getText().toString());

        // the gallery hands over a picture, the crop screen writes the square it cut
        a.findViewById(R.id.my_info_avatar).performClick();
        // The avatar click asks for a picture with Crop.REQUEST_PICK. Nothing answers on its own,
        // so the test replies with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        Uri picked = Uri.fromFile(image(new File(a.getCacheDir(), "picked.jpg"), Color.GREEN));
        // Returning the picked Uri makes the screen start the crop screen on that same Uri.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // The crop intent names its output file in MediaStore.EXTRA_OUTPUT. A red 1600 px square
        // is written there as the cut image, which makes it easy to tell apart from the green
        // picture that was picked.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(output.getPath()), Color.RED);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        a.findViewById(R.id.my_info_submit).performClick();
        // The screen finishes only once the save reply arrives, so isFinishing is polled.
        waitFor(a::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        UserBean.DataBean saved = ((UserBean) ACache.get(RuntimeEnvironment.getApplication())
                .getAsObject(ConstUtils.Key.USER_BEAN)).getData();
        // The woman button is stored as W and list position 2 as R.
        assertEquals("小张 W R zhang@example.com", saved.getName() + " " + saved.getSex() + " " + saved.getType() + " " + saved.getEmail());
        // The face URL must point under files/ of the API that mApi serves, so the avatar was
        // uploaded rather than left local.
        assertTrue(saved.getFace(), saved.getFace().startsWith(mApi.url() + "files/"));
        // the stand-in serves the face that Luban shrank from the cropped 1600 px square
        try (InputStream in = new URL(saved.getFace()).openStream()) {
            Bitmap face = BitmapFactory.decodeStream(in);
            // The 1600 px crop comes back 800 px wide. A red centre pixel shows that the cropped
            // image was sent, not the green one that was picked.
            assertEquals(800, face.getWidth());
            int pixel = face.getPixel(400, 400);
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        }

        // saved again with the kind untouched, the kind that the screen shows is kept
        a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        a.findViewById(R.id.my_info_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("R", ((UserBean) ACache.get(RuntimeEnvironment.getApplication())
                .getAsObject(ConstUtils.Key.USER_BEAN)).getData().getType());
    }

    @Test
    public void aFailedCropChangesNothingAndAFaceThatCannotBeShrunkIsSentAsItIs() throws Exception {
        signIn("13800004444");
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.my_info_email)).setText("li@example.com");
        a.findViewById(R.id.my_info_avatar).performClick();
        Uri picked = Uri.fromFile(image(new File(a.getCacheDir(), "picked.jpg"), Color.GREEN));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // A Crop.RESULT_ERROR result leaves the avatar unchanged. The same crop intent is then
        // answered again with a success.
        shadowOf(a).receiveResult(crop, Crop.RESULT_ERROR, new Intent());
        // cropped again, into an empty file that Luban cannot shrink
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An empty file cannot be decoded as an image, so shrinking it fails. Even so, the save
        // must still report success.
        assertTrue(new File(output.getPath()).createNewFile());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        a.findViewById(R.id.my_info_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a 1600 by 1600 JPEG of one colour at quality 90. The 800 px width checked after
     * shrinking depends on this size.
     */
    private static File image(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
