/*
 * Runs a full-screen camera screen. The surface callbacks own the camera: surfaceCreated opens it
 * and sizes the preview and side baffles, surfaceChanged starts the preview and sets up flash
 * modes, and surfaceDestroyed releases it. capture, reached from the camera key and the D-pad
 * centre key, is guarded by captureReady and a 3-second timeout and begins with autofocus. The
 * flash toggle and its two option views read and write the application-wide
 * LeheApplication.flashMode. An image picked through request 102 is saved and handed, with the
 * intent's category, vendor and message, to the photo preview screen.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.PhotoFileSaver;
import com.beldavio.food.utils.PhotoFiles;
import com.beldavio.foods.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 创建一个照相界面
 * 按拍照
 * 跳转到预览表面
 * 照相机活动
 *
 */
public class CameraActivity extends Activity implements
        SurfaceHolder.Callback {
    /**
     * 保存图片时的目标尺寸
     */
    int targetSize = 480;
    /**
     * 方向传感器管理
     */
    private SensorManager sensorManager = null;
    /**
     * 回调函数使用
     */
    private Handler handler = new Handler();
    /**
     * 摄像头相关类
     */
    Camera mThisCamera = null;
    /**
     * 当前闪光灯模式按钮
     */
    private ImageView flashToggle = null;
    /**
     * 下拉列表框的元素1
     */
    private ImageView flashOption1 = null;
    /**
     * 下拉列表框的元素2
     */
    private ImageView flashOption2 = null;
    /**
     * 支持的闪光灯模式
     */
    private ArrayList<String> supportedFlashModes = null;
    /**
     * 可选择的其他闪光灯模式
     */
    private ArrayList<String> flashModes = new ArrayList<>();
    /**
     * Manage camera image
     */
    com.beldavio.food.utils.PhotoFileSaver imageSaver;
    /**
     * 店铺
     */
    com.beldavio.food.model.Vendor vendor;
    /**
     * 消息
     */
    String message;
    /**
     * 是否可以拍照
     */
    boolean captureReady = true;
    int direction = 0;
    /**
     * 摄像头类别
     */
    int cameraCategory;
    /**
     * 是否正在预览
     */
    private boolean previewing = false;

    /**
     * 传感器响应
     */
    private SensorEventListener sensorListener = new OrientationListener(this);
    /**
     * 拍照超时任务
     */
    private Runnable captureTimeoutTask = new CameraRefreshRunnable(this);
    /**
     * 自动对焦倾听者
     */
    private AutoFocusListener autoFocusCallback = new AutoFocusListener(this);
    /**
     * 快门回调
     */
    Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);
    /**
     * 拍照回调
     */
    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
    /**
     * 视图
     */
    private SurfaceView surfaceView = null;
    int captureDirection;

    /**
     * Always returns true after allowing the next capture.
     */
    static boolean setCaptureReady(CameraActivity activity) {
        activity.captureReady = true;
        return true;
    }

    /**
     * 当活动创建时
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 创建其布局
        setContentView(R.layout.camera);

        //　生成文件
        imageSaver = new PhotoFileSaver(this,

                PhotoFiles.newPhotoFile());

        // 请全屏拍照
        getWindow().setFlags(

                WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 初始化视图
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // 预览
        surfaceView.getHolder().addCallback(this);// 设置回调函数
        // Push buffers are the surface type the legacy Camera preview needs on older Android
        // releases.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型

        // 初始化传感器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // 初始化拍摄钮
        ImageButton shotButton = (ImageButton) findViewById(R.id.screenshot_btn);
        shotButton.setOnClickListener(new ShotClickListener(this));


        // 初始化文件按钮
        ImageButton fileButton = (ImageButton) findViewById(R.id.screenfile_btn);
        fileButton.setOnClickListener(new ScreenFileClickListener(this));

        // 初始化关闭
        ImageButton closeButton = (ImageButton) findViewById(R.id.screenclose_btn);
        closeButton.setOnClickListener(new CameraCloseClickListener(this));

        // flashButton监听器
        FlashClickListener flashButtonListener = new FlashClickListener(this);

        // The current-mode icon and both option icons share one FlashClickListener instance;
        // clickFlash tells them apart by view id.
        flashToggle = (ImageView) findViewById(R.id.flashmode_iv1);
        flashOption1 = (ImageView) findViewById(R.id.flashmode_iv2);
        flashOption2 = (ImageView) findViewById(R.id.flashmode_iv3);

        // 监听器集
        flashToggle.setOnClickListener(flashButtonListener);
        flashOption1.setOnClickListener(flashButtonListener);
        flashOption2.setOnClickListener(flashButtonListener);

        // 卖家信息
        vendor = (com.beldavio.food.model.Vendor) getIntent().getSerializableExtra("EXTRA_VENDOR");
        // A missing category extra defaults to 0.
        cameraCategory = getIntent().getIntExtra("EXTRA_CAMERA_CATEGORY", 0);
        message = getIntent().getStringExtra("EXTRA_MESSAGE");

        // Category 5 lowers the saved image target from 480 to 140; every other category,
        // including the default 0, keeps 480.
        if (cameraCategory == 5) {
            targetSize = 140;
        }
    }

    /**
     * 拍照
     */
    public final void capture() {

        // 如果没有安装SD卡
        if (!CommonUtils.isExternalStorageMounted()) {

            //　提示信息
            CommonUtils.showShortToast(this, R.string.pls_insert_sdcard);

            //　直到结束
            return;
        }

        // 如果不能拍照或相机不存在
        if (captureReady == false || mThisCamera == null) {
            // This toast covers both a capture already in progress and a camera that failed to
            // open or was released.
            CommonUtils.showShortToast(this, R.string.camera_camera_null);
        } else {
            // 禁用拍照按钮
            ImageButton captureButton = (ImageButton) findViewById(R.id.screenshot_btn);
            // The button stays disabled and captureReady stays false until setCaptureReady or
            // other code resets them.
            captureButton.setEnabled(false);

            // 捕捉更改为
            captureReady = false;

            // 重新安排超时任务
            handler.removeCallbacks(captureTimeoutTask);
            // Removing any pending timeout before posting keeps at most one queued, firing 3000 ms
            // after the latest capture.
            handler.postDelayed(captureTimeoutTask, 3000L);

            //拍摄
            mThisCamera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * 停止预览
     */
    public final void stopPreview() {

        // 汇报
        CommonUtils.logDebug("stopCameraPreview");

        // 如果正在预览
        if (previewing) {
            // 停预览
            mThisCamera.stopPreview();

            // 纠错标志
            previewing = false;
        }
    }

    /**
     * Catch touching in flash option
     */
    public void clickFlash(View v) {

        // 如果选项可见
        if (v.getVisibility() == View.VISIBLE) {

            // 用户设置
            Camera.Parameters parameters = mThisCamera.getParameters();

            // 面板
            LinearLayout panel = (LinearLayout) findViewById(R.id.flashmode_panel);

            // 按下第一个元素
            if (v.getId() == R.id.flashmode_iv1) {

                // 展开选项面板
                if (panel.getVisibility() == View.GONE) {
                    // 清空
                    flashModes.clear();

                    // 复制所有选项到集
                    for (String flashModeSupport : supportedFlashModes) {

                        // The option list is rebuilt each time the panel opens: all supported
                        // modes minus the current one. With supported [off, on, auto] and current
                        // auto, option 1 shows off and option 2 shows on. remove drops only an
                        // exact, case-sensitive match. If the current mode is not in the list, all
                        // entries stay and only the first two get icons.
                        flashModes.add(flashModeSupport);
                    }

                    // 移除当前模式
                    flashModes.remove(LeheApplication.flashMode);

                    // 如果有第一个选项
                    if (flashModes.size() > 0) {
                        // 设置图标
                        flashOption1.setImageResource(getFlashIcon(

                                flashModes.get(0))

                        );
                        // 使可见
                        flashOption1.setVisibility(View.VISIBLE);
                    }

                    // 如果有第二个选项
                    if (flashModes.size() >= 2) {
                        //　set icon
                        flashOption2.setImageResource(getFlashIcon(

                                flashModes.get(1))

                        );
                        // 可见
                        flashOption2.setVisibility(View.VISIBLE);
                    }

                    // 面板视图
                    panel.setVisibility(View.VISIBLE);
                } else {
                    // 面板视图
                    panel.setVisibility(View.GONE);
                }
            }
            // 按下其他选项
            else {

                // 选择第一个选项
                if (v.getId() == R.id.flashmode_iv2) {
                    // A picked option becomes the application-wide mode, so the next surface setup
                    // applies it as well.
                    LeheApplication.flashMode = flashModes.get(0);
                }
                // 选择第二个选项
                else
                    if (v.getId() == R.id.flashmode_iv3) {
                        LeheApplication.flashMode = flashModes.get(1);
                    }

                // 面板视图隐藏
                panel.setVisibility(View.GONE);

                // 更新当前模式图标
                flashToggle.setImageResource(getFlashIcon(LeheApplication.flashMode));

                // 设置参数
                parameters.set("flash-mode", LeheApplication.flashMode);

                // 设置参数
                mThisCamera.setParameters(parameters);
            }
        }
    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 选择图片成功返回
        if ((requestCode == 102) && (resultCode == Activity.RESULT_OK)) {

            // Only request 102 with RESULT_OK is handled here; any other result just reaches
            // super.
            Uri uri = data.getData();// 文件Uri

            // 如果URI有效性
            if (uri != null) {
                // The picked image is saved at targetSize into a new photo file, and the activity
                // finishes only after the preview has been opened. On any failure the exception is
                // logged and the camera screen stays open.
                try {
                    //  信息源文件
                    PhotoFileSaver imageSaver =  new PhotoFileSaver(this,PhotoFiles.newPhotoFile());

                    // 保存并返回结果
                    File file = imageSaver.saveUri(uri, targetSize);

                    // 打开照片预览
                    Navigator.openPhotoPreview(

                            this, cameraCategory,

                           vendor,

                            message,

                            file.getAbsolutePath()

                    );

                    // 关闭相机活动
                    finish();

                } catch (Exception e) {

                    // 记录错误
                    CommonUtils.logError(e);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 相机键拍照
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CommonUtils.logDebug("onKeyDown");

        // 如果是相机键
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {

            //　拍照
            capture();

            //　单击拍摄
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 方向键中键拍照
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        CommonUtils.logDebug("onKeyUp");

        // 如果是方向键中键
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            //　拍照
            capture();

            //　单击拍摄
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The preview stops and the orientation listener is removed before the superclass pause. The
     * camera itself is released only in surfaceDestroyed.
     */
    @Override
    protected void onPause() {

        //　停止相机
        stopPreview();

        // 未注册的
        sensorManager.unregisterListener(sensorListener);

        // 停止分析
        AnalyticsUtils.stopAnalytics(this);

        // 处理
        super.onPause();
    }

    /**
     * The orientation listener is registered on every resume, which balances its removal in
     * onPause.
     */
    @Override
    protected void onResume() {

        // 注册传感器
        sensorManager.registerListener(sensorListener, sensorManager
                        .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_NORMAL);

        // 启动分析
        AnalyticsUtils.startAnalytics(this);

        super.onResume();
    }

    /**
     * 根据闪光灯模式返回图标
     *
     * @param flashModeName
     * @return id
     */
    private static int getFlashIcon(String flashModeName) {

        // 闪光
        int iconId = R.drawable.flash_on;

        // 开
        if (flashModeName.equalsIgnoreCase("on")) {
            iconId = R.drawable.flash_on;
        }
        // 关
        else if (flashModeName.equalsIgnoreCase("off")) {
            iconId = R.drawable.flash_off;
        }
        // 自动调节
        else if (flashModeName.equalsIgnoreCase("auto")) {
            iconId = R.drawable.flash_auto;
        }

        // Matching ignores case. Any other mode, such as torch, falls back to the flash-on icon.
        return iconId;
    }

    /**
     * 三个抽象方法实现
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        // Without a camera, as after a failed open in surfaceCreated, the surface change is only
        // logged.
        if (mThisCamera == null) {

            // 汇报
            CommonUtils.logDebug("surfaceChanged.mThisCamera is null.");

        } else {
            // A preview that is already running is stopped before the holder is reattached, so
            // each surface change restarts it.
            try {
                // 如果可以关闭某个相机
                stopPreview();

                // 显示预览
                mThisCamera.setPreviewDisplay(holder);

                CommonUtils.logDebug("startCameraPreview");

                // 启动预览
                mThisCamera.startPreview();

                // 正在预览
                previewing = true;

                // 清空支持数据
                supportedFlashModes = new ArrayList<>();

                // 相机参数
                Camera.Parameters params = mThisCamera.getParameters();

                // 获取支持参数
                String flashModes = params.get("flash-mode-values");

                // 如果未设置闪光灯模式，使用相机当前模式
                if (LeheApplication.flashMode == null
                        || LeheApplication.flashMode.trim().equals("")) {
                    // A blank or unset application flash mode is taken from the camera's current
                    // mode. The filter below keeps only off, on and auto: a camera reporting
                    // off,auto,on,torch,red-eye yields [off, auto, on] in that order. If the
                    // camera reports no modes, the toggle is not shown and no flash parameter is
                    // set.
                    LeheApplication.flashMode = params.get("flash-mode");
                }

                // 是否设置有值
                if (flashModes != null && flashModes.trim().length() > 0) {

                    // 分选数据
                    String[] flashModeSplits = flashModes.split(",");

                    // 筛选支持的模式
                    for (String mode : flashModeSplits) {

                        // 选择这个选定的数据
                        if (mode.equalsIgnoreCase("off")
                                || mode.equalsIgnoreCase("on")
                                || mode.equalsIgnoreCase("auto")) {

                            // 支持这类型再加入
                            supportedFlashModes.add(mode);
                        }
                    }

                    // 设置图标
                    flashToggle.setImageResource(getFlashIcon(LeheApplication.flashMode));

                    // 显示切换器
                    flashToggle.setVisibility(View.VISIBLE);

                    // 设置当前模式
                    params.set("flash-mode", LeheApplication.flashMode);

                    // 设置参数
                    mThisCamera.setParameters(params);
                }

            } catch (Exception e) {

                // Any setup failure releases the camera and clears the field and the preview flag,
                // so later captures show the no-camera toast and a pause stops no preview.
                e.printStackTrace();

                // 释放相机
                mThisCamera.release();
                mThisCamera = null;
                previewing = false;
            }
        }

    }

    /**
     * 打开相机并按预览比例调整布局
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any failure while opening or laying out is logged. A camera that did open is released,
        // which leaves mThisCamera null for surfaceChanged and capture.
        try {
            // 创建一个相机
            mThisCamera = Camera.open();

            // 预览大小
            Camera.Size size = mThisCamera.getParameters().getPreviewSize();

            // 屏幕大小
            int screenHeight = getWindowManager().getDefaultDisplay()
                    .getHeight();
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            // shortSide becomes the screen's short side and screenWidth is reused for the long
            // side, so the sizing works the same in portrait and landscape.
            int shortSide;

            // 屏幕短边为shortSide，screenWidth取长边
            if (screenWidth > screenHeight) {
                shortSide = screenHeight;
            } else {
                shortSide = screenWidth;
                screenWidth = screenHeight;
            }

            int previewHeight = size.height;
            int previewWidth = size.width;
            // windowSize ends up as the preview's long side and previewHeight as its short side.
            // Example: a 1280x720 preview on a 1920x1080 screen gives shortSide 1080 and long side
            // 1920. Then surfaceWidth = 1280 / 720 * 1080 = 1920 and baffleWidth = (1920 - 1080) /
            // 2 = 420.
            int windowSize;

            // 预览长边为windowSize，短边为previewHeight
            if (previewWidth > previewHeight) {
                windowSize = previewWidth;
            } else {
                windowSize = previewHeight;
                previewHeight = previewWidth;
            }

            // 按预览比例计算表面宽度
            int surfaceWidth = (int) ((double) windowSize / previewHeight * shortSide);

            // 两侧挡板宽度
            int baffleWidth = (screenWidth - shortSide) / 2;

            // 查找表的几何形状
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
            // The surface is centred at surfaceWidth by shortSide. The two baffles, each
            // baffleWidth by shortSide, are pinned to the left and right edges.
            LinearLayout leftBaffle = (LinearLayout) findViewById(R.id.overlaysTop);
            LinearLayout rightBaffle = (LinearLayout) findViewById(R.id.overlaysBottom);

            // 汇报
            CommonUtils.logDebug("size.height=" + size.height);
            CommonUtils.logDebug("size.width=" + size.width);
            CommonUtils.logDebug("window.max=" + windowSize);
            CommonUtils.logDebug("baffleHeight=" + baffleWidth);

            // 预览表面居中
            RelativeLayout.LayoutParams textureviewParams = new RelativeLayout.LayoutParams(

                    surfaceWidth, shortSide);//

            // 居中
            textureviewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // 几何布局
            surfaceView.setLayoutParams(textureviewParams);

            // 左侧挡板
            textureviewParams = new RelativeLayout.LayoutParams(

                    baffleWidth, shortSide);//

            // 对齐父母
            textureviewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // 几何布局
            leftBaffle.setLayoutParams(textureviewParams);

            // 右侧挡板
            textureviewParams = new RelativeLayout.LayoutParams(

                    baffleWidth, shortSide);//

            // 父项对齐
            textureviewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // 几何布局
            rightBaffle.setLayoutParams(textureviewParams);
        } catch (Exception e) {
            e.printStackTrace();

            // 记录错误
            CommonUtils.logError(e);

            //如果可以关闭某个相机
            if (mThisCamera != null) {
                // 释放相机
                mThisCamera.release();
                mThisCamera = null;
            }
        }
    }

    /**
     * 释放相机
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // 取决于相机
        if (mThisCamera != null) {

            // 停止预览相机
            mThisCamera.stopPreview();
            // 释放相机
            mThisCamera.release();
            // The field is nulled and previewing cleared, so a later onPause calls no camera
            // method and capture shows the no-camera toast.
            mThisCamera = null;
        }

        // 纠错标志
        previewing = false;
    }

}
