package app.ui.recycler.dialog

import com.solsalio.base.widget.dialog.DialogManager

// DialogFactory.showXxx(...) reaches the DialogManager companion.
typealias DialogFactory = DialogManager
