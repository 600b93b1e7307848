/*
 * Receives the choices AppDialog reports; one button may call several members in a row (the right
 * button calls onConfirm, onSubmit, onAction, onOpenApp and onOrder in turn), so overriding two of
 * them runs both.
 */
package com.solsalio.base.widget.dialog

/**
 * 弹窗回调。Every member has an empty body, so a caller overrides only the ones its dialog type
 * calls (see AppDialog for which control calls which member).
 */
interface DialogListener {
    fun onSubmit() {}
    fun onConfirm() {}
    fun onCancel() {}
    fun onClose() {}
    fun onAction() {}
    fun onBack() {}
    fun onFinish() {}
    fun onSave() {}
    fun onTypeSelected(type: String) {}
    fun onTakePhoto() {}
    fun onPickPhoto() {}
    fun onCameraSelected() {}
    fun onPickSelected() {}
    fun onIdCardSelected() {}
    fun onPassportSelected() {}
    fun onOpenApp() {}
    fun onToOrders() {}
    fun onOrder() {}
}
