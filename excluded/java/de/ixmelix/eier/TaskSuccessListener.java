package de.ixmelix.eier;

import com.google.android.gms.tasks.OnSuccessListener;

/** Leitet das Ergebnis eines erfolgreichen Tasks an den Callback weiter. */
public final class TaskSuccessListener implements OnSuccessListener {

    public final a4.c_2 callback;

    public TaskSuccessListener(SwitchFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The constructor only accepts SwitchFunction, so this cast back from a4.c_2 cannot fail.
        BelegeScreensKt.onTaskSuccess((SwitchFunction) callback, obj);
    }
}
