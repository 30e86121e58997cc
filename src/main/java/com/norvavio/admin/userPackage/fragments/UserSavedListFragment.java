/*
 * Shows the saved-list layout, inflating it once per fragment instance and keeping it in a field.
 */
package com.norvavio.admin.userPackage.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavio.admin.R;

public class UserSavedListFragment extends Fragment {

  View view;

  public UserSavedListFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Later calls, such as when the pager reattaches this fragment, return the same view instead
    // of inflating a new one.
    if (view == null) {
      view = inflater.inflate(R.layout.usersavedlistfragment, container, false);


    }
    return view;

  }



  }
