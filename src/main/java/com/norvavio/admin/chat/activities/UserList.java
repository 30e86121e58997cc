/*
 * Shows a vertical list of 20 generated placeholder rows through UserListAdapter, with dividers
 * between rows. onCreate reads the "class" and "user_id" extras from the launching intent and only
 * logs them. onResume then installs a click listener that logs the tapped position.
 */
package com.norvavio.admin.chat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.norvavio.admin.Other.DividerItemDecoration;
import com.norvavio.admin.R;
import com.norvavio.admin.chat.adapter.UserListAdapter;
import com.norvavio.admin.chat.pojo.UserListPojo;

import java.util.ArrayList;

public class UserList extends AppCompatActivity {

    private static String LOG_TAG = "UserList";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Rows are numbered 0 to 19, and each gets primary and secondary text built from its index:
     * index 3 gives "Some Primary Text 3" and "Secondary 3".
     */
    private ArrayList<UserListPojo> getDataSet() {
        ArrayList results = new ArrayList<UserListPojo>();
        for (int index = 0; index < 20; index++) {
            UserListPojo obj = new UserListPojo("Some Primary Text " + index,
                    "Secondary " + index);
            results.add(index, obj);
        }
        return results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_userlist);

        Intent intent = getIntent();
        String userClass = intent.getStringExtra("class");
        // Defaults to 0 when the intent carries no user_id.
        int userID = intent.getIntExtra("user_id",0);
        Log.e("STUDENTCLASS",userClass);
        Log.e("USERID",String.valueOf(userID));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new UserListAdapter(getDataSet());
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((UserListAdapter) mAdapter).setOnItemClickListener(new UserListAdapter
                .MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
            }
        });
    }
}
