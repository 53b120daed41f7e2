/*
 * Shows the blacklist from the settings store, sorted, as a list in an alert dialog with a close
 * button. Taps go to ChoiceDialogListener, which gets this fragment and the same array.
 */
package app.player.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.startup.R
import ml.dcxo.x.obwei.cleanup.SettingsStore

/** Lists the blacklist; choosing an entry asks whether to remove it. */
class EditBlacklistDialog : DialogFragment() {
    /** Runs after an entry is removed. */
    lateinit var notifyRemove: () -> Unit

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The entries are sorted into one array. That array is both shown and handed to the
        // listener, so a tapped index points at the entry the user saw.
        val choices = SettingsStore.companion.getInstanceFor(context).blacklist.sorted().toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.edit_blacklist)
            .setItems(choices, ChoiceDialogListener(this, choices))
            .setNegativeButton(R.string.close, CloseDialogListener.INSTANCE)
            .create()
    }

    companion object {
        /**
         * The factory stores the callback before the dialog is shown. notifyRemove is lateinit, so
         * reading it on an instance that skipped this factory throws.
         */
        fun newInstance(onChanged: () -> Unit) = EditBlacklistDialog().also { it.notifyRemove = onChanged }
    }
}
