/*
 * Shows a camera preview on a SurfaceView and captures one photo, either automatically after a
 * countdown from the front camera or on a button tap from either camera. onCreate reads intent
 * extras to choose the mode and works out the display angle. surfaceChanged and onResume open the
 * camera through startPreview, and onPause and onDestroy release it through stopPreview. The
 * safeToTakePicture flag links these steps: startPreview and retake arm it, and each capture and
 * stopPreview disarm it. Each captured frame is rotated, JPEG-encoded and Base64-encoded, then
 * either cached and handed on, or kept for the caller as the "picture" extra.
 */
package com.jaldedex.msign.activity.attendance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.SignaturePost;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {


    @BindView(R.id.surface_view)
    SurfaceView msurface_view;
    @BindView(R.id.start)
    ImageView mstart;
    @BindView(R.id.change_orientation)
    ImageView mchange_orientation;
    @BindView(R.id.retake)
    TextView mretake;
    @BindView(R.id.use_photo)
    TextView muse_photo;
    @BindView(R.id.cancel)
    TextView mcancel;
    @BindView(R.id.take_photo) TextView mtake_photo;
    @BindView(R.id.count_down)
    TextView mcount_down;
    @BindView(R.id.preview_image)
    ImageView mpreview_image;
    @BindView(R.id.preview_view)
    RelativeLayout mpreview_view;

    /**
     * Open camera, or null while released. startPreview opens it only when it is null, and
     * stopPreview releases it and sets it back to null.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;

    private Handler mHandler = new Handler();
    /**
     * Seconds left in the countdown. timerRunnable shows and decrements it once per second, and it
     * is reset to 3 after a capture and in onPause.
     */
    private int mCurrentTimer = 3;
    private boolean mIsSurfaceCreated = false;
    /**
     * Stops the start button from posting timerRunnable twice. It stays true until a countdown
     * ends in a capture request, and onResume uses it to restart an interrupted count.
     */
    private boolean mIsTimerRunning = false;
    /**
     * Camera index passed to Camera.open. change_orientation toggles it between front and back
     * before the camera is reopened.
     */
    private int CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_FRONT;

    Boolean fromQrcode = false;
    Boolean user_photo = false;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceUtils.isPad(this))
            isPad = true;
        else
            isPad = false;
        // The field's current value, false, is the default when the extra is absent.
        fromQrcode = getIntent().getBooleanExtra("fromQrcode",fromQrcode);
        mHolder = msurface_view.getHolder();
        mHolder.addCallback(this);

        // change picks the mode: false means the automatic front-camera countdown, and true means
        // manual capture with camera switching and the take_photo button.
        change = getIntent().getBooleanExtra("change", false);
        limit = getIntent().getBooleanExtra("limit",false);
        if (!change) {
            // The countdown capture caches its image under this post's object ID, so the extra
            // must be present in this mode. In change mode the field stays null.
            signaturePost = (SignaturePost) getIntent().getSerializableExtra("currentSignaturePost");
            //是否从个人界面新建签到
            isFromIndividual = getIntent().getBooleanExtra("isFromIndividual",false);
            mcancel.setVisibility(View.GONE);
            mchange_orientation.setVisibility(View.GONE);
            mtake_photo.setVisibility(View.GONE);
            mcount_down.setText("3");
            CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Starts the countdown before any camera is open. If the count runs out before
            // startPreview has set safeToTakePicture, no picture is taken. mIsTimerRunning also
            // stays true, so the count starts again only when the screen resumes.
            onClick(mstart);
        }
        else {
            CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_BACK;
            mcount_down.setText("");
            mchange_orientation.setVisibility(View.VISIBLE);
            mtake_photo.setVisibility(View.VISIBLE);
        }
        // On tablets, the angle comes from the pair of display rotation and reported orientation;
        // for example, ROTATION_90 gives 270 in portrait and 0 in landscape. Phones leave
        // mrotation at 0 unless the back camera is chosen, where it becomes 90.
        if (isPad) {
            int screenOrientation = getResources().getConfiguration().orientation;
            int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    mrotation = 0;
                else
                    mrotation = 90;
            } else if (rotation == Surface.ROTATION_90) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    mrotation = 0;
                else
                    mrotation = 270;
            } else if (rotation == Surface.ROTATION_180) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    mrotation = 180;
                else
                    mrotation = 270;
            } else if (rotation == Surface.ROTATION_270) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    mrotation = 180;
                else
                    mrotation = 90;
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    mrotation = 0;
                else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    mrotation = 90;
            }
        } else if (CAMERA_ID == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mrotation = 90;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 9, 8 and 7 from the started screen are passed up to this screen's caller
        // and close it. Any other result leaves the camera screen open.
        if (resultCode == 9 || resultCode == 8 || resultCode == 7) {
            setResult(resultCode);
            finish();

        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the tablet angle table from onCreate and applies it to an open camera at once.
        // The new mrotation also sets the rotation of the next capture, while phones keep their
        // fixed angle.
        if (isPad) {
            int screenOrientation = getResources().getConfiguration().orientation;
            int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) mrotation = 0;
                else mrotation = 90;
            } else if (rotation == Surface.ROTATION_90) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) mrotation = 0;
                else mrotation = 270;
            } else if (rotation == Surface.ROTATION_180) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) mrotation = 180;
                else mrotation = 270;
            } else if (rotation == Surface.ROTATION_270) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) mrotation = 180;
                else mrotation = 90;
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    mrotation = 0;
                else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    mrotation = 90;
            }
            if (mCamera != null) {
                setDisplayOrientation(mCamera, mrotation);
            }
        }
    }

    @Override
    public int onLayout() {
        return R.layout.activity_camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only records that the surface exists; the camera is opened in surfaceChanged, which
        // follows with the surface size.
        mIsSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // startPreview returns early while a camera is already open, so repeated size changes do
        // not reopen it.
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag stops a later startPreview from opening the camera without a surface.
        mIsSurfaceCreated = false;
    }

    /**
     * Each run shows the count and posts itself again one second later. Starting from 3, it shows
     * 3, 2 and 1, and the fourth run, about 3 seconds in, clears the text and captures. The
     * capture happens only if safeToTakePicture is set; otherwise the run ends with nothing
     * posted.
     */
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            canChangeOrientation = false;
            if (mCurrentTimer > 0) {
                mcount_down.setText(mCurrentTimer + "");
                mCurrentTimer--;
                mHandler.postDelayed(timerRunnable, 1000);
            } else {
                mcount_down.setText("");
                if (safeToTakePicture) {
                    // Cleared before takePicture so no second capture can start before this
                    // callback finishes.
                    safeToTakePicture = false;
                    mCamera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            try {
                                BitmapFactory.Options option = new BitmapFactory.Options();
                                // Decodes at a quarter of the width and height, 1/16 of the
                                // pixels; a 1920x1080 JPEG decodes to 480x270.
                                option.inSampleSize = 4;
                                InputStream intput = new ByteArrayInputStream(data);
                                SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(intput, null, option));
                                Bitmap bmp = softRef.get();
                                final Bitmap resizedBmp = ImageUtils.getResizeBitmap(bmp, 75, 120);
                                Bitmap newbm;
                                if (isPad) {
                                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                                    if (CAMERA_ID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                        // For the tablet front camera, a quarter-turn angle is
                                        // shifted by 180: mrotation 90 rotates by -90 and 270
                                        // rotates by 90, while 0 and 180 are used as they are.
                                        if (mrotation % 180 != 0)
                                            newbm = rotate(bmp, mrotation - 180);
                                        else
                                            newbm = rotate(bmp, mrotation);
                                    } else {
                                        newbm = rotate(bmp, mrotation);
                                    }
                                } else {
                                    if (CAMERA_ID == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                        // Only the phone back camera uses resizedBmp. rotate
                                        // recycles its source, so resizedBmp must be made before bmp is
                                        // rotated.
                                        newbm = rotate(resizedBmp, 90);
                                    } else {
                                        // The phone front camera turns the full decoded bitmap by
                                        // -90 degrees instead of using the resized copy.
                                        newbm = rotate(bmp, -90);
                                    }
                                }
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                // Encodes as JPEG at quality 100, then as Base64 with DEFAULT
                                // flags, which wraps the text into lines of 76 characters.
                                newbm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                String imageStr = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                                // The cache key is the post's object ID followed by
                                // "_picture.png".
                                CacheUtils.setSiteData(signaturePost.getObjectID() + "_picture.png", imageStr);
                                outputStream.close();
                                intput.close();
                                // From the individual screen, the next step is
                                // DoneAttendanceActivity with request code 9, and its result of 7,
                                // 8 or 9 closes this screen in onActivityResult. Otherwise the
                                // post is cached as JSON under "signaturePost" and this screen
                                // closes at once.
                                if (isFromIndividual) {
                                    if (imageStr != null && imageStr.length() > 0) {
                                        Intent done = new Intent(CameraActivity.this, DoneAttendanceActivity.class);
                                        done.putExtra("signPost", signaturePost);
                                        done.putExtra("fromQrcode", fromQrcode);
                                        startActivityForResult(done, 9);
                                        removePendingView();
                                    }
                                } else {
                                    CacheUtils.setSignatureData("signaturePost",
                                            new Gson().toJson(signaturePost));
                                    removePendingView();
                                    finish();
                                }
                                canChangeOrientation = true;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // On FileNotFoundException the callback returns before restarting
                                // the preview.
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // takePicture stops the preview, so it is restarted after each
                            // capture; this also runs after an IOException.
                            mCamera.startPreview();
                        }
                    });
                    // The click sound plays only when RECORD_AUDIO is granted; see
                    // checkPermission.
                    if (checkPermission())
                        playSound();
                    // Reset as soon as the capture is requested, not when its callback ends, so
                    // the start button can begin a new count while the image is still being
                    // processed.
                    mIsTimerRunning = false;
                    mCurrentTimer = 3;
                }
            }
        }
    };

    /**
     * Opens CAMERA_ID only when no camera is open and the surface exists, so calls from
     * surfaceChanged, onResume and the camera switch never open it twice. Tablets use the absolute
     * value of mrotation as the display angle and store it back, and phones always use 90. A
     * failure in setPreviewDisplay is only logged, and the preview still starts and capture is
     * armed.
     */
    private void startPreview() {
        if (mCamera == null && mIsSurfaceCreated) {
            mCamera = Camera.open(CAMERA_ID);
            Camera.Parameters parameters = mCamera.getParameters();
            if (isPad) {
                if (mrotation < 0)
                    mrotation = -mrotation;
                setDisplayOrientation(mCamera, mrotation);
            }
            else {
                setDisplayOrientation(mCamera, 90);
            }
            // The parameters are written back without changes.
            mCamera.setParameters(parameters);
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (Exception e) {
                Log.d("error", e.getMessage());
            }
            mCamera.startPreview();
            safeToTakePicture = true;
        } else {
            Log.d("camera", "startPreview will return");
        }
    }

    private void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(null);
                mCamera.stopPreview();
                // Releases the camera and clears the field so the next startPreview opens a fresh
                // one, and disarms capture until it does. Calling this again is a no-op.
                mCamera.release();
                mCamera = null;
                safeToTakePicture = false;
            } catch (Exception e) {
                // If the exception comes before release, mCamera keeps its value and
                // safeToTakePicture stays as it was.
                Log.e("error", e.getMessage());
            }
        }
    }
    /**
     * Both capture paths check and clear this flag, so only one takePicture request is outstanding
     * at a time.
     */
    private boolean safeToTakePicture = false;
    Boolean canChangeOrientation = true;
    Boolean isPad = false;
    Boolean change;
    Boolean isFromIndividual;
    SignaturePost signaturePost;
    Boolean needRotate = false;
    Boolean limit  = false;
    /**
     * Display and capture angle in degrees, set by the tablet table in onCreate and
     * onConfigurationChanged, or to 90 for a phone that starts with the back camera.
     */
    int mrotation = 0;
    int currentRotation = 0;

    /**
     * Picks the supported preview size with the largest area whose width and height both fit the
     * given bounds, and returns null if none fits. With bounds 800x480 and sizes 640x480, 720x480
     * and 1280x720, 720x480 wins (345600 against 307200) and 1280x720 is skipped. When two sizes
     * have equal area, the earlier one is kept.
     */
    private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;

                    if (newArea > resultArea)
                        result = size;
                }
            }
        }

        return result;
    }

    @Override
    @OnClick({R.id.retake, R.id.start, R.id.change_orientation, R.id.use_photo, R.id.cancel, R.id.take_photo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retake:
                // Drops the held image and hides the preview overlay; re-arming safeToTakePicture
                // allows another take_photo.
                imageStr = "";
                mpreview_view.setVisibility(View.GONE);
                safeToTakePicture = true;
                break;
            case R.id.start:
                if (!mIsTimerRunning) {
                    mIsTimerRunning = true;
                    mHandler.post(timerRunnable);
                }
                break;
            case R.id.change_orientation:
                // Toggles the camera, then releases the old one before opening the new one,
                // because startPreview opens only when mCamera is null. The tablet angle is not
                // recomputed.
                if (CAMERA_ID == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_BACK;
                 else
                    CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_FRONT;
                stopPreview();
                startPreview();
                break;
            case R.id.use_photo: {
                   // Returns the Base64 image from the last take_photo as the "picture" extra with
                   // result code 1. imageStr is null if no photo was taken, and empty after a
                   // retake.
                   Intent intent = new Intent();
                user_photo = true;
                intent.putExtra("picture",imageStr);
                    setResult(1, intent);
                    removePendingView();
                    finish();
                break;
            }

            case R.id.cancel:
                removePendingView();
                finish();
                break;
            case R.id.take_photo:
                takePhoto();
                break;
        }
    }
    String imageStr;

    /**
     * Manual capture. Unlike the countdown path, it crops the frame with
     * ImageUtils.ClipSquareBitmap before rotating, shows the result in the preview overlay, and
     * keeps the Base64 text in the imageStr field instead of caching it, so the user chooses
     * between retake and use_photo.
     */
    private void takePhoto() {
        if (mCamera == null)
            return;
        if (safeToTakePicture) {
            safeToTakePicture = false;
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inSampleSize = 4;
                        InputStream intput = new ByteArrayInputStream(data);
                        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(intput, null, option));
                        Bitmap bmp = softRef.get();
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();

                        Bitmap squareBmp = ImageUtils.ClipSquareBitmap(bmp, 400,0);
                        Bitmap newbm;
                        if (isPad) {
                            if (CAMERA_ID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                // Uses the same angle rules as the countdown capture, applied to
                                // the cropped bitmap.
                                if (mrotation % 180 != 0)
                                    newbm = rotate(squareBmp, mrotation - 180);
                                else
                                    newbm = rotate(squareBmp, mrotation);
                            } else {
                                newbm = rotate(squareBmp, mrotation);
                            }
                        } else {
                            if (CAMERA_ID == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                newbm = rotate(squareBmp, 90);
                            } else {
                                newbm = rotate(squareBmp, -90);
                            }
                        }


                        mpreview_view.setVisibility(View.VISIBLE);

                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        newbm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        String imageStr = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                        // The local imageStr shadows the field, so the field is set explicitly for
                        // use_photo to read.
                        CameraActivity.this.imageStr = imageStr;
                        mpreview_image.setImageBitmap(newbm);
                        intput.close();
                        outputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Restarts the preview that takePicture stopped, so the user can retake.
                    mCamera.startPreview();
                }
            });
            if (checkPermission())
                playSound();
        }
    }

    /**
     * Calls Camera.setDisplayOrientation through reflection. Any failure, including a missing
     * method, is logged and ignored, so the preview angle stays unchanged.
     */
    protected void setDisplayOrientation(final Camera camera, final int angle) {
        Method downPolymorphic;
        try {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", int.class);
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, angle);
        } catch (Exception e1) {
            Log.e("setDisplayOrientation", "setDisplayOrientation: " + e1.getLocalizedMessage());
        }
    }

    /**
     * Returns src as it is for 0 degrees or a null src. Otherwise it builds a rotated copy and
     * recycles src, so callers must not use the source bitmap afterwards. If the copy runs out of
     * memory, src is returned unrotated and is not recycled.
     */
    private static Bitmap rotate(Bitmap src, final int degrees) {
        if (degrees == 0) return src;
        if (degrees != 0 && src != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, src.getWidth(), src.getHeight());
            try {
                Bitmap b = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
                if (src != b) {
                    src.recycle(); //release the resource;
                    src = b;
                }
            } catch (OutOfMemoryError ex) {
                /*catch rotate bitmap too large*/
            }
        }
        return src;
    }

    public void playSound() {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // The click plays only when the notification stream volume is above zero.
        // MediaPlayer.create returns null if the file cannot be loaded, and then nothing plays.
        if (streamVolume != 0) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (mediaPlayer != null)
                mediaPlayer.start();
        }
    }

    public Boolean checkPermission() {
        // Asks PackageManager whether this package has been granted RECORD_AUDIO; both capture
        // paths use the answer to decide whether to play the click.
        int status = getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName());
        Boolean hasPermission = status == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released whenever the screen loses focus, and a running countdown stops.
        // onResume reopens the camera (or surfaceChanged does, once the surface is back) and
        // counts down from 3 again.
        mHandler.removeCallbacks(timerRunnable);
        mCurrentTimer = 3;
        stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
        // Restarts a countdown that onPause interrupted, from 3 because onPause reset
        // mCurrentTimer. Removing the callback first avoids a duplicate post.
        if (mIsTimerRunning) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler.post(timerRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPreview does nothing if onPause has already released the camera.
        stopPreview();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press instead of letting the default handling run; other keys
        // return false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

}
