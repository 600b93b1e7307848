/*
 * Both ways out of the dialog end the same way: a button of any kind, or a cancel, finishes the
 * activity given at construction.
 */
package com.solsalio.scan.zxing

import android.app.Activity
import android.content.DialogInterface

/**
 * Closes the scanner when its camera error dialog is confirmed or cancelled.
 */
class FinishListener(private val activityToFinish: Activity) :
    DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface?) = activityToFinish.finish()

    override fun onClick(dialogInterface: DialogInterface?, which: Int) = activityToFinish.finish()
}
