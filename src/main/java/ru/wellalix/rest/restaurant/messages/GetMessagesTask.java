/*
 * Loads one user's stored messages from the local database, sorts them newest first and passes the
 * list to a callback on whatever thread runs the task. The nested comparator orders entries by
 * their parsed date text, using one format shared by every instance, and sends entries whose date
 * fails to parse to the end.
 */
package ru.wellalix.rest.restaurant.messages;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.DisplayedMessage;
import ru.wellalix.rest.restaurant.util.Callback;

public class GetMessagesTask implements Runnable {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
    private static final ByDateMessageComparator BY_DATE_MESSAGE_COMPARATOR = new ByDateMessageComparator();

    private final Context context;
    private final Callback<List<DisplayedMessage>> onDataLoaded;
    private final String userId;

    public GetMessagesTask(Context context, Callback<List<DisplayedMessage>> onDataLoaded, String userId) {
        this.context = context;
        this.onDataLoaded = onDataLoaded;
        this.userId = userId;
    }

    @Override
    public void run() {
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        // Reads only from the local database, where the server poll in RequestMessageListTask
        // saves messages first.
        List<DisplayedMessage> dbList = functions.getMessageList(userId);
        Log.i("Message", "db messsage size: " + dbList.size());
        // Sorts the returned list in place, so the callback receives that same list object, now in
        // order.
        Collections.sort(dbList, BY_DATE_MESSAGE_COMPARATOR);
        onDataLoaded.callback(dbList);
    }

    public static class ByDateMessageComparator
            implements Comparator<DisplayedMessage> {

        @Override
        public int compare(DisplayedMessage lhs, DisplayedMessage rhs) {
            // A date that fails to parse sorts after every parsed date; two such dates are equal.
            Date lhsDate = parseOrNull(lhs.getDate());
            Date rhsDate = parseOrNull(rhs.getDate());
            if (lhsDate == null) {
                return rhsDate == null ? 0 : 1;
            }
            if (rhsDate == null) {
                return -1;
            }
            // The operands are swapped for descending order: when lhs is the later date, the
            // result is negative and lhs comes first.
            return rhsDate.compareTo(lhsDate);
        }

        /**
         * Nothing is cached, so each comparison parses both dates again; a parse failure prints
         * the stack trace and yields null.
         */
        private static Date parseOrNull(String date) {
            try {
                return dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
