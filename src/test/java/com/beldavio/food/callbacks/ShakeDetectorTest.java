package com.beldavio.food.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The jolt rule: three jolts (a change over 10 in the axes' sum), each under 200 ms after the last. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
	private final AtomicInteger shakes = new AtomicInteger();
	private Sensor accelerometer;
	private ShakeDetector detector;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		detector = new ShakeDetector(context, player -> shakes.incrementAndGet());
	}

	/** Readings of the accelerometer, as fast as it sends them, then the shake sound's time. */
	private void sense(float... xs) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (float x : xs) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 0 }).build());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void threeQuickJoltsShakeOnceAndThenItRestsUntilEnabled() {
		sense(15, 0, 15);
		assertEquals(1, shakes.get());
		assertFalse(detector.enabled);
		sense(0, 15, 0);
		assertEquals(1, shakes.get());
		detector.enabled = true; // as the screen does once the shake's answer is shown
		sense(15, 0, 15);
		assertEquals(2, shakes.get());
	}

	@Test
	public void smallMovesAndSlowJoltsAreNoShake() throws Exception {
		sense(0, 9, 0, 9, 0, 9);
		assertEquals(0, shakes.get());
		sense(15, 0);
		Thread.sleep(250); // the third jolt comes too late: counting starts over
		sense(15, 0);
		assertEquals(0, shakes.get());
		assertTrue(detector.enabled);
	}
}
