/*
 * Runs the focus-exercise screen through timed sessions without a real clock. At start the
 * activity's Timer is cancelled, and the test then runs the per-second task by hand, idling the
 * main looper after each run so the UI changes it posts take effect. Settings come from the list
 * dialogs, and results are read from fields, the static music player and sound pool, and the video
 * URIs. The full-screen intent and result are carried between the two activities by hand.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FocusExerciseTest {

	private static final String VIDEO = "content://com.calrorix.cpa_trainer.provider/";
	private FocusExercise_Activity ex;
	private TimerTask second;

	@Before
	public void giveMusicToTheHostPlayer() {
		// Registers both music tracks with ShadowMediaPlayer so the activity's player can load
		// them; MediaInfo(1000, 0) gives each a 1000 ms length and no preparation delay.
		for (int raw : new int[] {R.raw.type_01, R.raw.type_02}) {
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://com.calrorix.cpa_trainer/" + raw),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		ex = Robolectric.setupActivity(FocusExercise_Activity.class);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int button, int item) {
		ex.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Starts with the wall-clock timer stopped, so that the test counts the seconds itself. */
	private void start() throws InterruptedException {
		ex.mOnStartClick(null);
		// Cancelling stops later runs, but a run already under way may still be on the timer's
		// thread. java.util.Timer names its threads Timer-N, so joining them waits that run out
		// before the count is reset.
		ex.m_timer.cancel();
		second = ReflectionHelpers.getField(ex, "m_timeTask");
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) thread.join(5000);
		}
		idle();
		// Zeroes the elapsed count so the first hand-run tick is the session's first second,
		// whatever the cancelled timer had already counted.
		ex.m_timer_sec = 0;
	}

	private void ticks(int n) {
		for (int i = 0; i < n; i++) {
			// One run stands for one second; idling after each lets its posted UI updates land
			// before the next.
			second.run();
			idle();
		}
	}

	private static MediaPlayer music() {
		return ReflectionHelpers.getStaticField(FocusExercise_Activity.class, "mPlayer");
	}

	private static boolean played(int raw) {
		SoundPool pool = ReflectionHelpers.getStaticField(FocusExercise_Activity.class, "soundPool");
		return shadowOf(pool).wasResourcePlayed(raw);
	}

	private static String playing(VideoView video) {
		return shadowOf(video).getVideoURIString();
	}

	@Test
	public void wholeSessionCountsRestsSwitchesSetsAndEnds() throws Exception {
		pick(R.id.btnSetting1, 1);
		pick(R.id.btnSetting2, 0);
		pick(R.id.btnSetting4, 0);
		start();
		assertEquals(View.GONE, ex.m_startbtn_layout.getVisibility());
		assertEquals(View.VISIBLE, ex.m_resetbtn_layout.getVisibility());
		assertEquals(VIDEO + "F_1_1.mp4", playing(ex.m_videoView));
		assertTrue(music().isPlaying());

		ticks(2);
		assertEquals("00:09", ex.m_lbTTime.getText().toString());
		assertEquals("운동 ( 1/4 )", ex.m_lbTType.getText().toString());
		// The beep must not have sounded by the sixth tick but must have by the seventh, and the
		// completion sound must come within the next four.
		ticks(4);
		assertFalse(played(R.raw.beep));
		ticks(1);
		assertTrue(played(R.raw.beep));
		assertFalse(played(R.raw.complete));
		ticks(4);
		assertTrue(played(R.raw.complete));

		// By tick 13 the same-exercise rest shows 09 left, with video and music paused; eleven
		// ticks later both resume.
		ticks(2);
		assertEquals("동일 운동간 휴식\n09", ex.m_lbRest.getText().toString());
		assertFalse(ex.m_videoView.isPlaying());
		assertFalse(music().isPlaying());
		ticks(11);
		assertTrue(ex.m_videoView.isPlaying());
		assertTrue(music().isPlaying());
		// At 35 ticks the middle rest shows 09. Ten ticks later the next video, F_1_2, is loaded,
		// and one more tick shows set 2 of 4.
		ticks(11);
		assertEquals("중간 휴식\n09", ex.m_lbRest.getText().toString());
		ticks(10);
		assertEquals(VIDEO + "F_1_2.mp4", playing(ex.m_videoView));
		ticks(1);
		assertEquals("운동 ( 2/4 )", ex.m_lbTType.getText().toString());

		// Brings the total to 176 ticks (16 × 11) less the 45 already run; by then the session
		// must be over and must have dropped its task.
		ticks(16 * 11 - 45);
		assertEquals(View.VISIBLE, ex.m_startbtn_layout.getVisibility());
		assertEquals(View.GONE, ex.m_resetbtn_layout.getVisibility());
		assertEquals("00:00", ex.m_lbTTime.getText().toString());
		assertEquals(View.VISIBLE, ex.m_TypeContents.getVisibility());
		assertNull(ReflectionHelpers.getField(ex, "m_timeTask"));
	}

	@Test
	public void settingsComeFromListsAreKeptAndChecked() {
		String[] first = {"TYPE 1", "4", "20", "10", "60"};
		for (int i = 0; i < 5; i++) {
			assertEquals(first[i], ex.m_edSetMenu[i].getText().toString());
		}
		assertEquals("Type 1 운동 순서", ex.m_lbTypeTitle.getText().toString());
		pick(R.id.btnSetting0, 1);
		assertEquals("TYPE 2", ex.m_edSetMenu[0].getText().toString());
		assertEquals("Type 2 운동 순서", ex.m_lbTypeTitle.getText().toString());
		pick(R.id.btnSetting3, 2);
		assertEquals("30", ex.m_edSetMenu[3].getText().toString());

		// Each row pairs a field index with a value the start check must refuse: empty, 9 or 5.
		String[][] bad = {{"1", ""}, {"2", "9"}, {"3", "5"}, {"4", ""}};
		String[] messages = {"동일 운동 반복 횟수를 확인해 주세요.", "동일 운동 시간(초)을 확인해 주세요.",
				"동일 운동 간 휴식 시간(초)을 확인해 주세요.", "중간 휴식 시간(초)을 확인해 주세요."};
		for (int i = 0; i < bad.length; i++) {
			int field = Integer.parseInt(bad[i][0]);
			String kept = ex.m_edSetMenu[field].getText().toString();
			ex.m_edSetMenu[field].setText(bad[i][1]);
			ex.mOnStartClick(null);
			assertEquals(messages[i],
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(View.VISIBLE, ex.m_startbtn_layout.getVisibility());
			assertNull(ReflectionHelpers.getField(ex, "m_timeTask"));
			// Restoring each field before the next case makes every start fail only on the field
			// under test, whatever order the checks run in.
			ex.m_edSetMenu[field].setText(kept);
		}

		ex.m_edSetMenu[1].setText("7");
		// Settings are saved when the screen stops and loaded by the next instance, including the
		// hand-typed 7.
		ex.onStop();
		FocusExercise_Activity again = Robolectric.setupActivity(FocusExercise_Activity.class);
		assertEquals("TYPE 2", again.m_edSetMenu[0].getText().toString());
		assertEquals("7", again.m_edSetMenu[1].getText().toString());
		assertEquals("30", again.m_edSetMenu[3].getText().toString());
	}

	@Test
	public void pauseStopsVideoMusicAndCountUntilPlay() throws Exception {
		start();
		ticks(4);
		ex.m_btnPause.performClick();
		assertEquals("Play", ex.m_btnPause.getText().toString());
		assertFalse(ex.m_videoView.isPlaying());
		assertFalse(music().isPlaying());
		// Paused ticks do not count. Four ticks at field 2's default of 20 gave 00:17, which stays
		// through five paused ticks, and one tick after Play gives 00:16. So the first tick shows
		// the full 20.
		ticks(5);
		assertEquals("00:17", ex.m_lbTTime.getText().toString());

		ex.m_btnPause.performClick();
		assertEquals("Pause", ex.m_btnPause.getText().toString());
		assertTrue(ex.m_videoView.isPlaying());
		assertTrue(music().isPlaying());
		ticks(1);
		assertEquals("00:16", ex.m_lbTTime.getText().toString());
	}

	@Test
	public void fullScreenMirrorsTheSessionAndHandsPositionBack() throws Exception {
		pick(R.id.btnSetting0, 1);
		pick(R.id.btnSetting1, 0);
		pick(R.id.btnSetting2, 0);
		pick(R.id.btnSetting4, 0);
		start();
		assertEquals(VIDEO + "F_2_1.mp4", playing(ex.m_videoView));
		CustomMediaController2 controller = ReflectionHelpers.getField(ex, "mediaController");
		// The prepared callback is fired by hand here, and the zoom button shows only once it has
		// run.
		shadowOf(ex.m_videoView).getOnPreparedListener().onPrepared(null);
		idle();
		assertEquals(View.VISIBLE, controller.m_btnZoom.getVisibility());

		ex.m_videoView.seekTo(3000);
		controller.m_btnZoom.performClick();
		idle();
		Intent toFull = shadowOf(ex).getNextStartedActivity();
		// Robolectric records the started intent without launching it, so the full-screen activity
		// is built from it; the 3000 ms position must arrive through that intent.
		FocusExerciseFull_Activity full =
				Robolectric.buildActivity(FocusExerciseFull_Activity.class, toFull).setup().get();
		FullScreen big = new FullScreen(full);
		assertEquals(VIDEO + "F_2_1.mp4", playing(big.video));
		assertEquals(3000, big.video.getCurrentPosition());
		// Ticks still run on the main activity's task, and the full screen's labels must follow
		// them: three ticks show 00:08.
		ticks(3);
		assertEquals(ex.m_lbTText.getText().toString(), big.text(R.id.lbTimeText));
		assertEquals("00:08", big.text(R.id.lbTimeText1));

		CustomMediaController2 fullController = ReflectionHelpers.getField(full, "mediaController");
		shadowOf(big.video).getOnPreparedListener().onPrepared(null);
		idle();
		assertEquals(View.VISIBLE, fullController.m_btnZoom.getVisibility());
		big.video.seekTo(8000);
		// Back sets result code 1 with the position. receiveResult delivers it because Robolectric
		// does not, and the main video must resume at 8000 ms with full-screen mode off.
		full.onBackPressed();
		assertEquals(1, shadowOf(full).getResultCode());
		shadowOf(ex).receiveResult(toFull, 1, shadowOf(full).getResultIntent());
		assertEquals(8000, ex.m_videoView.getCurrentPosition());
		assertTrue(ex.m_videoView.isPlaying());
		assertFalse(ex.m_bFullScreenMode);

		ReflectionHelpers.<CustomMediaController2>getField(ex, "mediaController").m_btnZoom.performClick();
		idle();
		FocusExerciseFull_Activity again = Robolectric
				.buildActivity(FocusExerciseFull_Activity.class, shadowOf(ex).getNextStartedActivity())
				.setup().get();
		// Ten ticks reach the middle rest, which the second full screen shows while staying open.
		// Ten more start F_2_2 on the main screen and close the full screen.
		ticks(10);
		assertEquals("중간 휴식\n09", new FullScreen(again).text(R.id.lbRestText));
		assertFalse(again.isFinishing());
		ticks(10);
		assertEquals(VIDEO + "F_2_2.mp4", playing(ex.m_videoView));
		assertTrue(again.isFinishing());
	}

	private static class FullScreen {
		final FocusExerciseFull_Activity activity;
		final VideoView video;

		FullScreen(FocusExerciseFull_Activity activity) {
			this.activity = activity;
			this.video = activity.findViewById(R.id.VideoViewPlayer);
		}

		String text(int id) {
			return ((TextView) activity.findViewById(id)).getText().toString();
		}
	}
}
