package it.quatalia.gsark.Modules.JaroWinkler;

/**
 * Jaro-Winkler similarity of two strings: 1 for equal strings, 0 when nothing matches. Characters
 * compare exactly (case counts). The Winkler bonus uses a common prefix of up to 4 characters
 * and the usual scaling factor 0.1.
 */
public abstract class JKDistance {

    public static float getDistance(String first, String second) {
        if (first == null || second == null)
            return 0f;
        if (first.equals(second))
            return 1f;
        int firstLength = first.length(), secondLength = second.length();
        if (firstLength == 0 || secondLength == 0)
            return 0f;

        // Characters match when equal and no farther apart than half the longer length, less one.
        int window = Math.max(0, Math.max(firstLength, secondLength) / 2 - 1);
        boolean[] firstMatched = new boolean[firstLength];
        boolean[] secondMatched = new boolean[secondLength];
        int matches = 0;
        for (int i = 0; i < firstLength; i++) {
            int from = Math.max(0, i - window), to = Math.min(secondLength - 1, i + window);
            for (int j = from; j <= to; j++) {
                if (!secondMatched[j] && first.charAt(i) == second.charAt(j)) {
                    firstMatched[i] = secondMatched[j] = true;
                    matches++;
                    break;
                }
            }
        }
        if (matches == 0)
            return 0f;

        // Half the matched characters that stand in a different order.
        int outOfOrder = 0;
        for (int i = 0, j = 0; i < firstLength; i++) {
            if (!firstMatched[i])
                continue;
            while (!secondMatched[j])
                j++;
            if (first.charAt(i) != second.charAt(j))
                outOfOrder++;
            j++;
        }
        double m = matches;
        double jaro = (m / firstLength + m / secondLength + (m - outOfOrder / 2.0) / m) / 3.0;

        int prefix = 0;
        while (prefix < Math.min(4, Math.min(firstLength, secondLength)) && first.charAt(prefix) == second.charAt(prefix))
            prefix++;
        return (float) (jaro + prefix * 0.1 * (1.0 - jaro));
    }

}
