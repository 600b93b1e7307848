/*
 * Drives CameraManager.setTorch from light sensor readings. start keeps the camera manager and
 * registers the listener, and stop unregisters it and drops the manager so the torch is no longer
 * touched. Between the two limits lies a band where the torch keeps whatever state it has.
 */
package com.solsalio.scan.zxing

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.solsalio.scan.zxing.camera.CameraManager

/**
 * Switches the torch on when the light sensor finds it too dark to read a code, and off again
 * once it is bright enough. Does nothing on a device without a light sensor.
 */
class AmbientLightManager(private val context: Context) : SensorEventListener {
    private var cameraManager: CameraManager? = null
    private var lightSensor: Sensor? = null

    fun start(cameraManager: CameraManager?) {
        this.cameraManager = cameraManager
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor gives null on a device without a light sensor; then nothing is
        // registered and lightSensor stays null, which is how stop knows there is nothing to
        // unregister.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)?.also {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stop() {
        if (lightSensor != null) {
            (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
            lightSensor = null
        }
        cameraManager = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val lux = event.values[0]
        // A reading of 100 lux falls between the limits and changes nothing, so a light level near
        // one limit does not switch the torch on and off.
        if (lux <= TOO_DARK_LUX) cameraManager?.setTorch(true)
        else if (lux >= BRIGHT_ENOUGH_LUX) cameraManager?.setTorch(false)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val TOO_DARK_LUX = 45f
        private const val BRIGHT_ENOUGH_LUX = 450f
    }
}
