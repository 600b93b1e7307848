/*
 * Base screen class that subclasses fill in through layout(), createBase() and changeLanguage().
 * onCreate applies the saved or system language, inflates the shared activity_base frame, places
 * the subclass layout in its content area, then listens to the RxBus until destroy. A
 * LanguageEvent re-applies the locale and refreshes views, title texts and the subclass, a
 * FinishEvent closes the screen, and other events go to rxBusEvent. The title bar is set up
 * through showTitle and setRightTv, which remember text resource ids so a language change can set
 * them again. At most one countdown Job and one dialog are held at a time, and onPause stops both.
 */
package com.solsalio.base.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import app.common.AppConstants
import com.solsalio.base.ITimeOutListener
import com.solsalio.base.R
import com.solsalio.base.bean.event.FinishEvent
import com.solsalio.base.bean.event.LanguageEvent
import com.solsalio.base.bean.network.FailData
import app.ui.language.ChangeLanguage
import com.solsalio.base.language.LanguageRefresher
import com.solsalio.base.lifecycle.ActivityTracker
import app.ui.rx.IoMainTransformer
import app.ui.rx.RxBus
import app.common.setOnClickThrottled
import com.solsalio.base.ui.view.IBaseView
import com.solsalio.base.utilcode.SPUtils
import com.solsalio.base.utilcode.TimeUtils
import com.solsalio.base.utilcode.ToastUtils
import com.solsalio.base.widget.MyEditText
import com.solsalio.base.widget.MyTextView
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import com.solsalio.base.widget.dialog.DialogView
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

abstract class BaseActivity : RxAppCompatActivity(), IBaseView {

    open fun titleRightClick() {}
    abstract fun layout(): Int
    abstract fun createBase(savedInstanceState: Bundle?)
    abstract fun changeLanguage()
    open fun rxBusEvent(any: Any) {}
    /**
     * The current countdown. Both timeJob overloads return early while it is active, and onPause
     * cancels it.
     */
    var timeJobs: Job? = null
    /**
     * String resource ids last set for the title's middle and right texts, with 0 meaning none.
     * titleLanguage sets them again after a locale change so they show in the new language.
     */
    private var middleText = 0
    private var rightText = 0
    /**
     * The dialog on screen. showDialog and showProgress dismiss it before replacing it, and
     * onPause and cancelProgress dismiss it.
     */
    var dialogView: DialogView? = null

    val spUtils: SPUtils = SPUtils.getInstance()

    /**
     * A saved languageType that differs from the system language wins. With none saved, the system
     * language is used when AppConstants lists it as supported, and "zh" otherwise. A saved value
     * equal to the system language makes no call at all.
     */
    private fun initLanguage() {
        // 获取系统语言
        val locale = Locale.getDefault()
        val systemLanguage = locale.language
        // 设置用户语言
        val userLanguage = spUtils.getString("languageType")
        if (userLanguage.isNotBlank() && userLanguage != systemLanguage)
            ChangeLanguage.setLanguage(this, userLanguage)
        else if (userLanguage.isBlank() && !AppConstants.getSupportedLocales().contains(systemLanguage))
            ChangeLanguage.setLanguage(this, "zh")
        else if (userLanguage.isBlank() && AppConstants.getSupportedLocales().contains(systemLanguage))
            ChangeLanguage.setLanguage(this, systemLanguage)
    }

    private fun titleLanguage() {
        // Runs only when the title background exists and is visible, so screens without a title
        // are left alone.
        titleBg?.let { title ->
            if (title.visibility == View.VISIBLE) {
                if (middleText != 0) titleMiddle.setText(middleText)
                if (rightText != 0) titleRight.setText(rightText)
            }
        }
    }

    open fun backClick() {
        finish()
    }

    /**
     * A non-zero id shows the right text and sends throttled clicks to titleRightClick. 0 makes
     * the text INVISIBLE, so it still takes space, gives it a no-op click, and leaves the stored
     * rightText unchanged.
     */
    fun setRightTv(rightText: Int) {
        if (rightText != 0) {
            titleRight.visibility = View.VISIBLE
            this.rightText = rightText
            titleRight.setText(rightText)
            titleRight.setOnClickThrottled {
                titleRightClick()
            }
        } else {
            titleRight.visibility = View.INVISIBLE
            titleRight.setOnClickThrottled {}
        }
    }

