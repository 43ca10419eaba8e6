// Stand-in for an AndroidX credentials response (obfuscated k0.f_2).
package k0;

public class f_2 {
}
