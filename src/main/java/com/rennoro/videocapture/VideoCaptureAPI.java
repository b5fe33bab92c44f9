/*
 * Holds one CameraFrameGrabber behind a shared static instance and exposes create, delete, image
 * and focus calls that take integer codes. Create builds a new grabber and starts its preview;
 * image and focus return null or do nothing until create has run.
 */
package com.rennoro.videocapture;

public class VideoCaptureAPI {	 
	private static final String LOGTAG = VideoCaptureAPI.class.getName();
	
	public CameraFrameGrabber mCameraFrameGrabber;
	private static VideoCaptureAPI instance;
	
	public VideoCaptureAPI() {
    	// Every construction replaces the shared instance, so instance() returns the newest
    	// object.
    	instance = this;
		return;
    }
	
	public static VideoCaptureAPI instance() {
		if (instance == null) {
			instance = new VideoCaptureAPI();
		}
		return instance;
	}
	
	/**
	 * resolution 0 gives 320x240, 2 gives 1280x720, 3 gives 720x480 and any other value 640x480;
	 * frontCamera 1 asks for camera id 1.
	 */
	public void rennoroCamera_create(int resolution, int frontCamera, int focusMode, int whiteBalanceMode) {
		Trace.d(LOGTAG, "Enter StartCameraAndInitialize function!");
		
		mCameraFrameGrabber = new CameraFrameGrabber();
		if(resolution == 0) {
			mCameraFrameGrabber.startPreview(320, 240, (frontCamera==1), focusMode, whiteBalanceMode);
		} else if(resolution == 2) {
			mCameraFrameGrabber.startPreview(1280, 720, (frontCamera==1), focusMode, whiteBalanceMode);
		} else if(resolution == 3) {
			mCameraFrameGrabber.startPreview(720, 480, (frontCamera==1), focusMode, whiteBalanceMode);
		} else {
			mCameraFrameGrabber.startPreview(640, 480, (frontCamera==1), focusMode, whiteBalanceMode);
		}
		
		try {
	        // Blocks the caller for 100 ms after starting preview; an interruption is printed and
	        // ignored.
	        Thread.sleep(100);
		} catch (InterruptedException e) {
	        e.printStackTrace();
		}
	}
	
	public void rennoroCamera_delete() {
		if (mCameraFrameGrabber != null) {
			mCameraFrameGrabber.releasePreview();
		}
	}
	
	public byte[] rennoroCamera_getImage() {
		if (mCameraFrameGrabber == null) {
			return null;
		}
		
		return mCameraFrameGrabber.grabVideoFrame();
	}
	
	public void rennoroCamera_focus() {
		if (mCameraFrameGrabber == null) {
			return;
		}
	
		mCameraFrameGrabber.focusCameraNow();
	}
}
