/*
 * Builds a snippet around the first match of a query in a comment, keeping up to 70 characters on
 * either side, and bolds the match.
 */
package ru.wellalix.rest.restaurant.util;

import android.text.Html;
import android.text.Spanned;

public class UIUtils {

    private static final int START_GAP = 70;
    private static final int END_GAP = 70;

    public static Spanned decorateComment(final String comment, final String queue) {
        int occurrencePosition = comment.indexOf(queue);

        int from = occurrencePosition - START_GAP;
        int to = occurrencePosition + queue.length() + END_GAP;

        from = from < 0 ? 0 : from;
        // to is inclusive, hence the cap at length minus 1 and the substring up to to + 1.
        // Example: length 200 with a match of length 3 at 100 gives 30 to 173, with ellipses at
        // both ends.
        to = to >= comment.length() ? comment.length() - 1 : to;

        StringBuilder decoratedCommentStringBuilder = new StringBuilder();

        if (from > 0) {
            decoratedCommentStringBuilder.append("...");
        }

        decoratedCommentStringBuilder.append(comment.substring(from, to + 1));

        if (to < comment.length() - 1) {
            decoratedCommentStringBuilder.append("...");
        }

        // Searched again because a leading ellipsis shifts the position by three.
        int queStartIndex = decoratedCommentStringBuilder.indexOf(queue);

        decoratedCommentStringBuilder.replace(queStartIndex, queStartIndex + queue.length(),
                "<b>" + queue + "</b>");

        return Html.fromHtml(decoratedCommentStringBuilder.toString());
    }
}
