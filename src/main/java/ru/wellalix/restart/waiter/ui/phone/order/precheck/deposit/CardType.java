/*
 * An expandable group of deposit cards, built from a title, an id and the list of cards it holds.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import java.util.List;

import ru.wellalix.restart.waiter.utils.expandable.ExpandableGroup;

class CardType extends ExpandableGroup<Card> {

    CardType(String title, String Id, List<Card> items) {
        super(title, Id, items);
    }
}
