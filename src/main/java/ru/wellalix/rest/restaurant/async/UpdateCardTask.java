/*
 * Resolves a card by id off the main thread, taking it from the cache when present and otherwise
 * requesting it from the service. An empty or null id, or a failed request, yields null; a fetched
 * card is not stored in the cache here.
 */
package ru.wellalix.rest.restaurant.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.soap.GetCardRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class UpdateCardTask extends AsyncTask<Void, Void, Card> {

    private final String cardId;
    private Card card;

    public UpdateCardTask(final String cardId) {
        this.cardId = cardId;
    }


    @Override
    protected Card doInBackground(Void... params) {
        if (!TextUtils.isEmpty(cardId)) {
            card = App.getApp().getAppCache().restoreCard(cardId);
            if (card == null) {
                GetCardRequest getCardRequest = new GetCardRequest(App.getApp().getServiceAddress(), cardId);
                try {
                    card = getCardRequest.execute();
                } catch (Request.RequestException e) {
                    e.printStackTrace();
                }
                // After every network attempt, successful or not, the task waits one second before
                // returning, delaying its result by that much.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } // иначе берем из кэша
        }
        return card;
    }


}
