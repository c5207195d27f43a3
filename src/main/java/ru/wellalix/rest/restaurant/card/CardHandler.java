package ru.wellalix.rest.restaurant.card;

/**
 * Outcome of CheckCardTask. Each method receives the server's reply; for a new card this is empty.
 */
public interface CardHandler {

    void onBlockedCard(String cardId);

    void onExistingCard(String cardId);

    void onNewCard(String cardId);

    /** The check request failed; its error text is already shown. */
    void onCheckFailed();
}
