// Stand-in for Firebase's ComponentContainer (obfuscated a3.e_2).
package a3;

public interface e_2 {
}
