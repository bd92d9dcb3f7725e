/*
 * Tests SendTopicDialog opened from the topics tab. The submit button enables once there is text,
 * a link is checked and previewed, images come from the device Pictures folder, vote options are
 * gathered, and back asks before discarding. picture writes the images with chosen modified times.
 * After a post, newestOfSort1 reads the topic back through the API, and fetch downloads its images
 * to tell which ones were shrunk.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.bean.TopicListBean;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.views.SendTopicDialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SendTopicTest extends AppTestCase {

    private ViewPager mPager;

    /**
     * Moving to page 1 before tapping the fab gives the dialog that page's sort. newestOfSort1
     * reads sort 1 for the same reason.
     */
    private SendTopicDialog openDialog() {
        signIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mPager = TopicCircleTest.openTopics(main);
        mPager.setCurrentItem(1);
        main.findViewById(R.id.topic_fab).performClick();
        SendTopicDialog dialog = (SendTopicDialog) ShadowDialog.getLatestDialog();
        assertEquals("创业故事", ((TextView) dialog.findViewById(R.id.send_topic_sort)).getText().toString());
        return dialog;
    }

    /** Presses the positive button of the latest (support) alert dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, so the dialog's effects are visible when confirm
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerLinkDialog(String link) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.post_topic_link_editText)).setText(link);
        confirm();
    }

    /** Saves a square PNG (of one colour, or of noise) in the device's Pictures folder, changed at the given time. */
    static File picture(String name, int size, int color, boolean noise, long time) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public Pictures folder may not exist yet on a fresh device, so it is created first.
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        if (noise) {
            int[] pixels = new int[size * size];
            // The fixed seed 1 gives the same noise on every run. OR-ing 0xFF000000 makes each
            // pixel opaque. Random pixels barely compress, so a 1600 px square ends up well above
            // the 200 KB checked later.
            Random random = new Random(1);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0xFF000000 | random.nextInt();
            }
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modified time places the file in the gallery order, with newer files first.
        file.setLastModified(time);
        return file;
    }

    private TopicListBean.DataBean newestOfSort1() {
        // endId 0 asks for the newest page, so item 0 is the latest topic in sort 1.
        return call(TopicListBean.class, ConstUtils.HttpApi.API_GET_TOPIC_LIST, "sort", 1, "endId", 0).getData().get(0);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void postsTextLinkAndImagesAndTheTopicJoinsItsSort() throws Exception {
        // The times run 500, 1000 and 2000 to 2007. Adding images takes the nine newest, so the
        // oldest file, at time 500, is left out.
        picture("oldest.png", 64, 0xFF3366CC, false, 500); // the tenth: the gallery hands over nine
        File big = picture("big.png", 1600, 0, true, 1000);
        // The big file must be over 200 KB so that it is a candidate for shrinking.
        assertTrue(big.length() > 200 * 1024);
        File small = null;
        for (int i = 0; i < 8; i++) {
            small = picture("small" + i + ".png", 64, 0xFF3366CC, false, 2000 + i);
        }
        SendTopicDialog dialog = openDialog();
        View submit = dialog.findViewById(R.id.send_topic_submit);
        // Submit stays disabled until the content has text.
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.post_topic_content)).setText("看看我的店");
        assertTrue(submit.isEnabled());

        dialog.findViewById(R.id.post_topic_add_link).performClick();
        // This value has no scheme and contains a space, so it is rejected with a toast and the
        // link preview stays hidden.
        answerLinkDialog("www 123");
        assertEquals("请输入正确的链接!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.post_topic_link).getVisibility());
        dialog.findViewById(R.id.post_topic_add_link).performClick();
        answerLinkDialog(mApi.url() + "web/guide.html");
        // The preview loads the page's title and image after the dialog closes, so settle waits
        // for both.
        TopicDetailTest.settle(() -> ((TextView) dialog.findViewById(R.id.post_topic_link_title)).getText().toString().equals("创业者入门手册")
                && TopicDetailTest.shows((ImageView) dialog.findViewById(R.id.post_topic_link_image), 0xFF43A047));

        dialog.findViewById(R.id.post_topic_add_images).performClick();
        // Nine thumbnails are shown, which matches the nine newest files.
        assertEquals(9, ((ViewGroup) dialog.findViewById(R.id.post_topic_images)).getChildCount());
        submit.performClick();
        waitFor(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The pager's second child holds the list for this sort, and refreshing it brings in the
        // new topic.
        RecyclerView list = (RecyclerView) mPager.getChildAt(1).findViewById(R.id.topic_recyclerView);
        pullToRefresh((SwipeRefreshLayout) list.getParent());
        waitFor(() -> list.getChildCount() > 0 && TopicDetailTest.text(list.getChildAt(0), R.id.item_topic_content).equals("看看我的店"));

        TopicListBean.DataBean topic = newestOfSort1();
        assertEquals("看看我的店", topic.getContent());
        assertEquals(mApi.url() + "web/guide.html", topic.getLink());
        assertEquals(9, topic.getImgPathList().size());
        // All eight small files have the same size and colour, so they share these bytes. An image
        // that matches them exactly was uploaded unchanged.
        byte[] kept = Files.readAllBytes(small.toPath());
        int same = 0;
        for (String url : topic.getImgPathList()) {
            byte[] image = fetch(url);
            if (Arrays.equals(kept, image)) {
                same++;
            } else { // the big one, shrunk by Luban
                assertTrue(image.length < big.length());
                assertTrue(BitmapFactory.decodeByteArray(image, 0, image.length).getWidth() <= 1280);
            }
        }
        // Eight unchanged small images plus the one shrunk big image make the nine.
        assertEquals(8, same);
    }

    @Test
    public void aPictureLubanCannotShrinkGoesAsPicked() throws Exception {
        // The folder then holds small.png and a 300 KB file of zeros that no decoder reads. The
        // post must still carry both pictures.
        File damaged = new File(picture("small.png", 64, 0xFF3366CC, false, 1000).getParent(), "damaged.jpg");
        Files.write(damaged.toPath(), new byte[300 * 1024]);
        SendTopicDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.post_topic_content)).setText("两张图");
        dialog.findViewById(R.id.post_topic_add_images).performClick();
        dialog.findViewById(R.id.send_topic_submit).performClick();
        waitFor(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, newestOfSort1().getImgPathList().size());
    }

    @Test
    public void voteOptionsGoAsTheVoteList() {
        SendTopicDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.post_topic_content)).setText("选哪个?");
        dialog.findViewById(R.id.post_topic_add_vote).performClick();
        RecyclerView options = (RecyclerView) dialog.findViewById(R.id.post_topic_more_vote_recyclerView);
        // Adding a vote shows two option fields, and the more-vote button adds a third.
        waitFor(() -> options.getChildCount() == 2);
        dialog.findViewById(R.id.post_topic_more_vote).performClick();
        waitFor(() -> options.getChildCount() == 3);
        ((EditText) options.getChildAt(0)).setText("奶茶");
        ((EditText) options.getChildAt(2)).setText("咖啡");
        dialog.findViewById(R.id.send_topic_submit).performClick();
        waitFor(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()));
        TopicListBean.DataBean topic = newestOfSort1();
        assertEquals(2, topic.getVotes().getOptionList().size());
        assertEquals("咖啡", topic.getVotes().getOptionList().get(1).getText());
    }

    @Test
    public void backWithUnsentTextAsksBeforeDiscarding() {
        SendTopicDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.post_topic_content)).setText("草稿");
        // Because the text is unsent, back shows a confirmation instead of closing the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Pressing the positive button discards the draft and closes the dialog.
        confirm();
        assertFalse(dialog.isShowing());
    }
}
