/*
 * Opens MainActivity on tab index 2 and checks how video plays feed the small_video task. Each
 * test starts from a fresh visitor with the static VideoCountHelper.videoCount set to 0, so counts
 * from earlier tests do not carry over. After two counted plays, the claim starts the task screen
 * with request code 9999, and a result with cpm 20 raises the user's lubi to 50. With no plays,
 * the same result is refused with a toast and lubi stays 0.
 */
package com.talrobex.motion.business.main.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Visitor;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        user = Visitor.create();
        VideoCountHelper.videoCount = 0;
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    @Test
    public void videosWatchedOnTheTabCompleteTheVideoTask() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.createTabIntent(2)).setup().get();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // Each click on the player counts one video.
        activity.findViewById(R.id.video_player).performClick();
        activity.findViewById(R.id.video_player).performClick();
        assertEquals(2, VideoCountHelper.videoCount);

        activity.findViewById(R.id.video_claim).performClick();
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("small_video", video.intent.getStringExtra("extra_task_action"));
        assertEquals(9999, video.requestCode);
        // Hands the result back directly, as if the started screen had finished with result code
        // 1000 and cpm 20.
        activity.taskEventHandler.handleActivityResult(9999, 1000,
                new Intent().putExtra("extra_task_action", "small_video").putExtra("cpm", 20));
        Wait.until(() -> user.lubi == 50);
    }

    @Test
    public void theVideoTaskIsRefusedBeforeAnyVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.createTabIntent(2)).setup().get();
        activity.taskEventHandler.handleActivityResult(9999, 1000,
                new Intent().putExtra("extra_task_action", "small_video").putExtra("cpm", 20));
        Wait.until(() -> "请先看视频".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.lubi);
    }
}
