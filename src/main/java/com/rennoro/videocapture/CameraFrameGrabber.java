/*
 * Opens an Android camera, sets an NV21 preview of the requested size with optional focus and
 * white balance modes, and streams frames into an offscreen SurfaceTexture, so no view is needed.
 * One callback buffer is queued with the camera; each frame callback converts it through
 * CameraHelperAPI into the next slot of a ring of direct ByteBuffers, marks that slot readable,
 * and queues the buffer again unless stopping. grabVideoFrame hands out the latest slot.
 * startPreview must run before frames arrive; stopPreview sets the stopping flag, detaches the
 * callback and releases the camera and the helper's buffer.
 */
package com.rennoro.videocapture;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("deprecation")
public class CameraFrameGrabber {
	
	private static final String LOGTAG = CameraFrameGrabber.class.getName();
	protected Camera mCamera;
	private SurfaceTexture mSurfaceTexture;
	protected int capWidth;
	protected int capHeight;

	/**
	 * Ring of converted frames, each capWidth * capHeight * 4 + 1 bytes, so four bytes per pixel
	 * plus one.
	 */
	protected ByteBuffer mByteBufferCameraFrame[];
	/**
	 * Slot most recently written by the preview callback; it is advanced before each write.
	 */
	protected int curByteBuffer = 0;
	/**
	 * Slot grabVideoFrame returns; -1 means no frame is ready yet or the callback saw the stopping
	 * flag.
	 */
	protected int curByteBufferRead = -1;
	/**
	 * Ring size, read when startPreview allocates the slots and when the callback wraps its index.
	 */
	protected int maxByteBuffer = 5;
	
	/**
	 * Cleared by startPreview and set by stopPreview; the callback reads it to decide whether to
	 * queue the buffer again.
	 */
	private boolean mIsStopping = false;
	
	/**
	 * The only buffer queued with the camera, so no frame is delivered again until the callback
	 * queues it.
	 */
	byte[] buffer1 = null;
	/**
	 * Counted by the callback; never reset, so the autofocus at frame 30 fires once per instance.
	 */
	int currentFrame = 0;
	public long prevTime = 0;

	/**
	 * Opens camera id 1 when front_camera is true, otherwise id 0, and returns null instead of
	 * throwing when opening fails.
	 */
	public static Camera getCameraInstance(boolean front_camera){
		Trace.d(LOGTAG, "Opening Camera");
        Camera c = null;
        int cameraNumber = 0;
        if(front_camera) {
        	cameraNumber = 1;
        }
        try {
            c = Camera.open(cameraNumber);
            Trace.i(LOGTAG, "Camera opened");
        }
        catch (Exception e){
            Trace.e(LOGTAG, "failed to open Camera");
        }
        return c;
    }

