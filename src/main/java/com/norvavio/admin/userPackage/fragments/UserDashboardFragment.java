/*
 * Declares an empty support fragment whose only member is a no-argument constructor.
 */
package com.norvavio.admin.userPackage.fragments;

import android.support.v4.app.Fragment;

public class UserDashboardFragment extends Fragment{
  public UserDashboardFragment() {
    // Required empty public constructor
  }

}
