/*
 * Runs a camera barcode scan screen: it opens the camera once the preview surface exists, passes
 * the decoded text to a presenter, and opens another screen chosen by the type code the presenter
 * returns. onResume builds a fresh CameraManager and either starts the camera at once or waits for
 * surfaceChanged. onPause tears down the handler, the timers and the camera. handleDecode records
 * the result, beeps, draws the barcode and trims the text before calling mPresenter.onScanResult.
 * The presenter answers through resultIntent, operatingFail or waitPay, and the last two resume
 * preview through restartPreviewAfterDelay.
 */
package com.solsalio.scan.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.network.FailData
import app.common.setOnClickThrottled
import com.solsalio.base.ui.BaseMvpActivity
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import com.solsalio.scan.R
import com.solsalio.scan.ui.constract.CaptureContract
import com.solsalio.scan.ui.presenter.CapturePresenterImpl
import com.solsalio.scan.zxing.AmbientLightManager
import com.solsalio.scan.zxing.BeepManager
import com.solsalio.scan.zxing.CaptureActivityHandler
import com.solsalio.scan.zxing.FinishListener
import com.solsalio.scan.zxing.InactivityTimer
import com.solsalio.scan.zxing.IntentSource
import com.solsalio.scan.zxing.ViewfinderView
import com.solsalio.scan.zxing.camera.CameraManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import kotlinx.android.synthetic.main.activity_scan.*
import kotlinx.android.synthetic.main.item_scan_ba_ve.*
import org.jetbrains.anko.startActivity
import java.io.IOException

/**
 * Scan capture page
 */
@Route(path = "/scan/capture")
class CaptureActivity : BaseMvpActivity<CapturePresenterImpl>(), SurfaceHolder.Callback, CaptureContract.ICaptureView {
    private var tag = CaptureActivity::class.java.simpleName

    /**
     * Set by handleDecode and cleared by resetStatusView; while it is non-null, the back key
     * restarts preview instead of leaving (see onKeyDown).
     */
    private var lastResult: Result? = null
    /**
     * Only decodeOrStoreSavedBitmap reads this: it sends the value as a decode_succeeded message
     * when a handler exists, then clears it.
     */
    private var savedResultToShow: Result? = null

    /**
     * True only from surfaceChanged until surfaceCreated or surfaceDestroyed resets it; onResume
     * uses it to choose between opening the camera now and registering for surface callbacks.
     */
    private var hasSurface = false
    private var source: IntentSource? = null

    private var decodeFormats: Collection<BarcodeFormat>? = null
    private val decodeHints: Map<DecodeHintType, *>? = null
    private var characterSet: String? = null

    /**
     * Recreated on every onResume and closed in onPause, so a held reference is only valid while
     * the activity is resumed.
     */
    private var cameraManager: CameraManager? = null
    /**
     * initCamera creates this only when it is null; onPause quits it and sets it to null, so the
     * next initCamera binds a new handler to the new CameraManager.
     */
    private var handler: CaptureActivityHandler? = null
    private var inactivityTimer: InactivityTimer? = null
    private var beepManager: BeepManager? = null
    private var ambientLightManager: AmbientLightManager? = null

    /**
     * ARouter fills this when create() calls inject, and create() then overwrites it from the same
     * intent extra.
     */
    @Autowired(name = "scanType")
    @JvmField
    var scanType: String? = null

    override fun layout(): Int = R.layout.activity_scan

    fun getCameraManager(): CameraManager? {
        return cameraManager
    }

    fun getHandler(): Handler? {
        return handler
    }

    fun getViewfinderView(): ViewfinderView? {
        return viewfinderView
    }

    fun drawViewfinder() {
        viewfinderView.drawViewfinder()
    }

