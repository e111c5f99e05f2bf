/*
 * Camera screen of the photo picker; its host activity must implement PickImageInterface, which
 * receives saved photos, the loading state and close requests. The CameraView runs from onResume
 * to onPause. A shutter tap asks the host through addPhoto(null) whether a capture is allowed,
 * shows loading and calls takePicture. CameraCallback then passes the bytes to savePicture, which
 * runs BitmapSaver on the io scheduler to write into cacheDir. The path comes back on the main
 * thread to SavePhotoConsumer, and on error the loading view is hidden.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.cameraview.CameraView;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;

import java.io.File;
import java.security.InvalidParameterException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TakePhotoFragment extends LazyFragment implements View.OnClickListener {

    public static TakePhotoFragment newInstance() {
        return new TakePhotoFragment();
    }

    /**
     * The host activity, set in onAttach; it is used for every capture, loading and close signal.
     */
    PickImageInterface pickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time ensures pickListener is set before any click or save callback can
        // use it.
        if (context instanceof PickImageInterface) {
            pickListener = (PickImageInterface) context;
        } else {
            throw new InvalidParameterException("Must Implements PickImageInterface");
        }
    }

    private ImageView closeButton;
    private ImageView flashButton;
    private ImageView graphButton;
    private ImageView turnButton;

    /**
     * Package-private so that CameraCallback can stop it after a capture.
     */
    CameraView cameraView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any picture can be saved, because BitmapSaver writes its
        // files into this folder.
        cacheDir = new File(getActivity().getExternalCacheDir() + "/.camera");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_take_photo, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        cameraView = (CameraView) view.findViewById(R.id.cameraView);
        closeButton = (ImageView) view.findViewById(R.id.ivClose);
        flashButton = (ImageView) view.findViewById(R.id.ivCameraFlash);
        graphButton = (ImageView) view.findViewById(R.id.ivCameraGraph);
        turnButton = (ImageView) view.findViewById(R.id.ivCameraTurn);
        closeButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        graphButton.setOnClickListener(this);
        turnButton.setOnClickListener(this);
        // cameraCallback comes from a field initializer, so it already exists when it is
        // registered here.
        cameraView.addCallback(cameraCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCameraFlash:
                toggleFlash();
                break;
            case R.id.ivCameraGraph:
                // The capture is triggered only when addPhoto(null) returns true. The loading view
                // is shown before takePicture and hidden once the saved result is added.
                if (pickListener.addPhoto(null)) {
                    if (cameraView != null) {
                        pickListener.setLoading(true);
                        cameraView.takePicture();
                    }
                }
                break;
            case R.id.ivCameraTurn:
                //切换前后摄像头
                if (cameraView != null) {
                    // Any facing other than FACING_BACK becomes back, so repeated taps alternate
                    // between the two cameras.
                    int facing = cameraView.getFacing();
                    cameraView.setFacing(facing == CameraView.FACING_BACK ? CameraView.FACING_FRONT
                            : CameraView.FACING_BACK);
                    cameraView.setAutoFocus(true);
                }
                break;
            case R.id.ivClose:
                pickListener.onCloseClicked();
                break;
        }
    }

    /**
     * 切换闪光灯
     */
    private void toggleFlash() {
        // Cycles the flash through auto, on and off; any mode other than on or auto moves to auto.
        // The icon always shows the mode that was just set.
        if (cameraView != null) {
            int flash = cameraView.getFlash();
            if (flash == CameraView.FLASH_ON) {
                flashButton.setImageResource(R.drawable.photograph_flash_lamp_close);
                cameraView.setFlash(CameraView.FLASH_OFF);
            } else if (flash == CameraView.FLASH_AUTO) {
                flashButton.setImageResource(R.drawable.photograph_flash_lamp_open);
                cameraView.setFlash(CameraView.FLASH_ON);
            } else {
                flashButton.setImageResource(R.drawable.photograph_flash_lamp_automatic);
                cameraView.setFlash(CameraView.FLASH_AUTO);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera opens here and closes in onPause, so it runs only while the fragment is
        // resumed. onViewCreated must have run first, because cameraView is used directly.
        cameraView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built along with the fragment, before onViewCreated registers it on the CameraView.
     */
    private CameraView.Callback cameraCallback = new CameraCallback(this);

    /**
     * Folder for captured JPEGs; it is set in onCreate and read by BitmapSaver.
     */
    File cacheDir;


    @SuppressLint("CheckResult")
    final void savePicture(final CameraView cameraView, final byte[] data) {
        // A null camera or empty bytes start nothing. Otherwise decoding and writing run on an io
        // thread, and results are observed on the main thread, where views may be changed.
        if (null != cameraView && null != data && data.length != 0) {
            //保存图片
            Observable.create(new BitmapSaver(this, data, cameraView))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new SavePhotoConsumer(this), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any failure from decoding or writing only hides the loading view, so
                            // no photo is passed to the host.
                            pickListener.setLoading(false);
                        }
                    });
        }
    }

}
