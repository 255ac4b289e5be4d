/*
 * Drives the video manager's VideoView inside an activity and follows the static videoViewStatus:
 * 1 once prepared, 2 while playing, 3 on completion and -1 on error. openPrepared opens the video,
 * takes the view as the last child of the content view and fires its prepared listener with a
 * plain MediaPlayer. The tests cover playback, the position kept across a pause, bounds from
 * resizeVideoView and the lifecycle link that holds only with controls. They also cover a
 * buffering dialog run from the main looper.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoViewManagerTest
{
	private static final String URL = "https://example.test/intro.mp4";

	private ActivityController<AndroidFEActivity> controller;
	private VideoViewManager manager;
	private MediaPlayer player;

	@Before
	public void startActivity()
	{
		controller = Robolectric.buildActivity(AndroidFEActivity.class).setup();
		manager = AndroidFEActivity.feVideoViewManager;
		// A fresh MediaPlayer is handed to the listeners; its shadow later fires the completion
		// listener.
		player = new MediaPlayer();
	}

	/** Opens the video and has the host report it prepared. */
	private VideoView openPrepared(boolean showControls)
	{
		manager.openVideoView(URL, showControls);
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		VideoView view = (VideoView) content.getChildAt(content.getChildCount() - 1);
		// Firing this listener moves the status to 1, or straight to playing when controls are
		// shown.
		shadowOf(view).getOnPreparedListener().onPrepared(player);
		return view;
	}

	@Test
	public void openPlayPauseSeekResizeAndFinish()
	{
		VideoView view = openPrepared(false);
		assertEquals(URL, shadowOf(view).getVideoURIString());
		assertEquals(1, VideoViewManager.videoViewStatus);
		assertFalse(view.isPlaying());

		manager.play();
		assertEquals(2, VideoViewManager.videoViewStatus);
		assertTrue(view.isPlaying());
		manager.seekToTime(4000);
		assertEquals(4000, manager.getCurrentTime());
		manager.pause();
		assertFalse(view.isPlaying());
		// The view is rewound without going through the manager, yet play returns to 4000, so play
		// restores the position the manager held at pause.
		view.seekTo(0);
		manager.play();
		assertEquals(4000, manager.getCurrentTime());

		// A negative x cannot be a left margin: -50 gives leftMargin 0 and rightMargin 50 while
		// the width stays 640, and y 30 becomes the top margin.
		manager.resizeVideoView(-50, 30, 640, 360);
		FrameLayout.LayoutParams bounds = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals(640, bounds.width);
		assertEquals(0, bounds.leftMargin);
		assertEquals(50, bounds.rightMargin);
		assertEquals(30, bounds.topMargin);
		assertEquals(0, bounds.bottomMargin);

		manager.setVideoViewVisibility(View.INVISIBLE);
		assertEquals(View.INVISIBLE, view.getVisibility());

		// Completion sets status 3 and takes the view out of its parent.
		shadowOf(player).invokeCompletionListener();
		assertEquals(3, VideoViewManager.videoViewStatus);
		assertNull(view.getParent());
	}

	@Test
	public void anErrorSetsTheErrorStatus()
	{
		VideoView view = openPrepared(false);

		shadowOf(view).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

		assertEquals(-1, VideoViewManager.videoViewStatus);
	}

	@Test
	public void withControlsItPlaysOnPrepareAndFollowsTheActivity()
	{
		VideoView view = openPrepared(true);
		assertEquals(2, VideoViewManager.videoViewStatus);
		assertTrue(view.isPlaying());

		// With controls, the view pauses and resumes along with the activity.
		controller.pause();
		assertFalse(view.isPlaying());
		controller.resume();
		assertTrue(view.isPlaying());
	}

	@Test
	public void withoutControlsTheActivityPauseLeavesItPlaying()
	{
		VideoView view = openPrepared(false);
		manager.play();

		// Without controls, pausing the activity leaves the video playing.
		controller.pause();

		assertTrue(view.isPlaying());
	}

	@Test
	public void bufferingDialogShowsWhileThePositionIsStuck()
	{
		VideoView view = openPrepared(true);

		// Running the main looper lets the buffering check see the position still at 0 and show
		// the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog buffering = ShadowDialog.getLatestDialog();
		assertTrue(buffering.isShowing());

		// After the position moves and the looper runs for one second, the check must run again
		// and dismiss the dialog.
		view.seekTo(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(buffering.isShowing());
	}

	@Test
	public void closingTheVideoDismissesTheBufferingDialog()
	{
		openPrepared(true);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog buffering = ShadowDialog.getLatestDialog();

		// Closing the video must also dismiss a buffering dialog that is still showing.
		manager.closeVideoView();

		assertFalse(buffering.isShowing());
	}
}