    override fun create(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hasSurface = false
        inactivityTimer = InactivityTimer(this)
        beepManager = BeepManager(this)
        ambientLightManager = AmbientLightManager(this)
        scanType = intent?.getStringExtra("scanType")

        // With no type in the intent, the presenter gets the last stored type, or "cabinet" if
        // none was ever stored.
        if (scanType.isNullOrBlank()) {
            spUtils.getString("scanType", "cabinet").let {
                mPresenter.setScanType(it)
            }

        }

        // A type from the intent is persisted, so a later launch without one reuses it.
        scanType.let {
            if (it != null) {
                spUtils.putString("scanType", it)
                mPresenter.setScanType(it)
            }
        }

        // The stored value now matches the intent's type if one was given. "cabinet" gets
        // item_scan_ca with only a torch toggle; any other value gets item_scan_ba_ve, which also
        // offers manual entry.
        if (spUtils.getString("scanType", "cabinet") == "cabinet") {
            addView(scanIcon, R.layout.item_scan_ca)?.apply {
                findViewById<CheckBox>(R.id.scanLight).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        cameraManager?.setTorch(true)
                    } else {
                        cameraManager?.setTorch(false)
                    }
                }
            }
        } else {
            addView(scanIcon, R.layout.item_scan_ba_ve)?.apply {
                findViewById<CheckBox>(R.id.scanLight).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        cameraManager?.setTorch(true)
                    } else {
                        cameraManager?.setTorch(false)
                    }
                }
                // Manual entry replaces this screen with InputActivity instead of stacking on top
                // of it.
                scanInput.setOnClickThrottled {
                    startActivity<InputActivity>()
                    finish()
                }

            }
        }
        captureBack.setOnClickThrottled {
            finish()
        }
    }

    override fun onDestroy() {
        inactivityTimer?.shutdown()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Focus and camera keys are consumed here, so they have no effect on this screen.
            KeyEvent.KEYCODE_FOCUS, KeyEvent.KEYCODE_CAMERA -> return true
            // Volume keys switch the torch
            KeyEvent.KEYCODE_VOLUME_UP -> {
                cameraManager?.setTorch(true)
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                cameraManager?.setTorch(false)
                return true
            }
            // Back finishes with RESULT_CANCELED for NATIVE_APP_INTENT. For NONE or ZXING_LINK
            // after a decode, it restarts scanning at once instead. In every other case the
            // default back handling runs.
            KeyEvent.KEYCODE_BACK -> if (source === IntentSource.NATIVE_APP_INTENT) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            } else if ((source === IntentSource.NONE || source === IntentSource.ZXING_LINK) && lastResult != null) {
                restartPreviewAfterDelay(0L)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // Dropping the handler here means initCamera creates a new one for the CameraManager built
        // in the next onResume.
        if (handler != null) {
            handler?.quit()
            handler = null
        }
        inactivityTimer?.cancel()
        ambientLightManager?.stop()
        beepManager?.close()
        cameraManager?.close()
        // onResume registers the callback only when no surface existed, so it is removed only in
        // that case.
        if (!hasSurface) {
            previewView.holder.removeCallback(this)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A new CameraManager is built on each resume because onPause closed the previous one; the
        // viewfinder and the light manager are pointed at it before the camera opens.
        cameraManager = CameraManager(application)
        viewfinderView.setCameraManager(cameraManager)
        handler = null
        lastResult = null
        resetStatusView()
        beepManager?.updatePrefs()
        ambientLightManager?.start(cameraManager)
        inactivityTimer?.onResume()
        // The source, formats and charset are reset on every resume, so the handler receives null
        // decode formats and a null charset.
        source = IntentSource.NONE
        decodeFormats = null
        characterSet = null
        val surfaceHolder = previewView.holder
        // If the surface survived the pause, the camera opens now; otherwise surfaceChanged opens
        // it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder.addCallback(this)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        // The guard makes repeated size changes open the camera only once per surface.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        hasSurface = false
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        hasSurface = false
    }

    override fun changeLanguage() {}

    //页面跳转逻辑
    override fun resultIntent(type: String, message: String, codeMsg: String?) {
        // "ca" passes the scanned text as cabinetCode; "ba" and "br" open screens without data;
        // "er" and "ol" open ReceiptActivity with the text and codeMsg. The activity finishes for
        // every type, including types that match no branch.
        when (type) {
            "ca" -> {
                ARouter.getInstance()
                        .build("/hardware/changeSure")
                        .withString("cabinetCode", message)
                        .navigation()

            }
            "ba" -> {
                ARouter.getInstance()
                        .build("/hardware/rs_battery")
                        .navigation()
            }
            "br" -> {
                ARouter.getInstance()
                        .build("/hardware/rs_vehicle")
                        .navigation()
            }
            "er", "ol" -> {
                startActivity<ReceiptActivity>("mark" to message, "outLineCodeMsg" to codeMsg)
            }
        }
        finish()

    }

    override fun operatingFail(failData: FailData) {
        super.operatingFail(failData)
        // After a failed operation, scanning resumes one second later through the restart_preview
        // message.
        restartPreviewAfterDelay(1000)
    }

    override fun createPresenter(): CapturePresenterImpl {
        return CapturePresenterImpl(this,this)
    }

    fun handleDecode(rawResult: Result, barcode: Bitmap?) {
        // The timer and beep manager are dereferenced with !!; create() sets both, so this must
        // not run before create().
        inactivityTimer!!.onActivity()
        lastResult = rawResult
        beepManager!!.playBeepSoundAndVibrate()
        viewfinderView.drawResultBitmap(barcode)
        handleDecodeInternally(rawResult)
    }

    override fun waitPay(msg: String) {
        // Cancel and close both resume scanning immediately; order opens the order screen and ends
        // this one.
        DialogFactory.showTwoButtonDialog(this, object : DialogListener {
            override fun onCancel() {
                restartPreviewAfterDelay(0)
            }

            override fun onOrder() {
                ARouter.getInstance()
                        .build("/user/order")
                        .navigation()
                finish()
            }
            override fun onClose() {
                restartPreviewAfterDelay(0)
            }
        }, msg).show()
    }

    private fun handleDecodeInternally(rawResult: Result) {
        val result = ResultParser.parseResult(rawResult)
        val displayResult = result.getDisplayResult()
        // Every char at or below ' ', meaning spaces and control characters, is trimmed from both
        // ends, so "  AB12\r\n" becomes "AB12".
        val formattedText = displayResult.trim { it <= ' ' }
        handleResult(formattedText)
    }

    private fun handleResult(result: String) {
        mPresenter.onScanResult(result)
    }

    private fun decodeOrStoreSavedBitmap() {
        if (handler != null) {
            if (savedResultToShow != null) {
                val message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow)
                handler!!.sendMessage(message)
            }
        }
        // The saved result is cleared even when no handler exists, so it is dropped rather than
        // delivered later.
        savedResultToShow = null
    }

    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        checkNotNull(surfaceHolder) { "No SurfaceHolder provided" }
        // Returning early when the camera is already open means a second call neither reopens it
        // nor replaces the handler.
        if (cameraManager!!.isOpen()) {
            return
        }
        try {
            cameraManager!!.openDriver(surfaceHolder)
            if (handler == null) {
                handler = CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager)
            }
            decodeOrStoreSavedBitmap()
        } catch (exception: IOException) {
            // I/O and runtime failures while opening both end in the same dialog, which finishes
            // the activity on OK or on cancel.
            displayFrameworkBugMessageAndExit()
        } catch (e: RuntimeException) {
            displayFrameworkBugMessageAndExit()
        }
    }

    private fun displayFrameworkBugMessageAndExit() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.scan_msg_camera_framework_bug))
        builder.setPositiveButton(R.string.input_ok, FinishListener(this))
        builder.setOnCancelListener(FinishListener(this))
        builder.show()
    }

    private fun restartPreviewAfterDelay(delayMS: Long) {
        if (handler != null) {
            // Without a handler no restart is queued, but the status view is still reset.
            handler!!.sendEmptyMessageDelayed(R.id.restart_preview, delayMS)
        }
        resetStatusView()
    }

    private fun resetStatusView() {
        // Resetting the view also clears lastResult, so after this the back key leaves the screen
        // instead of restarting preview.
        statusView.setText(R.string.scan_msg_default_status)
        statusView.visibility = View.VISIBLE
        viewfinderView.visibility = View.VISIBLE
        lastResult = null
    }
}
