/*
 * Lists the user's messages through a bound MessageService. onCreate binds the service; on
 * connection the activity registers itself as the service's MessageListController, builds the
 * adapter around the binder and requests the message list. The service then answers through the
 * controller callbacks, which may arrive off the main thread and so post all UI work with
 * runOnUiThread. The binding is released in onDestroy.
 */
package ru.wellalix.rest.restaurant;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.List;

import ru.wellalix.rest.restaurant.adapters.MessagesAdapter;
import ru.wellalix.rest.restaurant.db.entities.DisplayedMessage;
import ru.wellalix.rest.restaurant.db.entities.MessageItem;
import ru.wellalix.rest.restaurant.messages.MessageListController;
import ru.wellalix.rest.restaurant.messages.MessageService;

public class MessageListActivity extends ListActivity implements MessageListController
{
    private MessagesAdapter adapter;
    private MessageService.MessageServiceBinder messageServiceBinder;
    
    private final ServiceConnection messageServiceConnection =
            new ServiceConnection()
            {
                @Override
                public void onServiceDisconnected(ComponentName name)
                {
                    // Detaching the controller keeps the service from calling back into this
                    // activity after the connection drops.
                    messageServiceBinder.setMessageListController(null);
                }
                
                @Override
                public void onServiceConnected(ComponentName name,
                        IBinder binder)
                {
                    messageServiceBinder =
                            (MessageService.MessageServiceBinder) binder;
                    messageServiceBinder.setMessageListController(MessageListActivity.this);
                    adapter = new MessagesAdapter(MessageListActivity.this,
                            messageServiceBinder);
                    setListAdapter(adapter);
                    // Requested only after the adapter is set, so the postMessages answer has a
                    // list to fill.
                    messageServiceBinder.requestGetMessageList();
                }
                
            };
    
    private final ServiceConnection updateServiceConnection =
            new ServiceConnection()
            {
                @Override
                public void onServiceConnected(ComponentName name,
                        IBinder service)
                {
                    // do nothing
                }
                
                @Override
                public void onServiceDisconnected(ComponentName name)
                {
                    // do nothing
                }
            };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        
		if (!App.getApp().isDebuggable())
		{
        	this.getString(R.string.ga_messages);
		}
		
		if (getActionBar() != null)
		{
			// Enables the action bar's up arrow, which onOptionsItemSelected maps to the back
			// behavior.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
        
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(new Intent(this, MessageService.class),
                messageServiceConnection, BIND_AUTO_CREATE);
}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
        	onBackPressed();
            return (true);
        }
        
        return (super.onOptionsItemSelected(item));
    }
    
    @Override
    protected void onDestroy()
    {
        // Unbinding pairs with the bind in onCreate; the connection object is the same one passed
        // there.
        unbindService(messageServiceConnection);
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
    	finish();
    }

    @Override
    public void postMessages(final List<DisplayedMessage> messages)
    {
        runOnUiThread(() -> {
            // The whole list is replaced: existing items are cleared before the new ones are
            // added.
            adapter.clear();
            adapter.addAll(messages);
        });
    }
    
    @Override
    public void postMessageRead(final String messageId)
    {
        runOnUiThread(() -> {
            // Every item with the given id is marked READ, then the list is redrawn once.
            for (int i = 0; i < adapter.getCount(); i++)
            {
                DisplayedMessage current = adapter.getItem(i);
                if (current.getId().equals(messageId))
                {
                    current.setStatus(MessageItem.Status.READ);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }
    
    @Override
    public void postErrorOnSetReadMessage(String message)
    {
    	// Both error callbacks route to the same long toast shown on the UI thread.
    	postErrorMessage(message);
    }

    @Override
    public void postErrorOnGetMessageList(final String message)
    {
        postErrorMessage(message);
    }

    private void postErrorMessage(final String message)
    {
        runOnUiThread(() -> {
            Toast.makeText(getApplicationContext(), message,
                    Toast.LENGTH_LONG).show();
        });
    }
}
