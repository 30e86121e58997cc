package com.norvavio.admin.commonActivities.fragments.admission;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * A later admission step. AdmissionStepOne already sends the whole form, so nothing shows this
 * step; its host only implements the listener below.
 */
public class AdmissionStepTwo extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
