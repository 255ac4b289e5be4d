/*
 * Manages one VideoView laid over the activity. Its progress is reported through the static
 * videoViewStatus and videoViewPos fields, which other calls read. openVideoView creates the view
 * once, sets its source and wires up the prepare, error, completion and buffering handlers.
 * closeVideoView detaches the view so that the next open builds a new one. openVideoView,
 * closeVideoView, resizeVideoView and setVideoViewVisibility post their work to the UI thread,
 * while play, pause, getCurrentTime and seekToTime act on the view directly from the calling
 * thread.
 */
package com.mivimex.FE360;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoViewManager {
	private AndroidFEActivity activity;
	private VideoView feVideoView; 
	private MediaController feMediaController;
	/**
	 * This is the resume point in milliseconds. pause and getCurrentTime store the current
	 * position, seekToTime stores the target, and play and onPrepared seek to it before starting.
	 */
	private static int videoViewPos = 0;
	/**
	 * Holds the position seen by the previous buffering check; an unchanged position means
	 * playback is stalled.
	 */
	private static int lastPosition = 0;
	/**
	 * Replaced on each open and dismissed by the stall check and by closeVideoView.
	 */
	private static ProgressDialog progressDialog;
	private Handler videoHandler;
	private Runnable videoTask;
	public static int videoViewStatus = 0; // -1 - error 0 - nothing 1 - load success 2 - playing 3 - finished
	public String backUrl;
	
	public VideoViewManager(AndroidFEActivity instance) {
		activity = instance;
		videoHandler = new Handler();
		backUrl="";
	}
	
	/**
	 * Auto-resume and auto-pause apply only when controls were requested, since feMediaController
	 * is set only then.
	 */
	public void onActivityResume()
    {
    	if (feMediaController!=null)
    	{ 
    		play();
    	}	
    }
    
    public void onActivityPause()
    {
    	if (feMediaController!=null)
    	{
    		pause();
    	}
    }
   
	/**
	 * Seeks to the stored position before starting, so playback continues where pause left off.
	 * Does nothing if no view exists or the video is already playing.
	 */
	public void play() {
		if(feVideoView!=null && !feVideoView.isPlaying())
		{
			feVideoView.seekTo(videoViewPos);
			feVideoView.start();			
			videoViewStatus = 2;
		}
	}
	
	/**
	 * Saves the position so that the next play resumes from it, and moves the status back to 1
	 * (loaded).
	 */
	public void pause() {
		if(feVideoView!=null && feVideoView.isPlaying())
		{
			feVideoView.pause();
			videoViewPos = feVideoView.getCurrentPosition();
			videoViewStatus = 1;
		}
	}
	
	/**
	 * Returns -1 when no view is open.
	 */
	public int getCurrentTime() {
		if(feVideoView!=null)
		{
			videoViewPos = feVideoView.getCurrentPosition();
			return videoViewPos;
		}
		return -1;
	}
	
	public void seekToTime(int time) {
		if(feVideoView!=null)
		{
			videoViewPos=time;
			feVideoView.seekTo(videoViewPos);
		}
	}

	/**
	 * Position, status and lastPosition are reset on the calling thread before posting, so pollers
	 * see status 0 right away. An existing view is reused, so showControls only takes effect on
	 * the first open after a close.
	 */
	public void openVideoView(final String url, final boolean showControls)
    {
		videoViewPos = 0;
		videoViewStatus = 0;
		lastPosition = 0;
		activity.runOnUiThread(
		    new Runnable() {
			    @Override
			    @SuppressLint("InlinedApi")
			    public void run() { 
			    	
		    	if (feVideoView == null) {
		    		VideoView videoView = new VideoView(activity);
		    		// The surface is drawn above the window, and the window format is made
		    		// transparent below.
		    		videoView.setZOrderOnTop(true);
		    		MediaController mediaController = null;
		    		if (showControls) {
		    			mediaController = new MediaController(activity);
		    			mediaController.setAnchorView(videoView);
		    			videoView.setMediaController(mediaController);
		    		}
		    		
		    		activity.getWindow().setFormat(PixelFormat.TRANSPARENT);
		    		// Returning true marks the error as handled, so MediaPlayer does not go on to
		    		// call the completion listener; the status stays at -1.
		    		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		    				@Override
		    				public boolean onError(MediaPlayer mp, int what, int extra) {
		    					Log.e("onError", "what: " + Integer.toString(what) +
		    							" extra: " + Integer.toString(extra));
		    					videoViewStatus=-1;
		    					return true;
		    				}
		    			});
		    		
		    		// The view is added at 0x0 size and gets a real size only when resizeVideoView
		    		// is called.
		    		activity.addContentView(videoView, new FrameLayout.LayoutParams(0,0));
		    		feMediaController = mediaController;
		    		feVideoView = videoView;
		    	}
			    
			    Uri video = Uri.parse(url);
			    feVideoView.setVideoURI(video);
			    feVideoView.requestFocus();

			    progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
			    progressDialog.setMessage("Buffering video...");
			    // Cancelling the dialog is treated as finishing: the status becomes 3 and the view
			    // is closed.
			    progressDialog.setCancelable(true);
			    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {   
			        @Override
			        public void onCancel(DialogInterface dialog) {  
			            videoViewStatus=3;
			            closeVideoView();   
			        }  
			    });

			    feVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// A status of 0 becomes 1 (loaded). If play already set it to 2 before
						// preparation finished, playback starts from the stored position. When
						// controls were requested, playback starts automatically.
						if(videoViewStatus<1)
							videoViewStatus=1;
						if(videoViewStatus == 2){
							feVideoView.seekTo(videoViewPos);
							feVideoView.start();							
						}
						if (feMediaController!=null) {							
							feVideoView.start();
							videoViewStatus = 2;
						}
						
						// Shows the buffering dialog while playback position is stuck
						videoTask = new Runnable() {
							@Override
							public void run() {
								if(feVideoView!=null) {
									int position=feVideoView.getCurrentPosition();
									if(lastPosition==position && feVideoView.isPlaying()) {
										progressDialog.show();
										// Rechecks every second while the position has not moved;
										// the first run at delay 0 compares against lastPosition,
										// which was reset to 0 on open.
										videoHandler.postDelayed(videoTask, 1000);
									} else {
										progressDialog.dismiss();
									}
									lastPosition = position;
								}
							}
						};
						// The first stall check runs immediately.
						videoHandler.postDelayed(videoTask, 0);
						
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								videoViewStatus=3;
								closeVideoView();
							}
						});
					}
				});
			    if(videoViewStatus<0)
			    	videoViewStatus=0; 
			    }
		    });
    }
    
    /**
     * Status is not changed here; the cancel and completion paths set it to 3 before calling.
     * Clearing feVideoView makes the next openVideoView create a fresh view. Does nothing when no
     * view is open.
     */
    public void closeVideoView()
    {
    	activity.runOnUiThread(
    		new Runnable() {
    			@Override
    			public void run() { 
    				if (feVideoView != null) {
    					ViewGroup vg = (ViewGroup)feVideoView.getParent();
    					vg.removeView(feVideoView);
    					feVideoView = null;
    					progressDialog.dismiss();
    					if(feMediaController!=null){
    						feMediaController.hide();
    						feMediaController = null;
    					}
    				}
    			}
    		}
    	);
    }
    
    /**
     * With center gravity, a negative offset becomes the opposite margin. For example, x=-50 gives
     * left 0 and right 50, so the view is centered in the area ending 50 px before the right edge,
     * while x=100 centers it in the area starting 100 px from the left.
     */
    public void resizeVideoView(final int x,final int y,final int width,final int height)
    {
    	activity.runOnUiThread(
    		new Runnable() {
    			@Override
    			public void run() {
    				if (feVideoView != null)
    				{
    					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height,Gravity.CENTER);
    					int left = (x < 0 ? 0 : x);
    					int top = (y < 0 ? 0 : y);
    					int right = (x < 0 ? -x : 0);
    					int bottom = (y < 0 ? -y : 0);
    					params.setMargins(left, top, right, bottom);		
    					feVideoView.setLayoutParams(params);
    					// Makes the video surface follow the new layout size instead of keeping a
    					// fixed size.
    					feVideoView.getHolder().setSizeFromLayout();
    					feVideoView.requestLayout();		
    					feVideoView.invalidate();
    				}
    			}
    		}
    	);
    }
   
    /**
     * The visibility value is a View visibility constant, passed through unchanged to the view.
     */
    public void setVideoViewVisibility(final int visibility)
    {
    	activity.runOnUiThread(
    		new Runnable() {
    			@Override
    			public void run() {
    				if (feVideoView != null) {
        				feVideoView.setVisibility(visibility);
    				}
    			}
    		}
    	);
    }
}
