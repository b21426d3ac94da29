/*
 * The message is kept in the arguments Bundle, so a dialog fragment re-created after rotation
 * rebuilds the dialog with the same text. Create it through newInstance, because onCreateDialog
 * reads getArguments and a fragment built with the plain constructor has none.
 */
package in.co.lanbefen.rs50;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner with a message, shown while a post uploads.
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        // Indeterminate mode shows a spinner with no progress value.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