    fun showToast(msg: String) {
        ToastUtils.show(msg)
    }


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters. The locale is set before setContentView so inflated texts use it, and
        // the subclass layout is in contentLayout before createBase, which may reach its views.
        super.onCreate(savedInstanceState)
        ActivityTracker.onCreate(this)
        initLanguage()
        setContentView(R.layout.activity_base)
        addView(contentLayout, layout())
        createBase(savedInstanceState)
        // bindUntilEvent(DESTROY) ends this subscription when the activity is destroyed, so a
        // finished screen no longer reacts to bus events.
        RxBus.rxBus
            .toObservable()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(IoMainTransformer())
            .subscribe {
                when (it) {
                    is LanguageEvent -> {
                        // 设置语言
                        ChangeLanguage.setLanguage(this, it.message)

                        // LanguageRefresher walks the content root. titleLanguage and
                        // changeLanguage then cover the title and any text the subclass sets
                        // itself.
                        val rootView = findViewById<View>(android.R.id.content)
                        LanguageRefresher.refresh(rootView)
                        titleLanguage()
                        changeLanguage()
                    }

                    is FinishEvent -> {
                        finish()
                    }

                    else -> {
                        rxBusEvent(it)
                    }
                }
            }
    }

    override fun onPause() {
        // Leaving the screen drops the current dialog and cancels a running countdown, so a
        // cancelled countdown never reaches its onFinish launch.
        super.onPause()
        dialogView?.dismiss()
        timeJobs?.let {
            if (it.isActive) it.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onResume(this)
    }

    /**
     * 倒计时
     */
    fun timeJob(
        startTime: Long,
        endTime: Long,
        listener: ITimeOutListener,
        clickView: MyTextView? = null,
        conditionView: MyEditText? = null
    ) {
        // Runs only for a range that is valid and not yet over. count is the whole span minus the
        // part already gone. If diffSeconds returns whole units of 1000 ms, a 60-second span with
        // 15 seconds gone gives 60 - 15 = 45 ticks.
        if (startTime < endTime && System.currentTimeMillis() < endTime) {
            // When a countdown is already running, the new request is dropped without calling
            // onStart.
            if (timeJobs?.isActive == true) return
            listener.onStart(clickView)
            val remainTimes = TimeUtils.diffSeconds(endTime, startTime, 1000) -
                    TimeUtils.diffSeconds(
                        System.currentTimeMillis(),
                        startTime,
                        1000
                    )
            val count: Int = remainTimes.toInt()
            // Each loop posts a tick to the main thread with the total and a zero-based index from
            // 0 to count-1, then waits a second on IO. onFinish is posted after the last wait. A
            // count of 0 or less skips the loop and finishes at once.
            timeJobs = GlobalScope.launch(Dispatchers.IO) {
                repeat(count) { seconds ->
                    GlobalScope.launch(Dispatchers.Main) {
                        listener.onTick(count, seconds)
                    }
                    delay(1000L)
                }
                GlobalScope.launch(Dispatchers.Main) {
                    listener.onFinish(clickView, conditionView)
                }
            }
        }
    }

    /**
     * 倒计时
     */
    fun timeJob(remainTimes: Long, listener: ITimeOutListener) {
        // Unlike the other overload, this one has no start/end check, counts remainTimes ticks
        // directly and calls the no-argument onFinish.
        if (timeJobs?.isActive == true) return
        val count: Int = remainTimes.toInt()
        timeJobs = GlobalScope.launch(Dispatchers.IO) {
            // 回调操作放到主线程
            repeat(count) { seconds ->
                GlobalScope.launch(Dispatchers.Main) {
                    listener.onTick(count, seconds)
                }
                delay(1000L)
            }
            GlobalScope.launch(Dispatchers.Main) {
                listener.onFinish()
            }
        }
    }

    /**
     * With layoutId 0 nothing changes and null is returned. Otherwise the group is cleared and
     * hidden first unless remove is false, made visible, and the inflated view is added, filling
     * it, and returned.
     */
    fun addView(viewGroup: ViewGroup, layoutId: Int, remove: Boolean = true): View? {
        if (layoutId != 0) {
            if (remove)
                removeView(viewGroup)
            viewGroup.visibility = View.VISIBLE
            val view = View.inflate(this, layoutId, null)
            viewGroup.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return view
        }
        return null
    }

    fun removeView(viewGroup: ViewGroup) {
        viewGroup.removeAllViews()
        // GONE, not INVISIBLE, so an emptied container takes no space.
        viewGroup.visibility = View.GONE
    }

    fun showTitle(
        showBack: Boolean = false,
        showSer: Boolean = false,
        showMiddleImg: Boolean = false,
        showTitleMsg: Boolean = false,
        showMapMsg: Boolean = false,
        showShadow: Boolean = true,
        middleText: Int = 0,
        middleTextStr: String? = null,
        rightText: Int = 0,
        rightTextColor: Int = 0,
        bgColor: Int = 0,
        statusBarColor: Int = 0,
        gps: Int = -1,
        gsm: Int = -1
    ) {
        // Options left at false, 0, null or -1 leave their views untouched. The exception is
        // rightText, which setRightTv always applies, hiding the right text when it is 0.
        titleBar.visibility = View.VISIBLE
        titleBg.visibility = View.VISIBLE
        if (showBack) {
            titleBack.visibility = View.VISIBLE
            titleBack.apply {
                setOnClickThrottled {
                    backClick()
                }
            }
        }

        if (showSer) {
            titleSer.apply {
                visibility = View.VISIBLE
                setOnClickThrottled {
                    // Opens the dialer with a fixed number filled in rather than placing the call.
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:0571-88623873")
                    }
                    startActivity(intent)
                }
            }
        }

        if (showMiddleImg) {
            titleMiddleImg.visibility = View.VISIBLE
        }

        if (middleText != 0) {
            // Only the id form is stored for language refreshes. A middleTextStr, applied after
            // it, overrides the text but is not set again on a language change.
            this.middleText = middleText
            titleMiddle.setText(middleText)
            if (showShadow) blew.visibility = View.VISIBLE
        }

        if (middleTextStr != null) {
            titleMiddle.setText(middleTextStr)
            if (showShadow) blew.visibility = View.VISIBLE
        }

        if (rightTextColor != 0) {
            titleRight.setTextColor(ContextCompat.getColor(this, rightTextColor))
        }

        setRightTv(rightText)

        if (bgColor != 0) {
            titleBg.setBackgroundResource(bgColor)
        }

        // The status strip takes statusBarColor, or the title background colour when only bgColor
        // is given.
        if (statusBarColor != 0) {
            titleBar.setBackgroundResource(statusBarColor)
        } else if (bgColor != 0) {
            titleBar.setBackgroundResource(bgColor)
        }

        if (showTitleMsg) {
            titleMsg.apply {
                visibility = View.VISIBLE
                setOnClickThrottled {
                    ARouter.getInstance().build("/message/msg").navigation()
                }
            }
        }

        if (showMapMsg) {
            titleMainMapMsg.apply {
                visibility = View.VISIBLE
                setOnClickThrottled {
                    ARouter.getInstance().build("/message/msg").navigation()
                }
            }
        }

        // -1 means hidden. Any other level is shown with its label.
        if (gps != -1) {
            baseGPS.visibility = View.VISIBLE
            baseGPS.setData("GPS", gps)
        }

        if (gsm != -1) {
            baseGSM.visibility = View.VISIBLE
            baseGSM.setData("GSM", gsm)
        }
    }

    open fun showDialog(dialog: DialogView, gravity: Int = Gravity.BOTTOM, margin: Int? = null) {
        // Only one dialog is kept, so the previous one is dismissed. The new one fills the width
        // at the chosen gravity with decor padding removed, and margin sets the y offset only for
        // Gravity.TOP.
        dialogView?.dismiss()
        dialogView = dialog
        dialog.window?.apply {
            setGravity(gravity)
            decorView.setPadding(0, 0, 0, 0)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            if (gravity == Gravity.TOP) {
                val params: WindowManager.LayoutParams? = attributes
                params?.let {
                    if(margin != null) {
                        params.y = margin
                        attributes = params
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * 共用错误接口回调
     */
    override fun operatingFail(failData: FailData) {
        // Failures reported through IBaseView are shown as a toast of their message.
        showToast(failData.message)
    }

    override fun showProgress(msg: String) {
        // runOnUiThread lets callers use this from any thread. The non-cancelable dialog stays
        // until cancelProgress or onPause dismisses it.
        runOnUiThread {
            // The dialog shown before is closed first, as showDialog does, or nothing could close it.
            dialogView?.dismiss()
            dialogView = DialogFactory.showMiddleButtonDialog(
                this,
                object : DialogListener {},
                msg,
                getString(R.string.input_ok),
                cancelable = false
            )
            dialogView?.show()
        }
    }

    override fun cancelProgress() {
        runOnUiThread {
            // Dismisses whatever dialogView holds, which may be a dialog from showDialog rather
            // than the progress one.
            dialogView?.dismiss()
        }
    }
}
