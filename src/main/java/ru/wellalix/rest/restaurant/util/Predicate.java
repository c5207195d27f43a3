/*
 * Filters menu items by a search query. The factory matches by code when the query is all digits,
 * and otherwise by name and then by comment. When the name matcher accepts an item through its
 * comment, it writes a highlighted comment snippet onto that item.
 */
package ru.wellalix.rest.restaurant.util;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;

public interface Predicate <T> {

    boolean apply(T type);

    class MenuItemPredicateFactory {

        private MenuItemPredicateFactory() {
        }

        public static MenuItemPredicateFactory newInstance() {
            return new MenuItemPredicateFactory();
        }

        public Predicate<GroupMenuItem> create(final String que) {
            if (TextUtils.isDigitsOnly(que)) {
                return new ByFastCodePredicate(que);
            } else {
                return new ByNamePredicate(que);
            }
        }

    }

    class ByNamePredicate implements Predicate<GroupMenuItem> {

        /**
         * The locale is read from the system configuration once per predicate and used for both
         * the query and each item.
         */
        private final Locale locale = Resources.getSystem().getConfiguration().locale;
        private final String que;

        public ByNamePredicate(final String que) {
            this.que = que.toLowerCase(locale);
        }

        @Override
        public boolean apply(final GroupMenuItem item) {
            boolean success;

            String lowerName = item.getName().toLowerCase(locale);

            // Reset first, so an item that now matches by name or not at all keeps no highlight
            // from an earlier search.
            item.setCommentForSearch(null);

            if (lowerName.contains(que)) {
                success = true;
            } else {
                String lowerComment = item.getComment().toLowerCase(locale);

                if (lowerComment.contains(que)) {
                    item.setCommentForSearch(UIUtils.decorateComment(lowerComment, que));
                    success = true;
                } else {
                    success = false;
                }

            }

            return success;
        }

    }

    class ByFastCodePredicate implements Predicate<GroupMenuItem> {

        private final String queCode;

        public ByFastCodePredicate(final String queCode) {this.queCode = queCode;}

        @Override
        public boolean apply(final GroupMenuItem item) {
            // Both codes are compared as text by substring, so the query 12 matches the code 3120.
            String fastStr = String.valueOf(item.getFastCode());
            String prFastStr = String.valueOf(item.getProductFastCode());

            return (fastStr.contains(queCode) || prFastStr.contains(queCode));
        }
    }

}
