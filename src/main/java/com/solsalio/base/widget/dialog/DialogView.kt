package com.solsalio.base.widget.dialog

/**
 * What screens hold for their current dialog (show, dismiss, window). Every dialog they hold comes
 * from DialogManager, so it is the AppDialog itself.
 */
typealias DialogView = AppDialog
