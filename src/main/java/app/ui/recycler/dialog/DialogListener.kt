/*
 * Re-exports the base widget's DialogListener under this package without a wrapper.
 */
package app.ui.recycler.dialog

typealias DialogListener = com.solsalio.base.widget.dialog.DialogListener
