/*
 * Supplies fixed sample deposit cards and turns view actions into bus events. getData builds two
 * groups with ids "0" and "10", each holding five cards, and hands them to the view. cardSelected
 * and exitFragment post their events on RxBus.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;

class CardListPresenter extends BasePresenter{
    private ICardListView view;

    public void setView(ICardListView view) {
        this.view = view;
    }

    CardListPresenter(Context context) {
        super(context);
    }

    void getData() {
        view.showData(makeTypes());
    }

    private List<CardType> makeTypes(){
        return Arrays.asList(makeCardType(0), makeCardType(10));
    }

    private CardType makeCardType(int num){
        return new CardType("Депозитные карты", String.valueOf(num), makeCards(num));
    }

    int openSelectedGroup(List<CardType> list, String selectedId) {
        int i = 0;
        for (CardType type: list) {
            // Returns the index of the first group containing a card with the given id. If no card
            // matches, it returns the list size, which is 2 for the two sample groups.
            for (Card card: type.getItems()) if (card.getId().equals(selectedId)) return i;
            i++;
        }
        return i;
    }

    private List<Card> makeCards(int num){
        List<Card> cardList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Ids join the index and the group number as text: i = 2 gives id_210 when num = 10
            // and id_20 when num = 0, so ids from the two groups never collide.
            cardList.add(new Card("1234-5678-9012-3456", "Владелец", "id_"+i+num));
        }

        return cardList;
    }

    void cardSelected(String cardId, String groupTitle) {
        // Posts the selection before leaving; backToPayFragment then posts EventCardExit as well.
        RxBus.getInstance().post(new EventCardSelected(cardId));
        view.backToPayFragment();
    }

    void exitFragment() {
        RxBus.getInstance().post(new EventCardExit());
    }
}
