package de.dorrora.sesam.restapi.v2.analyzer.impl.utils;

/**
 * Holder of the pair type the analyzers use to compare a backup with its reference backup.
 */
public class PairImpl {

    /**
     * Two values; first is the reference, second the one compared with it.
     *
     * @param <A>
     *         The type of the first value.
     * @param <B>
     *         The type of the second value.
     */
    public static class Pair<A, B> {

        private final A first;

        private final B second;

        public Pair (A first, B second) {
            this.first = first;
            this.second = second;
        }

        public A getFirst () {
            return first;
        }

        public B getSecond () {
            return second;
        }
    }
}
