/*
 * Stand-in for the restaurant back-office server: evaluates the small WHERE grammar the app writes
 * into SOAP unload conditions and query texts (AND, OR, brackets, =, <>, >, <, IS [NOT] NULL, IN,
 * [bracketed] or bare column names, 'text' with doubled quotes, numbers).
 */
package backoffice;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Cond {

    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(\\[[^\\]]*\\]|'(?:[^']|'')*'|<>|!=|>=|<=|[=<>(),]|-?\\d+(?:\\.\\d+)?|[A-Za-z_][\\w.]*)");

    private final List<String> tokens = new ArrayList<>();
    private final Function<String, String> column;
    private int pos;

    private Cond(String text, Function<String, String> column) {
        this.column = column;
        Matcher m = TOKEN.matcher(text);
        int at = 0;
        while (at < text.length() && m.find(at) && m.start() == at) {
            tokens.add(m.group(1));
            at = m.end();
        }
        if (!text.substring(at).trim().isEmpty()) {
            throw new IllegalArgumentException("Непонятное условие: " + text);
        }
    }

    /** True when the row (read through column, null for a column it lacks) meets the condition; no condition meets all. */
    static boolean test(String text, Function<String, String> column) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        Cond c = new Cond(text, column);
        boolean result = c.or();
        if (c.pos != c.tokens.size()) {
            throw new IllegalArgumentException("Непонятное условие: " + text);
        }
        return result;
    }

    private boolean or() {
        boolean v = and();
        while (is("OR")) {
            pos++;
            v |= and();
        }
        return v;
    }

    private boolean and() {
        boolean v = factor();
        while (is("AND")) {
            pos++;
            v &= factor();
        }
        return v;
    }

    private boolean factor() {
        if (is("(")) {
            pos++;
            boolean v = or();
            expect(")");
            return v;
        }
        String name = next();
        String value = column.apply(name.startsWith("[") ? name.substring(1, name.length() - 1) : name);
        String op = next();
        if (op.equalsIgnoreCase("IS")) {
            boolean not = is("NOT");
            if (not) {
                pos++;
            }
            expect("NULL");
            return (value == null || value.isEmpty()) != not;
        }
        if (op.equalsIgnoreCase("IN")) {
            expect("(");
            boolean found = value != null && compare(value, literal(next())) == 0;
            while (is(",")) {
                pos++;
                found |= value != null && compare(value, literal(next())) == 0;
            }
            expect(")");
            return found;
        }
        String literal = literal(next());
        if (value == null) {
            return false;
        }
        int c = compare(value, literal);
        return switch (op) {
            case "=" -> c == 0;
            case "<>", "!=" -> c != 0;
            case ">" -> c > 0;
            case "<" -> c < 0;
            case ">=" -> c >= 0;
            case "<=" -> c <= 0;
            default -> throw new IllegalArgumentException("Непонятная операция: " + op);
        };
    }

    /** Numbers compare as numbers, anything else as text in any case (ids are GUIDs in either case). */
    static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    private static String literal(String token) {
        return token.startsWith("'") ? token.substring(1, token.length() - 1).replace("''", "'") : token;
    }

    private boolean is(String token) {
        return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token);
    }

    private void expect(String token) {
        if (!is(token)) {
            throw new IllegalArgumentException("Ожидалось " + token);
        }
        pos++;
    }

    private String next() {
        if (pos >= tokens.size()) {
            throw new IllegalArgumentException("Условие оборвано");
        }
        return tokens.get(pos++);
    }
}
