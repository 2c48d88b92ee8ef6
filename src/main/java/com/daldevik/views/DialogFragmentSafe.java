package com.daldevik.views;

import android.support.v4.app.DialogFragment;

/**
 * A host that shows and dismisses dialog fragments, also while its state is saved.
 */
public interface DialogFragmentSafe {

    void showDialogFragmentSafe(DialogFragment fragment, String tag);

    void dismissDialogFragmentSafe(DialogFragment fragment);

}
