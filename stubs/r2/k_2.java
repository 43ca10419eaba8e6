// Stand-in for Play services' identity client options (obfuscated r2.k_2).
package r2;

public class k_2 {
}
