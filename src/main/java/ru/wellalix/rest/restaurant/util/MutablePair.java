/*
 * Holds two values in public, reassignable fields, and compares and hashes the pair by both
 * values.
 */
package ru.wellalix.rest.restaurant.util;

import java.util.Objects;

public class MutablePair<F, S> {

    public F first;
    public S second;

    public MutablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> MutablePair<F, S> create(F first, S second) {
        return new MutablePair<>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null; type arguments are not checked, so only the stored values
        // decide equality.
        if (!(o instanceof MutablePair)) {
            return false;
        }

        MutablePair pair = (MutablePair) o;
        return Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second);
    }

    @Override
    public int hashCode() {
        // XOR makes (a, b) and (b, a) hash alike; a null part counts as 0.
        return (this.first == null ? 0 : this.first.hashCode()) ^
                (this.second == null ? 0 : this.second.hashCode());
    }
}
