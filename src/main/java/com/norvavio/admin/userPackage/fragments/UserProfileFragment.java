/*
 * Fills the profile screen for the user id stored in MyPrefsFile. onCreateView binds the views and
 * fonts, and when a connection exists it posts a first load. onResume and onRefresh call
 * ProfileActivity again, so the first display can queue two loads. ProfileActivity chooses its
 * path by connectivity. Online, it posts the user id, and a reply with success 1 fills the views,
 * copies each field into a member string, points the edit button at UserProfileEditProfile with
 * those values and replaces the cache. Offline, it parses the cached reply the same way and turns
 * the edit button into a message.
 */
package com.norvavio.admin.userPackage.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.Other.TeacherImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.activities.UserProfileEditProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's profile from the profile endpoint. Every successful reply is cached through
 * DatabaseHandler and is read back when there is no connection. Pull-to-refresh reloads it.
 */
public class UserProfileFragment extends Fragment implements Font,SwipeRefreshLayout.OnRefreshListener {
  /**
   * Receives a form POST carrying only the userid key.
   */
  private static final String REGISTER_URL ="https://www.tracker-host.example/td/api/webservices/normaluserprofile.php";
  private static final String KEY_SCHOOLID = "schoolid";
  private static final String KEY_USERID = "userid";
  ImageView img_profile,img_edit;
  public com.norvavio.admin.Other.TeacherImageLoaderProfile imageLoader;
  SharedPreferences prefs;
  TextView fullName,tv_address,tv_dob,tv_number,tv_email;
  LinearLayout linearLayout;
  /**
   * Hold the last parsed profile; they are null until a reply or cached record is parsed, and the
   * edit button reads them when clicked.
   */
  String firstname,lastname,dob,emailid,address,phonenumber,city,state,zipcode,gender,qualification;
  private SwipeRefreshLayout swipeRefreshLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    View rootView = inflater.inflate(R.layout.admin_profile_fragment, container, false);
    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Light.otf");
    img_edit=(ImageView)rootView.findViewById(R.id.img_edit);
    fullName=(TextView)rootView.findViewById(R.id.fullName);
    fullName.setTypeface(custom_font);
    tv_dob=(TextView)rootView.findViewById(R.id.tv_dob);
    tv_dob.setTypeface(custom_font);
    img_profile=(ImageView)rootView.findViewById(R.id.img_profile);
    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
    // Its cache is cleared before each online photo load.
    imageLoader = new TeacherImageLoaderProfile(getContext().getApplicationContext());
    // Until a profile loads, editing opens the editor with no extras; ProfileActivity replaces
    // this listener.
    img_edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(),UserProfileEditProfile.class));
      }
    });
    tv_number=(TextView)rootView.findViewById(R.id.tv_number);
    tv_number.setTypeface(custom_font);
    tv_email=(TextView)rootView.findViewById(R.id.tv_email);
    tv_email.setTypeface(custom_font);
    tv_address=(TextView)rootView.findViewById(R.id.tv_address);
    tv_address.setTypeface(custom_font);
    TextView tv_title=(TextView)rootView.findViewById(R.id.title_name);
    tv_title.setTypeface(custom_font);
    // This local tv_dob shadows the field only within onCreateView; the field still holds
    // R.id.tv_dob, the view the loaders write the date to.
    TextView tv_dob=(TextView)rootView.findViewById(R.id.title_dob);
    tv_dob.setTypeface(custom_font);
    TextView tv_phoneno=(TextView)rootView.findViewById(R.id.title_phone_no);
    tv_phoneno.setTypeface(custom_font);
    TextView tv_emailid=(TextView)rootView.findViewById(R.id.title_emailid);
    tv_emailid.setTypeface(custom_font);
    TextView tv_adress=(TextView)rootView.findViewById(R.id.title_adress);
    tv_adress.setTypeface(custom_font);
    linearLayout=(LinearLayout)rootView.findViewById(R.id.linearLayout);

    swipeRefreshLayout.setOnRefreshListener(this);

    swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

    // Posted so the spinner is set and the load starts on the main thread after this method
    // returns; offline, the cache is read later by onResume.
    if (Internet.isConnectingToInternet(getContext())) {
      swipeRefreshLayout.post(new Runnable() {
        @Override
        public void run() {
          swipeRefreshLayout.setRefreshing(true);
          ProfileActivity();
        }
      });
    }
    return rootView;
  }
  /**
   * Reloads every time the fragment resumes, including on return from the edit screen.
   */
  @Override
  public void onResume() {
    super.onResume();
    ProfileActivity();
  }
  private void ProfileActivity() {
    // A fresh handler is made on each call, and the response listener captures it to rewrite the
    // cache.
    final DatabaseHandler dbo = new DatabaseHandler(getContext());
    prefs.getInt(KEY_SCHOOLID,0);
    // Is 0 when no id is stored; it is captured as final for the request body and the edit intent.
    final int userid=prefs.getInt(KEY_USERID,0);
    if (Internet.isConnectingToInternet(getContext())) {
      // The request's outcomes below clear the spinner again: after parsing, after a parse error
      // and on a network error.
      swipeRefreshLayout.setRefreshing(true);
      // 1 = POST
      StringRequest request = new StringRequest(1, REGISTER_URL,
          new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
              try {
                JSONObject jsonObject = new JSONObject(response);
                int serverResponseCode = jsonObject.getInt("success");
                if (serverResponseCode == 1) {

                  // The name is joined by a space and the address by commas, so address "1 Main
                  // St", city "Town", state "ST" and zip "12345" show "1 Main St,Town,ST,12345".
                  fullName.setText(jsonObject.getString("firstname")+" "+jsonObject.getString("lastname"));
                  tv_dob.setText(jsonObject.getString("dob"));
                  tv_number.setText(jsonObject.getString("phone"));
                  tv_email.setText(jsonObject.getString("email"));
                  tv_address.setText(jsonObject.getString("address")+","+jsonObject.getString("city")+","+jsonObject.getString("state")+","+jsonObject.getString("zipcode"));
                  final String link=jsonObject.getString("profilepic");
                  imageLoader.clearCache();
                  // A blank or whitespace-only link loads null, so Picasso shows the placeholder;
                  // otherwise the untrimmed link is loaded.
                  RequestCreator requestBuilder = Picasso.with(img_profile.getContext()).load(link.trim().isEmpty() ? null : link);
                  requestBuilder.placeholder(R.drawable.profile_usernew);
                  requestBuilder.into(img_profile);
                  // The listener reads the member strings when clicked, so it sees the values
                  // assigned just below.
                  img_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Intent intent=new Intent(getActivity(),UserProfileEditProfile.class);
                      intent.putExtra("firstname",firstname);
                      intent.putExtra("lastname",lastname);
                      intent.putExtra("dob",dob);
                      intent.putExtra("emailid",emailid);
                      intent.putExtra("city",city);
                      intent.putExtra("state",state);
                      intent.putExtra("zipcode",zipcode);
                      intent.putExtra("phone",phonenumber);
                      intent.putExtra("address",address);
                      intent.putExtra("gender",gender);
                      intent.putExtra("qualification",qualification);
                      intent.putExtra("profilepic",link);
                      intent.putExtra("userid",userid);
                      startActivity(intent);
                    }
                  });

                  // A missing key throws JSONException here or above, which skips the rest of this
                  // block, cache update included, while views already set keep their new text.
                  firstname=jsonObject.getString("firstname");
                  lastname=jsonObject.getString("lastname");
                  phonenumber=jsonObject.getString("phone");
                  dob=jsonObject.getString("dob");
                  emailid=jsonObject.getString("email");
                  address=jsonObject.getString("address");
                  city=jsonObject.getString("city");
                  state=jsonObject.getString("state");
                  zipcode=jsonObject.getString("zipcode");
                  gender=jsonObject.getString("gender");
                  qualification=jsonObject.getString("qualification");

                  // The cache is replaced only by a reply whose success is 1. The offline branch
                  // then reads exactly that text.
                  dbo.deleteteacherProfile();
                  dbo.addteacherprofile(response);

                }
              } catch (JSONException e) {
                e.printStackTrace();

              }
              // Runs after a parsed reply, whatever its success value, and after a JSONException.
              swipeRefreshLayout.setRefreshing(false);

            }
          },
          new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
              // A network failure only stops the spinner; the views and the cache keep their
              // previous contents.
              swipeRefreshLayout.setRefreshing(false);

            }

          }) {
        @Override
        protected Map<String, String> getParams() {
          // Posting parameters to the profile url
          Map<String, String> params = new HashMap<String, String>();
          params.put(KEY_USERID, String.valueOf(userid));
          return params;
        }

      };

      // Volley delivers the reply on the main thread, which is why the listener can update views
      // directly.
      App.getInstance().addToRequestQueue(request);

    } else {
      swipeRefreshLayout.setRefreshing(false);
      // Reads the text stored by the online branch; a JSONException from parsing it is caught
      // below and leaves the views as they were.
      String Teacherpro= dbo.getTableteacherProfile();
      try {
        JSONObject jsonObject = new JSONObject(Teacherpro);
        int serverResponseCode = jsonObject.getInt("success");
        if (serverResponseCode == 1) {
          fullName.setText(jsonObject.getString("firstname")+" "+jsonObject.getString("lastname"));
          tv_dob.setText(jsonObject.getString("dob"));
          tv_number.setText(jsonObject.getString("phone"));
          tv_email.setText(jsonObject.getString("email"));
          tv_address.setText(jsonObject.getString("address")+","+jsonObject.getString("city")+","+jsonObject.getString("state")+","+jsonObject.getString("zipcode"));
          jsonObject.getString("profilepic");
          // Applies the same blank-link rule as online, though the photo loader's cache is not
          // cleared here.
          RequestCreator requestBuilder = Picasso.with(getActivity()).load(jsonObject.getString("profilepic").trim().isEmpty() ? null : jsonObject.getString("profilepic"));
          requestBuilder.placeholder(R.drawable.profile_usernew);
          requestBuilder.into(img_profile);
          // Offline, the editor is not opened; a click shows Internet.showToastMessage on the
          // layout instead.
          img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Internet.showToastMessage(linearLayout);
            }
          });
          firstname=jsonObject.getString("firstname");
          lastname=jsonObject.getString("lastname");
          phonenumber=jsonObject.getString("phone");
          dob=jsonObject.getString("dob");
          emailid=jsonObject.getString("email");
          address=jsonObject.getString("address");
          city=jsonObject.getString("city");
          state=jsonObject.getString("state");
          zipcode=jsonObject.getString("zipcode");
          gender=jsonObject.getString("gender");
          qualification=jsonObject.getString("qualification");

        }
      } catch (JSONException e) {
        e.printStackTrace();
      }


    }

  }

  /**
   * Pull-to-refresh; ProfileActivity clears the spinner on each path, immediately when offline.
   */
  @Override
  public void onRefresh() {
    ProfileActivity();
  }



}
