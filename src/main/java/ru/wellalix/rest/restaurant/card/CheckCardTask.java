/*
 * Checks a card code against the remote service off the UI thread and reports one of three states
 * to a CardHandler. doInBackground runs a CheckCardRequest: an empty reply means no such card, the
 * reply "blocked" means a blocked card, and any other reply is kept as the id of an existing card.
 * A request error is sent through publishProgress as a toast and ends in onCheckFailed.
 * onPostExecute calls the handler on the UI thread.
 */
package ru.wellalix.rest.restaurant.card;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.soap.CheckCardRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class CheckCardTask extends AsyncTask<Void, String, Integer> {

    public static final int CARD_STATE_NOT_EXISTS = 0;
    public static final int CARD_STATE_IS_BLOCKED = 1;
    public static final int CARD_STATE_EXISTS = 2;


    private String cardCode;
    private CardHandler cardHandler;
    private final Context context;
    /**
     * A field rather than a local, so onPostExecute can pass the reply on to the handler.
     */
    private String cardId = "";


    public CheckCardTask(Context context, String cardCode, CardHandler cardHandler) {
        this.context = context;
        this.cardCode = cardCode;
        this.cardHandler = cardHandler;
    }



    @Override
    protected Integer doInBackground(Void... params) {

        CheckCardRequest request = new CheckCardRequest(App.getApp().getServiceAddress(), cardCode);
        // Stays NOT_EXISTS when the reply is empty, so that case ends in onNewCard.
        int state = CARD_STATE_NOT_EXISTS;

        try {
            // Stores the raw reply, so a blocked card reaches onBlockedCard with the literal
            // "blocked" as its id.
            cardId = request.execute();

            if (!cardId.equals("")) {
                state = cardId.equals("blocked") ? CARD_STATE_IS_BLOCKED : CARD_STATE_EXISTS;
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            // Sends the error text to the UI thread for a toast. The state is set to a value
            // outside the three constants, so onCheckFailed follows instead of onNewCard.
            state = -1;
            publishProgress(
                    e.getMessage()
            );

        }

        return state;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the UI thread, where a toast may be shown; with a null context the message is
        // dropped.
        if (context != null) {
            Toast.makeText(context, values[0],
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        //process task result
        if (cardHandler != null) {
            // A failed request (a value outside the three constants) calls onCheckFailed.
            switch (integer) {
                case CARD_STATE_NOT_EXISTS:
                    cardHandler.onNewCard(cardId);
                    break;
                case CARD_STATE_IS_BLOCKED:
                    cardHandler.onBlockedCard(cardId);
                    break;
                case CARD_STATE_EXISTS:
                    cardHandler.onExistingCard(cardId);
                    break;
                default:
                    cardHandler.onCheckFailed();
                    break;
            }
        }
    }
}
