/*
 * Detects a phone shake from accelerometer events and answers it with a sound. The constructor
 * calls start at once, which registers for accelerometer events at UI rate and prepares
 * ShakeFeedback with the shake sound and the caller's completion listener. onSensorChanged counts
 * large jumps in the summed axes. Three jumps, each less than 200 ms after the previous one and
 * all within 400 ms of the first, play the sound, reset the counters and clear enabled;
 * triggerShake does the same on demand. After that, events are ignored until a caller sets the
 * public enabled flag back to true.
 */
package com.beldavio.food.callbacks;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.beldavio.food.utils.ShakeFeedback;
import com.beldavio.foods.R;

public final class ShakeDetector implements SensorEventListener {
    /**
     * 声音播放完毕时的回调
     */
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * 这确定如何敏感我们的应用检测到一个摇
     */
    private final int sensitivity = 10;
    /**
     * 触发所需的抖动数量
     */
    private final int requiredShakeCount = 3;
    /**
     * 两次摇晃的最大时间间隔
     */
    private final int shakeInterval = 200;
    /**
     * 达到requiredShakeCount所允许的时间窗口
     */
    private final int shakeWindow = 400;
    /**
     * firstShakeTime of 0 means no shake sequence is in progress.
     */
    private long firstShakeTime = 0;
    private int shakeCount = 0;
    private long lastShakeTime;

    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float lastZ = 0.0f;

    private Context context;
    private SensorManager sensorManager;
    private ShakeFeedback soundPlayer;
    public boolean enabled = true;

    public ShakeDetector(Context context, MediaPlayer.OnCompletionListener completionListener) {
        this.context = context;
        this.completionListener = completionListener;
        start();
    }

    private void reset() {
        firstShakeTime = 0L;
        shakeCount = 0;
        lastShakeTime = 0L;

        lastX = 0.0f;
        lastY = 0.0f;
        lastZ = 0.0f;
    }

    /**
     * 触发摇
     */
    public final void triggerShake() {

        // 开始播放
        soundPlayer.start();
        // 重置摇晃参数
        reset();
        // 停止响应
        enabled = false;
    }

    public final void start() {
        // 传感器服务
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 注册监听器
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);

        // 准备好声音
        soundPlayer = new ShakeFeedback(context, R.raw.shake);
        soundPlayer.play(completionListener);
    }

    /**
     * Nulling the manager makes a second stop skip unregistering, but the sound player is stopped
     * on every call.
     */
    public final void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        soundPlayer.stop();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        if (!enabled)
            return;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // The jump is measured on x+y+z against the last counted values. For example, sums of 2
        // and then 15 differ by 13, which is above 10, so the movement counts. The stored values
        // change only on a counted movement and return to 0 on reset.
        if (Math.abs(x + y + z - lastX - lastY - lastZ) > sensitivity) {

            long currentTime = System.currentTimeMillis();

            // 如果是第一次摇，存储日期
            // 等于最后一个摇时间(预防)
            if (firstShakeTime == 0L) {
                firstShakeTime = currentTime;
                lastShakeTime = currentTime;
            }

            // For the first movement both times were just set to now, so the gap is 0 and it
            // counts as shake 1.
            long shakeDiff = currentTime - lastShakeTime; // 计算摇的间隔时间

            // 是摇的时间间隔<shakeInterval,否则重置摇的相关参数
            if (shakeDiff < shakeInterval) {

                lastShakeTime = currentTime;
                shakeCount++;

                lastX = x;
                lastY = y;
                lastZ = z;

                // Movements at 0, 150 and 300 ms give counts 1, 2 and 3, and 300 is under 400, so
                // the shake fires. A gap of 200 ms or more resets instead, and that movement is
                // not counted.
                if ((shakeCount >= requiredShakeCount)
                        && (currentTime - firstShakeTime < shakeWindow)) {

                    // 开始播放
                    soundPlayer.start();
                    // 重置摇晃参数
                    reset();
                    // 停止响应
                    enabled = false;
                }
            } else {
                reset();
            }
        }
    }

}
