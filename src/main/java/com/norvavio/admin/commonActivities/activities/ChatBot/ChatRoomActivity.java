package com.norvavio.admin.commonActivities.activities.ChatBot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.norvavio.admin.R;
import com.norvavio.admin.chat.adapter.UserListAdapter;
import com.norvavio.admin.chat.pojo.UserListPojo;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The chat bot's room, opened from the login screen. Nothing in the app says what the bot
 * answers or where it lives, so the room only lists the messages the user sends, each with its
 * time; no reply comes. The login screen closes itself when it opens this one, so back opens it
 * again.
 */
public class ChatRoomActivity extends LocalizationActivity {

    private final ArrayList<UserListPojo> messages = new ArrayList<>();
    private UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        getSupportActionBar().setTitle(R.string.start_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserListAdapter(messages);
        recyclerView.setAdapter(adapter);
        // A row does nothing when tapped (the adapter's click listener must be set)
        adapter.setOnItemClickListener(new UserListAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
            }
        });
        final EditText message = (EditText) findViewById(R.id.chat_message);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = message.getText().toString().trim();
                if (!text.isEmpty()) {
                    adapter.addItem(new UserListPojo(text, DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date())), messages.size());
                    message.setText("");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
