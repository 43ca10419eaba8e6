// Stand-in for datatransport's Priority with its PriorityMapping.valueOf (obfuscated p2.a_2).
package p2;

public enum a_2 {
    DEFAULT, VERY_LOW, HIGHEST;

    public static a_2 b(int value) {
        if (value < 0 || value >= values().length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return values()[value];
    }
}
