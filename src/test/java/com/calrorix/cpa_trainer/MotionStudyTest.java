/*
 * Drives the motion-study screen. Menu buttons fill its list with different video sets, a row
 * click plays that row's video through the provider, and the media controller steps through the
 * play list. Full screen opens with PLAY_INDEX and PLAY_POSITION extras, and its result, delivered
 * here by hand, carries the index and position back. Private controller listeners and the play
 * list are read by reflection.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.VideoView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MotionStudyTest {

	private static final String VIDEO = "content://com.calrorix.cpa_trainer.provider/";

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static CustomMediaController controller(Object activity) {
		return ReflectionHelpers.getField(activity, "mediaController");
	}

	/**
	 * Calls the controller's private listener with a null view, then idles the looper so anything
	 * it posts runs.
	 */
	private static void click(CustomMediaController controller, String listener) {
		ReflectionHelpers.<View.OnClickListener>getField(controller, listener).onClick(null);
		idle();
	}

	private static String playing(VideoView video) {
		return shadowOf(video).getVideoURIString();
	}

	@Test
	public void rowPlaysAndFullScreenHandsPositionBack() {
		MotionStudy_Activity study = Robolectric.setupActivity(MotionStudy_Activity.class);
		assertEquals(1, study.m_list.getAdapter().getCount());
		study.m_btnMenu2.performClick();
		assertEquals(8, study.m_list.getAdapter().getCount());
		study.m_btnMenu4.performClick();
		assertEquals(1, study.m_list.getAdapter().getCount());
		// Menu 3 swaps the list for type buttons, and only picking a type brings the list back.
		study.m_btnMenu3.performClick();
		assertEquals(View.GONE, study.m_layoutList.getVisibility());
		assertEquals(View.VISIBLE, study.m_layoutTypeBtn.getVisibility());
		study.mOnType2Click(null);
		assertEquals(5, study.m_list.getAdapter().getCount());
		assertEquals(View.VISIBLE, study.m_layoutList.getVisibility());
		study.mOnType1Click(null);

		// Row 2 of type 1 plays bct_3_1_2.mp4, and the index 2 and 5000 ms position must travel in
		// the zoom intent.
		study.m_list.performItemClick(null, 2, 2);
		assertEquals(VIDEO + "bct_3_1_2.mp4", playing(study.m_videoView));

		study.m_videoView.seekTo(5000);
		controller(study).m_btnZoom.performClick();
		idle();
		Intent toFull = shadowOf(study).getNextStartedActivity();
		assertEquals(2, toFull.getIntExtra("PLAY_INDEX", -1));
		assertEquals(5000, toFull.getIntExtra("PLAY_POSITION", -1));

		MotionStudyFull_Activity full = Robolectric.buildActivity(MotionStudyFull_Activity.class, toFull)
				.setup().get();
		assertEquals(VIDEO + "bct_3_1_2.mp4", playing(full.m_videoView));
		assertEquals(5000, full.m_videoView.getCurrentPosition());
		// Next in full screen moves to index 3. The result must carry that index and the 7000 ms
		// position back, so the study screen plays bct_3_1_3.mp4 from there.
		click(controller(full), "mNextListener");
		full.m_videoView.seekTo(7000);
		full.onBackPressed();
		assertEquals(1, shadowOf(full).getResultCode());

		shadowOf(study).receiveResult(toFull, 1, shadowOf(full).getResultIntent());
		assertEquals(VIDEO + "bct_3_1_3.mp4", playing(study.m_videoView));
		assertEquals(7000, study.m_videoView.getCurrentPosition());
		assertTrue(study.m_videoView.isPlaying());
	}

	@Test
	public void selectedPlayNeedsACheckAndPlaysOnlyCheckedRows() {
		MotionStudy_Activity study = Robolectric.setupActivity(MotionStudy_Activity.class);
		study.m_btnMenu2.performClick();
		study.m_list.performItemClick(null, 0, 0);
		// With nothing checked, selected play only shows a dialog. The play list stays as the row
		// click set it: all 8 videos of the menu.
		study.mOnSelPlayClick(null);
		assertEquals("선택한 영상이 없습니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(8, study.m_lstPlay.size());

		for (int row : new int[] {1, 3}) {
			// The checks take effect even though these row views are built fresh and never
			// attached to the list.
			View view = study.listAdapter.getView(row, null, study.m_list);
			((CheckBox) view.findViewById(R.id.list_check)).performClick();
		}
		// Only rows 1 and 3 are checked, so the play list holds their two videos in row order and
		// starts with the first.
		study.mOnSelPlayClick(null);
		assertEquals(Arrays.asList(ZipFileContentProvider.buildUri("bct_2_1.mp4"),
				ZipFileContentProvider.buildUri("bct_2_3.mp4")), study.m_lstPlay);
		assertEquals(VIDEO + "bct_2_1.mp4", playing(study.m_videoView));

		ShadowVideoView video = shadowOf(study.m_videoView);
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(VIDEO + "bct_2_3.mp4", playing(study.m_videoView));

		CustomMediaController controller = controller(study);
		// The replay button toggles. Its first press shows the replay image, and then a finished
		// video restarts the same file, even after a pause; a second press goes back to next.
		controller.m_btnReplay.performClick();
		assertEquals(R.drawable.replay, shadowOf(controller.m_btnReplay.getBackground()).getCreatedFromResId());
		study.m_videoView.pause();
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(VIDEO + "bct_2_3.mp4", playing(study.m_videoView));
		assertTrue(study.m_videoView.isPlaying());
		controller.m_btnReplay.performClick();
		assertEquals(R.drawable.next, shadowOf(controller.m_btnReplay.getBackground()).getCreatedFromResId());
	}

	@Test
	public void controllerNextWrapsAndPreviousStopsAtFirst() {
		MotionStudy_Activity study = Robolectric.setupActivity(MotionStudy_Activity.class);
		study.m_btnMenu2.performClick();
		// Next from the last of 8 rows wraps to row 0, while Previous at row 0 stays there with
		// the controller's index at 0.
		study.m_list.performItemClick(null, 7, 7);
		click(controller(study), "mNextListener");
		assertEquals(VIDEO + "bct_2_0.mp4", playing(study.m_videoView));
		click(controller(study), "mPrevListener");
		assertEquals(VIDEO + "bct_2_0.mp4", playing(study.m_videoView));
		assertEquals(0, controller(study).m_iPlayindex);
	}
}
