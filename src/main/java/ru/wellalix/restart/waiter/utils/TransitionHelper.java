package ru.wellalix.restart.waiter.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionHelper {

    /**
     * This function creates array of safely created view pairs (non null pairs)
     *
     * @param activity
     * @param includeStatusBar flag, whether to include status bar pair or not
     * @param otherParticipants Pair<View1, Name_Of_View_1></>,Pair<View2, Name_Of_View_2></>,...,Pair<Viewn, Name_Of_View_n></>
     */
    public static Pair<View, String>[] createSafeTransitionParticipants(Activity activity, boolean includeStatusBar, Pair... otherParticipants) {
        // The status and navigation bar backgrounds are included so they take part in the shared
        // transition.
        View decor = activity.getWindow().getDecorView();
        // findViewById returns null when the window has no such view, and a null view is then
        // skipped.
        View statusBar = (includeStatusBar) ? decor.findViewById(android.R.id.statusBarBackground) : null;
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        List<Pair> participants = new ArrayList<>(3);
        addNonNullViewToTransitionParticipants(statusBar, participants);
        addNonNullViewToTransitionParticipants(navBar, participants);

        // Calling with a single null argument arrives as a one-element array holding null, so that
        // case is ignored.
        if (otherParticipants != null && !(otherParticipants.length == 1 && otherParticipants[0] == null)) {
            participants.addAll(Arrays.asList(otherParticipants));
        }
        // The array length equals the number of collected pairs.
        return (Pair<View, String>[]) participants.toArray(new Pair[participants.size()]);
    }

    private static void addNonNullViewToTransitionParticipants(View view, List<Pair> list) {
        if (view == null) {
            return;
        }
        list.add(new Pair<>(view, view.getTransitionName()));
    }
}