	/**
	 * focus_mode 0 to 5 selects auto, continuous video, fixed, infinity, macro or EDOF, and
	 * white_balance_mode 0 or 1 selects auto or daylight; other codes or unsupported modes keep
	 * the camera default. Returns silently when no camera exists, opening fails or the parameters
	 * are rejected.
	 */
	public void startPreview(int width, int height, boolean front_camera, int focus_mode, int white_balance_mode)
    {
        Trace.d( LOGTAG, "Enter surfaceCreated function!" );
        mIsStopping = false;

        // open camera
        if ( Camera.getNumberOfCameras() < 1 )
        {
            return ;
        }

        // Releases a camera left by an earlier call before opening another.
        if( mCamera != null )
        {
        	mCamera.release();
        	mCamera = null ;
        }

        Camera camera = getCameraInstance(front_camera);
        if( camera == null )
        {
            return ;
        }
        mCamera = camera;

        // set camera parameters
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat( ImageFormat.NV21);

        //set focus mode
        if( focus_mode ==0 )
        {
        	if( parameters.getSupportedFocusModes().contains( Camera.Parameters.FOCUS_MODE_AUTO ) )
	        {
	        	parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_AUTO );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "FOCUS mode can't use FOCUS_MODE_AUTO" );
	        }
        }
        else if( focus_mode == 1)
        {
        	if( parameters.getSupportedFocusModes().contains( Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO ) )
	        {
	        	parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "FOCUS mode can't use FOCUS_MODE_CONTINUOUS_VIDEO" );
	        }
        }
        else if( focus_mode == 2)
        {
        	if( parameters.getSupportedFocusModes().contains( Camera.Parameters.FOCUS_MODE_FIXED ) )
	        {
	        	parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_FIXED );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "FOCUS mode can't use FOCUS_MODE_FIXED" );
	        }
        }
        else if( focus_mode == 3)
        {
        	if( parameters.getSupportedFocusModes().contains( Camera.Parameters.FOCUS_MODE_INFINITY ) )
	        {
	        	parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_INFINITY );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "FOCUS mode can't use FOCUS_MODE_INFINITY" );
	        }
        }
        else if( focus_mode == 4)
        {
        	if( parameters.getSupportedFocusModes().contains( Camera.Parameters.FOCUS_MODE_MACRO ) )
	        {
	        	parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_MACRO );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "FOCUS mode can't use FOCUS_MODE_MACRO" );
	        }
        }
        else if( focus_mode == 5)
        {
        	if( parameters.getSupportedFocusModes().contains( Camera.Parameters.FOCUS_MODE_EDOF ) )
	        {
	        	parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_EDOF );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "FOCUS mode can't use FOCUS_MODE_EDOF" );
	        }
        }
        
        //set white balance mode
        if( white_balance_mode == 0 )
        {
        	if( parameters.getSupportedWhiteBalance().contains( Camera.Parameters.WHITE_BALANCE_AUTO ) )
	        {
	        	parameters.setWhiteBalance( Camera.Parameters.WHITE_BALANCE_AUTO );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "WHITE BALANCE mode can't use WHITE_BALANCE_AUTO" );
	        }
        }
        else if( white_balance_mode == 1 )
        {
        	if( parameters.getSupportedWhiteBalance().contains( Camera.Parameters.WHITE_BALANCE_DAYLIGHT ) )
	        {
	        	parameters.setWhiteBalance( Camera.Parameters.WHITE_BALANCE_DAYLIGHT );
	        }
	        else
	        {
	        	Trace.i( LOGTAG, "WHITE BALANCE mode can't use WHITE_BALANCE_DAYLIGHT" );
	        }
        }
        
        try
        {
        	mCamera.setParameters( parameters );
        }
        catch( Exception e )
        {
        	Trace.i( LOGTAG, "Exception when setting camera parameters : " + e.toString() );
        	// Rejected parameters leave mCamera open but with no preview, buffers or callback set.
        	return ;
        }

        //log check params passing
        parameters = mCamera.getParameters();
        Trace.d(LOGTAG, "Camera Parameters: "+parameters.getPreviewSize().width);
        Trace.d(LOGTAG, "Camera Parameters: "+parameters.getPreviewSize().height);

        //calculate the bits per pixel for the current camera frame format
        final int bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
        Trace.d(LOGTAG, "Camera Parameters: "+bitsPerPixel);

        // The size is read back from the camera rather than taken from the arguments, so all
        // buffer sizes follow the applied preview size.
        capWidth = parameters.getPreviewSize().width;
        capHeight = parameters.getPreviewSize().height;

        //initialize camera's buffer
        CameraHelperAPI.Initialize(capWidth, capHeight);
        //initialize byte buffers
        mByteBufferCameraFrame =  new ByteBuffer[maxByteBuffer];
        for (int i = 0; i<maxByteBuffer; i++){
	        // At 640x480 each slot is 640 * 480 * 4 + 1 = 1228801 bytes.
	        mByteBufferCameraFrame[i] = ByteBuffer.allocateDirect(capWidth * capHeight * 4 + 1);
	        mByteBufferCameraFrame[i].order(ByteOrder.nativeOrder());
        }
        
        try{
            // this Object cannot be seen, but can be used to start capture
            mSurfaceTexture = new SurfaceTexture( 0 );
            mCamera.setPreviewTexture(mSurfaceTexture);
            // one extra byte beyond the frame size
            buffer1 = new byte[capWidth * capHeight * bitsPerPixel / 8 + 1];
            mCamera.addCallbackBuffer(buffer1);
            
            try {
	        	Trace.d(LOGTAG, "setPreviewCallbackWithBuffer!");
	            mCamera.setPreviewCallbackWithBuffer(bufPreviewCallback);
            } catch(Exception e) {
            	Trace.e(LOGTAG, "Exception when calling setPreviewCallbackWithBuffers : " + e.toString());
            	return ;
            }

            //start preview capture
            mCamera.startPreview();
            Trace.d(LOGTAG, "setPreviewCallbackWithBuffers Done");
        }
        catch (IOException e)
        {
            // An IOException from setPreviewTexture is logged and the preview is not started.
            Trace.d(LOGTAG, "Error setting camera preview: " + e.getMessage());
        }
    }
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		return;
	}
	
	public void releasePreview(){
		Trace.d( LOGTAG, "Enter releasePreview function!" );
		stopPreview();
	}
	
	/**
	 * With five slots the index runs 1, 2, 3, 4, 0, 1, and so on, because it is advanced before
	 * the first write.
	 */
	Camera.PreviewCallback bufPreviewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
        	
            //get the current buffer to fill
            curByteBuffer++;
            if (curByteBuffer>=maxByteBuffer) curByteBuffer = 0;

            //fill the current buffer
	        CameraHelperAPI.ConvertYUVtoRGBA(data, mByteBufferCameraFrame[curByteBuffer], capWidth, capHeight);
	        
	        //set the current buffer to be read
            curByteBufferRead = curByteBuffer;
        	
        	// Once stopping, the buffer is not queued again and reads are turned off.
        	if( !mIsStopping )
        		camera.addCallbackBuffer(data);
        	else
        		curByteBufferRead = -1;

       		currentFrame++;
      		if (currentFrame==30){
      			focusCameraNow();
      		}
        }
    };
    
    /**
     * Starts one autofocus cycle whose result is ignored; mCamera must have been opened by
     * startPreview.
     */
    public void focusCameraNow(){
		mCamera.autoFocus(new Camera.AutoFocusCallback(){
			@Override
			public void onAutoFocus(boolean success, Camera camera){
				
			}
		});		
	}
	
	public void stopPreview()
	{
	    // A second call, or a call before startPreview, does nothing.
	    if( mCamera != null )
	    {
	    	mIsStopping = true ;
	    	mCamera.stopPreview() ;
			// Preview is stopped and the callback detached before the camera is released and the
			// field cleared.
			mCamera.setPreviewCallbackWithBuffer(null);
			mCamera.release();		
    		mCamera = null ;

            //release the native camera's buffer
            CameraHelperAPI.Release();
	    }
	}

	/**
	 * Queries the camera's current parameters on each call and gives 0 when no camera is open.
	 */
	public int getCameraPreviewWidth(){
		if (mCamera != null) 
		{
		  return mCamera.getParameters().getPreviewSize().width; 		
		}
		return 0;
	}

	public int getCameraPreviewHeight(){
		if (mCamera != null) 
		{
		  return mCamera.getParameters().getPreviewSize().height; 		
		}
		return 0;
	}

	/**
	 * Returns the backing array of the latest converted slot, which later frames overwrite when
	 * the ring wraps; returns null when no slot is readable or any exception occurs.
	 */
	public byte[] grabVideoFrame() {
		try{
			if (this.curByteBufferRead != -1)
				return mByteBufferCameraFrame[this.curByteBufferRead].array();
		}
		catch(Exception e){
		}
	
		return null;
	}
}
