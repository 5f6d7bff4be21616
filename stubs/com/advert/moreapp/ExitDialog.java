/* Stand-in for the more-apps library's exit dialog, which is not rebuilt here: it only asks whether to exit. */
package com.advert.moreapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ExitDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> getActivity().finish())
                .setNegativeButton("No", null)
                .create();
    }
}
