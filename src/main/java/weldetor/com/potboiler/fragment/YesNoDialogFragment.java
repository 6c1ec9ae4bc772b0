package weldetor.com.potboiler.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog with the title given to setDialogTitle and Yes and No buttons; either button closes it.
 */
public class YesNoDialogFragment extends DialogFragment {

    private String dialogTitle;

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dialogTitle is read only here, so setDialogTitle must come before the dialog is created.
        // Both buttons have null listeners, so either one only dismisses it.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(dialogTitle)
                .setPositiveButton("Yes", null)
                .setNegativeButton("No", null)
                .create();
    }
}
