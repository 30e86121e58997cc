/*
 * Declares an empty support fragment with no view or behaviour of its own.
 */
package com.norvavio.admin.userPackage.fragments;

import android.support.v4.app.Fragment;

public class UserAnalysisFragment extends Fragment{
}
